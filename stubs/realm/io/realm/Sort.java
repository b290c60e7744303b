// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric.
package io.realm;

/**
 * Sort order for RealmQuery.sort. Null values come last in either order.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
