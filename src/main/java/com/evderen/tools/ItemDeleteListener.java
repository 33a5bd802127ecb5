/*
 * Declares one callback, OnDelete, which receives an int position.
 */
package com.evderen.tools;

public interface ItemDeleteListener {
	public void OnDelete(int position);
}
