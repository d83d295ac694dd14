package com.solberio.android.business.epark;

import java.io.Serializable;

public class FindModel implements Serializable {
}
