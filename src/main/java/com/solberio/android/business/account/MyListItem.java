/*
 * Holds a pair of strings, a code and a name, and nothing more.
 */
package com.solberio.android.business.account;

import java.io.Serializable;

public class MyListItem implements Serializable {
    public String code;
    public String name;
}
