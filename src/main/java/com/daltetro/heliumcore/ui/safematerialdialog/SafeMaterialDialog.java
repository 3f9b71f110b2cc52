/*
 * Keeps show() from failing when the context is a finishing activity or its window token is no
 * longer valid; it logs and returns instead. The Builder's overrides return its own type, so
 * chained calls end in build(), which creates this subclass.
 */
package com.daltetro.heliumcore.ui.safematerialdialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;

import timber.log.Timber;

/**
 * A material dialog that is not shown, instead of crashing, when its activity is finishing or
 * already gone.
 */
public class SafeMaterialDialog extends MaterialDialog {

    /**
     * The builder's context, kept so show() can check whether it is an activity that is finishing.
     */
    private final Context builderContext;

    protected SafeMaterialDialog(Builder builder) {
        super(builder);
        builderContext = builder.getBuilderContext();
    }

    @Override
    public void show() {
        if (builderContext instanceof Activity && ((Activity) builderContext).isFinishing()) {
            Timber.w("Dialog not shown: its activity is finishing");
            return;
        }
        // A BadTokenException means the activity's window is already gone, so it is logged and not
        // rethrown.
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            Timber.w(e, "Dialog not shown: its activity is gone");
        }
    }

    public static class Builder extends MaterialDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        private Context getBuilderContext() {
            return context;
        }

        @Override
        public Builder positiveText(int positiveRes) {
            super.positiveText(positiveRes);
            return this;
        }

        @Override
        public Builder negativeText(int negativeRes) {
            super.negativeText(negativeRes);
            return this;
        }

        /**
         * The view is wrapped in a scroll view.
         */
        public Builder customView(View view) {
            super.customView(view, true);
            return this;
        }

        @Override
        public MaterialDialog build() {
            // Returns the subclass, so dialogs from this builder get the checked show().
            return new SafeMaterialDialog(this);
        }
    }
}
