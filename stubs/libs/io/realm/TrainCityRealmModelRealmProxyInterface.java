// Stand-in for Realm's generated io.realm.TrainCityRealmModelRealmProxyInterface (Realm's annotation processor is not run): the model's field accessors.
package io.realm;

public interface TrainCityRealmModelRealmProxyInterface {
    int realmGet$autoId();

    void realmSet$autoId(int autoId);

    String realmGet$siteSpell();

    void realmSet$siteSpell(String siteSpell);

    String realmGet$siteName();

    void realmSet$siteName(String siteName);

    int realmGet$fromOrTo();

    void realmSet$fromOrTo(int fromOrTo);
}
