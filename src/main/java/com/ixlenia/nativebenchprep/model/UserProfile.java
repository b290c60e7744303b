/*
 * Holds one user's profile settings as a Realm object that Gson can also fill from JSON, where
 * each @SerializedName maps a snake_case key onto a field. Every public getter and setter forwards
 * to a matching realmGet$ or realmSet$ method from the Realm proxy interface the class implements.
 * On a plain unmanaged instance those methods just read and write the fields below, while a
 * managed proxy subclass can override them to reach the stored row instead. The class is also
 * Serializable, so the fields travel with the object through Java serialization.
 */
package com.ixlenia.nativebenchprep.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixlenia_nativebenchprep_model_UserProfileRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.Date;

public class UserProfile extends RealmObject implements Serializable,
        com_ixlenia_nativebenchprep_model_UserProfileRealmProxyInterface {
    /**
     * Java serialization checks this against the value recorded in a serialized stream, so
     * changing it makes older serialized UserProfile instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5672188822398308486L;
    /**
     * Realm primary key, so at most one stored UserProfile exists per id, and copying in a second
     * object with an existing id fails unless an update-style insert is used. It is a boxed Long,
     * so it stays null when the JSON has no id.
     */
    @PrimaryKey
    private Long id;
    private String bio;
    /**
     * Gson uses the annotation key rather than the field name, so the field can be renamed without
     * changing the JSON it is read from.
     */
    @SerializedName("extended_time_accommodation")
    private boolean extendedTimeAccomodations;

    /**
     * Public, unlike most fields, so callers can touch it directly, while getMessageAchievements
     * and setMessageAchievements still go through realmGet$ and realmSet$.
     */
    @SerializedName(value="message_achievements")
    public boolean messageAchievements;
    @SerializedName(value="message_discussions")
    public boolean messageDiscussions;
    /**
     * The public_* flags are primitive booleans, so a key missing from the JSON leaves them false,
     * their value after the no-argument constructor.
     */
    @SerializedName("public_member_since")
    private boolean publicMemberSince;
    @SerializedName("public_education")
    private boolean publicEductation;
    @SerializedName("public_location")
    private boolean publicLocation;
    @SerializedName("public_name")
    private boolean publicName;
    @SerializedName("public_profile")
    private boolean publicProfile;
    @SerializedName("email_weekly_reminder")
    public boolean emailWeeklyReminder;
    @SerializedName("email_daily_reminder")
    public boolean emailDailyReminder;
    @SerializedName("email_discussions")
    private boolean emailDiscussions;
    /**
     * Stays null when the key is absent; how the JSON text becomes a Date depends on how the Gson
     * instance is set up for dates.
     */
    @SerializedName("terms_conditions_accepted_at")
    private Date termsConditionsAcceptedAt;
    /**
     * Free-form String like bio; nothing in this class checks its value.
     */
    @SerializedName("editor_theme")
    private String editorTheme;

    /**
     * Realm model classes need a no-argument constructor. When the instance is a RealmObjectProxy,
     * its object context is injected before any accessor runs; for a plain new UserProfile the
     * check is false and nothing happens.
     */
    public UserProfile() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$bio instead of the field so that a proxy overriding that method
     * returns the stored value; every getter and setter below follows the same pattern.
     */
    public String getBio() {
        return realmGet$bio();
    }

    public void setBio(String bio) {
        realmSet$bio(bio);
    }

    public String getEditorTheme() {
        return realmGet$editorTheme();
    }

    public void setEditorTheme(String editorTheme) {
        realmSet$editorTheme(editorTheme);
    }

    public boolean getExtendedTimeAccomodations() {
        return realmGet$extendedTimeAccomodations();
    }

    public void setExtendedTimeAccomodations(boolean extendedTimeAccomodations) {
        realmSet$extendedTimeAccomodations(extendedTimeAccomodations);
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public boolean getEmailWeeklyReminder() {
        return realmGet$emailWeeklyReminder();
    }

    public void setEmailWeeklyReminder(boolean emailWeeklyReminder) {
        realmSet$emailWeeklyReminder(emailWeeklyReminder);
    }

    public boolean getEmailDailyReminder() {
        return realmGet$emailDailyReminder();
    }

    public void setEmailDailyReminder(boolean emailDailyReminder) {
        realmSet$emailDailyReminder(emailDailyReminder);
    }

    public boolean getEmailDiscussions() {
        return realmGet$emailDiscussions();
    }

    public void setEmailDiscussions(boolean emailDiscussions) {
        realmSet$emailDiscussions(emailDiscussions);
    }

    public boolean getMessageAchievements() {
        return realmGet$messageAchievements();
    }

    public void setMessageAchievements(boolean messageAchievements) {
        realmSet$messageAchievements(messageAchievements);
    }

    public boolean getMessageDiscussions() {
        return realmGet$messageDiscussions();
    }

    public void setMessageDiscussions(boolean messageDiscussions) {
        realmSet$messageDiscussions(messageDiscussions);
    }

    public boolean getPublicMemberSince() {
        return realmGet$publicMemberSince();
    }

    public void setPublicMemberSince(boolean publicMemberSince) {
        realmSet$publicMemberSince(publicMemberSince);
    }

    public boolean getPublicEductation() {
        return realmGet$publicEductation();
    }

    public void setPublicEductation(boolean publicEductation) {
        realmSet$publicEductation(publicEductation);
    }

    public boolean getPublicLocation() {
        return realmGet$publicLocation();
    }

    public void setPublicLocation(boolean publicLocation) {
        realmSet$publicLocation(publicLocation);
    }

    public boolean getPublicName() {
        return realmGet$publicName();
    }

    public void setPublicName(boolean publicName) {
        realmSet$publicName(publicName);
    }

    public boolean getPublicProfile() {
        return realmGet$publicProfile();
    }

    public void setPublicProfile(boolean publicProfile) {
        realmSet$publicProfile(publicProfile);
    }

    /**
     * On an unmanaged instance this returns the stored Date reference itself, so changes made to
     * the returned Date also change this object.
     */
    public Date getTermsConditionsAcceptedAt() {
        return realmGet$termsConditionsAcceptedAt();
    }

    public void setTermsConditionsAcceptedAt(Date termsConditionsAcceptedAt) {
        realmSet$termsConditionsAcceptedAt(termsConditionsAcceptedAt);
    }

    /**
     * These proxy-interface getters only return the field here; a managed proxy subclass can
     * override them.
     */
    @Override
    public String realmGet$bio() {
        return bio;
    }

    @Override
    public String realmGet$editorTheme() {
        return editorTheme;
    }

    @Override
    public boolean realmGet$emailDailyReminder() {
        return emailDailyReminder;
    }

    @Override
    public boolean realmGet$emailDiscussions() {
        return emailDiscussions;
    }

    @Override
    public boolean realmGet$emailWeeklyReminder() {
        return emailWeeklyReminder;
    }

    @Override
    public boolean realmGet$extendedTimeAccomodations() {
        return extendedTimeAccomodations;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$messageAchievements() {
        return messageAchievements;
    }

    @Override
    public boolean realmGet$messageDiscussions() {
        return messageDiscussions;
    }

    @Override
    public boolean realmGet$publicEductation() {
        return publicEductation;
    }

    @Override
    public boolean realmGet$publicLocation() {
        return publicLocation;
    }

    @Override
    public boolean realmGet$publicMemberSince() {
        return publicMemberSince;
    }

    @Override
    public boolean realmGet$publicName() {
        return publicName;
    }

    @Override
    public boolean realmGet$publicProfile() {
        return publicProfile;
    }

    @Override
    public Date realmGet$termsConditionsAcceptedAt() {
        return termsConditionsAcceptedAt;
    }

    /**
     * The setters mirror the getters: a plain field assignment with no null or value checks, so a
     * null bio or editorTheme is stored as given.
     */
    @Override
    public void realmSet$bio(String bio) {
        this.bio = bio;
    }

    @Override
    public void realmSet$editorTheme(String editorTheme) {
        this.editorTheme = editorTheme;
    }

    @Override
    public void realmSet$emailDailyReminder(boolean emailDailyReminder) {
        this.emailDailyReminder = emailDailyReminder;
    }

    @Override
    public void realmSet$emailDiscussions(boolean emailDiscussions) {
        this.emailDiscussions = emailDiscussions;
    }

    @Override
    public void realmSet$emailWeeklyReminder(boolean emailWeeklyReminder) {
        this.emailWeeklyReminder = emailWeeklyReminder;
    }

    @Override
    public void realmSet$extendedTimeAccomodations(boolean extendedTimeAccomodations) {
        this.extendedTimeAccomodations = extendedTimeAccomodations;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$messageAchievements(boolean messageAchievements) {
        this.messageAchievements = messageAchievements;
    }

    @Override
    public void realmSet$messageDiscussions(boolean messageDiscussions) {
        this.messageDiscussions = messageDiscussions;
    }

    @Override
    public void realmSet$publicEductation(boolean publicEductation) {
        this.publicEductation = publicEductation;
    }

    @Override
    public void realmSet$publicLocation(boolean publicLocation) {
        this.publicLocation = publicLocation;
    }

    @Override
    public void realmSet$publicMemberSince(boolean publicMemberSince) {
        this.publicMemberSince = publicMemberSince;
    }

    @Override
    public void realmSet$publicName(boolean publicName) {
        this.publicName = publicName;
    }

    @Override
    public void realmSet$publicProfile(boolean publicProfile) {
        this.publicProfile = publicProfile;
    }

    @Override
    public void realmSet$termsConditionsAcceptedAt(Date termsConditionsAcceptedAt) {
        // Keeps the caller's Date reference rather than a copy, so mutating that Date later also
        // changes this field on an unmanaged instance.
        this.termsConditionsAcceptedAt = termsConditionsAcceptedAt;
    }
}
