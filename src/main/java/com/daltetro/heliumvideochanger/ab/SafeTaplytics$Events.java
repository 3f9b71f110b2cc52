package com.daltetro.heliumvideochanger.ab;

/**
 * These strings are the event names as they appear in Taplytics; changing one starts a separate
 * event there.
 */
public class SafeTaplytics$Events {

        /**
         * Names of the events logged in Taplytics.
         */
        public static final String RECORD_VIDEO = "Record video";
        public static final String TAKE_PICTURE = "Take picture";

        public static final String GALLERY_BUTTON_CLICK = "ButtonGallery";
        public static final String BUY_BUTTON_CLICK = "Buy";

        public static final String PURCHASE_SUCCESSFUL = "Purchase Successful";
        public static final String PURCHASE_CANCELED = "Purchase Canceled";
        public static final String PURCHASE_REVENUE = "Purchase_Revenue";

        public static final String RECORD_VIDEO_DEFAULT_EFFECT = "Record video default effect";
        public static final String TAKE_PICTURE_DEFAULT_EFFECT = "Take picture default effect";
    }
