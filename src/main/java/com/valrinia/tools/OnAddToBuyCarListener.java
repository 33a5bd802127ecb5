/*
 * Callback that hands the implementer a number and its originating view.
 */
package com.valrinia.tools;

import android.view.View;

public interface OnAddToBuyCarListener
{

	public abstract void OnAdd(int number, View v);

}
