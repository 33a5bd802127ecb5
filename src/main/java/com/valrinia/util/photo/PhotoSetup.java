package com.valrinia.util.photo;

import android.content.Context;

import com.valrinia.util.SDCardTools;

import java.util.ArrayList;

/**
 * 选照片界面的准备：照片保存目录设在应用的图片目录下，已选列表不存在时新建
 */
public class PhotoSetup {

	public static void init(Context context) {
		try {
			PhotoFileUtil.saveDir = new SDCardTools(context).getSDPath() + "formats/";
		} catch (Exception e) {
		}
		if (SelectedImages.items == null) {
			SelectedImages.items = new ArrayList<ImageItem>();
		}
	}
}
