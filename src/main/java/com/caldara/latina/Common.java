/*
 * Lazily created, process-wide single instance holding a mutable interstitial counter that screens
 * read and write through getInstance.
 */
package com.caldara.latina;

/**
 * Holds the interstitial counter shared by every screen.
 */
public class Common {
	private static Common instance;
	private int interstitiaCount = 0;

	/**
	 * Synchronized so that concurrent first calls still create just one instance.
	 */
	public static synchronized Common getInstance() {
		if (instance == null)
			instance = new Common();
		return instance;
	}

	public int getInterstitiaCount() {
		return interstitiaCount;
	}

	public void setInterstitiaCount(int interstitiaCount) {
		this.interstitiaCount = interstitiaCount;
	}
}
