// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric. Realm's annotation processor would generate this interface.
package io.realm;

/**
 * The realmGet$/realmSet$ accessors that UserQuestionCategory implements.
 */
public interface com_ixlenia_nativebenchprep_model_UserQuestionCategoryRealmProxyInterface {
    boolean realmGet$activated();
    boolean realmGet$completed();
    Long realmGet$contentPackageId();
    int realmGet$eloRank();
    Long realmGet$id();
    boolean realmGet$markAsCompleted();
    Long realmGet$questionCategoryId();
    Long realmGet$userId();

    void realmSet$activated(boolean activated);
    void realmSet$completed(boolean completed);
    void realmSet$contentPackageId(Long contentPackageId);
    void realmSet$eloRank(int eloRank);
    void realmSet$id(Long id);
    void realmSet$markAsCompleted(boolean markAsCompleted);
    void realmSet$questionCategoryId(Long questionCategoryId);
    void realmSet$userId(Long userId);
}
