/*
 * Single-method interface that passes an int result back to a caller.
 */
package com.evderen.tools;

public interface Callback {
		public void onResult(int i);
	}
