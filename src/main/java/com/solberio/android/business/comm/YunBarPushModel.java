package com.solberio.android.business.comm;

import java.io.Serializable;

/** A pushed message: alert is the text shown. */
public class YunBarPushModel implements Serializable {
    public String alert;
}
