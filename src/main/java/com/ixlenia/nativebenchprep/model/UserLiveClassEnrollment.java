/*
 * Records one user's enrollment in one live class, keyed by id in Realm and filled by Gson from
 * snake_case JSON. It carries an access token, a creation time, and two flags for attendance and
 * archive viewing.
 */
package com.ixlenia.nativebenchprep.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class UserLiveClassEnrollment extends RealmObject implements Serializable{

    private static final long serialVersionUID = -7918699484067296206L;

    @SerializedName("access_token")
    private String accessToken;
    /**
     * Primitive boolean, so attended is false both when the server sends false and when the key is
     * missing. The JSON key "attended" matches the field name.
     */
    private boolean attended;
    @SerializedName("created_at")
    private Date createdAt;
    @PrimaryKey
    private Long id;
    @SerializedName("live_class_id")
    private Long liveClassId;
    @SerializedName("user_id")
    private Long userId;
    /**
     * Same primitive default: viewedArchive reads false when the key is absent.
     */
    @SerializedName("viewed_archive")
    private boolean viewedArchive;

    /**
     * Sets no id; unlike PerformanceBreakdown, the primary key must come from JSON or setId.
     */
    public UserLiveClassEnrollment(){

    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isAttended() {
        return attended;
    }

    public void setAttended(boolean attended) {
        this.attended = attended;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLiveClassId() {
        return liveClassId;
    }

    public void setLiveClassId(Long liveClassId) {
        this.liveClassId = liveClassId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public boolean isViewedArchive() {
        return viewedArchive;
    }

    public void setViewedArchive(boolean viewedArchive) {
        this.viewedArchive = viewedArchive;
    }

    //get-prefixed alias of isAttended()
    public boolean getAttended() {
        return attended;
    }

    //get-prefixed alias of isViewedArchive()
    public boolean getViewedArchive() {
        return viewedArchive;
    }
}
