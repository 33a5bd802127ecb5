/*
 * Lets the user pick an image from the gallery or take a photo, then turns the activity result
 * into a resized bitmap saved for upload. GetPhotoFromPhone starts the chosen activity with
 * request code 0 for the gallery or 1 for the camera. The host activity must pass its
 * onActivityResult arguments to getBitmapFromResult, which uses the same codes. For the camera,
 * the target path is chosen before the camera runs, so it travels through shared preferences under
 * "imgFile" and is read back afterwards.
 */
package com.valrinia.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.valrinia.model.TuPianModel;
import com.valrinia.util.ComendTools;
import com.valrinia.util.BitmapUtil;
import com.valrinia.util.SDCardTools;

import java.io.File;

/**
 * 获取相册或照相得到的图片并显示，以及获取相册选取的图片路径
 */
public class LwlPhotoTools {

    /**
     * 获取手机或者相机返回的图片
     *
     * @param context
     */
    public static void GetPhotoFromPhone(final Context context) {
        // The context is cast to Activity to start the result activities, so it must be an
        // Activity.
        new AlertDialog.Builder(context)
                .setTitle("")
                .setItems(new String[]{"相册", "拍照"},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                SDCardTools sdCardTools = new SDCardTools(context);
                                switch (which) {
                                    case 0:
                                        Intent i = new Intent(
                                                Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        ((Activity) context).startActivityForResult(i, 0);
                                        break;
                                    case 1:
                                        File imgFile;
                                        try {// 优先使用SD卡路径
                                            // If getSDPath throws, the file goes to the external
                                            // storage root instead. Either way the name is
                                            // "testpick", then the current millis, then ".jpg".
                                            imgFile = new File(sdCardTools.getSDPath(), "testpick"
                                                    + System.currentTimeMillis()
                                                    + ".jpg");
                                        } catch (Exception e) {
                                            imgFile = new File(
                                                    Environment
                                                            .getExternalStorageDirectory(),
                                                    "testpick"
                                                            + System.currentTimeMillis()
                                                            + ".jpg");
                                        }
                                        // The path is stored before the camera starts so that
                                        // getBitmapFromResult can find the photo afterwards.
                                        ComendTools.SetSharedPreferences(context, "imgFile", imgFile.getAbsolutePath());
                                        try {// 创建一个文件，文件地址是上面的imgFile
                                            imgFile.createNewFile();
                                        } catch (Exception e) {
                                        }
                                        // A failed createNewFile is swallowed. The camera starts
                                        // only if the file exists afterwards; otherwise this
                                        // choice does nothing.
                                        if (imgFile.exists()) {// 文件创建成功
                                            Intent intent = new Intent(
                                                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                            intent.putExtra(
                                                    android.provider.MediaStore.EXTRA_OUTPUT,
                                                    Uri.fromFile(imgFile));
                                            ((Activity) context).startActivityForResult(intent, 1);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
    }

    /**
     * 获取onActivityResult()返回的tupianModel
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @return tupianModel
     */
    public static TuPianModel getBitmapFromResult(int requestCode,
                                                  int resultCode, Intent data, Context context) {
        // The model stays null, and null is returned, unless the result is RESULT_OK.
        String filepath = "";
        TuPianModel model = null;
        SDCardTools sdCardTools = new SDCardTools(context);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    ContentResolver resolver = context.getContentResolver();
                    Uri originalUri = data.getData(); // 获得图片的uri
                    // The gallery URI is resolved to a file path through the "_data" column of the
                    // first row.
                    Cursor cursor = resolver.query(originalUri, null, null, null, null);
                    cursor.moveToFirst();
                    // 获得用户选择的图片的路径
                    filepath = cursor.getString(cursor.getColumnIndex("_data"));
                    cursor.close();
                    break;
                case 1:
                    filepath = ComendTools.GetSharedPreferences(context,
                            "imgFile");
                    break;
                default:
                    break;
            }
            // The extension is everything after the last dot: "/x/testpick12.jpg" gives "jpg".
            // With no dot, lastIndexOf returns -1 and the whole path is taken.
            String kuozhan = filepath
                    .substring(filepath.lastIndexOf(".") + 1);// 扩展名
            Bitmap bitmap = BitmapUtil.getResizedBitmap(filepath, null,
                    context, null, 400, false);
            // The upload name is the user ID, then the millis, then the extension: user "42" at
            // 123456 ms gives "42123456.jpg".
            String name = ComendTools.getUserID(context) + ""
                    + System.currentTimeMillis() + "." + kuozhan;
            sdCardTools.saveMyBitmapForUpload(bitmap, name);
            // The model keeps the source path, the generated upload name as its image URL, and the
            // resized bitmap.
            model = new TuPianModel();
            model.setOldPath(filepath);
            model.setImageUrl(name);
            model.setBitmap(bitmap);
        }
        return model;
    }

}
