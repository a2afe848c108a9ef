/*
 * Holds shared constants: the keys under which LoginNetworkService and the open helper store
 * values in the "UserInfo" preferences, the database file name used by DBHelper, request and
 * result codes, notification extras, and event codes and names for analytics. Key strings are
 * persisted on devices, so changing one stops the app from finding values saved earlier.
 */
package com.veltaren.android.helper;

/** Class that can be used to create all constants used in udemy application
 *
 */
public class Constants {

    public static final int SPLASH_SCREEN_TIME_OUT = 1600;
    /**
     * Request and result codes are compared as ints, so each must stay distinct from the others in
     * its flow.
     */
    public static final int LOGIN_OTHER_EVENTS = 1001;
    public static final int RESULT_LOGIN_COMPLETE = 1002;
    /**
     * Key for the bearer token that saveToken commits and that is also copied into
     * UdemyAPIConstants.bearerToken.
     */
    public static final String BEARER_TOKEN = "com.veltaren.android.sa.gettingStartedWithP1.user.bearer_token";
    /**
     * Key for the signed-in user's numeric id, written as a long by getMe.
     */
    public static final String LOGGED_IN_USER_ID = "com.veltaren.android.sa.gettingStartedWithP1.user.id";
    /**
     * getMe always writes true under this key.
     */
    public static final String LOGGED_IN_USER_CAN_BUY_COURSES = "com.veltaren.android.sa.gettingStartedWithP1.can_buy_courses";
    public static final String LECTURE_ORIENTATION = "com.veltaren.android.sa.gettingStartedWithP1.user.lecture_orientation";
    /**
     * Key for the string set of course ids saved by the open helper before it drops the old
     * tables.
     */
    public static final String DB_UPGRADE_OFFLINE_READY_COURSE_IDS = "com.veltaren.android.sa.gettingStartedWithP1.offline_ready";
    /**
     * Database file name given to the open helper; a new name would open an empty database instead
     * of running the upgrade path.
     */
    public static final String DB_NAME = "com.veltaren.android.sa.gettingStartedWithP1.dao.udemy_db.sqlite3";
    /**
     * 3600000 milliseconds is 60 × 60 × 1000, one hour.
     */
    public static final long ASSET_REFRESH_IN_MILLIS = 3600000;
    /**
     * Named as a time gap between two clicks.
     */
    public static final long DOUBLE_CLICK_TIME_DELTA = 600;
    public static final boolean PRODUCTION = true;
    public static final int DOWNLOAD_NOTIFICATION_ID = 134234;
    /**
     * Notification id and interval are plain ints read elsewhere.
     */
    public static final int DOWNLOAD_NOTIFICATION_INTERVAL = 1;
    public static final String IAB_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhkQtfEokpVEdhlLVMpGOvCaWNWZVJjM5qGZq2SafmQuTSSAhDoyVlseToqdBVtkQabnTj2LmYwQhlX0jRW7dagYxLfvGc8gFXzs3eQIzMkoz6/I4SgQlHggxeC/Jk/BpT7Ydo/ce8nvGoa0PlKnb0g27ahEC2FMBK/D3/nZUy9Q6jcs7PtVsjP3S0dzUZ+viR/rrFxDUrLfs8IPDYwHquHI0HV1bvx+E2T9IdM+QEiKVZNWqRmV8Ml+ONlcPCHmgXoibwNgou52lpN2z1nPOxnNfyEmAuMVuQmEgAgFkRBd2WZaUmrXQK3cBVXYQNGCpFUsR2qZk46GJRstllPT82wIDAQAB";

    //NotificationId
    public static final int NOTIFICATION_ID = 7021983;
    /**
     * Intent or preference keys compared as exact strings.
     */
    public static final String OPEN_COUNT = "open_count";
    public static final String IS_NOTIFICATION = "is_notification";
    // Login Flow Constants
    public static final String UDEMY_LOGGED_USER_EMAIL = "com.veltaren.android.sa.gettingStartedWithP1.user.logged_in_user_email";
    /**
     * getMe stores the single sign-on token from the API under this key only when it is not blank.
     */
    public static final String UDEMY_LOGGED_USER_USERVOICE_SSO = "com.veltaren.android.sa.gettingStartedWithP1.user.logged_in_user_uservoice_sso";

    /**
     * Request code for the course landing screen result.
     */
    public static final int COURSE_LANDING_REQUEST_CODE = 1010;

    // Open Course Details
    public static final String COURSE_ID_TO_OPEN_DATA = "enrolled_course_id";

