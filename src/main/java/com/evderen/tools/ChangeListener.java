/*
 * Declares one no-argument callback, onChang, for implementers to receive.
 */
package com.evderen.tools;

public interface ChangeListener {
	public void onChang();
}
