// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric.
package io.realm;

import java.util.ArrayList;

/**
 * A plain list field of a model. copyToRealmOrUpdate stores the RealmObject elements in their own
 * tables. The public no-arg constructor lets Gson build it from a JSON array.
 */
public class RealmList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    public RealmList() {
    }
}
