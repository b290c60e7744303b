/*
 * Sends the app's REST requests through Retrofit and returns results asynchronously, either to
 * callback interfaces or to local storage. The request methods build a new Retrofit instance
 * through getBuilder. Its OkHttp client adds JSON and token headers, and adds the stored user JWT
 * on every path except session endpoints. A course-list response updates DataManager and Utils
 * preferences before its callback runs. Curriculum, profile, enrollment, question-category and
 * study-task responses are turned back into JSON strings and passed to
 * wrapResponseInLocalStorageKeyValue. The JavaScript-bridge methods return raw body strings tagged
 * with the caller's uuid, and the manifest call flattens media URLs into one list.
 */
package com.ixlenia.nativebenchprep.networking;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixlenia.nativebenchprep.BuildConfig;
import com.ixlenia.nativebenchprep.DataManager;
import com.ixlenia.nativebenchprep.NativeIxleNiaApplication;
import com.ixlenia.nativebenchprep.R;
import com.ixlenia.nativebenchprep.model.BaseUserManagerNavigationLink;
import com.ixlenia.nativebenchprep.model.ContentPackage;
import com.ixlenia.nativebenchprep.model.Course;
import com.ixlenia.nativebenchprep.model.CourseManifest;
import com.ixlenia.nativebenchprep.model.CourseManifestAudio;
import com.ixlenia.nativebenchprep.model.CourseManifestImage;
import com.ixlenia.nativebenchprep.model.CourseManifestVideo;
import com.ixlenia.nativebenchprep.model.Curriculum;
import com.ixlenia.nativebenchprep.model.LocalStorage;
import com.ixlenia.nativebenchprep.model.NavigationMenuLink;
import com.ixlenia.nativebenchprep.model.Token;
import com.ixlenia.nativebenchprep.model.User;
import com.ixlenia.nativebenchprep.model.UserLiveClassEnrollment;
import com.ixlenia.nativebenchprep.model.UserQuestionCategory;
import com.ixlenia.nativebenchprep.model.UserStudyTask;
import com.ixlenia.nativebenchprep.modules.UserPortalCourseList;
import com.ixlenia.nativebenchprep.modules.utils.Constants;
import com.ixlenia.nativebenchprep.modules.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class NetworkRequest {

    /**
     * shared() returns this instance when it is set; while it is null, shared() constructs a new
     * NetworkRequest on every call instead of caching one.
     */
    protected static  NetworkRequest _shared;

    public static NetworkRequest shared () {
        return _shared != null ? _shared : new NetworkRequest();
    }

    /**
     * Sends the JWT under test in the authorization header and passes the raw HTTP status to the
     * callback. A transport failure is reported as 400, so the callback sees the same code as a
     * real bad-request reply.
     */
    public void validateUserToken (
        Context context,
        String userJwt,
        NetworkResponseValidateTokenInterface callback
    ) {
        Retrofit retrofit = this.getBuilder(context);
        ValidateUserTokenInterface networkInterface = retrofit.create(ValidateUserTokenInterface.class);
        // The interceptor adds no stored token on api/v3/sessions paths, so the token being
        // checked only reaches the server through this explicit header, written as "Token "
        // followed by the JWT.
        Call<Void> call = networkInterface.validateUserToken("Token " + userJwt);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                callback.tokenValidationResponse(response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.tokenValidationResponse(400);
            }
        });
    }

    /**
     * Posts a body shaped like {"user":{"email":…,"password":…}}. The callback gets the token
     * string and the cookie only when a Token body was parsed. An error status, where Retrofit
     * leaves the body null, and a network failure both produce (null, null).
     */
    public void authenticateUserWithEmailAndPassword (
        Context context,
        String email,
        String password,
        NetworkResponseAuthenticalUserInterface callback
    ) {
        JsonObject obj = new JsonObject();
        JsonObject userObj = new JsonObject();

        userObj.addProperty("email", email);
        userObj.addProperty("password", password);

        obj.add("user", userObj);
        Retrofit retrofit = this.getBuilder(context);
        UserAuthenticationInterface networkInterface = retrofit.create(UserAuthenticationInterface.class);
        Call<Token> call = networkInterface.validateUserWithEmailAndPassword(obj);
        call.enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                Token userToken = response.body();
                // If the reply carries several Set-Cookie headers, OkHttp's Headers.get returns
                // only the last one.
                String cookie = response.headers().get("Set-Cookie");

                if (userToken != null) {
                    callback.authenticateUserWithEmailAndPassword(userToken.getToken(), cookie);
                } else {
                    callback.authenticateUserWithEmailAndPassword(null, null);
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                callback.authenticateUserWithEmailAndPassword(null, null);
            }
        });
    }

    /**
     * Sends presenter=companion_course_list and the stored jwt as query parameters. On an accepted
     * status, stored data is updated before callback.success runs, so code inside the callback
     * already sees the new course list, content package, recent slug and user id.
     */
    public void getCourseLists (
        final Context context, final Application application, final NetworkResponseCourseList callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("presenter", "companion_course_list");
        fields.put("jwt", Utils.getToken(context));



        Retrofit retrofit = getBuilder(context);
        CourseListInterface networkInterface = retrofit.create(CourseListInterface.class);
        Call<UserPortalCourseList> call = networkInterface.getCourseLists(fields);
        call.enqueue(new Callback<UserPortalCourseList>() {
                @Override public void onResponse(Call<UserPortalCourseList> call, Response<UserPortalCourseList> response) {
                    // Statuses 200 through 399 take the storing path; any other status goes to
                    // failed with that status code.
                    if (response.code() >= 200 && response.code() < 400) {
                        // Clearing first makes the list stored below replace the earlier listings
                        // instead of being merged into them.
                        DataManager.deleteAllCourseListings();
                        UserPortalCourseList userCourses = response.body();
                        List<Course> courseList = userCourses.getCourseList();
                        ContentPackage contentPackage = userCourses.getPrimaryContentPackage();

                        // The recent slug and the content package are written only when the
                        // response names a primary content package; otherwise neither setter is
                        // called.
                        if (contentPackage != null) {
                            Utils.setRecentCourseSlug(context, contentPackage.getSlug());
                        }

                        DataManager.setCourseList(courseList);

                        if (contentPackage != null) {
                            DataManager.setContentPackage(contentPackage);
                        }

                        if (userCourses.getId() != null) {
                            Utils.setUserId(context, userCourses.getId());
                        }

                        callback.success(userCourses);
                    } else {
                        callback.failed(response.code());
                    }
                }

                @Override public void onFailure(Call<UserPortalCourseList> call, Throwable t) {
                    // Transport failures are reported as 400, the same value a real bad-request
                    // status would give.
                    callback.failed(400);
                    Log.d("BPD", "Failed at URL: " + call.request().url());
                }
            });
    }

    /**
     * Fetches the menu and hands the callback one list. The token reaches the server through the
     * interceptor's Authorization header, since getNavigationMenuLinks takes no query map.
     */
    public void getNavigationMenuLinks (
        final Context context,
        final  NetworkResponseNavigationList callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("jwt", Utils.getToken(context));

        Retrofit retrofit = getBuilder(context);
        NavigationMenuInterface networkInterface = retrofit.create(NavigationMenuInterface.class);
        Call<NavigationMenuLink> call = networkInterface.getNavigationMenuLinks();
        call.enqueue(new Callback<NavigationMenuLink>() {
            @Override
            public void onResponse(Call<NavigationMenuLink> call, Response<NavigationMenuLink> response) {
                if (response.code() >= 200 && response.code() < 400) {

                    NavigationMenuLink navigationMenuLink = response.body();
                    List<BaseUserManagerNavigationLink> baseMenuResponse = navigationMenuLink.getBaseUserManagerNavigationLinks();
                    List<BaseUserManagerNavigationLink> tenantSpecificMenuResponse = navigationMenuLink.getTenantSpecificUserManagerNavigationLinks();

                    // Stream.concat keeps order: with 3 base links and 2 tenant links, the
                    // callback gets 5 entries, with the tenant links at indexes 3 and 4;
                    // duplicates are kept.
                    List<BaseUserManagerNavigationLink> navigationMenuLinks = Stream.concat(baseMenuResponse.stream(), tenantSpecificMenuResponse.stream())
                    .collect(Collectors.toList());

                    callback.success(navigationMenuLinks);
                } else  {
                    callback.failed(response.code());
                }
            }

            @Override
            public void onFailure(Call<NavigationMenuLink> call, Throwable t) {
                callback.failed(400);
                Log.d("BPD", "Failed at URL: " + call.request().url());
            }
        });
    }

    /**
     * Sends params as query parameters and stores the reply under the key "Curriculum". No
     * callback is taken, so callers get no signal of completion, and a failure is only logged.
     */
    public void getCurriculum (final Context context, final Application application, Map<String, String> params) {
        Retrofit retrofit = getBuilder(context);
        CurriculumInterface networkInterface = retrofit.create(CurriculumInterface.class);
        Call<List<Curriculum>> call = networkInterface.getCurriculum(params);
        call.enqueue(new Callback<List<Curriculum>>() {
            @Override public void onResponse(Call<List<Curriculum>> call, Response<List<Curriculum>> response) {
                // For an error status the body is null, and Gson serializes null as the string
                // "null", which is stored like any other value.
                String json = new Gson().toJson(response.body());
                wrapResponseInLocalStorageKeyValue(application, "Curriculum", json);
            }

            @Override public void onFailure(Call<List<Curriculum>> call, Throwable t) {
                Log.d("BPD", "Failed at URL: " + call.request().url());
            }
        });
    }


    /**
     * Follows the same pattern as getCurriculum, storing the current user's profile under the key
     * "User".
     */
    public void getProfile (final Context context, final Application application, Map<String, String> params) {
        Retrofit retrofit = getBuilder(context);
        ProfileInterface networkInterface = retrofit.create(ProfileInterface.class);
        Call<User> call = networkInterface.getProfile(params);
        call.enqueue(new Callback<User>() {
            @Override public void onResponse(Call<User> call, Response<User> response) {
                String json = new Gson().toJson(response.body());
                wrapResponseInLocalStorageKeyValue(application, "User", json);
            }

            @Override public void onFailure(Call<User> call, Throwable t) {
                Log.d("BPD", "Failed at URL: " + call.request().url());
            }
        });
    }

    /**
     * Follows the same pattern as getCurriculum, storing the enrollment list under the key
     * "UserLiveClassEnrollment".
     */
    public void getUserLiveClassEnrollments (final Context context, final Application application, Map<String, String> params) {
        Retrofit retrofit = getBuilder(context);
        UserLiveClassEnrollmentsInterface networkInterface = retrofit.create(UserLiveClassEnrollmentsInterface.class);
        Call<List<UserLiveClassEnrollment>> call = networkInterface.getUserLiveClassEnrollments(params);
        call.enqueue(new Callback<List<UserLiveClassEnrollment>>() {
            @Override public void onResponse(Call<List<UserLiveClassEnrollment>> call, Response<List<UserLiveClassEnrollment>> response) {
                String json = new Gson().toJson(response.body());
                wrapResponseInLocalStorageKeyValue(application, "UserLiveClassEnrollment", json);
            }

            @Override public void onFailure(Call<List<UserLiveClassEnrollment>> call, Throwable t) {
                Log.d("BPD", "Failed at URL: " + call.request().url());
            }
        });
    }

    /**
     * Follows the same pattern as getCurriculum, storing the category list under the key
     * "UserQuestionCategory".
     */
    public void getUserQuestionCategories (final Context context, final Application application, Map<String, String> params) {
        Retrofit retrofit = getBuilder(context);
        UserQuestionCategoriesInterface networkInterface = retrofit.create(UserQuestionCategoriesInterface.class);
        Call<List<UserQuestionCategory>> call = networkInterface.getUserQuestionCategories(params);
        call.enqueue(new Callback<List<UserQuestionCategory>>() {
            @Override public void onResponse(Call<List<UserQuestionCategory>> call, Response<List<UserQuestionCategory>> response) {
                String json = new Gson().toJson(response.body());
                wrapResponseInLocalStorageKeyValue(application, "UserQuestionCategory", json);
            }

            @Override public void onFailure(Call<List<UserQuestionCategory>> call, Throwable t) {
                Log.d("BPD", "Failed at URL: " + call.request().url());
            }
        });
    }

    /**
     * Follows the same pattern as getCurriculum, storing the task list under the key
     * "UserStudyTask"; its interface also asks for JSON through an Accept header.
     */
    public void getUserStudyTasks (final Context context, final Application application, Map<String, String> params) {

        Retrofit retrofit = getBuilder(context);
        UserStudyTasksInterface networkInterface = retrofit.create(UserStudyTasksInterface.class);
        Call<List<UserStudyTask>> call = networkInterface.getUserStudyTasks(params);
        call.enqueue(new Callback<List<UserStudyTask>>() {
            @Override public void onResponse(Call<List<UserStudyTask>> call, Response<List<UserStudyTask>> response) {
                String json = new Gson().toJson(response.body());
                wrapResponseInLocalStorageKeyValue(application, "UserStudyTask", json);
            }

            @Override public void onFailure(Call<List<UserStudyTask>> call, Throwable t) {
                Log.d("BPD", "Failed at URL: " + call.request().url());
            }
        });
    }

    /**
     * The uuid is passed back unchanged, so the caller can match replies to requests that are in
     * flight together. A status of 400 or above, a body read error or a network failure gives
     * false with a fixed error JSON. Otherwise the callback gets true with the raw body text.
     */
    public void getWebappAuthData (Context context, final String uuid, JsonElement payload, final NetworkResponseWebappAuthData callback) {
        Retrofit retrofit = getBuilder(context);
        WebappAuthDataInterface networkInterface = retrofit.create(WebappAuthDataInterface.class);
        Call<ResponseBody> call = networkInterface.requestWebappAuthData(payload);
        call.enqueue(new Callback<ResponseBody>() {
            @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400) {
                    callback.getWebappAuthData(false, uuid, "{ \"error\": \"There was an error\" }");
                    return;
                }

                try {
                    // Retrofit gives a null body for 204 and 205 replies, so a 204 reaches the
                    // callback as success with "{}". Calling string() reads the whole body and
                    // closes it, and it may throw mid-read.
                    String json = response.body() == null ? "{}" : response.body().string();
                    callback.getWebappAuthData(true, uuid, json);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.getWebappAuthData(false, uuid, "{ \"error\": \"There was an error\" }");
                }
            }

            @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.getWebappAuthData(false, uuid, "{ \"error\": \"There was an error\" }");
            }
        });
    }

    public void getJavascriptInterfacePostRequest (Context context, String url, final String uuid, JsonElement payload, final JavascriptInterfaceNetworkResponse callback) {
        Retrofit retrofit = getBuilder(context);
        JavascriptInterface networkInterface = retrofit.create(JavascriptInterface.class);
        Call<ResponseBody> call = networkInterface.postJavascriptRequest(url, payload);
        call.enqueue(new Callback<ResponseBody>() {
            @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400) {
                    callback.onResponse(false, uuid, "{ \"error\": \"There was an error\" }");
                    return;
                }

                try {
                    String json = response.body() == null ? "{}" : response.body().string();
                    callback.onResponse(true, uuid, json);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onResponse(false, uuid, "{ \"error\": \"There was an error\" }");
                }
            }

            @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onResponse(false, uuid, "{ \"error\": \"There was an error\" }");
            }
        });
    }

    public void getJavascriptInterfaceGetRequest (Context context, String url, final String uuid, JsonElement payload, final JavascriptInterfaceNetworkResponse callback) {
        // Unlike the POST variant, GET prefixes api_host itself, so url is expected to be a path.
        // For example, "/api/v1/x" becomes api_host followed by "/api/v1/x".
        String apiHost = context.getString(R.string.api_host);

        url = apiHost + url;

        Retrofit retrofit = getBuilder(context);
        JavascriptInterface networkInterface = retrofit.create(JavascriptInterface.class);
        Call<ResponseBody> call = networkInterface.getJavascriptRequest(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400) {
                    callback.onResponse(false, uuid, "{ \"error\": \"There was an error\" }");
                    return;
                }

                try {
                    String json = response.body() == null ? "{}" : response.body().string();
                    callback.onResponse(true, uuid, json);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onResponse(false, uuid, "{ \"error\": \"There was an error\" }");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("DBG-Get-Failure", call.request().url().toString());
                callback.onResponse(false, uuid, "{ \"error\": \"There was an error\" }");
            }
        });
    }

    public void getJavascriptInterfacePutRequest (Context context, String url, final String uuid, JsonElement payload, final JavascriptInterfaceNetworkResponse callback) {
        String apiHost = context.getString(R.string.api_host);
        // PUT also prefixes api_host and appends a trailing slash, so "/api/v2/items/5" becomes
        // api_host plus "/api/v2/items/5/".
        url = apiHost + url + "/";

        Retrofit retrofit = getBuilder(context);
        JavascriptInterface networkInterface = retrofit.create(JavascriptInterface.class);
        Call<ResponseBody> call = networkInterface.putJavascriptRequest(url, payload);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400) {
                    callback.onResponse(false, uuid, "{ \"error\": \"There was an error\" }");
                    return;
                }

                try {
                    String json = response.body() == null ? "{}" : response.body().string();
                    callback.onResponse(true, uuid, json);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onResponse(false, uuid, "{ \"error\": \"There was an error\" }");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onResponse(false, uuid, "{ \"error\": \"There was an error\" }");
            }
        });
    }

    /**
     * Fetches the media manifest for one content package and hands manifestCallback a flat list of
     * URLs. When the body is null, as for an error status, the list passed on is empty.
     */
    public void getCourseManifest(final Context context, Long contentPackageId, final ManifestCallback manifestCallback) {
        Retrofit retrofit = getBuilder(context);
        ManifestInterface networkInterface = retrofit.create(ManifestInterface.class);
        Call<CourseManifest> call = networkInterface.getCourseManifest(contentPackageId, Utils.getToken(context));
        call.enqueue(new Callback<CourseManifest>() {
            @Override public void onResponse(Call<CourseManifest> call, Response<CourseManifest> response) {
                List<String> mediaList = new ArrayList<>();
                CourseManifest manifestResponse = response.body();

                // The pattern yields a two-digit day, a two-digit month and a four-digit year,
                // separated by slashes.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                if(manifestResponse != null && null != manifestResponse.getContent_package_id()) {
                    Utils.setCourseDetailDate(context, manifestResponse.getContent_package_id(), sdf.format(new Date()));
                    // Appending "" turns the id and the version into Strings for this setter; the
                    // version is stored under the package id.
                    Utils.setCourseVersion(manifestResponse.getContent_package_id()+"",
                            manifestResponse.getVersion()+"", context);
                }

                if (manifestResponse != null) {

                    // URLs are collected as audio, then video, then image. For example, 2 audios,
                    // 1 video and no images give a list of 3, with the video URL last.
                    for (CourseManifestAudio audio : manifestResponse.getAudios()) {
                        mediaList.add(audio.getUrl());
                    }

                    for (CourseManifestVideo video : manifestResponse.getVideos()) {
                        mediaList.add(video.getUrl());
                    }

                    for (CourseManifestImage image : manifestResponse.getImages()) {
                        mediaList.add(image.getUrl());
                    }
                }

                manifestCallback.onSucess(mediaList);
            }

            @Override public void onFailure(Call<CourseManifest> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the email as a query parameter on a POST. Both callbacks are empty, so the caller
     * learns nothing of the outcome.
     */
    public void requestPasswordResetWithEmail (Context context, String email) {
        Retrofit retrofit = getBuilder(context);
        RequestPasswordResetInterface networkInterface = retrofit.create(RequestPasswordResetInterface.class);
        Call<Void> call = networkInterface.requestPasswordReset(email);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the en-us locale strings for the build's tenant slug and writes them to a file named
     * "locales" in the app's files directory. localesCallback.complete() is called after a
     * successful write, after a write IOException, when there is no body and on network failure.
     */
    public void getLocaleWithJWT (Context context, LocalesCallback localesCallback) {
        Retrofit retrofit = getBuilder(context);
        LocalesInterface networkInterface = retrofit.create(LocalesInterface.class);
        Call<JsonElement> call = networkInterface.getLocales(BuildConfig.TENANT_SLUG, Utils.getToken(context));
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                if (response.body() != null) {
                    JsonElement body = response.body();
                    String json = body.toString();

                    File locales = new File(NativeIxleNiaApplication.getApp().getFilesDir(), "locales");
                    if (!locales.exists()) {
                        try {
                            locales.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    FileOutputStream fileOutputStream = null;
                    try {
                        // FileOutputStream opened without append truncates the file, so new
                        // locales replace the earlier content instead of being added after it.
                        fileOutputStream = new FileOutputStream(locales);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // OutputStreamWriter without a charset uses the platform default, which is
                    // UTF-8 on Android. The JSON is written as one compact line from
                    // JsonElement.toString().
                    try (OutputStreamWriter stream = new OutputStreamWriter(fileOutputStream)) {
                        stream.write(json);
                        stream.close();

                        localesCallback.complete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        localesCallback.complete();
                    }
                } else {
                    // An error status has no body; the locales stored before stay in use.
                    localesCallback.complete();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.d("BPT-Debug-broken", t.getMessage());
                localesCallback.complete();
            }
        });
    }

    /**
     * Builds {"key": key, "value": value} with org.json and maps it onto LocalStorage through
     * Gson. Because value is already a JSON string, it is nested as an escaped string, not as an
     * object.
     */
    protected void wrapResponseInLocalStorageKeyValue (Application application, String key, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put("key", key);
            object.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LocalStorage storage = new Gson().fromJson(object.toString(), LocalStorage.class);
    }

    /**
     * Both session interfaces use api/v3/sessions paths, which is the substring the interceptor
     * checks before it adds the stored token.
     */
    protected interface ValidateUserTokenInterface {
        @POST("/api/v3/sessions/validate-token")
        Call<Void> validateUserToken(@Header(Constants.AUTHORIZATION) String userJwt);
    }

    protected interface UserAuthenticationInterface {
        @POST("/api/v3/sessions/authenticate")
        Call<Token> validateUserWithEmailAndPassword(@Body JsonObject userObj);
    }

    /**
     * The map's entries become query parameters, for example
     * presenter=companion_course_list&jwt=<token>.
     */
    protected interface CourseListInterface {
        @GET("/api/v1/mobile/course-list")
        Call<UserPortalCourseList> getCourseLists(@QueryMap Map<String, String> fields);
    }

    protected interface NavigationMenuInterface {
        @GET("/api/v1/mobile/user-manager-navigation-links")
        Call<NavigationMenuLink> getNavigationMenuLinks();

    }

    protected interface  CurriculumInterface {
        @GET("/api/v1/curriculums")
        Call<List<Curriculum>> getCurriculum(@QueryMap Map<String, String> params);
    }


    protected interface  ProfileInterface {
        @GET("/api/v2/users/me")
        Call<User> getProfile(@QueryMap Map<String, String> params);
    }

    protected interface  UserLiveClassEnrollmentsInterface {
        @GET("/api/v2/user_live_class_enrollments")
        Call<List<UserLiveClassEnrollment>> getUserLiveClassEnrollments(@QueryMap Map<String, String> params);
    }

    protected interface UserQuestionCategoriesInterface {
        @GET("/api/v1/user_question_categories")
        Call<List<UserQuestionCategory>> getUserQuestionCategories(@QueryMap Map<String, String> params);
    }

    protected interface UserStudyTasksInterface {
        @GET("/api/v1/user_study_tasks")
        @Headers({"Accept: application/json"})
        Call<List<UserStudyTask>> getUserStudyTasks(@QueryMap Map<String, String> params);
    }

    /**
     * These fixed headers are sent in addition to the headers the interceptor adds to every
     * request.
     */
    protected interface WebappAuthDataInterface {
        @POST("/app/auth/data.json")
        @Headers({
            "X-Requested-With: com.accaglobal.bundled",
            "User-Agent: Mozilla/5.0 (iPhone; CPU iPhone OS 5_1 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9B179 Safari/7534.48.3 com.ixlenia.bundled"
        })
        Call<ResponseBody> requestWebappAuthData(@Body JsonElement task);
    }

    protected interface JavascriptInterface {
        @GET
        Call<ResponseBody> getJavascriptRequest(@Url String url);

        @POST
        Call<ResponseBody> postJavascriptRequest(@Url String url, @Body JsonElement task);

        @PUT
        Call<ResponseBody> putJavascriptRequest(@Url String url, @Body JsonElement task);
    }

    /**
     * {id} is filled from contentPackageId, so 42 requests
     * /api/v1/mobile/content_packages/42/course-manifest.json.
     */
    protected interface ManifestInterface {
        @GET("/api/v1/mobile/content_packages/{id}/course-manifest.json")
        Call<CourseManifest> getCourseManifest(@Path("id")Long contentPackageId, @Query("jwt") String jwt);
    }

    private interface RequestPasswordResetInterface {
        @POST("/api/v2/passwords")
        Call<Void> requestPasswordReset(@Query("email") String email);
    }

    /**
     * The slug comes from the caller, while the locale segment is fixed to en-us.
     */
    protected interface LocalesInterface {
        @GET("/api/v1/branding/{slug}/locales/en-us")
        Call<JsonElement> getLocales(@Path("slug") String tenantSlug, @Query("jwt") String jwt);

        @GET("/api/v1/mobile/course-list")
        Call<JSONObject> getUpdatedCourseList(@Header(Constants.AUTHORIZATION) String jwtToken);

    }

    /**
     * The base URL is api_host followed by host. When host adds path segments it has to end in
     * "/", because Retrofit's baseUrl rejects a base whose path does not end in a slash. This
     * builder also registers the RxJava2 call adapter and sets no call timeout.
     */
    protected Retrofit getDynamicHostBuilder(Context context, String host) {
        OkHttpClient.Builder httpClient = getOkHttpClientBuilder(context);

        String baseURL = context.getString(R.string.api_host) + host;
        Retrofit retrofit = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseURL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient.build()).build();

        return retrofit;
    }

    /**
     * Splits on "&" and then on the first "=", without URL-decoding. A later duplicate key
     * overwrites an earlier one. For example, "a=1&b=x=y&c" gives a→"1", b→"x=y" and c→"".
     */
    public static Map<String, String> splitQuery(String query) {
        Map<String, String> query_pairs = new HashMap<String, String>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            String key = pair.split("=", 2)[0];
            String value  = pair.contains("=") ? pair.split("=", 2)[1] : "";
            query_pairs.put(key, value);
        }
        return query_pairs;
    }

    /**
     * addHeader appends instead of replacing, so a header of the same name declared on an
     * interface method is sent twice.
     */
    private OkHttpClient.Builder getOkHttpClientBuilder(final Context context) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder builder = original.newBuilder()
                    .addHeader(Constants.CONTENT_TYPE_HEADER, Constants.APPLICATION_JSON)
                    .addHeader(Constants.X_AUTHORIZATION_TOKEN_HEADER, "YOUR_AUTHORIZATION_TOKEN");


                // The token is read per request rather than when the client is built, so a token
                // saved after the client was built is still used.
                String userJwt = Utils.getToken(context);

                // Session endpoints are called without the user token
                if (userJwt != null && !chain.request().url().toString().contains("api/v3/sessions")) {
                    builder.addHeader(Constants.AUTHORIZATION, "Token " + userJwt);
                }

                Request request = builder.build();
                // Only the rebuilt request with the added headers is forwarded down the chain.
                return chain.proceed(request);
            }
        });

        return httpClient;
    }

    protected Retrofit getBuilder(final Context context) {
        OkHttpClient.Builder httpClient = getOkHttpClientBuilder(context);
        // callTimeout limits the whole call, from DNS and connecting through redirects to reading
        // the body; after 60 seconds the call fails and onFailure runs.
        httpClient.callTimeout(60, TimeUnit.SECONDS);

        // api_host is the base that endpoint paths such as "/api/v1/curriculums" are resolved
        // against.
        String baseURL = context.getString(R.string.api_host);
        Retrofit retrofit = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseURL)
            .client(httpClient.build()).build();

        return retrofit;
    }
}
