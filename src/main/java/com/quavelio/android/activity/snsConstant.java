/*
 * Holds fling gesture thresholds, a minimum distance of 50 and a minimum velocity of 0, read
 * through two static getters.
 */
package com.quavelio.android.activity;

public  class snsConstant {

	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 0;
	
	public static int getFlingMinDistance() {
		return FLING_MIN_DISTANCE;
	}

	public static int getFlingMinVelocity() {
		return FLING_MIN_VELOCITY;
	}

}
