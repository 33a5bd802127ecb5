package com.valrinia.util.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 各界面共用的已选照片列表
 */
public class SelectedImages {
	public static List<ImageItem> items = new ArrayList<ImageItem>();
}
