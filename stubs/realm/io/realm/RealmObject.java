// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric.
package io.realm;

import java.io.Serializable;

/**
 * Base class of the stored models. It is Serializable so the store can write any model to disk;
 * its own state is transient, so neither Gson nor Java serialization sees it.
 */
public abstract class RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Set once the row was deleted; a fresh or deserialized object starts valid. */
    transient boolean deleted;

    public RealmObject() {
    }

    /**
     * False once the object's row was deleted, true for unmanaged and stored objects.
     */
    public boolean isValid() {
        return !deleted;
    }

    /**
     * Deletes this stored object's row. Must run inside a write transaction.
     */
    public void deleteFromRealm() {
        Realm.deleteRow(this);
    }
}
