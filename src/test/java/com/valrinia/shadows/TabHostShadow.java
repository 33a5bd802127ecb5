package com.valrinia.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host-side help: replaces Robolectric's TabHost shadow with none, so the real addTab/setCurrentTab start the tabs' activities. */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

	/** Likewise for TabSpec's setIndicator and setContent. */
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}
}
