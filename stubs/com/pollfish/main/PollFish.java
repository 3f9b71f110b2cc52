/*
 * Stand-in for the Pollfish survey SDK (not served by any registry; a survey service). There is no
 * survey service on this machine: each customInit tells the activity that no survey is available.
 * Only a test's own call (offerSurvey) makes the service have a survey for this device; the
 * activity is then told it received one, and show() opens it (logged under the tag PollFish). The
 * activity is told through the listener interfaces it implements, on the main thread, as the SDK
 * does.
 */
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;

public class PollFish {
    public static final String TAG = "PollFish";

    private static Integer offeredSurveyPrice;
    private static boolean surveyReceived;

    /** For a test's own call only: the service has a survey of that price for this device. */
    public static void offerSurvey(int price) {
        offeredSurveyPrice = price;
    }

    /** For a test's own call only: the service has no survey again. */
    public static void reset() {
        offeredSurveyPrice = null;
        surveyReceived = false;
    }

    public static void customInit(final Activity activity, String apiKey, Position position, int padding) {
        surveyReceived = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (offeredSurveyPrice != null) {
                    surveyReceived = true;
                    if (activity instanceof PollfishSurveyReceivedListener) {
                        ((PollfishSurveyReceivedListener) activity).onPollfishSurveyReceived(false, offeredSurveyPrice);
                    }
                } else if (activity instanceof PollfishSurveyNotAvailableListener) {
                    ((PollfishSurveyNotAvailableListener) activity).onPollfishSurveyNotAvailable();
                }
            }
        });
    }

    public static void show() {
        if (surveyReceived) {
            Log.i(TAG, "survey shown");
        }
    }

    public static void hide() {
        Log.i(TAG, "survey panel hidden");
    }
}
