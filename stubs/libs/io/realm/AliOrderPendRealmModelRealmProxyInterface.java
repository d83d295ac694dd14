// Stand-in for Realm's generated io.realm.AliOrderPendRealmModelRealmProxyInterface (Realm's annotation processor is not run): the model's field accessors.
package io.realm;

public interface AliOrderPendRealmModelRealmProxyInterface {
    String realmGet$orderId();

    void realmSet$orderId(String orderId);

    int realmGet$orderType();

    void realmSet$orderType(int orderType);
}
