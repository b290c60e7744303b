// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric. Realm's annotation processor would generate this interface.
package io.realm;

/**
 * The realmGet$/realmSet$ accessors that LocalStorage implements.
 */
public interface com_ixlenia_nativebenchprep_model_LocalStorageRealmProxyInterface {
    Long realmGet$id();
    String realmGet$key();
    String realmGet$value();

    void realmSet$id(Long id);
    void realmSet$key(String key);
    void realmSet$value(String value);
}
