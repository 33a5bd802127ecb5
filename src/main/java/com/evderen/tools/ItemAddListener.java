package com.evderen.tools;

import android.view.View;

/**
 * Callback fired when an item is added, with its position and view.
 */
public interface ItemAddListener {
	public void OnAdd(int position, View view);
}
