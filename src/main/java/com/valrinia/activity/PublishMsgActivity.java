/*
 * Lets the user compose a post with a title, content, category and up to four images, and sends it
 * from a background thread. Tapping add image opens a chooser that starts the gallery (request 0)
 * or the camera (request 1). onActivityResult then appends an ImageItem holding the source path
 * and a generated upload name. GetImages, run from onResume and after a state restore, loads
 * scaled bitmaps on the pool and posts message 5 so the Handler refreshes the gallery. Submit
 * uploads each bitmap, then sends the post and reports through message 1. The category list loads
 * lazily through message 4.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.valrinia.model.ImageItem;
import com.shop.service.DataService;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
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

public class PublishMsgActivity extends Activity {
	Gallery imageGallery;
	GalleryAdapter imageAdapter;
	Button addImageButton,typeButton,submitButton;
	EditText titleEdit,contentEdit;
	SDCardTools storageUtil;
	/**
	 * Last picked image path, set in onActivityResult; cleared to "" each time a chooser option is
	 * tapped.
	 */
	private String imagePath;
	/**
	 * Comes from the "pid" extra or from the category picker; submission is refused while it is
	 * null.
	 */
	private String categoryId;
	/**
	 * Backs the gallery adapter; background tasks iterate over copies of this list but mutate the
	 * same ImageItem objects.
	 */
	List<ImageItem> images;
	//弹出框
	PopupWindow popupWindow;
	TextView titleView;
	Button leftButton;
	/**
	 * Camera output file; its path is also written to shared preferences under "imgFile", and
	 * request 1 reads it back from there rather than from this field.
	 */
	private File tempFile =null;
	private GifProgressDialog loadingDialog=null;
	/**
	 * Keeps GetImages to one running task at a time; the worker clears it when its loop ends.
	 */
	boolean imagesLoading=false;
    DataService apiService;
    /**
     * Written on a pool thread, then read by the Handler after message 1 (upload) or 4
     * (categories).
     */
    ApiResult2 uploadResult,categoryResult;
    List<BrandItem> categories;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publishmsg);
		apiService=new DataService(this);
		storageUtil=new SDCardTools(this);
		addImageButton=(Button)findViewById(R.id.Button_add_image);
		typeButton=(Button)findViewById(R.id.Button_info_type);
		typeButton.setOnClickListener(new ImageClickListener());
		submitButton=(Button)findViewById(R.id.Button_submit_now);
		submitButton.setOnClickListener(new ImageClickListener());
		imageGallery=(Gallery) findViewById(R.id.gallery);
		images=new ArrayList<ImageItem>();
		imageAdapter=new GalleryAdapter(this, images);
		imageGallery.setAdapter(imageAdapter);
        imageGallery.setUnselectedAlpha(80);
        // Removes the tapped image only after the user confirms, then shows the add button again.
        imageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
					long arg3) {
				MessageDialog.Builder builder = new MessageDialog.Builder(PublishMsgActivity.this);
         		builder.setMessage("确定要移除该张图片吗？");
         		builder.setTitle("提示消息");
         		builder.setPositiveButton("确定",
         				new DialogInterface.OnClickListener() {
         					public void onClick(DialogInterface dialog,int which) {
         						dialog.dismiss();
         						images.remove(arg2);
         						addImageButton.setVisibility(View.VISIBLE);
         						imageAdapter.notifyDataSetChanged();
         						// With two or more images left, the selection moves to index 1;
         						// with fewer, it stays where the gallery puts it.
         						if(images.size()>=2)
         						imageGallery.setSelection(1);
         					}
         				});
         		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog,int which) {
        						dialog.dismiss();
        					}
        				});
         				builder.create().show();
			}
     	
        });
		contentEdit=(EditText)findViewById(R.id.EditText_info_content);
        titleEdit=(EditText)findViewById(R.id.EditText_info_title);
		addImageButton.setOnClickListener(new ImageClickListener());
		leftButton = (Button) findViewById(R.id.Button_top_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PublishMsgActivity.this.finish();
			}
		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("发布信息→"+getIntent().getStringExtra("title"));
		categoryId = getIntent().getStringExtra("pid");
		// Without a "pid" extra the user must pick a category, so the category button is shown and
		// the title drops the suffix taken from the "title" extra.
		if (categoryId==null) {
			typeButton.setVisibility(View.VISIBLE);
			titleView.setText("发布信息");
		}
	}
	
	/**
	 * Results other than RESULT_OK are ignored. Request 0 resolves the gallery content URI to a
	 * file path through the MediaStore DATA column, and request 1 uses the camera file path saved
	 * in preferences.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//结果码不等于取消时候
		if (resultCode != RESULT_OK) 
		{
		  } 
		else 
		{
			switch (requestCode) {
			case 0:
				Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
	            cursor.moveToFirst();
	            imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); //图片文件路径
	            cursor.close();
				break;
			case 1:
				imagePath=AppHelper.GetSharedPreferences(this, "imgFile");
				break;
			default:
				break;
			}
			if(imagePath==null){
				AppHelper.MakeToast(this, "无法获取图片路径");
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			// Takes the text after the last dot, e.g. "/sd/a.b/pic.jpg" gives "jpg"; a path with
			// no dot yields the whole path, since lastIndexOf returns -1 and -1+1 is 0.
			String kuozhan = imagePath.substring(imagePath.lastIndexOf(".")+1);   //获得扩展名
			// Only exactly lowercase "png" is rejected; any other extension is accepted.
			if(kuozhan.equals("png")){ 
				AppHelper.MakeToast(this, "请选择 jpg 格式的图片");
				}
			else{
			// Upload name is user id, then current millis, then the extension; e.g. user 12 at
			// millis 1000 with "jpg" gives "121000.jpg".
			String name=String.valueOf(AppHelper.getUserID(this))+System.currentTimeMillis()+"."+kuozhan;
			ImageItem model=new ImageItem();
			model.setOldPath(imagePath);
			model.setImageUrl(name);
			// No bitmap is set here; onResume runs after this callback and its GetImages call
			// loads it.
			images.add(model);
			imageAdapter.notifyDataSetChanged();	
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Reads the title, content and image list on the UI thread, then works on those snapshots in
	 * the pool.
	 */
	public void Submit(){
		final String title=titleEdit.getText().toString();
		final String content=contentEdit.getText().toString();
		final List<ImageItem> uploadImages=new ArrayList<ImageItem>(images);
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				StringBuilder sb=new StringBuilder();
				for(int i=0;i<uploadImages.size();i++)
				{
					// Each image is uploaded under its generated name with type 5. Failed uploads
					// are skipped, and successful results are joined with commas, e.g. "a,b".
					ApiResult2 imageResult=apiService.UpLoadFile(uploadImages.get(i).getImageUrl(), uploadImages.get(i).getBitmap(),5);//上传图片
					if (imageResult.getRet() == 0) 
					{
						if(sb.length()>0){
							sb.append(",");
							}
						sb.append((String)imageResult.getContents());
					}
				}
				// Sends the post with user id, phone, an empty string, category, title, content
				// and the joined upload results, then signals message 1.
				uploadResult=apiService.setxinxi(AppHelper.getUserID(PublishMsgActivity.this),AppHelper.GetUserInfo(PublishMsgActivity.this).getPhone(), "", categoryId, title, content,sb.toString());
				handler.sendEmptyMessage(1);
			}
			
		});
		// Posting to the Handler cannot be processed before this main-thread call returns, so the
		// dialog exists when message 1 arrives.
		showProgress("正在提交信息");
	}
	private void showProgress(String content) {
		loadingDialog = GifProgressDialog.createDialog(PublishMsgActivity.this);
		loadingDialog.show();
	}
	
	/**
	 * Runs on the main thread. Message 1 reports the submit result, 2 always reports success, 4
	 * handles the category load and 5 refreshes the gallery. After any message an open loading
	 * dialog is dismissed.
	 */
	Handler handler=new Handler()
	{
		  public void handleMessage(Message msg) {
              switch (msg.what) { 
              case 1: 
            	 // A ret of 0 means success and closes the screen; otherwise the server message is
            	 // shown.
            	 if(uploadResult.getRet() == 0){
            	 AppHelper.MakeToast(PublishMsgActivity.this, "发布成功");
            	 finish();
            	 }
            	 else
            		 AppHelper.MakeToast(PublishMsgActivity.this, uploadResult.getMsg()); 
                  break;
              case 2: 
            	  AppHelper.MakeToast(PublishMsgActivity.this, "发布成功"); 
            	  finish();
                  break; 
              case 4:
            	  if(categoryResult.getRet() == 0){
      				@SuppressWarnings("unchecked")
					List<BrandItem> templist = (List<BrandItem>)categoryResult.getContents();
      				// Categories are replaced and the picker opened only for a non-empty list; an
      				// empty result leaves earlier state untouched.
      				if(templist!=null && templist.size()>0){
      					categories = templist;
      					ShowCategoryList();
      				}
      			}else{
      				AppHelper.MakeToast(PublishMsgActivity.this, categoryResult.getMsg());
      			}
            	if (loadingDialog!=null) {
    				loadingDialog.dismiss();
    				loadingDialog=null;
    			}
                  break;
              case 5: 
            	  imageAdapter.notifyDataSetChanged();
                  break;
              }
              if(loadingDialog!=null){
  				loadingDialog.dismiss();
  				loadingDialog=null;
              }
				super.handleMessage(msg);
			  }
	};

	/**
	 * Fetches the category list on the pool and hands it to the Handler as message 4, showing a
	 * loading dialog meanwhile.
	 */
	public void GetCategoryModels()
	{
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				categoryResult=apiService.getNativeMsgType();
				handler.sendEmptyMessage(4);		
			}
			
		});
		showProgress("数据加载中...");
	}
	
	/**
	 * Builds the names in list order so the tapped index maps back to the same BrandItem, whose
	 * name goes on the button and whose id becomes categoryId.
	 */
	public void ShowCategoryList(){
		String[] modelStrs=new String[categories.size()]; 
		for(int i=0;i<categories.size();i++)
			modelStrs[i]=categories.get(i).getName();
		new AlertDialog.Builder(this)
		.setTitle("")
		.setItems(modelStrs, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			typeButton.setText(categories.get(which).getName());
			categoryId = categories.get(which).getId()+"";
		}
		}
		).show();
	}
	/**
	 * One listener serves the add-image, category and submit buttons, switching on the clicked
	 * view id.
	 */
	class ImageClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.Button_add_image:
				// At four images the chooser is not shown, and a toast gives the limit instead.
				if(images.size()<4){
				new AlertDialog.Builder(PublishMsgActivity.this).setTitle("")
				.setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					imagePath="";
					switch (which) {
					case 0: 
						Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, 0);
	                    break; 
						
					case 1:  
                        try
                        {	
                          // The camera file goes under the storage helper's path; if that lookup
                          // throws, it falls back to the external storage root.
                          tempFile = new File(storageUtil.getSDPath(),"testpick"+System.currentTimeMillis()+ ".jpg");
                        }
                        catch(Exception e)	
                        {
                          tempFile = new File(Environment.getExternalStorageDirectory(),"testpick"+System.currentTimeMillis()+ ".jpg");
                        }			
						
                        AppHelper.SetSharedPreferences(PublishMsgActivity.this, "imgFile", tempFile.getAbsolutePath());
						try {
							// A failed file creation is swallowed; the camera is launched only if
							// the file exists afterwards.
							tempFile.createNewFile();
						} catch (Exception e) {}
						 if(tempFile.exists()){
						 Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						 intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
						 startActivityForResult(intent, 1);
						 }
					break; 
					}
				}
				}
				).show();
				}
				else
					AppHelper.MakeToast(PublishMsgActivity.this, "最多可以添加4张图片");
				break;
			case R.id.Button_info_type:
				if (categories != null && categories.size()>0) {
					ShowCategoryList();
				}else {
					GetCategoryModels();
				}
				break;
			case R.id.Button_submit_now:
				// Checks run in order: category chosen, title non-empty, content non-empty, title
				// at most 50 characters, content at most 500, then a confirmation dialog that
				// calls Submit.
				if (categoryId != null) {
					String title=titleEdit.getText().toString();
					String content=contentEdit.getText().toString();
					if(!title.equals(""))
					{
						if(!content.equals(""))
						{
							if(title.length()>50){
								AppHelper.MakeToast(PublishMsgActivity.this, "标题最多50字");
							}else if (content.length()>500) {
								AppHelper.MakeToast(PublishMsgActivity.this, "内容最多500字");
							}else {
								MessageDialog.Builder builder = new MessageDialog.Builder(PublishMsgActivity.this);
				         		builder.setMessage("确定发布该信息吗？");
				         		builder.setTitle("提示消息");
				         		builder.setPositiveButton("确定",
				         				new DialogInterface.OnClickListener() {
				         					public void onClick(DialogInterface dialog,int which) {
				         						dialog.dismiss();
				         						Submit();
				         					}
				         				});
				         		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				        					public void onClick(DialogInterface dialog,int which) {
				        						dialog.dismiss();
				        					}
				        				});
				         				builder.create().show();
							}
						}
						else
							AppHelper.MakeToast(PublishMsgActivity.this, "内容不可为空");
					}
					else
					AppHelper.MakeToast(PublishMsgActivity.this, "标题不可为空");
				}else {
					AppHelper.MakeToast(PublishMsgActivity.this, "还没选择信息的类别");
				}
				break;
			}
		
		}
	}
	/**
	 * Saves only when images exist, joining source paths and upload names separately with ";" and
	 * no trailing separator, e.g. two items give "x.jpg;y.jpg"; bitmaps are not saved.
	 */
	@Override
	protected  void onSaveInstanceState( Bundle outState) {
		System.out.println("onSaveInstanceState");
		if(images!=null&&images.size()>0){
		StringBuilder sbOld=new StringBuilder();
		StringBuilder sbNew=new StringBuilder();
		for(int i=0;i<images.size();i++){
			if(i==images.size()-1){
				sbOld.append(images.get(i).getOldPath());
				sbNew.append(images.get(i).getImageUrl());
			}
			else{
				sbOld.append(images.get(i).getOldPath()+";");
				sbNew.append(images.get(i).getImageUrl()+";");
			}
		}
		outState.putString("imagesOld", sbOld.toString());
		outState.putString("imagesNew", sbNew.toString());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Rebuilds items by index, pairing entry i of "imagesOld" with entry i of "imagesNew", then
	 * calls GetImages to reload bitmaps.
	 */
	@Override
	protected void onRestoreInstanceState( Bundle savedInstanceState) {
		System.out.println("onRestoreInstanceState");
		if(savedInstanceState.getString("imagesOld")!=null&&!savedInstanceState.getString("imagesOld").equals("")){
		if(images==null) images=new ArrayList<ImageItem>();
		images.clear();
		String[] imagesOld=savedInstanceState.getString("imagesOld").split(";");
		for(int i=0;i<imagesOld.length;i++){
			ImageItem model=new ImageItem();
			model.setOldPath(imagesOld[i]);
			images.add(model);
		}
		String[] imageNews=savedInstanceState.getString("imagesNew").split(";");
		for(int i=0;i<imageNews.length;i++){
			// Expects "imagesNew" to split into no more entries than "imagesOld", as
			// onSaveInstanceState writes them in pairs.
			images.get(i).setImageUrl(imageNews[i]);
		}
		if (imageAdapter==null) {
			imageAdapter=new GalleryAdapter(this, images);
			imageGallery.setAdapter(imageAdapter);
		}
		imageAdapter.notifyDataSetChanged();
		GetImages();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	/**
	 * Each item with no bitmap that has not been tried yet is first looked up in the cache by
	 * upload name. Failing that, the saved resized file under the storage root is read. Failing
	 * that too, the source path is resized to 400 and saved under the upload name for later
	 * upload.
	 */
	public void GetImages(){
		if(!imagesLoading){
			imagesLoading = true;
		if(images!=null){
		final List<ImageItem> items=new ArrayList<ImageItem>(images);
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				// Stays "" if the storage path lookup throws, so the saved-file lookup then uses
				// the bare upload name.
				String rootPath="";
				try{
				rootPath=new SDCardTools(PublishMsgActivity.this).getSDPath();
				}catch(Exception e){}
				for(int i=0;i<items.size();i++){
					if(items.get(i).getBitmap()==null&&!items.get(i).isHasGet()){
						Bitmap bitmap=AppHelper.bitmapCache.get(items.get(i).getImageUrl());
						// Marked before loading, so an image that fails to load is not retried
						// until ClearImages resets the flag.
						items.get(i).setHasGet(true);
						if(bitmap==null)
						bitmap=BitmapUtil.getResizedBitmap(null, null, PublishMsgActivity.this, Uri.fromFile(new File(rootPath+items.get(i).getImageUrl())),400,false);
						if(bitmap==null){
							//先进行缩放工作
							bitmap=BitmapUtil.getResizedBitmap(items.get(i).getOldPath(), null, PublishMsgActivity.this, null, 400, false);
							//再保存
							storageUtil.saveMyBitmapForUpload(bitmap, items.get(i).getImageUrl());
						}
						items.get(i).setBitmap(bitmap);
						AppHelper.bitmapCache.put(items.get(i).getImageUrl(), bitmap);
						// One refresh message per loaded image; the Handler updates the gallery on
						// the main thread.
						handler.sendEmptyMessage(5);
					}
				}
				imagesLoading=false;
			}
	     	
	     });
		}
		}}
	/**
	 * Recycles every loaded bitmap and resets its flag and cache entry, so a later GetImages would
	 * load it again.
	 */
	public void ClearImages(){
		if (images!=null) {
			for(int i=0;i<images.size();i++)
				if(images.get(i).getBitmap()!=null){
					images.get(i).getBitmap().recycle();
					images.get(i).setBitmap(null);
					images.get(i).setHasGet(false);
					AppHelper.bitmapCache.remove(images.get(i).getImageUrl());
					handler.sendEmptyMessage(5);
				}
		}
	}
	@Override
	protected void onDestroy() {
		ClearImages();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
        System.out.println("onResume");
		// Also loads images added in onActivityResult, which runs just before onResume.
		GetImages();
        PageTracker.onResume(this);          
		super.onResume();
	}
    @Override
	public void onPause() {
		super.onPause();
        PageTracker.onPause(this);
	}
}
