/*
 * Slides a view from (X_1, Y_1) to (X_2, Y_2), in pixels relative to its own position, over 300
 * ms.
 */
package com.evderen.tools;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class ViewAnimator {
	static public void move(View v, int X_1, int X_2, int Y_1, int Y_2) {
		TranslateAnimation tAnimation = new TranslateAnimation(X_1, X_2, Y_1,
				Y_2);
		tAnimation.setDuration(300);
		// Fill-after keeps the view drawn at its end position after the animation finishes.
		tAnimation.setFillAfter(true);
		v.startAnimation(tAnimation);
	}

}
