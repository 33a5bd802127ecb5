/*
 * Lets the user add a new delivery address or edit or delete an existing one, and fill the address
 * from nearby places found from the device location. Save and delete run the DataService call on
 * AppHelper.threadPool and store the reply in the shared response field. They then post message 1,
 * and the handler reads that field on the main thread. The locate button sends a reverse-geocoding
 * request whose callback refills poiModels and posts message 10, which shows the list in a popup.
 * Every handler message, and the geocoding callback, dismisses any loading dialog through
 * HidePress.
 */
package com.valrinia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ShopInfoModel;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.util.UnGListView;
import com.shop.service.DataService;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.BaiduLocator;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.ResultListener;

import unnamed.ApiResult2;
import unnamed.ImageBaseUtils;
import unnamed.NearbyAddressAdapter;
import unnamed.PageTracker;
import unnamed.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DizhiXiuGaiActivity extends Activity{
    DataService dataService;
    TextView titleView;
    Button backButton;
    Button deleteButton;
    Button locateButton;
    Button saveButton;
    Button clearAddressButton,clearNameButton,clearPhoneButton;
    /**
     * Written by the worker runnables in submit and delete, and read by the handler only after
     * message 1 arrives, so it holds the reply of the most recent save or delete.
     */
    ApiResult2 response;
    
    EditText addressEdit,nameEdit,phoneEdit;
    String receiveAddress,receiveName,receivePhone,addressId;
    CheckBox defaultCheckBox;
    boolean isDefault,poiLoaded = false,busy = false;
    /**
     * Index 0 is always the "current location" entry created in onResume; any nearby places from
     * the geocoding reply follow it.
     */
    List<ShopInfoModel> poiModels;
    RelativeLayout popupParentLayout,addressListLayout;
    ListView poiListView;
    PopupWindow popupWindow;

    BaiduLocator locationService;
    UnGListView addressListView;
	NearbyAddressAdapter adapter;
	private GifProgressDialog loadingDialog =null;
	public static String lastAddress;
    Handler handler = new Handler()
    {
    	@Override
    	public void handleMessage(android.os.Message msg) {
    		// Message 1 ends a save or delete: a ret of 0 shows success and closes the screen, and
    		// anything else shows the server message. Message 10 opens the nearby-place popup.
    		switch (msg.what) {
    		case 1:
    			if (response.getRet() == 0) {
    				AppHelper.MakeToast(DizhiXiuGaiActivity.this,"操作成功");
    				finish();
    			} else {
    				AppHelper.MakeToast(DizhiXiuGaiActivity.this,"操作失败:" + response.getMsg());
    			}
    			break;
    		case 10:
    			// The popup is built on first use, because its adapter wraps poiModels, which
    			// onResume creates after onCreate.
    			initPopup();
                poiListView.startAnimation(AnimationUtils.loadAnimation(DizhiXiuGaiActivity.this, R.anim.activity_translate_in));
                poiListView.setAdapter(adapter);
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    			break;
    		default:
    			break;
    		}
    		// Runs for every message, so the loading dialog is closed whichever branch was taken.
    		HidePress();
    		super.handleMessage(msg);
    	};
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dizhi_xiugai_layout);
        dataService = new DataService(this);
        
        locateButton = (Button)findViewById(R.id.btn_dingwei);
        addressListView = (UnGListView)findViewById(R.id.addresslist);
        addressListLayout = (RelativeLayout)findViewById(R.id.Relativelayout_addresslist);
        
        backButton = (Button)findViewById(R.id.Button_top_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        
        deleteButton = (Button)findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.Builder builder = new MessageDialog.Builder(DizhiXiuGaiActivity.this);
                builder.setMessage("确定要删除该地址吗？");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("删除", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delete();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                
                builder.create().show();
            }
        });
        titleView = (TextView)findViewById(R.id.TextView_top);
        titleView.setText("设置收货地址");
        
        addressEdit = (EditText)findViewById(R.id.EditText_dizhi);
        nameEdit = (EditText)findViewById(R.id.EditText_name);
        phoneEdit = (EditText)findViewById(R.id.EditText_shouji);
        defaultCheckBox = (CheckBox)findViewById(R.id.CheckBox_moren);
        clearAddressButton = (Button) findViewById(R.id.button_clear_address);
         clearNameButton = (Button) findViewById(R.id.button_clear_name);
         clearPhoneButton = (Button) findViewById(R.id.button_clear_phonenumber);
        // Must run after the edit fields and clear buttons are looked up above, because it
        // registers listeners on them. The watcher fields it uses are already set by field
        // initializers before onCreate runs.
        this.clearbtn();
        saveButton = (Button)findViewById(R.id.Button_baocun);
        saveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				receiveAddress = addressEdit.getText().toString();
				receiveName = nameEdit.getText().toString();
				receivePhone = phoneEdit.getText().toString();
				isDefault = defaultCheckBox.isChecked();
				String str=receiveName.substring(0, 0);
				// Checks run in order: any field empty, then address or name made only of
				// whitespace, then a phone that is not exactly 11 characters. For example, an
				// address of two spaces passes the first test but fails the trim test.
				if(receiveAddress.equals("") || receiveName.equals("") || receivePhone.equals("")){
				    AppHelper.MakeToast(DizhiXiuGaiActivity.this, "请输入完整信息");
				}else {
				    if(receiveAddress.trim().isEmpty()){
					AppHelper.MakeToast(DizhiXiuGaiActivity.this, "请输入正确地址");
				    }else if(receiveName.trim().isEmpty()){
					AppHelper.MakeToast(DizhiXiuGaiActivity.this, "请输入正确名字");
				    }else if(receivePhone.length()!=11){
					AppHelper.MakeToast(DizhiXiuGaiActivity.this, "请输入正确的电话号码");
				    }else{
					submit();
				    }
				}
			}
		});
        
        // A non-empty "addrId" extra puts the screen in edit mode: the fields are prefilled from
        // the extras and the delete button is shown. Without it, save creates a new address.
        addressId = getIntent().getStringExtra("addrId");
        if(addressId!=null && ! addressId.equals("")){
            receiveAddress = getIntent().getStringExtra("receiveAddr");
            receiveName = getIntent().getStringExtra("receiveName");
            receivePhone = getIntent().getStringExtra("receivePhone");
            isDefault = getIntent().getBooleanExtra("isDef", false);
            addressEdit.setText(receiveAddress);
            nameEdit.setText(receiveName);
            phoneEdit.setText(receivePhone);
            defaultCheckBox.setChecked(isDefault);
            deleteButton.setVisibility(View.VISIBLE);
        }
        locateButton.setOnClickListener(new OnClickListener(){
        
			@Override
			public void onClick(View v) {
				getAddress();
			}
        	
        });
        
    }
    private void showProgress(String content)
    {
        // A new dialog is stored each time so that HidePress can dismiss the one currently shown.
        loadingDialog = GifProgressDialog.createDialog(this);
        loadingDialog.show();
    }
    public void submit(){
    	AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Chooses between update and create by the same addressId test used in onCreate. A
				// new address is created for the current user id.
				if(addressId!=null && !addressId.equals("")){
    			    response = dataService.AddressXiuGai(addressId, receiveName, receivePhone, receiveAddress, isDefault);
    			}else {
    			    response = dataService.AddressAdd(AppHelper.getUserID(DizhiXiuGaiActivity.this), receiveName, receivePhone, receiveAddress, isDefault);
    			}
    			// Posted only after response has been assigned, so the handler sees this request's
    			// result.
    			handler.sendEmptyMessage(1);
			}
		});
    	showProgress("正在提交...");
    }
    public void delete(){
        AppHelper.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Uses the addressId taken from the intent. The delete button that leads here is
                // made visible only when that id is non-empty.
                response = dataService.AddressDelete(addressId);
                handler.sendEmptyMessage(1);
            }
        });
        showProgress("正在提交...");
    }
    
    @Override
    protected void onResume() {
    	// Starts the shared locator each time the screen resumes. Its coordinates are read later
    	// by getAddress.
    	AppHelper.locator.Start();
    	// The list is seeded only once, so index 0 keeps the address string the locator returned
    	// at the first resume.
    	if(this.poiModels == null){
    		poiModels = new ArrayList<ShopInfoModel>();
    		ShopInfoModel model = new ShopInfoModel();
    		String str = AppHelper.locator.getAddrStr();
    		model.setShopaddress(str);
    		model.setShopname("当前定位地址");
    		poiModels.add(model);
    	}
    	// Paired with PageTracker.onPause in onPause.
    	PageTracker.onResume(this);
    	super.onResume();
    }
    

    @Override
    public void onPause()
    {
    	super.onPause();
    	PageTracker.onPause(this);
    }
  
    public void clearbtn(){
    	// Each field gets a watcher that toggles its clear button and a button that empties the
    	// field. Emptying the field fires the watcher again and hides the button.
    	addressEdit.addTextChangedListener(addressWatcher);
    	clearAddressButton.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			addressEdit.setText("");
    		}
    	});
    	nameEdit.addTextChangedListener(nameWatcher);
    	clearNameButton.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			nameEdit.setText("");
    		}
    	});
    	phoneEdit.addTextChangedListener(phoneWatcher);
    	clearPhoneButton.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			phoneEdit.setText("");
    		}
    	});
    }
    TextWatcher addressWatcher = new TextWatcher() {
		
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Shows the clear button only while the field has text; it is hidden (GONE) when the
			// field becomes empty.
			if(addressEdit.getText().toString() != null && !addressEdit.getText().toString().equals("")){
				clearAddressButton.setVisibility(View.VISIBLE);
			}
			else {
				clearAddressButton.setVisibility(View.GONE);
			}
		}
	};
	TextWatcher nameWatcher = new TextWatcher() {
		
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(nameEdit.getText().toString() != null && !nameEdit.getText().toString().equals("")){
				clearNameButton.setVisibility(View.VISIBLE);
			}
			else {
				clearNameButton.setVisibility(View.GONE);
			}
		}
	};
	TextWatcher phoneWatcher = new TextWatcher() {
		
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(phoneEdit.getText().toString() != null && !phoneEdit.getText().toString().equals("")){
				clearPhoneButton.setVisibility(View.VISIBLE);
			}
			else {
				clearPhoneButton.setVisibility(View.GONE);
			}
		}
	};
    public void getAddress() {
		//取得周边店铺反查地址
		RequestParams params = new RequestParams("ak", "YOUR_BAIDU_AK");
		params.put("location", AppHelper.locator.getLatitude() + "," + AppHelper.locator.getLongitude());
		params.put("output", "json");
		params.put("pois", "1");
		HttpRequestClient client = new HttpRequestClient(this);
		client.JsonObject_Get_BaiDu(ImageBaseUtils.getLocationAddress(), params, new ResultListener() {
			
			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {
				// The loading dialog from the showProgress call below is closed on every reply,
				// success or failure.
				HidePress();
			if(resultModel.getRet() == 0){
				JSONObject resultJson = (JSONObject) resultModel.getContents();
				ShopInfoModel model = new ShopInfoModel();
				if(resultJson!=null){
					JSONArray array = resultJson.optJSONArray("pois");
					// Removes every entry after index 0 so that repeated lookups do not pile up.
					// Math.min keeps the range valid on an empty list: with 4 entries subList(1,4)
					// is cleared, and with 0 entries subList(0,0) clears nothing.
					poiModels.subList(Math.min(1, poiModels.size()), poiModels.size()).clear();
					for(int i=0;i<array.length();i++){
						JSONObject object = array.optJSONObject(i);
						model = new ShopInfoModel();
						// Missing "name" or "addr" keys become empty strings through optString.
						model.setShopname(object.optString("name"));
						model.setShopaddress(object.optString("addr"));
						poiModels.add(model);
					}
					poiLoaded = true;
				}
				
				// Sent whenever ret is 0, even if the contents were null, so the popup then shows
				// the list as it was.
				handler.sendEmptyMessage(10);
			}else{
				AppHelper.MakeToast(DizhiXiuGaiActivity.this, resultModel.getMsg());
			}
			
		}
	});
	        showProgress("加载中...");
	}
    /**
     * Safe to call repeatedly: after the first dismiss the field is null and later calls do
     * nothing.
     */
    public void HidePress(){
        if(loadingDialog != null)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    private void initPopup() {
        // Built once and reused. Later lookups change poiModels in place, and the handler re-sets
        // the same adapter to show them.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.simple_listview, null);
            poiListView = (ListView) contentView.findViewById(R.id.simple_listview);
            popupParentLayout = (RelativeLayout) contentView.findViewById(R.id.parent);
            // Tapping the outer layout around the list closes the popup and stops the slide-in
            // animation.
            popupParentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    poiListView.clearAnimation();
                }
            });
            adapter = new NearbyAddressAdapter(
    				poiModels, this);
            poiListView.setAdapter(adapter);
            poiListView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Copies the chosen place's address into the address field. Position 0 gives
                    // the locator's current address.
                    receiveAddress = poiModels.get(position).getShopaddress();
                    addressEdit.setText(receiveAddress);
                    popupWindow.dismiss();
                }
            });
            popupWindow.setContentView(contentView);
            // The popup is focusable and touchable outside and has a background drawable, so
            // touches outside it and the back key can close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Full screen width and match-parent height, shown at the bottom of the decor view by
            // the handler.
            popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
        }
    }
}
