// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric. Realm's annotation processor would generate this interface.
package io.realm;

import java.util.Date;

/**
 * The realmGet$/realmSet$ accessors that UserProfile implements.
 */
public interface com_ixlenia_nativebenchprep_model_UserProfileRealmProxyInterface {
    String realmGet$bio();
    String realmGet$editorTheme();
    boolean realmGet$emailDailyReminder();
    boolean realmGet$emailDiscussions();
    boolean realmGet$emailWeeklyReminder();
    boolean realmGet$extendedTimeAccomodations();
    Long realmGet$id();
    boolean realmGet$messageAchievements();
    boolean realmGet$messageDiscussions();
    boolean realmGet$publicEductation();
    boolean realmGet$publicLocation();
    boolean realmGet$publicMemberSince();
    boolean realmGet$publicName();
    boolean realmGet$publicProfile();
    Date realmGet$termsConditionsAcceptedAt();

    void realmSet$bio(String bio);
    void realmSet$editorTheme(String editorTheme);
    void realmSet$emailDailyReminder(boolean emailDailyReminder);
    void realmSet$emailDiscussions(boolean emailDiscussions);
    void realmSet$emailWeeklyReminder(boolean emailWeeklyReminder);
    void realmSet$extendedTimeAccomodations(boolean extendedTimeAccomodations);
    void realmSet$id(Long id);
    void realmSet$messageAchievements(boolean messageAchievements);
    void realmSet$messageDiscussions(boolean messageDiscussions);
    void realmSet$publicEductation(boolean publicEductation);
    void realmSet$publicLocation(boolean publicLocation);
    void realmSet$publicMemberSince(boolean publicMemberSince);
    void realmSet$publicName(boolean publicName);
    void realmSet$publicProfile(boolean publicProfile);
    void realmSet$termsConditionsAcceptedAt(Date termsConditionsAcceptedAt);
}
