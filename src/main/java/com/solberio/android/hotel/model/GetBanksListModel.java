package com.solberio.android.hotel.model;

import java.io.Serializable;

/** 艺龙合作银行列表 */
public class GetBanksListModel implements Serializable {
}
