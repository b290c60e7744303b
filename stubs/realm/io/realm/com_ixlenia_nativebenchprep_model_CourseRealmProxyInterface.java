// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric. Realm's annotation processor would generate this interface.
package io.realm;

import com.ixlenia.nativebenchprep.model.ContentPackage;
import com.ixlenia.nativebenchprep.model.PerformanceBreakdown;

import java.util.Date;

/**
 * The realmGet$/realmSet$ accessors that Course implements.
 */
public interface com_ixlenia_nativebenchprep_model_CourseRealmProxyInterface {
    ContentPackage realmGet$contentPackage();
    long realmGet$contentPackageId();
    Date realmGet$createdAt();
    Long realmGet$id();
    Date realmGet$lastActivityAt();
    Long realmGet$licenseId();
    PerformanceBreakdown realmGet$performanceBreakdown();
    long realmGet$performanceBreakdownId();
    Double realmGet$progress();
    String realmGet$state();
    Date realmGet$studyPlanActivatedAt();
    String realmGet$subscriptionState();
    Long realmGet$userId();
    Date realmGet$validUntil();

    void realmSet$contentPackage(ContentPackage contentPackage);
    void realmSet$contentPackageId(long contentPackageId);
    void realmSet$createdAt(Date createdAt);
    void realmSet$id(Long id);
    void realmSet$lastActivityAt(Date lastActivityAt);
    void realmSet$licenseId(Long licenseId);
    void realmSet$performanceBreakdown(PerformanceBreakdown performanceBreakdown);
    void realmSet$performanceBreakdownId(long performanceBreakdownId);
    void realmSet$progress(Double progress);
    void realmSet$state(String state);
    void realmSet$studyPlanActivatedAt(Date studyPlanActivatedAt);
    void realmSet$subscriptionState(String subscriptionState);
    void realmSet$userId(Long userId);
    void realmSet$validUntil(Date validUntil);
}
