// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric. Realm's annotation processor would generate this interface.
package io.realm;

/**
 * The realmGet$/realmSet$ accessors that ContentPackage implements.
 */
public interface com_ixlenia_nativebenchprep_model_ContentPackageRealmProxyInterface {
    RealmResults realmGet$course();
    Long realmGet$id();
    String realmGet$slug();
    String realmGet$title();

    void realmSet$course(RealmResults course);
    void realmSet$id(Long id);
    void realmSet$slug(String slug);
    void realmSet$title(String title);
}
