/*
 * Holds the keys and values that classes of the app share: header names and values,
 * SharedPreferences keys, broadcast actions, intent extras, error codes and course-related labels.
 * The private constructor keeps the class from being instantiated, so it is used only through its
 * static fields.
 */
package com.ixlenia.nativebenchprep.modules.utils;

public class Constants {
    private Constants () {
    }

    public static final String DEVELOPMENT_API_HOST = "http://10.0.2.2";
    /**
     * Content-Type value sent with the first user portal load.
     */
    public static final String APPLICATION_JSON = "application/json; charset=utf-8";
    public static final String AUTHORIZATION = "Authorization";
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String AIRBRAKE_API_KEY = "YOUR_AIRBRAKE_API_KEY";
    public static final String X_AUTHORIZATION_TOKEN_HEADER = "X-Authorization-Token";
    public static final String X_AUTHORIZATION_TOKEN = "YOUR_X_AUTHORIZATION_TOKEN";
    /**
     * Name of the single SharedPreferences file that Utils reads and writes. Changing it would
     * leave values stored under the old name unread.
     */
    public static final String BENCH_PREP_PREFERENCES_KEY = "IxleNia_Preferences_Key";
    /**
     * Keys inside that file for the user id, token, cookie and most recent course slug. Utils uses
     * these exact strings.
     */
    public static final String USER_ID_KEY = "User_Id_Dictionary_Key";
    public static final String TOKEN_KEY = "Token_Dictionary_Key";
    public static final String COOKIE_DICTIONARY_KEY = "Cookie_Dictionary_Key";
    public static final String RECENT_COURSE_KEY = "Recent_Course_Dictionary_Key";
    public static final String ERROR_STATUS_INTENT_KEY = "ERROR_STATUS_INTENT_KEY";
    /**
     * Key for the last online time, stored as epoch milliseconds by Utils.setLastOnlineDate.
     */
    public static final String LAST_ONLINE_DATE = "Last_Online_Date";
    /**
     * Broadcast action the user portal sends when its page asks for the navigation drawer.
     */
    public static final String TOGGLE_NAV_DRAWER = "TOGGLE_NAV_DRAWER";

    public static final String CONSTANT_INACTIVE = "user_portal_course_inactive";
    public static final String CONSTANT_ACTIVE = "user_portal_course_active";
    public static final String CONSTANT_COURSE = "course";
    public static final String CONSTANT_TESTS = "tests";
    public static final String CONSTANT_LESSONS = "lessons";
    public static final String CONSTANT_FLASHCARDS = "flashcards";
    public static final String CONSTANT_PRACTICE = "questions_as_practice_questions";
    public static final String CONSTANT_TESTS_COMPLETED = "tests_completed";

    /**
     * Date pattern of month, day and four-digit year, separated by hyphens.
     */
    public static final String CONSTANT_DATE_FORMAT_MM_dd_yyyy = "MM-dd-yyyy";
    public static final String CONSTANT_API_AUTH_TOKEN = "auth_token";

    /**
     * Four distinct error status codes, numbered 0 to 3. Code that compares against them depends
     * on these exact numbers.
     */
    public static final int ERROR_STATUS_ERROR = 0;
    public static final int ERROR_STATUS_MAINTENANCE = 1;
    public static final int ERROR_STATUS_NOT_FOUND = 2;
    public static final int ERROR_STATUS_OFFLINE = 3;

    /**
     * Action strings for broadcasts exchanged between app components.
     */
    public static final String DISMISS_ERROR_ACTIVITY_BROADCAST_RECEIVER = "DISMISS_ERROR_ACTIVITY_BROADCAST_RECEIVER";
    public static final String WEB_APP_REFRESH_BROADCAST_RECEIVER ="WEB_APP_REFRESH_BROADCAST_RECEIVER";
    public static final String DISMISS_ERROR_LOADING_BROADCAST_RECEIVER = "DISMISS_ERROR_LOADING_BROADCAST_RECEIVER";

    public static final String WEBAPP_COURSE_NAVIGATION = "Webapp_Course_Navigation";
    public static final String WEBAPP_CONTENT_PACKAGE_SLUG = "Webapp_Content_Package_Slug";

    public static final String ANALYTICS_APP_VERSION = "App_Version";
    public static final String ANALYTICS_TENANT_BUNDLE_ID = "Tenant_Bundle_ID";
}
