/*
 * Stand-in for the app's push server and the push service that delivers its messages to the device:
 * sends the app on this machine one push message of a NotificationType (its name under
 * "notificationType"), as the push service delivers it: the broadcast
 * com.google.android.c2dm.intent.RECEIVE for the app's package, to receivers holding its
 * C2D_MESSAGE permission.
 */
package com.daltetro.server;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class PushServer {

    public static void send(Context app, String notificationType) {
        Log.i("PushServer", "push " + notificationType);
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                        .addCategory(app.getPackageName())
                        .putExtra("notificationType", notificationType),
                app.getPackageName() + ".permission.C2D_MESSAGE");
    }

    private PushServer() {
    }
}
