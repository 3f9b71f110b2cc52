package com.daltetro.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: the activity the manifest declares for the
 * launcher (or for -Dstart.action), with the extras of -Dstart.extras, then each activity it
 * starts in turn. Prints what the last screen shows (its visible views with their ids and texts)
 * and what the app logged, and draws the window into -Dstart.png.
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

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application application = RuntimeEnvironment.getApplication();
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

        Activity activity = null;
        while (intent != null) {
            System.out.println("== start " + intent + " " + intent.getExtras());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityClass =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(application).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("== the app asks for " + intent + " " + intent.getExtras());
                intent = null;
            }
        }
        System.out.println("== screen of " + activity.getClass().getName());
        printViews(activity.getWindow().getDecorView(), "");
        drawWindow(activity, new File(System.getProperty("start.png", "screen.png")));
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
