/*
 * Fetches one JSON announcement over HTTP in a background task and, back on the main thread, shows
 * it in a dialog fragment unless its id was shown before. The owning activity calls registerBus
 * and unregisterBus around the time it is visible, asks shouldCheckAnnouncement, and then calls
 * checkAnnouncement. onAnnouncementRead ties these together through the checking flag and two
 * kinds of preference: the time of the last delivered check, and one shown flag per id.
 */
package com.daltetro.heliumcore.announce;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.daltetro.heliumcore.announce.AnnouncementHelper.AnnouncementData;
import com.daltetro.heliumcore.ui.safematerialdialog.SafeMaterialDialog;
import com.daltetro.heliumcore.util.FileHelper;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Reads the announcement the app's server publishes at a url and shows it in a dialog, each
 * announcement once. The server is asked at most once a day; the answer is delivered only while the
 * bus is registered (between the activity's resume and pause), else it is dropped and asked again
 * on the next resume. An unreachable server or a malformed answer is logged and shows nothing.
 */
public class ServerAnnouncementManager {

    private static final String LAST_CHECK = "announcement_last_check";
    private static final String SHOWN_PREFIX = "announcement_shown_";
    private static final String DIALOG_TAG = "announcement_dialog";
    /**
     * One day is 86,400,000 ms. A check delivered 23 hours ago gives 82,800,000 ms, which is under
     * the interval, so no new check starts.
     */
    private static final long CHECK_INTERVAL = TimeUnit.DAYS.toMillis(1);
    /**
     * 10,000 ms, cast to int because the connection's timeout setters take an int; it is used for
     * both connecting and reading.
     */
    private static final int TIMEOUT = (int) TimeUnit.SECONDS.toMillis(10);

    /**
     * Told about an announcement right before its dialog is shown.
     */
    public interface ShowDialogCallback {
        void beforePresentingAnnouncementDialog(AnnouncementData announcement);
    }

    private final Activity activity;
    private final String url;
    private final FragmentManager fragmentManager;
    private ShowDialogCallback showDialogCallback;
    private boolean busRegistered;
    /**
     * Keeps shouldCheckAnnouncement false while a task is in flight, so repeated resumes start no
     * second request.
     */
    private boolean checking;

    public ServerAnnouncementManager(Activity activity, String url, FragmentManager fragmentManager) {
        this.activity = activity;
        this.url = url;
        this.fragmentManager = fragmentManager;
    }

    public void registerShowDialogCallback(ShowDialogCallback showDialogCallback) {
        this.showDialogCallback = showDialogCallback;
    }

    public void registerBus() {
        busRegistered = true;
    }

    public void unregisterBus() {
        busRegistered = false;
    }

    /**
     * True when no check is running and no answer was delivered in the last day.
     */
    public boolean shouldCheckAnnouncement() {
        // Only delivered answers store LAST_CHECK, so after a failed or dropped read this is true
        // again as soon as the task ends.
        return !checking && System.currentTimeMillis()
                - SharedPreferencesHelper.getLongValue(activity, LAST_CHECK) >= CHECK_INTERVAL;
    }

    /**
     * Reads the announcement in the background and shows it when it comes back.
     */
    public void checkAnnouncement() {
        // Does not consult shouldCheckAnnouncement itself; calling this twice starts two tasks.
        checking = true;
        new ReadAnnouncementTask(this).execute(url);
    }

    private void onAnnouncementRead(AnnouncementData announcement) {
        // Cleared first, so a failed or dropped answer does not block the next check.
        checking = false;
        if (announcement == null) {
            return;
        }
        // An answer that arrives after pause is discarded without saving LAST_CHECK, so the next
        // resume fetches it again.
        if (!busRegistered) {
            Timber.d("Announcement %s dropped: the bus is not registered", announcement.id);
            return;
        }
        // Saved before the shown test, so an answer whose id was already shown still counts as the
        // day's check.
        SharedPreferencesHelper.saveLongValue(activity, LAST_CHECK, System.currentTimeMillis());
        // The id alone decides repeats: a new id is shown even with the same text, and a reused id
        // is never shown again.
        String shownKey = SHOWN_PREFIX + announcement.id;
        if (SharedPreferencesHelper.getBooleanValue(activity, shownKey)) {
            return;
        }
        // The callback is optional and sees the announcement before the dialog is queued.
        if (showDialogCallback != null) {
            showDialogCallback.beforePresentingAnnouncementDialog(announcement);
        }
        AnnouncementDialogFragment.newInstance(announcement).show(fragmentManager, DIALOG_TAG);
        // Marked only after show() returns; if show() throws, the id stays unmarked and can appear
        // on a later delivery.
        SharedPreferencesHelper.saveBooleanValue(activity, shownKey, true);
    }

    private static AnnouncementData readAnnouncement(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        BufferedReader reader = null;
        try {
            // Any status other than 200 becomes an IOException carrying the code, which the task
            // logs and turns into a null answer.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            // Lines are rejoined with '\n' because readLine strips the line endings; the added
            // whitespace does not change the parsed JSON.
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            JSONObject json = new JSONObject(body.toString());
            AnnouncementData announcement = new AnnouncementData();
            // id and message are required: getString throws JSONException when either is missing,
            // so nothing is shown. title and app fall back to null.
            announcement.id = json.getString("id");
            announcement.title = json.optString("title", null);
            announcement.message = json.getString("message");
            announcement.app = json.optString("app", null);
            return announcement;
        } finally {
            // Runs on success and on every failure above, closing the stream and the connection.
            FileHelper.closeSilently(reader);
            connection.disconnect();
        }
    }

    private static class ReadAnnouncementTask extends AsyncTask<String, Void, AnnouncementData> {

        private final ServerAnnouncementManager manager;

        ReadAnnouncementTask(ServerAnnouncementManager manager) {
            this.manager = manager;
        }

        @Override
        protected AnnouncementData doInBackground(String... urls) {
            try {
                // Only the first url is read. Either exception is logged and becomes null, which
                // onAnnouncementRead treats as nothing to show.
                return readAnnouncement(urls[0]);
            } catch (IOException | JSONException e) {
                Timber.w(e, "Could not read the announcement from %s", urls[0]);
                return null;
            }
        }

        @Override
        protected void onPostExecute(AnnouncementData announcement) {
            // onPostExecute runs on the main thread, so onAnnouncementRead, the only caller of the
            // dialog code, always runs there.
            manager.onAnnouncementRead(announcement);
        }
    }

    /**
     * The announcement's title and message with an OK button.
     */
    public static class AnnouncementDialogFragment extends DialogFragment {

        private static final String TITLE = "title";
        private static final String MESSAGE = "message";

        static AnnouncementDialogFragment newInstance(AnnouncementData announcement) {
            // Title and message go in the arguments bundle, which the framework restores when it
            // recreates the fragment, so the dialog survives a rotation.
            Bundle arguments = new Bundle();
            arguments.putString(TITLE, announcement.title);
            arguments.putString(MESSAGE, announcement.message);
            AnnouncementDialogFragment fragment = new AnnouncementDialogFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new SafeMaterialDialog.Builder(getActivity())
                    .title(getArguments().getString(TITLE))
                    .content(getArguments().getString(MESSAGE))
                    .positiveText(android.R.string.ok)
                    .build();
        }
    }
}
