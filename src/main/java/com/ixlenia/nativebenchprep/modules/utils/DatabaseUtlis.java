/*
 * Lazily creates one shared helper that holds a single Realm instance. The helper deletes a course
 * by id inside a write transaction and reports the outcome through DatabaseCallback.
 */
package com.ixlenia.nativebenchprep.modules.utils;

import android.util.Log;

import com.ixlenia.nativebenchprep.model.Course;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

public class DatabaseUtlis {
  private static DatabaseUtlis databaseUtlis = null;
  private Realm mRealm;
  private String TAG = "DatabaseUtlis";

  private DatabaseUtlis() {
    // The Realm is opened on the thread that first calls getDatabaseUtlis and stays open as long
    // as the singleton does. A Realm instance is bound to the thread that opened it.
    mRealm = Realm.getDefaultInstance();
  }

  /**
   * Synchronized so that two threads calling at once cannot both create an instance.
   */
  public static synchronized DatabaseUtlis getDatabaseUtlis() {
    if (databaseUtlis == null) {
      databaseUtlis = new DatabaseUtlis();
    }
    return databaseUtlis;
  }

  public void deleteSingleCourse(Course course, DatabaseCallback callback) {
    mRealm.executeTransaction(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        // Matches on the course's id, not on the passed object itself.
        RealmQuery<Course> rowQuery = realm.where(Course.class).equalTo("id",
            course.getId());
        RealmObject row = rowQuery.findFirst();
        if (row == null) {
          // Both callbacks run inside the transaction, so they execute before the write is
          // committed.
          callback.onError(new NullPointerException("Already deleted"));
          Log.i(TAG, "execute: No  object found");
        } else {
          rowQuery.findFirst().deleteFromRealm();
          // onSuccess receives the row after deleteFromRealm has run, so the object is no longer
          // valid to read.
          callback.onSuccess(row);
        }
      }
    });
  }

  public interface DatabaseCallback {
    void onSuccess(RealmObject object);

    void onError(Exception exception);
  }
}
