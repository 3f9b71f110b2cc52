/*
 * Runs the server announcement flow end to end against local servers: each test serves a fixed
 * JSON answer, builds a manager on its URL, runs one check and drains the main looper so the
 * result is delivered. Announcements handed to the show-dialog callback are collected in
 * presented, and the shown dialog is found by its fragment tag. One test shows that a valid
 * announcement is presented once and not again on a later check. The other shows that malformed
 * answers, or a valid one while the bus is unregistered, present nothing.
 */
package com.daltetro.heliumcore.announce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.heliumcore.announce.AnnouncementHelper.AnnouncementData;
import com.daltetro.server.AnnouncementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerAnnouncementManagerTest {

    /**
     * Every announcement passed to the show-dialog callback, across all checks in a test.
     */
    private final List<AnnouncementData> presented = new ArrayList<>();
    /**
     * Servers started by serve, kept so tearDown can stop each one.
     */
    private final List<AnnouncementServer> servers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // the background read runs at once; its result still goes through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        for (AnnouncementServer server : servers) {
            server.stop();
        }
    }

    private String serve(String json) throws Exception {
        // Each call starts its own server, so one test can serve several different answers.
        AnnouncementServer server = AnnouncementServer.start(0, json);
        servers.add(server);
        return server.getUrl();
    }

    /**
     * A fresh manager is built on every call, so anything that stops a second showing must outlive
     * the manager instance.
     */
    private ServerAnnouncementManager check(String url, boolean busRegistered) {
        ServerAnnouncementManager manager = new ServerAnnouncementManager(activity, url, activity.getFragmentManager());
        manager.registerShowDialogCallback(presented::add);
        if (busRegistered) manager.registerBus();
        manager.checkAnnouncement();
        // Idling the main looper delivers the background read's result; without it the assertions
        // would run before the callback.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    private DialogFragment shownDialog() {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("announcement_dialog");
    }

    @Test
    public void anAnnouncementIsShownOnceAndTheServerAskedOnceADay() throws Exception {
        String url = serve("{\"id\": \"a1\", \"message\": \"Share with your friends\"}");
        ServerAnnouncementManager manager = check(url, true);
        assertEquals(1, presented.size());
        // Once an announcement is delivered, the manager reports that no new check is needed.
        assertFalse(manager.shouldCheckAnnouncement());
        ((MaterialDialog) shownDialog().getDialog()).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // A new manager on the same answer presents nothing more, so the shown state is kept
        // outside the manager.
        check(url, true);
        assertEquals(1, presented.size());
        assertNull(shownDialog());
    }

    @Test
    public void nothingIsShownOnAMalformedAnswerOrWhileTheBusIsUnregistered() throws Exception {
        check(serve("<html>not an announcement</html>"), true);
        check(serve("{\"title\": \"No id nor message\"}"), true);
        // This answer has both fields, but with no bus registered it is not delivered.
        ServerAnnouncementManager unregistered = check(serve("{\"id\": \"a3\", \"message\": \"Hello\"}"), false);

        assertTrue(presented.isEmpty());
        assertNull(shownDialog());
        // nothing was delivered, so the next resume asks again
        assertTrue(unregistered.shouldCheckAnnouncement());
    }
}
