/*
 * Holds the string constants shared by the tracking code: event names in Events, property keys in
 * Properties and property values in Values. The text of each constant is what gets sent, so
 * editing it changes the recorded name, not just a Java identifier. Several constants share
 * identical text, which matters wherever code compares strings with equals instead of comparing
 * constant identities.
 */
package com.daltetro.heliumcore.tracking;

public class Tracking {

    /**
     * Passed to Event.Builder.name; DEVICE_TEST_REPORT is the name TestReport gives its single
     * aggregate event.
     */
    public static class Events {

        public static final String DEVICE_TEST_REPORT = "Test Report";
        public static final String AB_TESTING = "AB Testing";


        public static final String LAUNCH_APP = "Launch app";

        public static final String PLAY = "Play";
        public static final String RECORD = "Record";
        public static final String SHARE = "Share";
        public static final String PICK_VOICE_EFFECT = "Pick voice effect";
        public static final String PICK_VIDEO_EFFECT = "Pick video effect";
        public static final String PICK_VIDEO_SUBEFFECT = "Pick video subeffect";
        public static final String PICK_PREMIUM_VIDEO_EFFECT = "Pick premium video effect";
        public static final String PICK_PREMIUM_VIDEO_SUBEFFECT = "Pick premium video subeffect";
        public static final String SHARE_VIDEO = "Share video";
        public static final String SHARE_PICTURE = "Share picture";
        public static final String SHARE_TO_FACEBOOK = "Share to facebook";
        public static final String SHARE_VIDEO_URL = "Share video url";
        public static final String STAR = "Star";
        public static final String UNSTAR = "Unstar";
        public static final String RENAME = "Rename";
        public static final String DELETE = "Delete";
        public static final String SAVE_AS = "Save as";
        public static final String ATTACH = "Attach";
        public static final String PREVIEW = "Preview";
        public static final String OPEN_GALLERY = "Open gallery";
        public static final String LAND_VIDEO_EFFECT = "Land video effect";
        public static final String LAND_VIDEO_SUBEFFECT = "Land video subeffect";
        public static final String TAKE_PICTURE = "Take Picture";
        public static final String SWITCH_CAMERA = "Switch camera";
        public static final String INSTALL = "Install";
        public static final String OPEN_SETTINGS = "Open settings";
        public static final String CONTACT_US = "Contact us";
        public static final String OPEN_CONTACT_US = "Open contact us";
        public static final String OPEN_RATE_APP = "Open rate app";
        public static final String OPEN_SHARE_THE_APP = "Open share app";
        public static final String OPEN_ABOUT_US = "Open about us";
        public static final String OPEN_INAPP_SCREEN = "Open InApp screen";
        public static final String INTERRUPTION_DIALOG_INVITE_FRIENDS = "Invite friends interruption clicked";
        public static final String SHARE_APP = "Share App";
        public static final String RATE_APP = "Rate App";
        public static final String OPEN_UNLOCK_FREE = "Open unlock free";
        public static final String UNLOCK_FREE_GET_LINK = "Unlock free invite button";
        public static final String UNLOCK_FREE_REDEEM = "Unlock free redeem";
        public static final String UNLOCK_FREE_TAKE_SURVEY = "Unlock free survey button";
        public static final String POLLFISH_SURVEY_DIALOG = "Survey dialog";
        public static final String POLLFISH_SURVEY_REQUEST = "Survey request";
        public static final String BUY_BUTTON = "Buy button";
        public static final String LISTEN_TO_THE_TEAM_TIP_CLICKED = "Tip listen to the tip clicked";
        public static final String OPEN_COUPON = "Open coupon";
        public static final String REDEEM_COUPON = "Redeem coupon";
        public static final String PURCHASE_SUCCESSFUL = "Purchase successful";
        public static final String PURCHASE_CANCELLED = "Purchase cancelled";
        public static final String PURCHASE_FAILED = "Purchase failed";
        public static final String PRO_FEATURES = "PRO features";
        public static final String CUSTOM_SURVEYS_RESULTS = "Custom surveys results";
        public static final String PUSH_NOTIFICATION_CHANGED_FREQUENCY = "Push notification changed frequency";
        public static final String PUSH_NOTIFICATION_IMPRESSION = "Push notification impression";
        /**
         * Format template with one %d placeholder that has to go through String.format, e.g. day 3
         * gives "Push notification impression day 3".
         */
        public static final String PUSH_NOTIFICATION_IMPRESSION_DAY = "Push notification impression day %d";
        public static final String PUSH_NOTIFICATION_CLICKED = "Push notification clicked";
        /**
         * Same one-placeholder template as the impression variant, e.g. day 1 gives "Push
         * notification clicked day 1".
         */
        public static final String PUSH_NOTIFICATION_CLICKED_DAY = "Push notification clicked day %d";
        public static final String PROMO_APP_CLICKED = "Promotion app clicked";
        public static final String PROMO_APP_SHOWN = "Promotion app shown";

