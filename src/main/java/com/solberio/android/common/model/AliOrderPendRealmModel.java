/*
 * Realm-persisted record of an order, an order id plus an integer type; the public accessors go
 * through the realmGet$/realmSet$ methods, so a managed proxy subclass can override them to read
 * and write the database instead of these fields.
 */
package com.solberio.android.common.model;

import io.realm.AliOrderPendRealmModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class AliOrderPendRealmModel extends RealmObject implements AliOrderPendRealmModelRealmProxyInterface {

    /**
     * Managed instances are proxies, which need their Realm context injected before any accessor
     * runs.
     */
    public AliOrderPendRealmModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public  String getOrderId() {
        return realmGet$orderId();
    }

    public void setOrderId(String orderId) {
        realmSet$orderId(orderId);
    }

    public int getOrderType() {
        return realmGet$orderType();
    }

    public void setOrderType(int orderType) {
        realmSet$orderType(orderType);
    }

    @Override
    public String realmGet$orderId() {
        return orderId;
    }

    @Override
    public int realmGet$orderType() {
        return orderType;
    }

    @Override
    public void realmSet$orderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void realmSet$orderType(int orderType) {
        this.orderType = orderType;
    }

    private String orderId;  //订单id  --系统订单id

    private int orderType;

}
