/*
 * Keeps one static Realm, opened when the class first loads, and routes user, course and
 * content-package storage through it. The current user is cached in memory once it is set or first
 * looked up. Course reads return detached copies made by copyFromRealm, so callers can keep or
 * edit them outside a transaction. Those edits are saved only when the object is passed back to a
 * write method.
 */
package com.ixlenia.nativebenchprep;

import com.ixlenia.nativebenchprep.model.ContentPackage;
import com.ixlenia.nativebenchprep.model.Course;
import com.ixlenia.nativebenchprep.model.User;
import com.ixlenia.nativebenchprep.modules.utils.Utils;

import io.realm.Realm;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

public class DataManager {

    /**
     * Realm instances are bound to the thread that opened them, so every method here must run on
     * the thread that first loaded this class.
     */
    private static Realm realm = Realm.getDefaultInstance();
    private static User mCurrentUser;

    public static Realm getRealm() {
        return realm;
    }

    public static void setCurrentUser(final User user) {
        mCurrentUser = user;

        // The cache is set first, so getCurrentUser returns this user even before the background
        // write commits.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(user);
            }
        });
    }

    public static User getCurrentUser() {
        // If no stored row matches the id, the cache stays null and the query runs again on the
        // next call.
        if (mCurrentUser == null) {
            mCurrentUser = realm
                    .where(User.class)
                    .equalTo("id", Utils.getUserId(NativeIxleNiaApplication.getApp().getBaseContext()))
                    .findFirst();
        }

        return mCurrentUser;
    }

    public static void setCourseList(List<Course> courseList) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(courseList);
        realm.commitTransaction();
    }

    public static List<Course> getCourseList() {
        return realm.copyFromRealm(realm.where(Course.class).findAll());
    }

    public static List<Course> sortedByDate() {
        return realm.copyFromRealm(realm.where(Course.class).sort("lastActivityAt", Sort.DESCENDING).findAll());
    }

    public static Course getCourseBySlug(String slug) {
        // Copies every match and keeps the first one, or returns null when no course's package has
        // this slug.
        return realm.copyFromRealm(realm.where(Course.class).equalTo("contentPackage.slug", slug).findAll()).stream().findFirst().orElse(null);
    }

    public static void setContentPackage(ContentPackage contentPackage) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(contentPackage);
        realm.commitTransaction();
    }

    public static void deleteAllCourseListings() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Course.class);
            }
        });
    }

    public static void updateLastActivityAt(Course course, Date date) {
        realm.beginTransaction();
        // Set inside the transaction so that a managed course may be modified; an unmanaged copy
        // is then saved by the upsert below.
        course.setLastActivityAt(date);
        realm.copyToRealmOrUpdate(course);
        realm.commitTransaction();
    }

}
