package com.solberio.android.business.comm;

import java.io.Serializable;

public class GetBusinessAndDistinctList implements Serializable {
    public String id;
    public String name;
    /** 2 business area, otherwise a district. */
    public int type;
}
