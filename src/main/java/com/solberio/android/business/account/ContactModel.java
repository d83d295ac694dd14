/*
 * A contact or passenger row; index is transient, so Java serialization leaves it out and it comes
 * back as 0.
 */
package com.solberio.android.business.account;

import java.io.Serializable;

public class ContactModel implements Serializable {

    public int passengerID;

    public String userName;

    public String mobilephone;

    public String email;

    /** 在列表中的位置（不发送） */
    public transient int index;

}
