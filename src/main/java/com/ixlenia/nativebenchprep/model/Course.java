/*
 * Realm-persisted, Gson-mapped course record: @SerializedName maps snake_case JSON keys onto
 * camelCase fields, and the id field is the primary key that DataManager's copyToRealmOrUpdate
 * calls match on. Every public getter and setter delegates to a realmGet$/realmSet$ method. On a
 * Realm-managed proxy the value is therefore read from or written to the database, while on an
 * unmanaged copy it touches the plain field. Changes to a managed course must happen inside a
 * write transaction.
 */
package com.ixlenia.nativebenchprep.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixlenia_nativebenchprep_model_CourseRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.Date;

public class Course extends RealmObject implements Serializable,
        com_ixlenia_nativebenchprep_model_CourseRealmProxyInterface {

    private static final long serialVersionUID = 3345306833766907602L;

    public Course() {
        // Only managed proxy instances get their object context injected; plain instances, such as
        // ones Gson builds, skip this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns the linked ContentPackage; DataManager.getCourseBySlug queries through this link
     * with the path contentPackage.slug.
     */
    public ContentPackage getContentPackage() {
        return realmGet$contentPackage();
    }

    public void setContentPackage(ContentPackage contentPackage) {
        realmSet$contentPackage(contentPackage);
    }

    /**
     * Primitive, so an unset value reads as 0 and is never null.
     */
    public long getContentPackageId() {
        return realmGet$contentPackageId();
    }

    public void setContentPackageId(long contentPackageId) {
        realmSet$contentPackageId(contentPackageId);
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    /**
     * DataManager.sortedByDate orders courses by this field, newest first.
     */
    public Date getLastActivityAt() {
        return realmGet$lastActivityAt();
    }

    /**
     * On a managed course this must run inside a write transaction, as
     * DataManager.updateLastActivityAt does.
     */
    public void setLastActivityAt(Date lastActivityAt) {
        realmSet$lastActivityAt(lastActivityAt);
    }

    public Long getLicenseId() {
        return realmGet$licenseId();
    }

    public void setLicenseId(Long licenseId) {
        realmSet$licenseId(licenseId);
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public PerformanceBreakdown getPerformanceBreakdown() {
        return realmGet$performanceBreakdown();
    }

    public void setPerformanceBreakdown(PerformanceBreakdown performanceBreakdown) {
        realmSet$performanceBreakdown(performanceBreakdown);
    }

    /**
     * Primitive like contentPackageId, so it defaults to 0.
     */
    public long getPerformanceBreakdownId() {
        return realmGet$performanceBreakdownId();
    }

    public void setPerformanceBreakdownId(long performanceBreakdownId) {
        realmSet$performanceBreakdownId(performanceBreakdownId);
    }

    /**
     * Boxed, so it is null when no progress value was set.
     */
    public Double getProgress() {
        return realmGet$progress();
    }

    public void setProgress(Double progress) {
        realmSet$progress(progress);
    }

    public String getState() {
        return realmGet$state();
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public Date getStudyPlanActivatedAt() {
        return realmGet$studyPlanActivatedAt();
    }

    public void setStudyPlanActivatedAt(Date studyPlanActivatedAt) {
        realmSet$studyPlanActivatedAt(studyPlanActivatedAt);
    }

    public String getSubscriptionState() {
        return realmGet$subscriptionState();
    }

    public void setSubscriptionState(String subscriptionState) {
        realmSet$subscriptionState(subscriptionState);
    }

    public Long getUserId() {
        return realmGet$userId();
    }

    public void setUserId(Long userId) {
        realmSet$userId(userId);
    }

    public Date getValidUntil() {
        return realmGet$validUntil();
    }

    public void setValidUntil(Date validUntil) {
        realmSet$validUntil(validUntil);
    }

    /**
     * Embedded JSON object stored as a linked ContentPackage row; an upsert of the course also
     * upserts that package by its id.
     */
    @SerializedName("content_package")
    private ContentPackage contentPackage;

    private long contentPackageId;

    @SerializedName("created_at")
    private Date createdAt;

    /**
     * Parsing of this and the other Date fields depends on how the Gson instance is configured.
     */
    @SerializedName("last_activity_at")
    private Date lastActivityAt;

    @SerializedName("license_id")
    private Long licenseId;

    /**
     * Primary key as a boxed Long; the upsert in DataManager replaces the stored course that has
     * the same id.
     */
    @PrimaryKey
    private Long id;

    /**
     * Embedded JSON object stored as a linked PerformanceBreakdown record.
     */
    @SerializedName("performance_breakdown")
    private PerformanceBreakdown performanceBreakdown;

    private long performanceBreakdownId;

    private Double progress;

    private String state;

    @SerializedName("study_plan_activated_at")
    private Date studyPlanActivatedAt;

    @SerializedName("subscription_state")
    private String subscriptionState;

    @SerializedName("user_id")
    private Long userId;

    @SerializedName("valid_until")
    private Date validUntil;

    /**
     * The realmGet$/realmSet$ methods below only touch fields; a managed proxy overrides them to
     * reach the database.
     */
    @Override
    public ContentPackage realmGet$contentPackage() {
        return contentPackage;
    }

    @Override
    public long realmGet$contentPackageId() {
        return contentPackageId;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public Date realmGet$lastActivityAt() {
        return lastActivityAt;
    }

    @Override
    public Long realmGet$licenseId() {
        return licenseId;
    }

    @Override
    public PerformanceBreakdown realmGet$performanceBreakdown() {
        return performanceBreakdown;
    }

    @Override
    public long realmGet$performanceBreakdownId() {
        return performanceBreakdownId;
    }

    @Override
    public Double realmGet$progress() {
        return progress;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public Date realmGet$studyPlanActivatedAt() {
        return studyPlanActivatedAt;
    }

    @Override
    public String realmGet$subscriptionState() {
        return subscriptionState;
    }

    @Override
    public Long realmGet$userId() {
        return userId;
    }

    @Override
    public Date realmGet$validUntil() {
        return validUntil;
    }

    /**
     * On an unmanaged copy this only replaces the reference, which reaches the database when the
     * course is written back.
     */
    @Override
    public void realmSet$contentPackage(ContentPackage contentPackage) {
        this.contentPackage = contentPackage;
    }

    @Override
    public void realmSet$contentPackageId(long contentPackageId) {
        this.contentPackageId = contentPackageId;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$lastActivityAt(Date lastActivityAt) {
        this.lastActivityAt = lastActivityAt;
    }

    @Override
    public void realmSet$licenseId(Long licenseId) {
        this.licenseId = licenseId;
    }

    @Override
    public void realmSet$performanceBreakdown(PerformanceBreakdown performanceBreakdown) {
        this.performanceBreakdown = performanceBreakdown;
    }

    @Override
    public void realmSet$performanceBreakdownId(long performanceBreakdownId) {
        this.performanceBreakdownId = performanceBreakdownId;
    }

    @Override
    public void realmSet$progress(Double progress) {
        this.progress = progress;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public void realmSet$studyPlanActivatedAt(Date studyPlanActivatedAt) {
        this.studyPlanActivatedAt = studyPlanActivatedAt;
    }

    @Override
    public void realmSet$subscriptionState(String subscriptionState) {
        this.subscriptionState = subscriptionState;
    }

    @Override
    public void realmSet$userId(Long userId) {
        this.userId = userId;
    }

    /**
     * This is the last of the field setters; validUntil is a boxed Date, so null is allowed.
     */
    @Override
    public void realmSet$validUntil(Date validUntil) {
        this.validUntil = validUntil;
    }
}
