/*
 * Holds one identity card: an int type code, the number, the expiry as text, and a "T"/"F" default
 * flag.
 */
package com.solberio.android.business.account;

import java.io.Serializable;

public class IDCardModel implements Serializable {
    /** 0 身份证 ... 5，9 其他（见 R.array.id_card_type） */
    public int cardType;
    public String cardNumber;
    public String cardExpireString;
    /** "T" 默认证件，"F" 其他 */
    public String isDefault = "F";
}
