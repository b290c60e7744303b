/*
 * Realm-persisted record of a content package that holds a Long id primary key, a title and a
 * slug. Accessors go through realmGet$/realmSet$ methods, so a Realm-managed proxy subclass can
 * redirect them to the database, while unmanaged instances just use the fields.
 */
package com.ixlenia.nativebenchprep.model;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixlenia_nativebenchprep_model_ContentPackageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class ContentPackage extends RealmObject implements Serializable,
        com_ixlenia_nativebenchprep_model_ContentPackageRealmProxyInterface {

    private static final long serialVersionUID = 29872490051152841L;

    /**
     * Primary key, so copyToRealmOrUpdate in DataManager replaces the stored package that has the
     * same id.
     */
    @PrimaryKey
    private Long id;

    private String title;

    private String slug;

    /**
     * Backlink that Realm fills with every Course whose contentPackage points at this package; it
     * is not stored as its own column and has no results on unmanaged objects.
     */
    @LinkingObjects("contentPackage")
    private RealmResults<Course> course;

    public ContentPackage() {
        // Only a managed proxy instance gets its object context injected here, before any field is
        // touched.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$course(null);
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getSlug() {
        return realmGet$slug();
    }

    public void setSlug(String slug) {
        realmSet$slug(slug);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    @Override
    public RealmResults realmGet$course() {
        return course;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$slug() {
        return slug;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    public void realmSet$course(RealmResults course) {
        this.course = course;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$slug(String slug) {
        this.slug = slug;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