    /**
     * Event codes sent to the backend as strings; getMe sends the login code together with the
     * user id.
     */
    public static final String UM_EVENT_APP_INSTALLED = "7000";
    public static final String UM_EVENT_USER_LOGIN = "7001";
    public static final String UM_EVENT_USER_SIGNUP = "7002";
    public static final String UM_EVENT_APP_LAUNCH = "7003";
    public static final String UM_EVENT_APP_RESUME = "7004";
    public static final String UM_EVENT_APP_REJECT_TO_RATE = "7005";
    public static final String UM_EVENT_DEVICE_TOKEN = "7006";
    public static final String UM_EVENT_COURSE_LANDING_VISIT = "7007";

    /**
     * Keys for notification payload fields, matched as exact strings.
     */
    public static final String NOTIFICATION_MESSAGE = "notification_message";
    public static final String NOTIFICATION_MINI_APP_MESSAGE = "mini_app_notification_message";
    public static final String NOTIFICATION_OPEN_DISCOVER_INDEX = "open_index";
    public static final String NOTIFICATION_REDIRECT_MAIN_APP = "redirect_main_app";
    public static final String NOTIFICATION_REDIRECT_URL = "redirect_url";
    public static final String NOTIFICATION_IMAGE_URL = "img_url";

    /**
     * Event names sent to the analytics helper; renaming one starts a separate series of events.
     */
    public static final String MIXPANEL_INSTALL = "Install";
    public static final String MIXPANEL_VIEW_CATEGORY = "View category page";
    public static final String MIXPANEL_LOGIN = "Login";
    public static final String MIXPANEL_SIGNUP = "Signup";
    public static final String MIXPANEL_OPEN_APPLICATION = "Open application";
    public static final String MIXPANEL_VIEW_LECTURE_PAGE = "View lecture page";
    public static final String MIXPANEL_VIEW_COURSE_DASHBOARD = "View course dashboard";
    public static final String MIXPANEL_VIEW_FEATURED = "View featured page";
    public static final String MIXPANEL_VIEW_NEW_NOTEWORTHY = "View new and noteworthy page";
    public static final String MIXPANEL_VIEW_ON_SALE = "View on sale page";
    public static final String MIXPANEL_VIEW_COURSE_CARD = "View course card";
    public static final String MIXPANEL_TAKE_COURSE = "Take course";
    public static final String MIXPANEL_VIEW_SEARCH = "View search page";
    public static final String MIXPANEL_ADD_REVIEW = "Add review";
    public static final String MIXPANEL_LECTURE_COMPLETED = "Lecture completed";
    public static final String MIXPANEL_LECTURE_STARTED_TO_DOWNLOAD = "Lecture started to download";
    public static final String MIXPANEL_LECTURE_DOWNLOADED = "Lecture downloaded";
    public static final String MIXPANEL_LECTURE_MARKED_AS_COMPLETE = "Lecutre marked as complete";
    public static final String MIXPANEL_VIEW_SETTINGS_PAGE = "View settings page";
    public static final String MIXPANEL_CLICK_MORE_COURSE_ITEM = "Click more course button";
    public static final String MIXPANEL_SUPPORT_CLICKED = "Support button clicked";
    public static final String MIXPANEL_VIEW_COURSE_CARD_CURRICULUM = "View course card curriculum tab";
    public static final String MIXPANEL_VIEW_COURSE_CARD_REVIEW_TAB = "View course card review tab";
    public static final String MIXPANEL_VIEW_COURSE_CARD_WATCH_PROMO = "View course card watch promo";
    public static final String MIXPANEL_VIEW_COURSE_CARD_FREE_LECTURE = "View course card free lecture view";
    public static final String MIXPANEL_VIEW_PURCHASE_REVIEW = "View purchase review screen";
    public static final String MIXPANEL_CLICK_CHECKOUT_BUTTON = "Click checkout button";
    public static final String MIXPANEL_CHECKOUT_NOT_SUCCESSFUL = "Checkout response not successful";
    public static final String MIXPANEL_CLICK_TAKE_BUTTON = "Click take button";
    public static final String MIXPANEL_CLICK_CONTINUE_LECTURE_BUTTON = "Click continue lecture button";
    public static final String MIXPANEL_SHARE_COURSE = "Share course";
    public static final String UDEMY_FAQ_PAGE_URL = "http://support.veltaren.com/knowledgebase/topics/46207-students-android-app";
    /**
     * Result code for logout from settings, which must not equal the other request or result
     * codes.
     */
    public static final int SETTINGS_LOGOUT_CODE = 9001;
}
