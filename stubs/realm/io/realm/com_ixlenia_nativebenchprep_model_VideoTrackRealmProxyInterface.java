// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric. Realm's annotation processor would generate this interface.
package io.realm;

/**
 * The realmGet$/realmSet$ accessors that VideoTrack implements.
 */
public interface com_ixlenia_nativebenchprep_model_VideoTrackRealmProxyInterface {
    String realmGet$label();
    String realmGet$language();
    String realmGet$source();
    String realmGet$trackKind();

    void realmSet$label(String label);
    void realmSet$language(String language);
    void realmSet$source(String source);
    void realmSet$trackKind(String trackKind);
}
