/*
 * Realm-persisted key/value record in which each row has a Long id primary key plus a string key
 * and a string value. Accessors go through realmGet$/realmSet$, so managed proxies read and write
 * the database.
 */
package com.ixlenia.nativebenchprep.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixlenia_nativebenchprep_model_LocalStorageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class LocalStorage extends RealmObject implements Serializable,
        com_ixlenia_nativebenchprep_model_LocalStorageRealmProxyInterface {

    private static final long serialVersionUID = -2174557760388254162L;

    /**
     * Neither a primary key nor indexed, so several rows may share the same key; only id is
     * unique.
     */
    private String key;

    private String value;

    @PrimaryKey
    private Long id;

    public LocalStorage() {
        // Object context is injected only when this instance is a managed proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    /**
     * A managed proxy overrides these field accessors; on unmanaged objects they just read and
     * write the fields.
     */
    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
