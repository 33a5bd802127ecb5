package com.valrinia.util.photo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选照片流程中打开的界面，返回时一起关闭
 */
public class ActivityStack {
	public static List<Activity> activities = new ArrayList<Activity>();
}
