/*
 * Callback that receives an ApiResult2 result together with a name string.
 */
package com.evderen.tools;

import unnamed.ApiResult2;

public interface ResultListener {
	public void onResult(ApiResult2 result, String name);
}
