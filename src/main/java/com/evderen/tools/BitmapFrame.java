/*
 * Plain data holder pairing a bitmap with an integer delay and a reference to another frame.
 */
package com.evderen.tools;

import android.graphics.Bitmap;

public class BitmapFrame {
	public Bitmap bitmap = null;
	public int delay = 0;
	public BitmapFrame parent = null;

	public BitmapFrame(Bitmap bitmap, int delay) {
		this.bitmap = bitmap;
		this.delay = delay;
	}
	
}