        /**
         * The three WORKING_* names are the events WorkingTracker sends for failures, successes
         * and first-seen native return values.
         */
        public static final String WORKING_FAIL = "Working fail";
        public static final String WORKING_SUCCESS = "Working success";
        public static final String WORKING_NATIVE_RETURN = "Working native return";
        public static final String PLAY_IN_APP_AUDIO = "Play InApp audio";
        public static final String SOFT_INTERRUPTION_CLICKED = "Soft interrumption clicked";
        public static final String SOFT_INTERRUPTION_IMPRESSION = "Soft interrumption impression";
        public static final String SOFT_INTERRUPTION_FAILED_TO_LOAD = "Soft interrumption failed to load";
        public static final String UNITY_ADS_REQUEST = "Unity Ads request";
        public static final String UNITY_ADS_DIALOG = "Unity Ads dialog";
        public static final String UNITY_ADS_TOAST_CLICKED = "Unity Ads toast clicked";
        public static final String UNITY_ADS_TOAST_IMPRESSION = "Unity Ads toast impression";

        /**
         * Its text differs from PUSH_NOTIFICATION_IMPRESSION, so the two are counted as separate
         * events.
         */
        public static final String PUSH_DAILY_NOTIFICATION = "Push daily notification impression";

    }

    /**
     * Property keys set on events through Event.Builder.property; a key only needs to be unique
     * within one event, not across the whole class.
     */
    public static class Properties {

        public static final String TYPE = "Type";

        /**
         * WorkingTracker fills this with Build.VERSION.SDK_INT converted to a decimal string.
         */
        public static final String ANDROID_VERSION = "Android Version";

        public static final String NUM_PLAYS = "Num plays";
        public static final String VOICE_EFFECT = "Voice effect";
        public static final String VIDEO_EFFECT = "Video effect";
        public static final String VIDEO_SUBEFFECT = "Video subeffect";
        public static final String COMES_FROM = "Comes from";
        public static final String SHARE_CHANNEL = "Share channel";
        public static final String NUM_SHARES = "Num shares";
        public static final String DURATION = "Duration";
        public static final String RECORDING_NAME = "Recording name";
        public static final String MEDIA_MODE = "Media mode";
        public static final String COUNT = "Count";
        public static final String PREVIOUS_COMES_FROM = "Previous comes from";
        public static final String SURPRISE_VIDEO_SUBEFFECT = "Surprise video subeffect";
        public static final String BUTTON = "Button";
        public static final String FEATURE = "Feature";

        public static final String NUM_RECORDS = "Num records";
        public static final String INSTALL_VERSION_CODE = "Install version code";
        public static final String NUM_USES = "Num uses";

        public static final String COUPON_CODE = "Coupon code";
        public static final String BILLING_ERROR = "Billing Error";
        public static final String AB_AD_SIZE = "Ad size ad";
        public static final String COMES_FROM_VIDEO_SUBEFFECT = "Comes from video subeffect";
        public static final String IN_APP_CATALOG_EXPERIMENT_VARIATION = "Catalog Variation";

        public static final String PUSH_DAYS_SINCE_INSTALLED = "Days installed";

        /**
         * Keys for WorkingTracker events: the success and fail keys carry an enum constant name,
         * and the native keys carry the call name and its int return value as text.
         */
        public static final String WORKING_SUCCESS_TYPE = "Working success type";
        public static final String WORKING_FAIL_CAUSE = "Working fail cause";
        public static final String WORKING_NATIVE_CALL = "Working native call";
        public static final String WORKING_NATIVE_RETURN_VALUE = "Working native return value";

        public static final String CAMERA_MODE = "Camera mode";
        /**
         * CAMERA_MODE_PICKER_APP is a separate key from CAMERA_MODE, while getCameraMode in Values
         * folds the picker app name into a single string.
         */
        public static final String CAMERA_MODE_PICKER_APP = "Picker app";
        public static final String VIEW = "View";

        public static final String INPUT_MODE = "Input mode";
        public static final String TERMINATION = "Termination";
        public static final String FIXED_FPS = "Fixed fps";

