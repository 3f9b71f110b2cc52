package com.daltetro.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.daltetro.heliumvideocore.video.BaseCameraActivity;
import com.daltetro.server.AnnouncementServer;
import com.daltetro.server.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would, on a device with a back and a front camera
 * and its storage mounted:
 * the activity the manifest declares for the launcher (or for -Dstart.action), with the extras of
 * -Dstart.extras, then each activity it starts in turn. Then it taps the views named in
 * -Dstart.clicks (ids, or "back"; "text:LABEL" taps the view showing that text; "relaunch" leaves
 * the app and starts it again from the launcher, its data kept; "push:TYPE" has the push stand-in
 * send that message, "notification:ID" taps that posted notification), one after the other, following the screens they open. Prints
 * what the app logged, the last toast, the posted notifications, what the last screen shows (its visible views with their ids
 * and texts, and its dialogs) and draws its window into -Dstart.png. With -Dstart.announcement=FILE,
 * the announcement server stand-in serves that JSON on a free port of this machine.
 *
 * Extras are "key=value" pairs separated by commas; a value "Type.CONSTANT" is that constant of
 * the app's enum of that simple name (e.g. VideoEffectGroup.HAPPY), digits are an int, anything
 * else a string.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final String[] ENUM_PACKAGES = {
            "com.daltetro.heliumvideocore.model.",
            "com.daltetro.heliumvideochanger.ui.splash.",
            "com.daltetro.heliumvideochanger.ui.notification.NotificationHelper$",
    };

    private final Deque<ActivityController<? extends Activity>> backStack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application application = RuntimeEnvironment.getApplication();
        // This device has no Google Play services: their advertising id service can't be bound.
        shadowOf(application).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        String action = System.getProperty("start.action", "");
        Intent intent = action.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(action);
        intent.setPackage(application.getPackageName());
        List<ResolveInfo> found = application.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("No activity of the manifest answers " + intent);
        }
        intent.setClassName(application, found.get(0).activityInfo.name);
        putExtras(intent, System.getProperty("start.extras", ""));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // its media player plays every sound and video it is given, each for a second
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the app's background work is done before the next tap
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        String announcement = System.getProperty("start.announcement", "");
        if (!announcement.isEmpty()) {
            AnnouncementServer server = AnnouncementServer.start(0,
                    new String(Files.readAllBytes(Paths.get(announcement)), StandardCharsets.UTF_8));
            System.setProperty("announcement.url", server.getUrl());
        }

        startAll(application, Collections.singletonList(intent));
        for (String click : System.getProperty("start.clicks", "").split(",")) {
            if (click.trim().isEmpty()) {
                continue;
            }
            System.out.println("== tap " + click.trim());
            Activity top = backStack.peek().get();
            if (click.trim().equals("back")) {
                top.onBackPressed();
            } else if (click.trim().equals("relaunch")) {
                // the user leaves the app and starts it again from the launcher; its data stays
                backStack.pop().pause().stop().destroy();
                while (!backStack.isEmpty()) {
                    backStack.pop().destroy();
                }
                startAll(application, Collections.singletonList(intent));
                continue;
            } else if (click.trim().startsWith("text:")) {
                tapText(top, click.trim().substring("text:".length()));
            } else if (click.trim().startsWith("push:")) {
                PushServer.send(application, click.trim().substring("push:".length()));
            } else if (click.trim().startsWith("notification:")) {
                shadowOf(application.getSystemService(NotificationManager.class)).getNotification(
                        Integer.parseInt(click.trim().substring("notification:".length()))).contentIntent.send();
            } else {
                View view = top.findViewById(top.getResources().getIdentifier(
                        click.trim(), "id", application.getPackageName()));
                view.performClick();
            }
            deviceRuns(top);
            startAll(application, started(application));
            backToUnfinished();
        }
        Activity activity = backStack.peek().get();
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("== last toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        for (StatusBarNotification posted : application.getSystemService(NotificationManager.class).getActiveNotifications()) {
            System.out.println("== notification " + posted.getId() + " \"" + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\" \"" + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        }
        System.out.println("== screen of " + activity.getClass().getName());
        printViews(activity.getWindow().getDecorView(), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                printViews(dialog.getWindow().getDecorView(), "");
            }
        }
        drawWindow(activity, new File(System.getProperty("start.png", "screen.png")));
    }

    /**
     * The open camera of a camera screen delivers some preview frames (a grey gradient), as a
     * device's does while the screen is up; then the app's queued work and two seconds of its
     * animations run.
     */
    private static void deviceRuns(Activity activity) {
        Camera camera = activity instanceof BaseCameraActivity ? ReflectionHelpers.getField(activity, "mCamera") : null;
        if (camera != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            for (int i = 0; i < frame.length; i++) {
                frame[i] = (byte) (i < size.width * size.height ? (i % size.width) * 255 / size.width : 128);
            }
            for (int i = 0; i < 5; i++) {
                shadowOf(camera).invokePreviewCallback(frame);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Starts the intents' activities on top of the back stack, in the order the app started them,
     * each followed by the activities it starts in turn.
     */
    private void startAll(Application application, List<Intent> intents) throws Exception {
        for (Intent intent : intents) {
            if (intent.getComponent() == null) {
                System.out.println("== the app asks for " + intent + " " + intent.getExtras());
                continue;
            }
            System.out.println("== start " + intent + " " + intent.getExtras());
            if (!backStack.isEmpty() && backStack.peek().get().isFinishing()) {
                backStack.pop().pause().stop().destroy();
            } else if (!backStack.isEmpty()) {
                backStack.peek().pause().stop();
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityClass =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            backStack.push(Robolectric.buildActivity(activityClass, intent).setup());
            deviceRuns(backStack.peek().get());
            startAll(application, started(application));
            backToUnfinished();
        }
    }

    /**
     * @return the intents the app has started since last asked, in the order it started them
     */
    private static List<Intent> started(Application application) {
        LinkedList<Intent> intents = new LinkedList<>();
        for (Intent intent = shadowOf(application).getNextStartedActivity(); intent != null;
                intent = shadowOf(application).getNextStartedActivity()) {
            intents.addFirst(intent);
        }
        return intents;
    }

    /**
     * Destroys the finished activities on top of the back stack, handing each one's result to the
     * activity below, which comes back to the front.
     */
    private void backToUnfinished() {
        while (backStack.size() > 1 && backStack.peek().get().isFinishing()) {
            Activity finished = backStack.pop().pause().stop().destroy().get();
            Activity below = backStack.peek().get();
            try {
                shadowOf(below).receiveResult(finished.getIntent(),
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // started without asking for a result
            }
            System.out.println("== back to " + below.getClass().getName());
            backStack.peek().restart().resume();
            deviceRuns(below);
        }
    }

    private static void putExtras(Intent intent, String extras) throws Exception {
        for (String pair : extras.split(",")) {
            if (pair.trim().isEmpty()) {
                continue;
            }
            String key = pair.substring(0, pair.indexOf('=')).trim();
            String value = pair.substring(pair.indexOf('=') + 1).trim();
            if (value.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.matches("[A-Z][A-Za-z]*\\.[A-Z_0-9]+")) {
                intent.putExtra(key, enumConstant(value));
            } else {
                intent.putExtra(key, value);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Serializable enumConstant(String value) throws ClassNotFoundException {
        String type = value.substring(0, value.indexOf('.'));
        for (String enumPackage : ENUM_PACKAGES) {
            try {
                Class enumClass = Class.forName(enumPackage + type);
                return Enum.valueOf(enumClass, value.substring(value.indexOf('.') + 1));
            } catch (ClassNotFoundException e) {
                // not in this package
            }
        }
        throw new ClassNotFoundException("No enum of the app is named " + type);
    }

    /**
     * Taps the visible view showing the text, in a dialog or else on the screen: a row of a list is
     * picked as the list's item, any other view through the nearest view that takes clicks.
     */
    private static void tapText(Activity top, String text) {
        List<View> windows = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                windows.add(0, dialog.getWindow().getDecorView());
            }
        }
        windows.add(top.getWindow().getDecorView());
        for (View window : windows) {
            for (View view = find(window, text); view != null;
                    view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    return;
                } else if (view.isClickable()) {
                    view.performClick();
                    return;
                }
            }
        }
        throw new IllegalStateException("No view shows \"" + text + "\"");
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        } else if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void drawWindow(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = 720;
        int height = 1280;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window drawn into " + png.getAbsolutePath());
    }
}
