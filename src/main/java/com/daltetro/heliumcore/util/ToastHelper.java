package com.daltetro.heliumcore.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's short toasts; the caller shows them.
 */
public class ToastHelper {

    public static Toast buildToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast buildToast(Context context, int textResId) {
        return buildToast(context, context.getString(textResId));
    }
}
