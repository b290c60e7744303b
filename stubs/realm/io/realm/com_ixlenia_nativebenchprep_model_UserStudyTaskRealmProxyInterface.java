// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric. Realm's annotation processor would generate this interface.
package io.realm;

/**
 * The realmGet$/realmSet$ accessors that UserStudyTask implements.
 */
public interface com_ixlenia_nativebenchprep_model_UserStudyTaskRealmProxyInterface {
    Long realmGet$id();
    Long realmGet$studyTaskId();
    Long realmGet$userId();

    void realmSet$id(Long id);
    void realmSet$studyTaskId(Long studyTaskId);
    void realmSet$userId(Long userId);
}
