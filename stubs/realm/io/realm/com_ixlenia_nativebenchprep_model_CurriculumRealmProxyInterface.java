// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric. Realm's annotation processor would generate this interface.
package io.realm;

import java.util.Date;

/**
 * The realmGet$/realmSet$ accessors that Curriculum implements.
 */
public interface com_ixlenia_nativebenchprep_model_CurriculumRealmProxyInterface {
    Long realmGet$contentPackageId();
    Long realmGet$id();
    String realmGet$instructorName();
    Date realmGet$lastUpdated();
    String realmGet$name();
    String realmGet$status();
    String realmGet$web();

    void realmSet$contentPackageId(Long contentPackageId);
    void realmSet$id(Long id);
    void realmSet$instructorName(String instructorName);
    void realmSet$lastUpdated(Date lastUpdated);
    void realmSet$name(String name);
    void realmSet$status(String status);
    void realmSet$web(String web);
}
