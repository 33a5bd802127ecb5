/*
 * Lets a supplier edit an existing product: the form is filled from the shared AppHelper.product,
 * and the user can add up to five images from the gallery or camera, remove images, and pick a new
 * category and spec rows in other screens. Images with id "0" are new local files. Others already
 * exist on the server, and removing one only queues its id for deletion. On submit, a thread-pool
 * task uploads each new image, joins the returned names and the queued ids into comma lists, and
 * sends one edit request. Background work reports to the UI-thread handler by message code, and
 * GetImages loads the bitmaps on a worker.
 */
package com.valrinia.activity.supplier;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.SelectCategoryActivity;
import com.valrinia.model.ImageItem;
import com.valrinia.model.Product;
import com.valrinia.model.SpecDetail;
import com.shop.service.DataService2;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.UnGListView;
import com.valrinia.util.BitmapUtil;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.util.SDCardTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult2;
import unnamed.BrandItem;
import unnamed.GalleryAdapter;
import unnamed.PageTracker;
import unnamed.SpecAdapter;

public class XiuGaiShangPinActivity extends Activity
{
	/**
	 * Path of the image just picked or captured. It is reset to "" when a source is chosen and
	 * read in onActivityResult to find the extension.
	 */
	private String picturePath;
	/**
	 * File the camera app writes into. Its absolute path is also stored in shared preferences
	 * under "imgFile", and request 1 reads the path back from there rather than from this field.
	 */
	private File cameraFile = null;

	Button addImageButton, submitButton, backButton, categoryButton;
	TextView titleView;
	Gallery gallery;
	/**
	 * imageList backs the gallery and is locked while adding or removing, because GetImages copies
	 * it on a worker thread. deletedImages holds server images the user removed; it is created on
	 * the first such removal.
	 */
	List<ImageItem> imageList, deletedImages;
	GalleryAdapter imageAdapter;
	/**
	 * Non-null only while a dialog is showing; the handler dismisses it and sets it back to null.
	 */
	private GifProgressDialog progressDialog = null;
	private String productId;

	EditText titleEdit, descriptionEdit;

	List<BrandItem> categories;

	PopupWindow popupWindow;

	DataService2 productService;
	/**
	 * Written by the upload worker and read by the handler for message 3, which shows success or
	 * the returned message.
	 */
	ApiResult2 updateResult;

	SDCardTools fileUtil;

	/**
	 * Spec rows shown in guigeListView; replaced as a whole when the spec editor returns.
	 */
	List<SpecDetail> guigeModels;
	SpecAdapter guigeAdapter;

