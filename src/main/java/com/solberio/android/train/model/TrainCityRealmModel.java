/*
 * Holds a site record stored with Realm: an id, a name, its spelled form and an integer fromOrTo.
 * The public getters and setters go through the realmGet$/realmSet$ accessors. A Realm-managed
 * proxy subclass can override those accessors to read and write the database, while an unmanaged
 * instance falls back to the plain fields below.
 */
package com.solberio.android.train.model;

import io.realm.RealmObject;
import io.realm.TrainCityRealmModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TrainCityRealmModel extends RealmObject implements TrainCityRealmModelRealmProxyInterface {
    private int autoId;

    private String siteSpell;
    private String siteName;

    private int fromOrTo;

    public TrainCityRealmModel() {
        // Only a Realm proxy subclass passes this check, and it needs its object context injected
        // before any accessor runs; a plain new instance skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getAutoId() {
        return realmGet$autoId();
    }

    public void setAutoId(int autoId) {
        realmSet$autoId(autoId);
    }

    public String getSiteSpell() {
        return realmGet$siteSpell();
    }

    public void setSiteSpell(String siteSpell) {
        realmSet$siteSpell(siteSpell);
    }

    public String getSiteName() {
        return realmGet$siteName();
    }

    public void setSiteName(String siteName) {
        realmSet$siteName(siteName);
    }

    public int getFromOrTo() {
        return realmGet$fromOrTo();
    }

    public void setFromOrTo(int fromOrTo) {
        realmSet$fromOrTo(fromOrTo);
    }

    /**
     * These accessor bodies touch the fields directly, and they are what an unmanaged instance
     * uses.
     */
    @Override
    public int realmGet$autoId() {
        return autoId;
    }

    @Override
    public int realmGet$fromOrTo() {
        return fromOrTo;
    }

    @Override
    public String realmGet$siteName() {
        return siteName;
    }

    @Override
    public String realmGet$siteSpell() {
        return siteSpell;
    }

    @Override
    public void realmSet$autoId(int autoId) {
        this.autoId = autoId;
    }

    @Override
    public void realmSet$fromOrTo(int fromOrTo) {
        this.fromOrTo = fromOrTo;
    }

    @Override
    public void realmSet$siteName(String siteName) {
        this.siteName = siteName;
    }

    @Override
    public void realmSet$siteSpell(String siteSpell) {
        this.siteSpell = siteSpell;
    }
}
