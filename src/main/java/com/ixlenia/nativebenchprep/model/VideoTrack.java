/*
 * Describes one video track by four Strings: label, language, trackKind read from the key
 * track_kind, and source. It is a Realm object that Gson can fill from JSON. There is no
 * @PrimaryKey, so Realm stores equal tracks as separate rows. Both the constructors and the
 * accessors move values through realmSet$ and realmGet$ from the Realm proxy interface.
 */
package com.ixlenia.nativebenchprep.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_ixlenia_nativebenchprep_model_VideoTrackRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class VideoTrack extends RealmObject implements Serializable,
        com_ixlenia_nativebenchprep_model_VideoTrackRealmProxyInterface {

    /**
     * Java serialization checks this value, so changing it breaks reading back tracks that were
     * serialized before.
     */
    private static final long serialVersionUID = -5129175746779900173L;
    private String label;
    private String language;
    @SerializedName("track_kind")
    private String trackKind;
    private String source;

    /**
     * Injects the proxy context before the four realmSet$ calls, so on a proxy the writes land
     * after its context is in place; on a plain instance they just assign the fields. Null
     * arguments are stored as given.
     */
    public VideoTrack(String label, String language, String trackKind, String source) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$label(label);
        realmSet$language(language);
        realmSet$trackKind(trackKind);
        realmSet$source(source);
    }

    /**
     * The no-argument form that Realm needs for its model classes; it leaves all four fields null.
     */
    public VideoTrack() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Like every accessor here, this forwards to realmGet$ or realmSet$ so that a proxy overriding
     * those methods handles the value.
     */
    public String getLabel() {
        return realmGet$label();
    }

    public void setLabel(String label) {
        realmSet$label(label);
    }

    public String getLanguage() {
        return realmGet$language();
    }

    public void setLanguage(String language) {
        realmSet$language(language);
    }

    public String getTrackKind() {
        return realmGet$trackKind();
    }

    public void setTrackKind(String trackKind) {
        realmSet$trackKind(trackKind);
    }

    public String getSource() {
        return realmGet$source();
    }

    public void setSource(String source) {
        realmSet$source(source);
    }

    /**
     * These methods only read and assign the fields here, with no checks; a managed proxy subclass
     * can override them.
     */
    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public String realmGet$trackKind() {
        return trackKind;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

    @Override
    public void realmSet$trackKind(String trackKind) {
        this.trackKind = trackKind;
    }
}