        public static final String CAMERA = "Camera";

        /**
         * Distinct from PUSH_DAYS_SINCE_INSTALLED despite the similar name: "Days since installed"
         * versus "Days installed" are two different keys.
         */
        public static final String DAYS_SINCE_INSTALLED = "Days since installed";

        public static final String PUSH_EXPERIMENT_ID = "Push experiment id";
        public static final String PUSH_ID = "Push id";
        public static final String PUSH_NOTIFICATION_FREQUENCY = "Push notification frequency";

        public static final String INAPP_AUDIO_ID = "Audio id";

        public static final String INTERRUPTION = "Interruption";

        public static final String EXCEPTION_TYPE = "Exception type";

        /**
         * TestReport takes its keys from Test.getProperty rather than reading this class directly.
         */
        public static final String TEST_WAV_TO_RAW = "Wav to Raw";
        public static final String TEST_FFMPEG = "Ffmpeg";
        public static final String TEST_SONIC = "Sonic";
        public static final String PUSH_VIDEO_EFFECT = "Push VideoEffect";
        public static final String INVITE_MODE = "Invite mode";
        /**
         * Shares the text "Result" with POLLFISH_SURVERY_REQUEST_RESULT, so both become the same
         * key if ever set on one event.
         */
        public static final String UNITY_ADS_REQUEST_RESULT = "Result";
        /**
         * Shares the text "Button clicked" with POLLFISH_SURVERY_DIALOG_BUTTON.
         */
        public static final String UNITY_ADS_DIALOG_BUTTON = "Button clicked";

        public static final String POLLFISH_SURVERY_DIALOG_BUTTON = "Button clicked";
        public static final String POLLFISH_SURVERY_REQUEST_RESULT = "Result";
        /**
         * Ends with a space, so any suffix appended to it stays separated from the word.
         */
        public static final String QUESTION = "Question ";
        public static final String RATING = "Rating";
        public static final String TEXT_OPTION = "Text option";
        /**
         * WorkingTracker sets this from DeviceInfoHelper.getDeviceInfo on every event it sends.
         */
        public static final String DEVICE = "Device";
        public static final String PROCESSING_TIME = "Processing time";
    }

    /**
     * Property values; callers may compare them with equals, as TestReport does with TEST_OK, so
     * their exact text matters.
     */
    public static class Values {

        public static final String NO = "No";
        public static final String YES = "Yes";

        public static final String NONE = "None";

        public static final String VIEW_MAIN = "Main";
        public static final String VIEW_COMMUNITY_TOP = "Community Top";
        public static final String VIEW_COMMUNITY_LATEST = "Community Latest";
        public static final String VIEW_MY_PHOTOS = "My Photos";
        public static final String VIEW_YOUTUBE_PROFILE = "My Profile";
        public static final String VIEW_LIST = "List";
        public static final String VIEW_COUPON_VALIDATION = "CouponValidation";
        public static final String VIEW_IN_APP = "InApp";
        public static final String VIEW_MY_VIDEOS = "My Videos";
        public static final String VIEW_GALLERY = "Gallery";
        public static final String VIEW_MY_GALLERY = "My gallery";
        public static final String VIEW_PREVIEW_SCREEN = "Preview screen";

        public static final String SETTINGS_SCREEN = "Settings screen";
        public static final String RECORDING_SCREEN = "Recording screen";
        /**
         * Same text as Events.RATE_APP and BUTTON_RATE_APP; only the event or property it is used
         * under tells them apart.
         */
        public static final String INTERRUPTION_RATE_APP = "Rate App";

        /**
         * Four of the six TERMINATION_* values are deprecated; ACTIVITY_PAUSED and USER_CLICKED
         * are the two left undeprecated.
         */
        @Deprecated
        public static final String TERMINATION_REACHED_END = "Reached End";
        @Deprecated
        public static final String TERMINATION_RECORDING_DELETED = "Recording deleted";
        public static final String TERMINATION_ACTIVITY_PAUSED = "Activity Paused";
        public static final String TERMINATION_USER_CLICKED = "User Clicked";
        @Deprecated
        public static final String TERMINATION_START_NEW_RECORDING = "Started new recording";
        @Deprecated
        public static final String TERMINATION_EXCEPTION = "Exception";
        @Deprecated
        public static final String TERMINATION_RECORDING_DESTROYED = "Recording destroyed";

