// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric.
package io.realm.internal;

/**
 * Implemented only by generated managed proxies, which this stand-in never creates; the models'
 * constructors test for it and skip the call on plain instances.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
