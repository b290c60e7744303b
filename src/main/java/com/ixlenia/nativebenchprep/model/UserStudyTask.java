/*
 * Links a userId to a studyTaskId under its own primary key id, as a Realm object that Gson can
 * fill from the keys id, user_id and study_task_id. Its accessors forward to realmGet$ and
 * realmSet$, which on an unmanaged instance read and write the fields directly.
 */
package com.ixlenia.nativebenchprep.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixlenia_nativebenchprep_model_UserStudyTaskRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class UserStudyTask extends RealmObject implements Serializable,
        com_ixlenia_nativebenchprep_model_UserStudyTaskRealmProxyInterface {
    private static final long serialVersionUID = 8167352051756903427L;

    /**
     * All three ids are boxed Longs, so each stays null until it is set or read from JSON. Realm
     * enforces uniqueness only on id, so several rows may share the same userId and studyTaskId.
     */
    @PrimaryKey
    private Long id;
    @SerializedName("user_id")
    private Long userId;
    @SerializedName("study_task_id")
    private Long studyTaskId;

    /**
     * Injects the Realm object context only when the instance is a proxy.
     */
    public UserStudyTask() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public Long getStudyTaskId() {
        return realmGet$studyTaskId();
    }

    public void setStudyTaskId(Long studyTaskId) {
        realmSet$studyTaskId(studyTaskId);
    }

    public Long getUserId() {
        return realmGet$userId();
    }

    public void setUserId(Long userId) {
        realmSet$userId(userId);
    }

    /**
     * These realmGet$ and realmSet$ methods only read and assign the fields here; a managed proxy
     * can override them.
     */
    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public Long realmGet$studyTaskId() {
        return studyTaskId;
    }

    @Override
    public Long realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$studyTaskId(Long studyTaskId) {
        this.studyTaskId = studyTaskId;
    }

    @Override
    public void realmSet$userId(Long userId) {
        this.userId = userId;
    }
}
