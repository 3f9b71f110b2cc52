package com.daltetro.heliumvideochanger.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.testing.TrackedEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SurveyDialogHelperTest {

    @Test
    public void theSurveyIsShownOnceAndItsAnswerTracked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SurveyDialogHelper.showCustomSurveysIfNeeded(activity);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView options = dialog.getListView();
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        assertEquals("[Custom surveys results {Question 1=What do you use the app for most?, "
                + "Text option=Helium voice messages}]", TrackedEvents.named("Custom surveys results").toString());

        SurveyDialogHelper.showCustomSurveysIfNeeded(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
