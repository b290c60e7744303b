/*
 * Stores one link record as a Realm object that Gson fills from snake_case JSON. It pairs a tag,
 * given by tagId and tagType, with a taggable item, given by taggableId and taggableType, under a
 * content package.
 */
package com.ixlenia.nativebenchprep.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class Tag extends RealmObject implements Serializable{

    private static final long serialVersionUID = -388500221030334148L;

    @SerializedName("content_package_id")
    private Long contentPackageId;
    /**
     * With no annotation, JSON "id" maps here by field name. The empty constructor leaves it null
     * until JSON or setId supplies it, and as primary key it must be unique per stored Tag.
     */
    @PrimaryKey
    private Long id;
    @SerializedName("tag_id")
    private Long tagId;
    @SerializedName("tag_type")
    private String tagType;
    @SerializedName("taggable_id")
    private Long taggableId;
    @SerializedName("taggable_type")
    private String taggableType;

    public Tag(){

    }

    public Long getContentPackageId() {
        return contentPackageId;
    }

    public void setContentPackageId(Long contentPackageId) {
        this.contentPackageId = contentPackageId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public Long getTaggableId() {
        return taggableId;
    }

    public void setTaggableId(Long taggableId) {
        this.taggableId = taggableId;
    }

    public String getTaggableType() {
        return taggableType;
    }

    public void setTaggableType(String taggableType) {
        this.taggableType = taggableType;
    }
}
