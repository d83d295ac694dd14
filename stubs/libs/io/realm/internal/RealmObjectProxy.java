// Stand-in for io.realm.internal.RealmObjectProxy (Realm, not served): the interface of Realm's generated managed proxies.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
