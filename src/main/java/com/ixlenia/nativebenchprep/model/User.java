/*
 * Mirrors a user account record from JSON: Gson maps the snake_case keys onto fields and Realm
 * persists the object keyed by id. It carries identity (name, email, slug, tenant and institution
 * ids), role flags, study settings, and progress such as daily goal, daily progress and
 * percentile. It also holds the auth token and server time from the response. The class is plain
 * storage: every method is a getter or setter with no checks, so any validation happens in
 * callers.
 */
package com.ixlenia.nativebenchprep.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class User extends RealmObject implements Serializable {

    /**
     * Static, so Realm and Gson skip it; keep it fixed so Java-serialized User objects stay
     * readable.
     */
    private static final long serialVersionUID = -7448822723824607858L;

    @SerializedName("adopted_study_plan")
    private String adoptedStudyPlan;
    @SerializedName("auth_token")
    private String authToken;
    @SerializedName("created_at")
    private Date createdAt;
    /**
     * The int counters default to 0 when their keys are absent, so a 0 cannot be told apart from a
     * missing value. dailyProgress is not compared against dailyGoal here.
     */
    @SerializedName("daily_goal")
    private int dailyGoal;
    @SerializedName("daily_progress")
    private int dailyProgress;
    @SerializedName("education")
    private String education;
    private String email;
    @SerializedName("full_name")
    private String fullName;
    /**
     * The Boolean flags are boxed, so they stay null when the key is missing, and assigning a null
     * getter result to a primitive boolean throws NullPointerException.
     */
    @SerializedName("has_used_webapp")
    private Boolean hasUsedWebApp;
    /**
     * The constructor generates no value here: id comes from JSON "id" or setId and must be unique
     * among stored users.
     */
    @PrimaryKey
    private Long id;
    @SerializedName("institution_id")
    private Long institutionId;
    @SerializedName("institution_reporting_user")
    private Boolean institutionReportingUser;
    @SerializedName("is_admin")
    private Boolean isAdmin;
    @SerializedName("is_content_reviewer")
    private Boolean isContentReviewer;
    private String location;
    private String name;
    /**
     * Boxed Double, so an absent percentile stays null rather than 0.0.
     */
    private Double percentile;
    @SerializedName("profile_image_url")
    private String profileImageUrl;
    @SerializedName("server_time")
    private Date serverTime;
    @SerializedName("sis_id")
    private String sisId;
    private String slug;
    @SerializedName("tenant_id")
    private Long tenantId;
    /**
     * Measured in seconds, so an offset of one hour is 3600. A missing key also leaves 0, the same
     * as a zero offset.
     */
    @SerializedName("timezone_offset_in_seconds")
    private int timezoneOffsetInSeconds;
    @SerializedName("user_achievements_count")
    private int userAchievementsCount;

    /**
     * Realm needs this empty no-arg constructor to create its managed proxies, and Gson uses it to
     * instantiate before filling fields.
     */
    public User(){

    }

    public String getAdoptedStudyPlan() {
        return adoptedStudyPlan;
    }

    public void setAdoptedStudyPlan(String adoptedStudyPlan) {
        this.adoptedStudyPlan = adoptedStudyPlan;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public int getDailyGoal() {
        return dailyGoal;
    }

    public void setDailyGoal(int dailyGoal) {
        this.dailyGoal = dailyGoal;
    }

    public int getDailyProgress() {
        return dailyProgress;
    }

    public void setDailyProgress(int dailyProgress) {
        this.dailyProgress = dailyProgress;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Boolean getHasUsedWebApp() {
        return hasUsedWebApp;
    }

    public void setHasUsedWebApp(Boolean hasUsedWebApp) {
        this.hasUsedWebApp = hasUsedWebApp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(Long institutionId) {
        this.institutionId = institutionId;
    }

    public Boolean getInstitutionReportingUser() {
        return institutionReportingUser;
    }

    public void setInstitutionReportingUser(Boolean institutionReportingUser) {
        this.institutionReportingUser = institutionReportingUser;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Boolean getIsContentReviewer() {
        return isContentReviewer;
    }

    public void setIsContentReviewer(Boolean isContentReviewer) {
        this.isContentReviewer = isContentReviewer;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPercentile() {
        return percentile;
    }

    public void setPercentile(Double percentile) {
        this.percentile = percentile;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public Date getServerTime() {
        return serverTime;
    }

    public void setServerTime(Date serverTime) {
        this.serverTime = serverTime;
    }

    public String getSisId() {
        return sisId;
    }

    public void setSisId(String sisId) {
        this.sisId = sisId;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public int getTimezoneOffsetInSeconds() {
        return timezoneOffsetInSeconds;
    }

    public void setTimezoneOffsetInSeconds(int timezoneOffsetInSeconds) {
        this.timezoneOffsetInSeconds = timezoneOffsetInSeconds;
    }

    public int getUserAchievementsCount() {
        return userAchievementsCount;
    }

    public void setUserAchievementsCount(int userAchievementsCount) {
        this.userAchievementsCount = userAchievementsCount;
    }
}
