package com.valrinia.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host-side help: the real getCurrentActivity() (the tab's running activity) instead of Robolectric's settable field. */
@Implements(ActivityGroup.class)
public class ActivityGroupShadow extends ActivityParentShadow {
}
