/*
 * Lets the user choose a gallery image or take a photo, then turns the result into an ImageItem.
 * GetPhotoFromPhone starts an activity for result with request code 0 for the gallery or 1 for the
 * camera, and the hosting Activity must pass its onActivityResult arguments on to
 * getBitmapFromResult. For the camera, the target file path is carried between the two calls
 * through AppHelper's shared preference under the key "imgFile". The context is cast to Activity,
 * so it must be one.
 */
package com.evderen.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.valrinia.model.ImageItem;
import com.valrinia.util.AppHelper;
import com.valrinia.util.BitmapUtil;
import com.valrinia.util.SDCardTools;

import java.io.File;

public class PhotoPicker {
	/**
	 * 弹出选择界面
	 */
	public static void GetPhotoFromPhone(final Context context) {

		new AlertDialog.Builder(context).setTitle("")
				.setItems(new String[] { "相册", "拍照" }, new DialogInterface.OnClickListener() {
					// which is the index of the tapped item: 0 for the first string, 1 for the
					// second.
					public void onClick(DialogInterface dialog,int which) 
					{

						SDCardTools sdCardTools = new SDCardTools(context);
						switch (which) {
						// Request code 0 marks a gallery pick for getBitmapFromResult.
						case 0:
							Intent pickIntent = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							((Activity)context).startActivityForResult(pickIntent, 0);
							break;
						case 1:
							File imgFile = null;
							//生成路径
							try {
								
								// The timestamp gives each capture a new file,
								// testpick<millis>.jpg; if getSDPath throws, the external storage
								// root is used instead.
								imgFile = new File(sdCardTools.getSDPath(),"testpick"+System.currentTimeMillis()+".jpg");
								
							} catch (Exception e) {
								imgFile = new File(Environment.getExternalStorageDirectory(),"testpick"+System.currentTimeMillis()+".jpg");
							}
							//将路径放入Sharedperference
							 AppHelper.SetSharedPreferences(context, "imgFile",imgFile.getAbsolutePath());
							
							//判断文件是否存在，如果不存在就创建文件名称 到此才创建文件名称
							try
							{
								// A failure here is swallowed, and the exists() check below then
								// decides whether the camera is launched at all.
								imgFile.createNewFile();
							}catch(Exception e){}
							//判断文件是否存在，如果存在就启动调用系统相机
							if (imgFile.exists()) 
							{
								
								//生成照相机页面
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								//设置照片存放路径
								intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(imgFile));
								//启动照相机，获取返回值
								((Activity)context).startActivityForResult(intent, 1);
								
							}
							break;
						default:
							break;
						}

					}
				}).show();

	}
	
	
	/**
	 * Returns null when the result is not OK, or when the path read back is null.
	 */
	public static ImageItem getBitmapFromResult(int requestCode, int resultCode, Intent data,Context context)
	{
		ImageItem entity = null;
		
		String filePath="";
		SDCardTools sdCardTools = new SDCardTools(context);
		// -1 is Activity.RESULT_OK, so cancelled requests skip straight to returning null.
		if (resultCode == -1) {
			switch (requestCode) {
			case 0:
				// Looks up the file path in the media store DATA column of the returned URI.
				Cursor cursor = context.getContentResolver()
						.query(data.getData(), null, null, null, null);
				cursor.moveToFirst();
				filePath = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();
				break;
			case 1:
				// 拍照的路径保存在sharedpreference中
				filePath=AppHelper.GetSharedPreferences(context, "imgFile");
				break;
			default:
				break;
			}
			if (filePath == null)
				return null;
			entity = new ImageItem();
			// Takes the text after the last dot, e.g. "/a/b.c.jpg" gives "jpg"; with no dot,
			// lastIndexOf is -1 and the whole path is kept.
			String kuozhan = filePath.substring(filePath.lastIndexOf(".") + 1);
			
			
			Bitmap uploadBitmap;
			uploadBitmap = BitmapUtil.getResizedBitmap(filePath, null,context,null,400,false);
			// Name is user id, then millis, then the extension, e.g. id "12" at 1000 gives
			// "121000.jpg".
			String newName = AppHelper.getUserID(context)
					+ System.currentTimeMillis() + "." + kuozhan;
			
			sdCardTools.saveMyBitmapForUpload(uploadBitmap, newName);
			// The ImageItem holds the source path, the new upload file name and the resized
			// bitmap.
			entity.setOldPath(filePath);
			entity.setImageUrl(newName);
			entity.setBitmap(uploadBitmap);
			
		}
		return entity;
	}

}
