/*
 * Realm-persisted, Gson-mapped curriculum record with a Long id primary key, a content package id,
 * instructor name, last-updated date, name, status and web fields. @SerializedName maps the
 * snake_case keys content_package_id, instructor_name and last_updated onto camelCase fields,
 * while name, status and web map by field name. Accessors go through realmGet$/realmSet$, so a
 * managed proxy reads and writes the database, while unmanaged copies touch the fields.
 */
package com.ixlenia.nativebenchprep.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixlenia_nativebenchprep_model_CurriculumRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.Date;

public class Curriculum extends RealmObject implements Serializable,
        com_ixlenia_nativebenchprep_model_CurriculumRealmProxyInterface {

    private static final long serialVersionUID = -6675648019602961589L;

    /**
     * A plain Long id rather than a link, so no ContentPackage object is loaded or checked against
     * it, and it may be null.
     */
    @SerializedName("content_package_id")
    private Long contentPackageId;

    /**
     * Primary key, so an upsert replaces the stored curriculum that has the same id.
     */
    @PrimaryKey
    private Long id;

    @SerializedName("instructor_name")
    private String instructorName;

    /**
     * Parsed according to the Gson instance's date configuration.
     */
    @SerializedName("last_updated")
    private Date lastUpdated;

    private String name;

    private String status;

    private String web;

    public Curriculum() {
        // Managed proxy instances get their object context injected before use; unmanaged ones
        // skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Long getContentPackageId() {
        return realmGet$contentPackageId();
    }

    public void setContentPackageId(Long contentPackageId) {
        realmSet$contentPackageId(contentPackageId);
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getInstructorName() {
        return realmGet$instructorName();
    }

    public void setInstructorName(String instructorName) {
        realmSet$instructorName(instructorName);
    }

    /**
     * Boxed Date, so this returns null when no last_updated value was set.
     */
    public Date getLastUpdated() {
        return realmGet$lastUpdated();
    }

    public void setLastUpdated(Date lastUpdated) {
        realmSet$lastUpdated(lastUpdated);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * Status is a free string; this class checks it against no set of allowed values.
     */
    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    /**
     * Returned unchanged from the web JSON key; no format is checked here.
     */
    public String getWeb() {
        return realmGet$web();
    }

    public void setWeb(String web) {
        realmSet$web(web);
    }

    /**
     * These field accessors are overridden by a Realm proxy subclass, so on managed objects reads
     * and writes go through the database, and writes need a transaction.
     */
    @Override
    public Long realmGet$contentPackageId() {
        return contentPackageId;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$instructorName() {
        return instructorName;
    }

    @Override
    public Date realmGet$lastUpdated() {
        return lastUpdated;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$web() {
        return web;
    }

    @Override
    public void realmSet$contentPackageId(Long contentPackageId) {
        this.contentPackageId = contentPackageId;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$instructorName(String instructorName) {
        this.instructorName = instructorName;
    }

    @Override
    public void realmSet$lastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    /**
     * Accepts null, since web is an object field.
     */
    @Override
    public void realmSet$web(String web) {
        this.web = web;
    }
}
