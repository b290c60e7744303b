// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric.
package io.realm;

import java.util.ArrayList;

/**
 * The rows a query found, in order. Unlike Realm's live results this is a snapshot taken when
 * findAll ran; its elements are the stored (managed) objects.
 */
public class RealmResults<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    RealmResults() {
    }
}
