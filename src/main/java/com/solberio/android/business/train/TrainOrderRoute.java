/*
 * An empty Serializable type with no fields or methods.
 */
package com.solberio.android.business.train;

import java.io.Serializable;

public class TrainOrderRoute implements Serializable {
}
