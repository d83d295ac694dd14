/*
 * Describes one passenger to save. Unlike the other models, it uses capitalized field names, and
 * it keeps the identity cards in IDCardList.
 */
package com.solberio.android.business.account;

import java.io.Serializable;
import java.util.ArrayList;

public class SavePassengerList implements Serializable {
    public int PassengerID;
    public String Name;
    public String MobilePhone;
    public String Email;
    public boolean IsEmoloyee;
    public boolean IsServer;
    public int Type;
    public ArrayList<IDCardModel> IDCardList;
}
