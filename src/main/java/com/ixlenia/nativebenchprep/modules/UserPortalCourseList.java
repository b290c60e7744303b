/*
 * Holds a user's portal record as both a Realm-stored object and a Gson-mapped JSON model: the
 * enrollments array fills the course list, the primary content package is kept apart from it, and
 * slug, name, email and id map by their own field names. It is also Serializable, and each field
 * is reached through a plain getter and setter pair.
 */
package com.ixlenia.nativebenchprep.modules;

import com.ixlenia.nativebenchprep.model.ContentPackage;
import com.ixlenia.nativebenchprep.model.Course;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;
import java.util.List;

public class UserPortalCourseList extends RealmObject implements Serializable {
    /**
     * Realm needs a public no-argument constructor so it can build instances itself.
     */
    public UserPortalCourseList() {
    }

    @SerializedName("enrollments")
    private RealmList<Course> mCourseList;

    @SerializedName("primary_content_package")
    private ContentPackage primaryContentPackage;

    private String slug;
    private String name;
    private String email;
    private Long id;

    public List<Course> getCourseList() { return mCourseList; }
    public void setCourseList(RealmList<Course> mCourseList) { this.mCourseList = mCourseList; }

    public ContentPackage getPrimaryContentPackage() { return primaryContentPackage; }
    public void setPrimaryContentPackage(ContentPackage cp) { this.primaryContentPackage = cp; }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) { this.name = name; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public Long getId() { return id; }

    public void setId( Long id) {this.id = id; }

}
