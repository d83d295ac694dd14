// Stand-in for io.realm.RealmObject (Realm, not served and native): the base the app's Realm models extend; holds nothing.
package io.realm;

public abstract class RealmObject {
}