	UnGListView guigeListView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiugaishangpin);

		productService = new DataService2(this);
		fileUtil = new SDCardTools(this);

		addImageButton = (Button) findViewById(R.id.Button_add_image);

		submitButton = (Button) findViewById(R.id.Button_submit_now);
		submitButton.setOnClickListener(new ButtonClickListener());

		gallery = (Gallery) findViewById(R.id.gallery);
		imageList = new ArrayList<ImageItem>();
		imageAdapter = new GalleryAdapter(this, imageList);
		gallery.setAdapter(imageAdapter);
		gallery.setUnselectedAlpha(80);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3)
			{
				// Asks for confirmation before removing the tapped image; arg2 is its position in
				// imageList.
				MessageDialog.Builder builder = new MessageDialog.Builder(XiuGaiShangPinActivity.this);
				builder.setMessage("确定要移除该张图片吗？");
				builder.setTitle("提示消息");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// 如果是本次新建的，则直接删除（已上传的除外）
						if (imageList.get(arg2).getId() != null && imageList.get(arg2).getId().equals("0"))
						{
							// A new image's bitmap is cached under its upload name, so that entry
							// is dropped and the bitmap recycled to free its memory.
							AppHelper.bitmapCache.remove(imageList.get(arg2).getImageUrl());
							if (imageList.get(arg2).getBitmap() != null)
							{
								imageList.get(arg2).getBitmap().recycle();
							}
							imageList.get(arg2).setBitmap(null);

							synchronized (imageList)
							{
								imageList.remove(arg2);
							}
						}
						// 如果是已存在的，则留着待后传时删除，同时添加到待删除列表
						else
						{
							if (deletedImages == null)
							{
								deletedImages = new ArrayList<ImageItem>();
							}
							// Kept so its server id is sent as deleted on submit.
							deletedImages.add(imageList.get(arg2));
							synchronized (imageList)
							{
								imageList.remove(arg2);
							}
						}
						// Removal always leaves room under five, so the add button is shown again
						// even if message 6 hid it.
						addImageButton.setVisibility(View.VISIBLE);
						imageAdapter.notifyDataSetChanged();
						// With two or more images the gallery is moved to position 1.
						if (imageList.size() >= 2)
						{
							gallery.setSelection(1);
						}
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				builder.create().show();

			}
		});

		addImageButton.setOnClickListener(new ButtonClickListener());

		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("修改商品");

		productId = getIntent().getStringExtra("pid");

		descriptionEdit = (EditText) findViewById(R.id.EditText_miaoshu);
		titleEdit = (EditText) findViewById(R.id.EditText_title);

		// 选择分类
		categoryButton = (Button) findViewById(R.id.Button_fenlei);
		categoryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(XiuGaiShangPinActivity.this, SelectCategoryActivity.class);
				// Uses request code 0, the same as the gallery picker. onActivityResult tells the
				// category reply apart by result code 1, while request 0 with RESULT_OK is read as
				// a picked image.
				startActivityForResult(intent, 0);
			}
		});

		Button btnGuige = (Button) findViewById(R.id.Button_guige);
		btnGuige.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent i = new Intent(XiuGaiShangPinActivity.this, XiuGaiGuiGeActivity.class);
				// Current specs go to the editor in the guigeToString layout, and the editor
				// replies with result code 2.
				i.putExtra("guiges", guigeToString(guigeModels));
				startActivityForResult(i, 2);
			}
		});

		guigeListView = (UnGListView) findViewById(R.id.UnGListView_guige);

		// The product is the shared AppHelper.product instance. Later changes such as setCategory
		// modify it in place.
		productModel = AppHelper.product;
		descriptionEdit.setText(productModel.getDescription());
		titleEdit.setText(productModel.getTitle());
		
		guigeModels = productModel.getGuigeModels();
		guigeAdapter = new SpecAdapter(this, guigeModels);
		guigeListView.setAdapter(guigeAdapter);

		// A single image with a null id is treated as an empty placeholder, so the list starts
		// empty.
		imageList.addAll(productModel.getTuPianModels());
		if (imageList.size() == 1 && imageList.get(0).getId() == null)
		{
			imageList.clear();
		}
		imageAdapter = new GalleryAdapter(this, imageList);
		gallery.setAdapter(imageAdapter);

		// Starts loading bitmaps for the product's images in the background.
		GetImages();
	}

	Product productModel;
	/**
	 * Comma-joined ids of removed specs, collected over every return from the spec editor. For
	 * example, "12" and then "15,16" give "12,15,16".
	 */
	String deletedGuiges = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// RESULT_OK with request 0 or 1 brings a new image. Result codes 2 and 1 come from the
		// spec editor and the category screen, whatever the request code.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 0:
				// 读取手机中的图片
				ContentResolver resolver = getContentResolver();
				// Reads the "_data" column of the picked content Uri to get a file path.
				Cursor cursor = resolver.query(data.getData(), null, null, null, null);
				cursor.moveToFirst();
				picturePath = cursor.getString(cursor.getColumnIndex("_data"));
				cursor.close();
				break;
			case 1:
				// 使用相机实时抓取
				picturePath = AppHelper.GetSharedPreferences(XiuGaiShangPinActivity.this, "imgFile");
				break;
			}

			// The extension is the text after the last dot, so "/a.b/IMG.jpg" gives "jpg". A path
			// with no dot gives lastIndexOf -1, and the whole path is used.
			String kuozhan = picturePath.substring(picturePath.lastIndexOf(".") + 1);

			// Only the exact lowercase "png" is refused.
			if (kuozhan.equals("png"))
			{
				AppHelper.MakeToast(this, "请选择 jpg 格式的图片");
			}
			else
			{
				// Upload name is the user id, then the current milliseconds, then the extension.
				// User 42 at 1234 ms gives "421234.jpg".
				String name = String.valueOf(AppHelper.getUserID(this)) + System.currentTimeMillis() + "." + kuozhan;

				ImageItem model = new ImageItem();
				// Id "0" marks a new local image for both GetImages and UploadImages. Its bitmap
				// is loaded by the GetImages call in onResume, which runs after this method.
				model.setId("0");
				model.setOldPath(picturePath);
				model.setImageUrl(name);
				synchronized (imageList)
				{
					imageList.add(model);
				}
				imageAdapter.notifyDataSetChanged();
			}

		}
		else if (resultCode == 2)
		{
			String guigeSstr = data.getStringExtra("guiges");
			guigeModels = StringToGuiges(guigeSstr);
			guigeAdapter = new SpecAdapter(this, guigeModels);
			guigeListView.setAdapter(guigeAdapter);
			guigeAdapter.notifyDataSetChanged();
			
			// 获取被删除的规格id
			String deleteGuige = data.getStringExtra("deleteguige");
			// Appends this round's removed spec ids to deletedGuiges, adding a comma only when it
			// already has content.
			if(deleteGuige != null && !deleteGuige.equals(""))
			{
				if(deletedGuiges.equals(""))
				{
					deletedGuiges = deleteGuige;
				}
				else
				{
					deletedGuiges += "," + deleteGuige;
				}
			}
		}
		else if (resultCode == 1)
		{
			// Writes the category into the shared product, which the edit request reads later.
			productModel.setCategory(data.getStringExtra("id"));
			categoryButton.setText(data.getStringExtra("title"));
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the form on the UI thread, then uploads and saves on the pool. Every path of the
	 * worker ends with message 3.
	 */
	public void UploadImages()
	{
		final String name = titleEdit.getText().toString();
		final String miaoshu = descriptionEdit.getText().toString();

		final StringBuilder addImageSb = new StringBuilder();
		final StringBuilder deleteImageSb = new StringBuilder();

		AppHelper.threadPool.submit(new Runnable()
		{
			public void run()
			{
				for (int i = 0; i < imageList.size(); i++)
				{
					if (imageList.get(i).getId() != null && imageList.get(i).getId().equals("0"))
					{
						Bitmap bitmap = imageList.get(i).getBitmap();
						// A new image whose bitmap is not loaded yet is decoded again from its
						// original path at size 400.
						if (bitmap == null)
							bitmap = BitmapUtil.getResizedBitmap(imageList.get(i).getOldPath(), null, XiuGaiShangPinActivity.this, null, 400, false);
						// Uploads the bitmap under the image's generated name.
						ApiResult2 uploadResult = productService.UpLoadFile(imageList.get(i).getImageUrl(), bitmap, 1);

						// Uploads with ret 0 add their returned contents to the comma-joined list. A
						// failed upload stops the edit and is reported by message 3 as a failed edit.
						if (uploadResult.getRet() == 0)
						{

							if (addImageSb.length() > 0)
							{
								addImageSb.append(",");
							}
							addImageSb.append((String) uploadResult.getContents());
						}
						else
						{
							updateResult = uploadResult;
							handler.sendEmptyMessage(3);
							return;
						}
					}
				}

				// Removed server image ids are comma-joined, so ids 7 and 9 give "7,9".
				if (deletedImages != null && deletedImages.size() > 0)
				{
					for (int j = 0; j < deletedImages.size(); j++)
					{
						if (j != deletedImages.size() - 1)
						{
							deleteImageSb.append(deletedImages.get(j).getId() + ",");
						}
						else
						{
							deleteImageSb.append(deletedImages.get(j).getId());
						}
					}
				}

				// 修改商品
				String guigeStr = guigeToString(guigeModels);
				
				// Sends the product id, the category, the form text, the spec string, the removed
				// spec ids, the uploaded names and the removed image ids. The handler shows the
				// outcome through message 3.
				updateResult = productService.XiuGaiShangPin(productModel.getProductId(),productModel.getCategory(), name, miaoshu, guigeStr,deletedGuiges,
						addImageSb.toString(), deleteImageSb.toString());
				handler.sendEmptyMessage(3);
			}
		});

		// Shown after the worker is queued; the handler dismisses it when message 3 arrives.
		showProgress("正在提交...");
	}

	private void showProgress(String content)
	{
		progressDialog = GifProgressDialog.createDialog(this);
		progressDialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		System.out.println("onSaveInstanceState");
		// Old paths, upload names and ids are saved as three ";"-joined strings. Position i in
		// each belongs to the same image, and restore pairs them by index.
		if (imageList != null && imageList.size() > 0)
		{
			StringBuilder sbOld = new StringBuilder();
			StringBuilder sbNew = new StringBuilder();
			StringBuilder sbId = new StringBuilder();
			for (int i = 0; i < imageList.size(); i++)
			{
				// The last entry gets no trailing ";", so three images give "a;b;c".
				if (i == imageList.size() - 1)
				{
					sbOld.append(imageList.get(i).getOldPath());
					sbNew.append(imageList.get(i).getImageUrl());
					sbId.append(imageList.get(i).getId());
				}
				else
				{
					sbOld.append(imageList.get(i).getOldPath() + ";");
					sbNew.append(imageList.get(i).getImageUrl() + ";");
					sbId.append(imageList.get(i).getId() + ";");
				}
			}

			outState.putString("imagesOld", sbOld.toString());
			outState.putString("imagesNew", sbNew.toString());
			outState.putString("imagesId", sbId.toString());
			ClearImages();
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		System.out.println("onRestoreInstanceState");
		// Rebuilds the list only when old paths were saved.
		if (savedInstanceState.getString("imagesOld") != null && !savedInstanceState.getString("imagesOld").equals(""))
		{
			if (imageList == null)
			{
				imageList = new ArrayList<ImageItem>();
			}
			synchronized (imageList)
			{
				// Clears under the same lock that GetImages uses for its copy.
				imageList.clear();
			}
			String[] images = savedInstanceState.getString("imagesOld").split(";");
			for (int i = 0; i < images.length; i++)
			{
				// Restored items carry only their paths and ids. Bitmaps are reloaded by GetImages.
				ImageItem model = new ImageItem();
				model.setOldPath(images[i]);
				synchronized (imageList)
				{
					imageList.add(model);
				}
			}

			// Upload names and ids are paired with the restored items by index.
			String[] imageNews = savedInstanceState.getString("imagesNew").split(";");
			for (int i = 0; i < imageNews.length; i++)
			{
				imageList.get(i).setImageUrl(imageNews[i]);
			}

			String imagesId = savedInstanceState.getString("imagesId");
			if (imagesId != null)
			{
				String[] imageIds = imagesId.split(";");
				for (int i = 0; i < imageIds.length; i++)
				{
					imageList.get(i).setId(imageIds[i]);
				}
			}

			// Creates the adapter only if none exists; otherwise the existing one is refreshed.
			if (imageAdapter == null)
			{
				imageAdapter = new GalleryAdapter(this, imageList);
				gallery.setAdapter(imageAdapter);
			}
			imageAdapter.notifyDataSetChanged();
			GetImages();
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Created during construction on the main thread, so messages from worker threads are handled
	 * there and can touch views.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 2:
				AppHelper.MakeToast(XiuGaiShangPinActivity.this, "发布成功，系统审核通过后将正常显示");
				finish();
				break;
			// Sent by the upload worker, both after an upload failure and after the edit request.
			case 3:
				if (updateResult.getRet() == 0)
				{
					AppHelper.MakeToast(XiuGaiShangPinActivity.this, "修改成功");
					finish();
				}
				else
				{
					AppHelper.MakeToast(XiuGaiShangPinActivity.this, "修改失败：" + updateResult.getMsg());
				}
				break;
			// Sent after each image's bitmap is set, so the gallery refreshes one image at a time
			// while the progress dialog stays up.
			case 4:
				imageAdapter.notifyDataSetChanged();
				break;
			case 5:
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			// Hides the add button once five or more images are listed.
			case 6:
				if (imageList.size() >= 5)
				{
					addImageButton.setVisibility(View.GONE);
					AppHelper.MakeToast(XiuGaiShangPinActivity.this, "图片已满五张，点击图片可以删除图片");
				}
				if (imageList.size() >= 2)
				{
					gallery.setSelection(1);
				}

				imageAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

			// Every message but the per-image refresh 4 dismisses the progress dialog if one is
			// showing.
			if (msg.what != 4 && progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Lets only one loader run at a time. The worker sets it back to false when it is done, so
	 * later calls from onResume or a restore can load again.
	 */
	boolean loadingImages = false;

	/**
	 * 加载图片
	 */
	public void GetImages()
	{
		if (!loadingImages)
		{
			loadingImages = true;
			if (imageList != null)
			{
				AppHelper.threadPool.submit(new Runnable()
				{
					@Override
					public void run()
					{
						// Stays empty if the SD path cannot be found, and the cached-file path is
						// then just the upload name.
						String rootPath = "";
						try
						{
							rootPath = new SDCardTools(XiuGaiShangPinActivity.this).getSDPath();
						}
						catch (Exception e)
						{
						}

						// Works on a copy so the UI thread can change the list meanwhile.
						List<ImageItem> imageList;
						// The copy is shallow, so setBitmap on its items also changes the items
						// the adapter shows.
						synchronized (XiuGaiShangPinActivity.this.imageList)
						{
							imageList = new ArrayList<ImageItem>(XiuGaiShangPinActivity.this.imageList);
						}

						for (int i = 0; i < imageList.size(); i++)
						{
							// Skips images that already have a bitmap or were already tried.
							if (imageList.get(i).getBitmap() == null && !imageList.get(i).isHasGet())
							{
								// 本地的
								if (imageList.get(i).getId().equals("0"))
								{
									Bitmap bitmap = null;
									bitmap = AppHelper.bitmapCache.get(imageList.get(i).getImageUrl());
									// Marked before decoding, so a local image that fails to
									// decode is not tried again.
									imageList.get(i).setHasGet(true);
									if (bitmap == null)
									{
										// Tries the cache first, then a resized copy saved under
										// the SD root with the upload name. It then decodes the
										// original path and saves that copy for upload.
										bitmap = BitmapUtil.getResizedBitmap(null, null, XiuGaiShangPinActivity.this, Uri.fromFile(new File(rootPath
												+ imageList.get(i).getImageUrl())), 400, false);
									}
									if (bitmap == null)
									{
										bitmap = BitmapUtil.getResizedBitmap(imageList.get(i).getOldPath(), null, XiuGaiShangPinActivity.this, null, 400,
												false);

										fileUtil.saveMyBitmapForUpload(bitmap, imageList.get(i).getImageUrl());

									}
									imageList.get(i).setBitmap(bitmap);
									// Cached under the upload name, the same key that removal uses
									// to drop it.
									AppHelper.bitmapCache.put(imageList.get(i).getImageUrl(), bitmap);
									handler.sendEmptyMessage(4);
								}
								// 服务器的
								else
								{
									// Server images are fetched by their url. hasGet is not set,
									// so a null result is tried again on the next GetImages call.
									imageList.get(i).setBitmap(productService.GetBitmapByUri_XQ(imageList.get(i).getImageUrl(), 1000, "gd"));
									handler.sendEmptyMessage(4);
								}
							}
						}
						loadingImages = false;
					}
				});
			}
		}
	}

	public void ClearImages()
	{
	}

	@Override
	protected void onDestroy()
	{
		ClearImages();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		System.out.println("onResume");
		// Also loads bitmaps for images added in onActivityResult, which runs before onResume.
		GetImages();
		PageTracker.onResume(this);
		super.onResume();
	}

	/**
	 * Shared by the add-image and submit buttons; it works out which was tapped from the view id.
	 */
	class ButtonClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.Button_add_image:
				// Offers the gallery or camera only while fewer than five images are listed.
				if (imageList.size() < 5)
				{
					new android.app.AlertDialog.Builder(XiuGaiShangPinActivity.this).setTitle("").setItems(new String[] { "相册", "拍照" }, new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{

							picturePath = "";

							switch (which)
							{
							case 0:
								// Request 0 returns a content Uri that onActivityResult resolves
								// to a path.
								Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(pickIntent, 0);
								break;
							case 1:
								// 使用系统API指定本地路径
								try
								{
									// 实例化File对象
									cameraFile = new File(fileUtil.getSDPath(), "testpick" + System.currentTimeMillis() + ".jpg");
								}
								catch (Exception e)
								{
									// Falls back to the external storage root when the SD path
									// lookup throws.
									cameraFile = new File(Environment.getExternalStorageDirectory(), "testpick" + System.currentTimeMillis() + ".jpg");
								}

								AppHelper.SetSharedPreferences(XiuGaiShangPinActivity.this, "imgFile", cameraFile.getAbsolutePath());
								try
								{
									// 创建新文件
									cameraFile.createNewFile();
								}
								catch (Exception e)
								{

								}

								// The camera is launched only if the target file could be created.
								if (cameraFile.exists())
								{
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// 指定照片保存路径（SD卡）
									intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
									startActivityForResult(intent, 1);
								}
								break;
							default:
								break;
							}
						}
					}).show();
				}
				else
				{
					AppHelper.MakeToast(XiuGaiShangPinActivity.this, "最多可以添加5张图片");
				}
				break;
			case R.id.Button_submit_now:
				// 修改
				if (!titleEdit.getText().toString().equals(""))
				{
					// Runs only with a non-empty title, and UploadImages starts only after the
					// user confirms.
					MessageDialog.Builder builder = new MessageDialog.Builder(XiuGaiShangPinActivity.this);
					builder.setMessage("确定发布该信息吗？");
					builder.setTitle("提示消息");
					builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							UploadImages();
						}
					});
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
				else
				{
					AppHelper.MakeToast(XiuGaiShangPinActivity.this, "商品名称不可为空");
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
		PageTracker.onPause(this);
	}

	/**
	 * Writes each spec as "id:name:price:stock:isDef;" with a trailing ";". One spec 3, "Red",
	 * 9.5, 10, 1 gives "3:Red:9.5:10:1;". A null or empty list gives "".
	 */
	public String guigeToString(List<SpecDetail> models)
	{
		if (models != null && models.size() > 0)
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < models.size(); i++)
			{
				sb.append(models.get(i).getSpecId() + ":" + models.get(i).getSpecName() + ":" + models.get(i).getPrice() + ":" + models.get(i).getStock() + ":"
						+ models.get(i).getIsDef() + ";");
			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * Reverses guigeToString: splits on ";" and then on ":", taking fields by position. Price is
	 * parsed as a double and isDef as an int, and empty segments are skipped. "3:Red:9.5:10:1;"
	 * gives one SpecDetail, and "" gives an empty list.
	 */
	public List<SpecDetail> StringToGuiges(String string)
	{
		List<SpecDetail> guigeModels = new ArrayList<SpecDetail>();
		if (!string.equals(""))
		{
			String[] guigeStrs = string.split(";");
			if (guigeStrs.length > 0)
			{
				for (int i = 0; i < guigeStrs.length; i++)
				{
					String guigeStr = guigeStrs[i];
					if (!guigeStr.equals(""))
					{
						String[] guigeModelSstr = guigeStr.split(":");
						SpecDetail guigeModel = new SpecDetail();
						guigeModel.setSpecId((guigeModelSstr[0]));
						guigeModel.setPrice(Double.parseDouble(guigeModelSstr[2]));
						guigeModel.setSpecName(guigeModelSstr[1]);
						guigeModel.setStock(guigeModelSstr[3]);

						guigeModel.setIsDef(Integer.parseInt(guigeModelSstr[4]));

						guigeModels.add(guigeModel);
					}
				}
				return guigeModels;
			}
		}
		return guigeModels;
	}
}
