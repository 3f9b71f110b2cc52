package com.daltetro.heliumcore.announce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;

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

    private final List<AnnouncementData> presented = new ArrayList<>();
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
        AnnouncementServer server = AnnouncementServer.start(0, json);
        servers.add(server);
        return server.getUrl();
    }

    private ServerAnnouncementManager check(String url, boolean busRegistered) {
        ServerAnnouncementManager manager = new ServerAnnouncementManager(activity, url, activity.getFragmentManager());
        manager.registerShowDialogCallback(presented::add);
        if (busRegistered) manager.registerBus();
        manager.checkAnnouncement();
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    private DialogFragment shownDialog() {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("announcement_dialog");
    }

    @Test
    public void theServersAnnouncementIsShownOnceAfterTheCallback() throws Exception {
        String url = serve("{\"id\": \"a1\", \"title\": \"News\", \"message\": \"Share with your friends\", \"app\": \"WHATSAPP\"}");
        ServerAnnouncementManager manager = new ServerAnnouncementManager(activity, url, activity.getFragmentManager());
        assertTrue(manager.shouldCheckAnnouncement());

        manager = check(url, true);

        assertEquals(1, presented.size());
        assertEquals("Share with your friends", presented.get(0).message);
        assertEquals("WHATSAPP", presented.get(0).app);
        MaterialDialog dialog = (MaterialDialog) shownDialog().getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("News", dialog.getTitleView().getText().toString());
        assertEquals("Share with your friends", ((TextView) dialog.getContentView()).getText().toString());
        // asked once a day, and the same announcement is not shown again
        assertFalse(manager.shouldCheckAnnouncement());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        check(url, true);
        assertEquals(1, presented.size());
        assertNull(shownDialog());
    }

    @Test
    public void nothingIsShownWhenTheServerFailsOrTheBusIsUnregistered() throws Exception {
        String stopped = serve("{\"id\": \"a2\", \"message\": \"Hello\"}");
        servers.remove(0).stop();

        check(stopped, true);
        check(serve("<html>not an announcement</html>"), true);
        check(serve("{\"title\": \"No id nor message\"}"), true);
        ServerAnnouncementManager unregistered = check(serve("{\"id\": \"a3\", \"message\": \"Hello\"}"), false);

        assertTrue(presented.isEmpty());
        assertNull(shownDialog());
        // nothing was delivered, so the next resume asks again
        assertTrue(unregistered.shouldCheckAnnouncement());
    }
}
