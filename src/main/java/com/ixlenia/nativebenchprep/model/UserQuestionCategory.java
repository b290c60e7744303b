/*
 * Pairs a userId with a questionCategoryId and a contentPackageId, plus an eloRank integer and
 * three boolean flags, as a Realm object that Gson can fill from JSON. Public accessors forward to
 * realmGet$ and realmSet$ from the Realm proxy interface. On an unmanaged instance those methods
 * just read and write the fields, and a managed proxy can override them.
 */
package com.ixlenia.nativebenchprep.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixlenia_nativebenchprep_model_UserQuestionCategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class UserQuestionCategory extends RealmObject implements Serializable,
        com_ixlenia_nativebenchprep_model_UserQuestionCategoryRealmProxyInterface {
    /**
     * Java serialization checks this value, so changing it breaks reading back instances that were
     * serialized before.
     */
    private static final long serialVersionUID = -7951951362594806676L;
    /**
     * Primary key of this row, separate from the three *Id link fields; Realm keeps it unique
     * within this class.
     */
    @PrimaryKey
    private Long id;
    /**
     * The boxed Long ids stay null when their JSON key is missing, unlike eloRank, which stays 0.
     */
    @SerializedName("question_category_id")
    private Long questionCategoryId;
    @SerializedName("content_package_id")
    private Long contentPackageId;
    /**
     * Nothing in this class checks the range, so any int is stored, including a negative one.
     */
    @SerializedName("elo_rank")
    private int eloRank;
    @SerializedName("user_id")
    private Long userId;
    /**
     * Read from the JSON key completed. The markAsCompleted field below is a separate flag read
     * from marked_as_completed, so the two can hold different values.
     */
    private boolean completed;
    @SerializedName("marked_as_completed")
    private boolean markAsCompleted;
    /**
     * Read from the key activated and left false when that key is absent.
     */
    private boolean activated;

    /**
     * Injects the Realm object context only when the instance is a proxy; a plain new instance
     * starts with null ids, eloRank 0 and all flags false.
     */
    public UserQuestionCategory() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Boolean getters here use the is- prefix and the Long and int getters use get-; all of them
     * forward to the matching realmGet$ method.
     */
    public boolean isActivated() {
        return realmGet$activated();
    }

    public void setActivated(boolean activated) {
        realmSet$activated(activated);
    }

    public boolean isCompleted() {
        return realmGet$completed();
    }

    public void setCompleted(boolean completed) {
        realmSet$completed(completed);
    }

    public Long getContentPackageId() {
        return realmGet$contentPackageId();
    }

    public void setContentPackageId(Long contentPackageId) {
        realmSet$contentPackageId(contentPackageId);
    }

    public int getEloRank() {
        return realmGet$eloRank();
    }

    public void setEloRank(int eloRank) {
        realmSet$eloRank(eloRank);
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public boolean isMarkAsCompleted() {
        return realmGet$markAsCompleted();
    }

    public void setMarkAsCompleted(boolean markAsCompleted) {
        realmSet$markAsCompleted(markAsCompleted);
    }

    public Long getQuestionCategoryId() {
        return realmGet$questionCategoryId();
    }

    public void setQuestionCategoryId(Long questionCategoryId) {
        realmSet$questionCategoryId(questionCategoryId);
    }

    public Long getUserId() {
        return realmGet$userId();
    }

    public void setUserId(Long userId) {
        realmSet$userId(userId);
    }

    /**
     * These realmGet$ and realmSet$ pairs only read and assign the fields, with no checks.
     */
    @Override
    public boolean realmGet$activated() {
        return activated;
    }

    @Override
    public boolean realmGet$completed() {
        return completed;
    }

    @Override
    public Long realmGet$contentPackageId() {
        return contentPackageId;
    }

    @Override
    public int realmGet$eloRank() {
        return eloRank;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$markAsCompleted() {
        return markAsCompleted;
    }

    @Override
    public Long realmGet$questionCategoryId() {
        return questionCategoryId;
    }

    @Override
    public Long realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$activated(boolean activated) {
        this.activated = activated;
    }

    @Override
    public void realmSet$completed(boolean completed) {
        this.completed = completed;
    }

    @Override
    public void realmSet$contentPackageId(Long contentPackageId) {
        this.contentPackageId = contentPackageId;
    }

    @Override
    public void realmSet$eloRank(int eloRank) {
        this.eloRank = eloRank;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$markAsCompleted(boolean markAsCompleted) {
        this.markAsCompleted = markAsCompleted;
    }

    @Override
    public void realmSet$questionCategoryId(Long questionCategoryId) {
        this.questionCategoryId = questionCategoryId;
    }

    @Override
    public void realmSet$userId(Long userId) {
        this.userId = userId;
    }
}
