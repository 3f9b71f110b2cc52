/*
 * Stand-in for the Facebook log-in (LoginManager's sign-in through Facebook's servers), a sign-in
 * service that cannot run here: nobody is ever signed in, so each log-in is reported to the app's
 * own callback as an error saying so. The rest of the Facebook SDK is the served one.
 */
package com.facebook.login.standin;

import android.app.Activity;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.Collection;

public class FacebookLogIn {

    public static final String NOT_SIGNED_IN = "not signed in to Facebook";

    /**
     * Asks the user to sign in and grant the permissions; the callback hears the outcome.
     */
    public static void logInWithPublishPermissions(Activity activity, Collection<String> permissions,
                                                   FacebookCallback<LoginResult> callback) {
        callback.onError(new FacebookAuthorizationException(NOT_SIGNED_IN));
    }

    private FacebookLogIn() {
    }
}
