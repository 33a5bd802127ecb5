/*
 * Lets a supplier publish a product: pick up to five images from the gallery or camera, choose a
 * shop and category, enter a default spec with price and stock plus optional extra specs, then
 * submit. Long-running work goes to AppHelper.threadPool: the shop list fetch, image uploads with
 * the submit call, and bitmap loading. Each worker stores its service reply in the shared
 * serviceResponse field and posts a code to handler, which runs on the main thread and updates the
 * UI. Image items live in imageList, which the gallery adapter, the loaders and the save/restore
 * callbacks all share. onResume calls GetImages so that images added in onActivityResult get their
 * bitmaps.
 */
package com.valrinia.activity.supplier;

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
import com.valrinia.activity.SelectCategoryActivity;
import com.valrinia.model.ImageItem;
import com.valrinia.model.SpecDetail;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.UnGListView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.util.BitmapUtil;
import com.valrinia.util.SDCardTools;
import com.shop.service.DataService2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.GalleryAdapter;
import unnamed.SpecAdapter;
import unnamed.BrandItem;
import unnamed.ApiResult2;
import unnamed.ShopSummary;
import unnamed.PageTracker;

public class SubmitGoodActivity extends Activity{
	/**
	 * Several of these buttons are never assigned; only the ones looked up in onCreate are wired.
	 */
	Button addImageButton,actionButton,backButton,submitButton,categoryButton,shopButton;
	TextView titleView,warningView;
	DataService2 goodsService;
	ApiResult2 serviceResponse;
	GalleryAdapter imageAdapter;
	Gallery imageGallery;
	/**
	 * Shared by the gallery adapter, the UI thread and pool threads; each item holds the original
	 * path, the upload file name and a lazily loaded bitmap.
	 */
	List<ImageItem> imageList ; 
	private File photoFile = null;  
	private GifProgressDialog loadingDialog = null;
	SDCardTools imageStorage;
	EditText specEdit,stockEdit,descriptionEdit,titleEdit,priceEdit;
	private String productId;
	String categoryId;
	UnGListView guigeListView;
	SpecAdapter specAdapter;
	List<SpecDetail> specList;
	List<ShopSummary> shops;
	/**
	 * Index into shops of the chosen shop; -1 means none, and submit refuses to run while it is
	 * -1.
	 */
	int selectedShop=-1;
	List<BrandItem> categories;
	PopupWindow popupWindow;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submitgood);
		goodsService = new DataService2(this);
		imageStorage = new SDCardTools(this);
		addImageButton = (Button) this.findViewById(R.id.Button_add_image);
		submitButton = (Button) this.findViewById(R.id.Button_submit_now);
		submitButton.setOnClickListener(new ButtonClickListener());
		imageGallery = (Gallery) findViewById(R.id.gallery);  
		imageList = new ArrayList<ImageItem>();
		imageAdapter = new GalleryAdapter(this, imageList);
		imageGallery.setAdapter(imageAdapter);
		imageGallery.setUnselectedAlpha(80);
		imageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,long arg3) {
				MessageDialog.Builder builder = new MessageDialog.Builder(SubmitGoodActivity.this);
				builder.setMessage("确定要移除该张图片吗？");
				builder.setTitle("提示消息");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						// arg2 is the clicked gallery position, so the item shown at that slot is
						// the one removed.
						imageList.remove(arg2);
						// After a removal at most four images remain, so the add button, hidden
						// once the count reaches five, becomes usable again.
						addImageButton.setVisibility(View.VISIBLE);
						imageAdapter.notifyDataSetChanged();
						// With two or more images, selecting index 1 keeps the second image
						// centred in the Gallery.
						if(imageList.size()>=2)
							imageGallery.setSelection(1);
					}
				});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		addImageButton.setOnClickListener(new ButtonClickListener());
		backButton = (Button) this.findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});  
		titleView = (TextView)  this.findViewById(R.id.TextView_top);
		titleView.setText("发布商品");
		productId = this.getIntent().getStringExtra("pid");
		specEdit = (EditText) this.findViewById(R.id.EditText_guige);
		stockEdit = (EditText) this.findViewById(R.id.EditText_kucun);
		descriptionEdit = (EditText) this.findViewById(R.id.EditText_miaoshu);
		titleEdit = (EditText) this.findViewById(R.id.EditText_title);
		priceEdit = (EditText) this.findViewById(R.id.EditText_price);
		categoryButton = (Button) this.findViewById(R.id.Button_fenlei);
		categoryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivityForResult(new Intent(SubmitGoodActivity.this,SelectCategoryActivity.class), 0); 
			}
		});
		shopButton = (Button) this.findViewById(R.id.Button_shop);
		shopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Reuses a shop list already fetched; otherwise fetches it, and handler code 1
				// then opens the chooser.
				if(shops!=null&&shops.size()>0)
					showShops();
				else
					GetShops();
			}
		});
		
		
		Button btnGuige = (Button)this.findViewById(R.id.Button_guige);
		btnGuige.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SubmitGoodActivity.this, SetSpecificationActivity.class);
				startActivity(intent);
			}
		});
		
		
		// This is the same view as btnGuige, and setOnClickListener replaces the earlier listener,
		// so clicks run this version, which passes the current specs and waits for a result.
		Button btnGuige1 = (Button)this.findViewById(R.id.Button_guige);
		btnGuige1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(SubmitGoodActivity.this, SetSpecificationActivity.class);
				// Specs travel as the serialised string from guigeToString; an empty or null list
				// sends "".
				intent.putExtra("guiges", guigeToString(specList));
				startActivityForResult(intent, 2);
			}
		});
		guigeListView = (UnGListView) this.findViewById(R.id.UnGListView_guige);
		warningView = (TextView) this.findViewById(R.id.TextView_warning);
		warningView.setText("http://admin.shop.example/电脑登录以上网址可管理商品");
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity.RESULT_OK is -1, so it never collides with the custom result codes 2 (specs)
		// and 1 (category) checked below.
		if(resultCode == Activity.RESULT_OK) 
	    {
			switch (requestCode) {
			case 0:
				// Request 0 is a gallery pick: the returned content URI is queried for its "_data"
				// column to get a file path.
				Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
		        cursor.moveToFirst();  
		        imagePath = cursor.getString(cursor.getColumnIndex("_data"));
		        cursor.close();
		        break;
			case 1:
				// Request 1 is a camera capture; the path was saved to shared preferences before
				// launch, so it is still available if the activity was recreated while the camera
				// ran.
				imagePath = AppHelper.GetSharedPreferences(this, "imgFile");
				break;
			default:
				break;
			}
			
            // The extension is taken after the last dot, e.g. "/x/photo.jpg" gives "jpg"; a path
            // with no dot yields the whole path, since lastIndexOf returns -1.
            String kuozhan = imagePath.substring(imagePath.lastIndexOf(".")+1);
            // Only a lowercase "png" extension is rejected; every other extension is accepted.
            if(kuozhan.equals("png")){
            	AppHelper.MakeToast(this, "请选择 jpg 格式的图片");
            }else{
            	// The upload name is user id + current millis + extension, e.g. user 42 at 1700 ms
            	// gives "421700.jpg". Distinct millisecond values give distinct names for the same
            	// user.
            	String name = String.valueOf(AppHelper.getUserID(this)) + System.currentTimeMillis()+"."+kuozhan;
                ImageItem model = new ImageItem();
                model.setOldPath(imagePath);
                model.setImageUrl(name);
                // Only the path and name are stored here; the bitmap is loaded later by GetImages
                // when onResume runs.
                imageList.add(model);
                imageAdapter.notifyDataSetChanged();
            }
	    }else if(resultCode == 2){
	    	//规格
	    	String guigeSstr = data.getStringExtra("guiges");
	    	// Replaces the whole spec list with what the spec screen returned and rebinds a fresh
	    	// adapter.
	    	specList = StringToGuiges(guigeSstr);
	    	specAdapter = new SpecAdapter(this, specList);
			guigeListView.setAdapter(specAdapter);
			specAdapter.notifyDataSetChanged();
	    }else if(resultCode == 1){
	    	categoryId = data.getStringExtra("id");
	    	categoryButton.setText(data.getStringExtra("title"));
	    }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Snapshots all form fields on the main thread before handing work to the pool, so the worker
	 * never reads views.
	 */
	public void UploadImages(){
		final String name = titleEdit.getText().toString();
		final String jiage = priceEdit.getText().toString();
		final String guige = specEdit.getText().toString();
		final String kucun = stockEdit.getText().toString();
		final String miaoshu = descriptionEdit.getText().toString();
		final StringBuilder sb = new StringBuilder();
		final String categoryID = categoryId;
		// Relies on the submit click having checked selectedShop != -1 first.
		final String shopID = shops.get(selectedShop).getShopId();
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
		    	// Images upload one by one; each uses its loaded bitmap or, if none, a 400-sized
		    	// resize of the original file.
		    	for(int i=0;i<imageList.size();i++){
		    			Bitmap bitmap = imageList.get(i).getBitmap();
		    			if(bitmap==null)
		    				bitmap = BitmapUtil.getResizedBitmap(imageList.get(i).getOldPath(), null, SubmitGoodActivity.this, null, 400,false);
		    			ApiResult2 uploadResult = goodsService.UpLoadFile(imageList.get(i).getImageUrl(), bitmap, 1);
		    			// Only successful uploads contribute, so failed images are dropped from
		    			// the comma-joined list without stopping the submit.
		    			if(uploadResult.getRet()==0){
		    				if(sb.length()>0)
		    					sb.append(",");
		    				sb.append((String)uploadResult.getContents());
		    			}
		    	}
		        // The default spec is flagged with 1 and extra specs with 0. For example, spec
		        // "Red", price "9.5", stock "10" plus one extra spec gives
		        // "1:Red:9.5:10;0:Blue:12.0:3;".
		        String morenguige="1:"+guige+":"+jiage+":"+kucun+";";
				serviceResponse = goodsService.SubmitGood(categoryID, shopID, name, miaoshu, sb.toString(), morenguige+guigeToString(specList));
		        handler.sendEmptyMessage(3);
			}
		});
		// Message 3 is handled on the main thread only after this method returns, so the dialog
		// always exists when the handler dismisses it.
		showLoadingDialog("正在提交...");
	}
	
	
	public void GetShops(){
		AppHelper.threadPool.submit(new Runnable() {			
			public void run() {
				// The reply is left in serviceResponse; handler code 1 reads it, so the message
				// must follow the assignment.
				serviceResponse = goodsService.GetShopList(AppHelper.getUserID(SubmitGoodActivity.this));
				handler.sendEmptyMessage(1);
			}
		});
		showLoadingDialog("正在加载...");
	}
	
	public void showShops(){
		String[] shopNames = new String[shops.size()];
		for(int i=0;i<shops.size();i++){
			shopNames[i] = shops.get(i).getName();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog index maps straight to shops, because shopNames was built in the same order.
		builder.setItems(shopNames, new DialogInterface.OnClickListener() {					
			public void onClick(DialogInterface dialog, int which) {
				selectedShop = which;
				shopButton.setText(shops.get(which).getName());
			}
		}).create().show();
	}
	
	
	
	/**
	 * The dialog is dismissed by the handler after any message it processes other than a gallery redraw.
	 */
	private void showLoadingDialog(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
	    loadingDialog.show();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Image lists are flattened into two ";"-joined strings with no trailing separator, e.g.
		// "a.jpg;b.jpg", one string for original paths and one for upload names.
		System.out.println("onSaveInstanceState");
		if(imageList!=null&&imageList.size()>0){
			StringBuilder sbOld = new StringBuilder();
			StringBuilder sbNew = new StringBuilder();
			for(int i = 0;i<imageList.size();i++){
				if(i == imageList.size()-1){
					sbOld.append(imageList.get(i).getOldPath());
					sbNew.append(imageList.get(i).getImageUrl());
				}
				else{
					sbOld.append(imageList.get(i).getOldPath()+";");
					sbNew.append(imageList.get(i).getImageUrl()+";");
				}
			}
			outState.putString("imagesOld", sbOld.toString());
			outState.putString("imagesNew", sbNew.toString());
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out.println("onRestoreInstanceState");
		// Runs only when at least one image was saved; otherwise the current list is left
		// unchanged.
		if(savedInstanceState.getString("imagesOld")!=null&&!savedInstanceState.getString("imagesOld").equals("")){
			if(imageList==null)
				imageList = new ArrayList<ImageItem>();
			imageList.clear();
			String[] images = savedInstanceState.getString("imagesOld").split(";");
			for(int i=0;i<images.length;i++){
				ImageItem model = new ImageItem();
				model.setOldPath(images[i]);
				imageList.add(model);
			}
			// Upload names are matched by index to the items just built, so both strings must hold
			// entries in the same order.
			String[] imageNews = savedInstanceState.getString("imagesNew").split(";");
			for(int i=0;i<imageNews.length;i++){
				imageList.get(i).setImageUrl(imageNews[i]);
			}
			if(imageAdapter==null){
				imageAdapter = new GalleryAdapter(this, imageList);
				imageGallery.setAdapter(imageAdapter);
			}
			imageAdapter.notifyDataSetChanged();
			// Bitmaps were not saved, so they are reloaded from the cache or from disk.
			GetImages();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Guards GetImages so that only one loader thread walks imageList at a time; the worker clears
	 * it when done.
	 */
	boolean imagesLoading = false;
	public void GetImages(){
		if(!imagesLoading){
			imagesLoading = true;
			if(imageList!=null){
				AppHelper.threadPool.submit(new Runnable() {
					public void run() {
						// If the SD path lookup throws, rootPath stays "" and the lookup below
						// uses the bare file name.
						String rootPath = "";
						try {
				    		rootPath = new SDCardTools(SubmitGoodActivity.this).getSDPath();
						} catch (Exception e) {
						}
						for(int i = 0;i<imageList.size();i++){
							// hasGet marks items already tried, so each image is loaded at most
							// once until ClearImages resets the flag.
							if(imageList.get(i).getBitmap()==null&&!imageList.get(i).isHasGet()){
								Bitmap bitmap = AppHelper.bitmapCache.get(imageList.get(i).getImageUrl());
								imageList.get(i).setHasGet(true);
								if(bitmap==null){
									imageList.get(i).getImageUrl();
									// Second source after the shared cache: a copy saved earlier
									// under the upload name in the SD root.
									bitmap = BitmapUtil.getResizedBitmap(null, null, SubmitGoodActivity.this, Uri.fromFile(new File(rootPath+imageList.get(i).getImageUrl())), 400,false);
								}
								if(bitmap==null){
									// Last source: resize the original file, then save that copy
									// under the upload name so later lookups find it on disk.
									bitmap = BitmapUtil.getResizedBitmap(imageList.get(i).getOldPath(), null, SubmitGoodActivity.this, null, 400,false);  
									imageStorage.saveMyBitmapForUpload(bitmap, imageList.get(i).getImageUrl());
								}
								imageList.get(i).setBitmap(bitmap);
								AppHelper.bitmapCache.put(imageList.get(i).getImageUrl(), bitmap);
								// Each loaded image triggers a gallery redraw; code 4 leaves any
								// loading dialog open.
								handler.sendEmptyMessage(4);
							}
						}
						imagesLoading = false;
					}
				});
			}
		}
	}
	
	public void ClearImages(){
		if(imageList!=null){
			for(int i = 0;i<imageList.size();i++){
				if(imageList.get(i).getBitmap()!=null){
					// Bitmaps are recycled and dropped from the shared cache, so a later GetImages
					// reloads them from disk.
					imageList.get(i).getBitmap().recycle();
					imageList.get(i).setBitmap(null);
					imageList.get(i).setHasGet(false);
					
					AppHelper.bitmapCache.remove(imageList.get(i).getImageUrl());
					handler.sendEmptyMessage(4);
				}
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
		// Runs after onActivityResult, so images just picked or shot get their bitmaps here.
		GetImages();
		PageTracker.onResume(this);
		super.onResume();
	}
	
	public String guigeToString(List<SpecDetail> models){
		if(models!=null&&models.size()>0){
			StringBuilder sb = new StringBuilder();
	    	for(int i=0;i<models.size();i++){
	    		// Each extra spec becomes "0:name:price:stock;", the format StringToGuiges reads
	    		// back.
	    		sb.append("0:"+models.get(i).getSpecName()+":"+models.get(i).getPrice()+":"+models.get(i).getStock()+";");
	    	}
	    	return sb.toString();
		}else
			return "";
	}
	
	/**
	 * Parses the ";"-separated spec string; in each entry, field 1 is the name, 2 the price and 3
	 * the stock, and field 0 is ignored.
	 */
	public List<SpecDetail> StringToGuiges(String string){
    	List<SpecDetail> guigeModels = new ArrayList<SpecDetail>();
    	// A "" input gives an empty list. Each entry needs four ":" fields, and a non-numeric
    	// price makes parseDouble throw.
    	if(!string.equals("")){
    		String[] guigeStrs = string.split(";");
    		if(guigeStrs.length>0){
    			for(int i=0;i<guigeStrs.length;i++){
    				String guigeStr = guigeStrs[i];
    				if(!guigeStr.equals("")){
    					String[] guigeModelSstr = guigeStr.split(":");
    					SpecDetail guigeModel = new SpecDetail();
    					guigeModel.setPrice(Double.parseDouble(guigeModelSstr[2]));
    					guigeModel.setSpecName(guigeModelSstr[1]);
    					guigeModel.setStock(guigeModelSstr[3]);
    					guigeModels.add(guigeModel);
    				}
    			}
    			return guigeModels;
    		}
    	}
    	return guigeModels;
    }
	
	@Override
    public void onPause() {
	    super.onPause();
	    PageTracker.onPause(this);
    }
	
	/**
	 * Set by the image source dialog and by onActivityResult, then read to build the new
	 * ImageItem.
	 */
	private String imagePath;	
	/**
	 * Codes: 1 shop list loaded, 3 submit finished, 4 redraw gallery, 6 image-count checks.
	 * Except for code 4, any loading dialog is dismissed afterwards.
	 */
	Handler handler = new Handler(){			
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// On success the contents are the shop list; an empty or null list shows a toast
				// instead of the chooser.
				if(serviceResponse.getRet()==0){
					shops = (List<ShopSummary>) serviceResponse.getContents();
					if(shops!=null&&shops.size()>0){
						showShops();
					}
					else
						AppHelper.MakeToast(SubmitGoodActivity.this, "您还没有店铺，请联系快购客服");
				}else
					AppHelper.MakeToast(SubmitGoodActivity.this, serviceResponse.getMsg());
				break;
			case 2:
				AppHelper.MakeToast(SubmitGoodActivity.this, "发布成功，系统审核通过后将正常显示");
				finish();
				break;
			case 3:
				// Only a zero ret finishes the screen; any other value shows the server message
				// and keeps the form for another try.
				if(serviceResponse.getRet()==0){
					AppHelper.MakeToast(SubmitGoodActivity.this, "发布成功");
					finish();
				}
				else
					AppHelper.MakeToast(SubmitGoodActivity.this, serviceResponse.getMsg());
				break;
			case 4:
				imageAdapter.notifyDataSetChanged();
				break;
			case 5:
				if(loadingDialog!=null){
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				break;
			case 6:
				// At five images the add button is hidden, matching the five-image limit in
				// ButtonClickListener.
				if(imageList.size()>=5){
					addImageButton.setVisibility(View.GONE);
					AppHelper.MakeToast(SubmitGoodActivity.this, "图片已满五张，点击图片可以删除图片");
				}
				if(imageList.size()>=2)
					imageGallery.setSelection(1);
				imageAdapter.notifyDataSetChanged();
				break;
			}							
			if(msg.what!=4&&loadingDialog!=null){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}};
	
	
	class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Button_add_image:
				// The count is checked before the source dialog opens; at five or more, only a
				// toast is shown.
				if(imageList.size()<5){
					new AlertDialog.Builder(SubmitGoodActivity.this).setTitle("")  
					.setItems(new String[]{"相册","拍照"},new DialogInterface.OnClickListener() {
								@Override  
								public void onClick(DialogInterface dialog, int which) {  
									// Cleared so that a cancelled pick does not reuse the previous
									// path.
									imagePath = "";
									switch (which) {
									case 0:
										Intent pickIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										startActivityForResult(pickIntent, 0); 
										break;
									case 1:
										try {
											// Photos go in the SD tools directory; if that lookup
											// throws, external storage is used instead, and the
											// millis suffix keeps names apart.
											photoFile = new File(imageStorage.getSDPath() ,"testpick"+System.currentTimeMillis()+".jpg");
										} catch (Exception e) {
											photoFile = new File(Environment.getExternalStorageDirectory() ,"testpick"+System.currentTimeMillis()+".jpg");
										}
										// Saved before launch because onActivityResult request 1
										// reads the path back from here.
										AppHelper.SetSharedPreferences(SubmitGoodActivity.this, "imgFile", photoFile.getAbsolutePath());
										try {
											photoFile.createNewFile();
                                        } catch (Exception e1) {
                                        	
                                        }
                                        // The camera is launched only if the target file could be
                                        // created; otherwise nothing happens.
                                        if (photoFile.exists()){  
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)); 
                                            startActivityForResult(intent, 1); 
                                        }										
										break;
									default:
										break;
									}
								}
							})
					.show();
				}
				else
					AppHelper.MakeToast(SubmitGoodActivity.this, "最多可以添加5张图片");
				break;
			case R.id.Button_submit_now:
				final String name = titleEdit.getText().toString();
				final String jiage = priceEdit.getText().toString();
				final String guige = specEdit.getText().toString();
				final String kucun = stockEdit.getText().toString();
				// Checks run in order: shop, category, name, default spec fields, then spec name
				// characters. The first failure shows a toast and stops.
				if(selectedShop==-1){
					AppHelper.MakeToast(SubmitGoodActivity.this, "还没选择店铺");
					return;
				}
				if(categoryId==null||categoryId.equals("")){
					AppHelper.MakeToast(SubmitGoodActivity.this, "还没选择新增商品的类别");
					return;
				}
				if(name.equals("")){
					AppHelper.MakeToast(SubmitGoodActivity.this, "商品名称不可为空");
					return;
				}
				if(jiage.equals("")||guige.equals("")||kucun.equals("")){
					AppHelper.MakeToast(SubmitGoodActivity.this, "默认规格，价格，库存不能为空");
					return;
				}
				// ":" and ";" are the field and entry separators in the spec string, so a spec
				// name containing them would corrupt the submitted specs.
				if(guige.contains(":")||guige.contains(";")){
					AppHelper.MakeToast(SubmitGoodActivity.this, "规格名称不能包含 : 或 ;");
					return;
				}
				MessageDialog.Builder builder = new MessageDialog.Builder(SubmitGoodActivity.this);
				builder.setMessage("确定发布该信息吗？");
				builder.setTitle("提示消息");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						// Uploading and submitting start only after the user confirms;
						// UploadImages shows its own loading dialog.
						UploadImages();
					}
				});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				break;
			default:
				break;
			}
		}
	}
}
