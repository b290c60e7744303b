/*
 * Static helpers built around one private SharedPreferences file that holds session data,
 * per-course bookkeeping and the last online time. They also check the network, delete files under
 * app storage and look up text in a JSON locales file. Every preference writer uses commit, so the
 * write has reached disk when the call returns. The stored user id also picks the per-user folder
 * under external files.
 */
package com.ixlenia.nativebenchprep.modules.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixlenia.nativebenchprep.NativeIxleNiaApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private Utils() {
    }

    /**
     * Returns null when no course has been stored, while the course version and date getters
     * return an empty string.
     */
    public static String getRecentCourseSlug(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(Constants.RECENT_COURSE_KEY, null);
    }

    /**
     * Keys are built per course, so course 42 uses "courseVersion/42". setCourseVersion writes
     * that same key.
     */
    public static String getCourseVersionId(Context context, String courseId){
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString( "courseVersion/" + courseId, "");
    }

    /**
     * Written by setCourseDetailDate, whose Long id turns into the same text, so 7L and "7" both
     * give "courseDownloadedDate/7".
     */
    public static String getCourseDownloadedDate(Context context, String courseId){
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString( "courseDownloadedDate/" + courseId, "");
    }

    public static void setRecentCourseSlug(Context context, String slug) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.RECENT_COURSE_KEY, slug);
        editor.commit();
    }

    /**
     * Returns an empty string, not null, when no token is stored, so callers can concatenate the
     * result directly.
     */
    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(Constants.TOKEN_KEY, "");
    }

    public static void deleteToken(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(Constants.TOKEN_KEY);
        editor.commit();
    }

    public static void setToken(Context context, String token) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.TOKEN_KEY, token);
        editor.commit();
    }

    /**
     * Reads and parses the locales file on every call. It returns defaultValue when the file is
     * missing or malformed or lacks the key.
     */
    public static String mappingWithLocale(Context context, String key, String defaultValue) throws JSONException {
        JSONObject data = getLocales(context);
        String val = defaultValue;
        if(data != null) {
            if (data.has(key)) {
                val = data.getString(key);
            }
        }
        return val;
    }

    /**
     * With nothing stored, 0 ms gives the epoch start rather than null.
     */
    public static java.util.Date getLastOnlineDate(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        Long millis = sharedPreferences.getLong(Constants.LAST_ONLINE_DATE, 0L);
        return new java.util.Date(millis);
    }

    public static void setLastOnlineDate(Context context, java.util.Date date) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(Constants.LAST_ONLINE_DATE, date.getTime());
        editor.commit();
    }

    /**
     * Returns null when no cookie is stored.
     */
    public static String getCookie(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(Constants.COOKIE_DICTIONARY_KEY, null);
    }

    public static void setCookie(Context context, String cookieValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.COOKIE_DICTIONARY_KEY, cookieValue);
        editor.commit();
    }

    public static void setCourseVersion(String courseId, String versionID, Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("courseVersion/" + courseId, versionID);
        editor.commit();
    }

    /**
     * Removes the cookie and token in one commit and leaves the user id, course entries and other
     * keys in place.
     */
    public static void clearSession(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(Constants.COOKIE_DICTIONARY_KEY);
        editor.remove(Constants.TOKEN_KEY);
        editor.commit();
    }


    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(Constants.BENCH_PREP_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    /**
     * A null active network means there is no default network at all.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds externalFilesDir/userId/subPath, so user 5 with "a/b" gives ".../5/a/b". With no
     * stored user the folder name is "0".
     */
    public static String getUserFileLocation(Context context, String subPath) {
        return context.getExternalFilesDir(null) + File.separator + getUserId(context).toString() + File.separator + subPath;
    }


    public static void deleteDir(Context context, String subPath) {
        String dirPahth = getUserFileLocation(context, subPath);
        File file = new File(dirPahth);
        deleteRecursive(file);
    }


    /**
     * Deletes children first, because File.delete removes only empty directories.
     */
    private static void deleteRecursive(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    public static void clearDataAndCache(Context mContext) {

        File cacheDirectory = mContext.getCacheDir();
        // The parent of the cache directory is the app's data directory, which holds folders such
        // as shared_prefs, databases and files. Every entry there except lib is removed.
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Deletes depth first and stops at the first child that cannot be removed. In that case it
     * returns false and leaves the remaining entries in place, while a plain file goes straight to
     * delete.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }


    /**
     * Returns 0 when no user has been stored.
     */
    public static Long getUserId(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getLong(Constants.USER_ID_KEY, 0);
    }

    public static void setUserId(Context context, Long userID) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(Constants.USER_ID_KEY, userID);
        editor.commit();
    }

    /**
     * replaceAll takes regular expressions, which is why the question mark is escaped. The scheme
     * is removed, and each slash, encoded slash and question mark becomes a dot, so "a/b%2Fc?d"
     * gives "a.b.c.d", and "%20" becomes a space.
     */
    public static String getFileNameFromURL(String url) {
        if (url != null) {
            return url.replaceAll("https://", "")
                    .replaceAll("file:///", "")
                    .replaceAll("file://", "https://")
                    .replaceAll("/", ".")
                    .replaceAll("%2F", ".")
                    .replaceAll("%20", " ")
                    .replaceAll("\\?", ".");
        } else {
            return "";
        }
    }

    public static JSONObject getLocales(Context context) {
        JSONObject json = null;
        // Reads the file named locales from the application's files directory.
        File file = new File(NativeIxleNiaApplication.getApp().getFilesDir(), "locales");
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
            // Parsing happens only after the whole file has been read. Any failure before this
            // point leaves json null.
            json = new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            // Missing or malformed locales file: no mappings
        }

        return json;
    }

    public static void setCourseDetailDate(Context context, Long courseID, String downloadDate) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("courseDownloadedDate/" + courseID, downloadDate);
        editor.commit();
    }
}