        public static final String COMES_FROM_VIDEO = "Video button";
        public static final String COMES_FROM_LIST_ACTIONBAR = "RecordingsList Actionbar button";
        public static final String COMES_FROM_ACTIONBAR = "Actionbar button";
        public static final String COMES_FROM_VIDEO_ALERT = "Video dialog";
        public static final String COMES_FROM_CHANGELOG = "Changelog button";
        public static final String COMES_FROM_TIP_LISTEN_TO_THE_TEAM = "Tip Listen to the team";
        public static final String COMES_FROM_MENU = "Menu";
        public static final String COMES_FROM_VOICE_LIST = "Voice list";

        public static final String SHARE_CHANNEL_WHATSAPP = "WhatsApp";
        public static final String SHARE_CHANNEL_FACEBOOK_MESSENGER = "Facebook Messenger";
        public static final String SHARE_CHANNEL_FACEBOOK = "Facebook";
        public static final String SHARE_CHANNEL_INSTAGRAM = "Instagram";
        public static final String SHARE_CHANNEL_OTHERS = "Others";
        public static final String SHARE_CHANNEL_YOUTUBE = "YouTube";
        /**
         * Same text as RATING_UNKNOWN, so an equals check cannot tell which constant produced the
         * value.
         */
        public static final String UNKNOWN = "Unknown";

        /**
         * Media modes are upper case, unlike most values here, and string comparisons against them
         * are case-sensitive.
         */
        public static final String MEDIA_MODE_AUDIO = "AUDIO";
        public static final String MEDIA_MODE_VIDEO = "VIDEO";
        public static final String MEDIA_MODE_PICTURE = "PICTURE";

        public static final String AD_SIZE_BIG = "Big";
        public static final String AD_SIZE_SMALL = "Small";

        public static final String SUGGESTION_WARP_SAD = "Suggestion tip warping sad";
        public static final String SUGGESTION_NERVOUS_COPY = "Suggestion tip nervous copy";
        public static final String SUGGESTION_THE_TEAM = "Suggestion the team";
        public static final String INAPP_SCREEN = "Inapp screen";
        public static final String INAPP_SCREEN_CANCEL_PRUCHASE_SURVEY = "Inapp screen - Cancel purchase survey";
        public static final String SURPRISE_BUY_BUTTON = "Surprise buy button";

        public static final String CAMERA_FRONT = "Front camera";
        public static final String CAMERA_BACK = "Back camera";
        public static final String LAUNCHER = "Launcher";
        public static final String PUSH = "Push";

        /**
         * Low ratings are split by whether feedback was given; high ones are not.
         */
        public static final String RATING_LOW_WITHOUT_FEEDBACK = "Low - Without Feedback";
        public static final String RATING_LOW_WITH_FEEDBACK = "Low - With Feedback";
        public static final String RATING_HIGH = "High";
        public static final String RATING_UNKNOWN = "Unknown";

        public static final String DIALOG_INVITE_INTERRUPTION = "Dialog invite interruption";
        /**
         * Same text as COPY_LINK, so either constant yields an identical recorded value.
         */
        public static final String BUTTON_SHARE_APP_COPY_LINK = "Copy link";
        public static final String BUTTON_SHARE_APP_DRAWER = "Invite friends";
        public static final String BUTTON_RATE_APP = "Rate App";
        public static final String SHARE_LINK = "Share link";
        public static final String SHARE_LINK_WHATSAPP = "Share link whatsapp";
        public static final String SHARE_LINK_FACEBOOK_MESSENGER = "Share link facebook messenger";
        public static final String REMOVE_WATERMARK = "Remove watermark";
        public static final String LOCK_CAMERA_BUTTON = "Lock camera button";
        public static final String UNLOCK_OVERLAY = "Unlock overlay";
        public static final String COPY_LINK = "Copy link";
        public static final String SHOP_BUTTON_AS_SUBEFFECT = "Shop button as subeffect";

        /**
         * TestReport treats a result as passed only when it equals this exact text; anything else,
         * TEST_FAIL included, counts as failed.
         */
        public static final String TEST_OK = "Ok";
        public static final String TEST_FAIL = "Fail";

        /**
         * For example (true, "Gallery") gives "Picker Gallery", and (false, anything) gives
         * "Normal" without reading pickerApp; a null pickerApp in picker mode gives "Picker null"
         * through string concatenation.
         */
        public static String getCameraMode(boolean isPickerMode, String pickerApp) {
            return isPickerMode ? "Picker " + pickerApp : "Normal";
        }
    }
}
