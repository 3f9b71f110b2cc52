package com.daltetro.heliumcore.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.daltetro.heliumcore.R;
import com.daltetro.heliumcore.util.ShareMediaHelper.MimeType;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.standin.FacebookLogIn;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Collections;

import timber.log.Timber;

/**
 * Shares videos and pictures on Facebook and in Facebook Messenger, through the Facebook SDK.
 * Facebook's share screen is used where the Facebook app can show it; otherwise the media is
 * posted for the signed-in user, who is asked to sign in first. The outcome of a post is shown in
 * a toast. The activity hands its lifecycle calls and results on to this class.
 */
public class FacebookShareManager {

    private static final int MESSENGER_REQUEST_CODE = 20001;
    private static final String PUBLISH_PERMISSION = "publish_actions";
    private static final String STATE_PENDING_CONTENT = "facebook_share_pending_content";

    private Activity activity;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * The share waiting for the user to sign in.
     */
    private ShareContent pendingContent;

    private final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Timber.d("Shared on Facebook, post " + result.getPostId());
            ToastHelper.buildToast(activity, R.string.facebook_share_done).show();
        }

        @Override
        public void onCancel() {
            Timber.d("Facebook share cancelled");
        }

        @Override
        public void onError(FacebookException error) {
            Timber.w(error, "Could not share on Facebook");
            ToastHelper.buildToast(activity,
                    activity.getString(R.string.facebook_share_error, error.getMessage())).show();
        }
    };

    private final FacebookCallback<LoginResult> logInCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult result) {
            ShareContent content = pendingContent;
            pendingContent = null;
            if (content != null) {
                ShareApi.share(content, shareCallback);
            }
        }

        @Override
        public void onCancel() {
            pendingContent = null;
        }

        @Override
        public void onError(FacebookException error) {
            pendingContent = null;
            shareCallback.onError(error);
        }
    };

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, shareCallback);
        if (savedInstanceState != null) {
            pendingContent = savedInstanceState.getParcelable(STATE_PENDING_CONTENT);
        }
    }

    /**
     * Nothing to do: the SDK's share screen keeps no state across pauses.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Hands the results of Facebook's share screen and log-in on to their callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the share that waits for a sign-in across the activity being recreated.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_PENDING_CONTENT, pendingContent);
    }

    /**
     * A sign-in that comes back after the activity is gone shares nothing.
     */
    public void onDestroy() {
        pendingContent = null;
    }

    public void shareVideo(Activity activity, File file) {
        share(activity, new ShareVideoContent.Builder()
                .setVideo(new ShareVideo.Builder().setLocalUrl(Uri.fromFile(file)).build())
                .build());
    }

    public void sharePhoto(Activity activity, File file) {
        share(activity, new SharePhotoContent.Builder()
                .addPhoto(new SharePhoto.Builder().setImageUrl(Uri.fromFile(file)).build())
                .build());
    }

    /**
     * Opens Messenger with the video, or its store page when Messenger is not installed.
     */
    public void shareVideoInMessenger(Activity activity, File file) {
        shareInMessenger(activity, file, MimeType.VIDEO);
    }

    public void sharePhotoInMessenger(Activity activity, File file) {
        shareInMessenger(activity, file, MimeType.PICTURE);
    }

    private void share(Activity activity, ShareContent content) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (shareDialog.canShow(content)) {
            shareDialog.show(content);
        } else if (accessToken != null && accessToken.getPermissions().contains(PUBLISH_PERMISSION)) {
            ShareApi.share(content, shareCallback);
        } else {
            pendingContent = content;
            FacebookLogIn.logInWithPublishPermissions(activity,
                    Collections.singletonList(PUBLISH_PERMISSION), logInCallback);
        }
    }

    private void shareInMessenger(Activity activity, File file, MimeType mimeType) {
        MessengerUtils.shareToMessenger(activity, MESSENGER_REQUEST_CODE,
                ShareToMessengerParams.newBuilder(Uri.fromFile(file), mimeType.getMimeType()).build());
    }
}
