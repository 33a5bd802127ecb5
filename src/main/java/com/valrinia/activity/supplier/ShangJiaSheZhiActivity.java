/*
 * Loads the user's shop settings into a form and saves the edited form back through DataService2.
 * On resume, while no shop list is held, GetShops fetches the user's shops; handler case 7 keeps
 * the list and calls getModel for the first shop's details, which case 1 copies into the fields,
 * the stored hours and minutes and the four check boxes. Saving sends the form for that first shop
 * and case 2 reports the result. Each request runs on AppHelper.threadPool, stores its reply in
 * response and posts a message code to the handler.
 */
package com.valrinia.activity.supplier;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valrinia.R;
import com.shop.service.DataService2;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.Calendar;
import java.util.List;

import unnamed.ApiResult2;
import unnamed.ShopInfo2;
import unnamed.ShopSummary;

/**
 * 店铺设置
 * 
 */
public class ShangJiaSheZhiActivity extends Activity {
	Button backButton;
	Button saveButton;
	TextView titleText;
	EditText nameEdit;
	Button startTimeButton;
	Button endTimeButton;
	EditText addressEdit;
	EditText deliveryFeeEdit;
	EditText remarkEdit;
	List<ShopSummary> shops;
	DataService2 shopService;
	/**
	 * Written by whichever background request ran last and read by the handler for the code that
	 * request posts; its contents are a shop list for code 7 and shop details for code 1.
	 */
	ApiResult2 response;
	ShopInfo2 shop;
	CheckBox payOnDeliveryBox;
	CheckBox onlinePayBox;
	CheckBox selfPickupBox;
	CheckBox expressBox;
	/**
	 * Hour and minute of the chosen opening and closing times; -1 means not yet known, so the
	 * picker opens at the current clock time instead.
	 */
	int startHour=-1;
	int startMinute=-1;
	int endHour=-1;
	int endMinute=-1;
	private Calendar calendar = null;
	private GifProgressDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangjia_shezhi);
		shopService = new DataService2(this);
		nameEdit = (EditText) findViewById(R.id.EditText_name);
		startTimeButton = (Button) findViewById(R.id.EditText_start_time);
		endTimeButton = (Button) findViewById(R.id.EditText_end_time);
		addressEdit = (EditText) findViewById(R.id.EditText_address);
		deliveryFeeEdit = (EditText) findViewById(R.id.EditText_deliveryFee);
		remarkEdit = (EditText) findViewById(R.id.EditText_remark);
		startTimeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh Calendar on each click so the default reflects the time of this click.
				calendar = Calendar.getInstance();
				Dialog dialog = new TimePickerDialog(ShangJiaSheZhiActivity.this,  
						new TimePickerDialog.OnTimeSetListener() {  
							@Override  
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								startHour=hourOfDay;
								startMinute=minute;
								// Hour and minute are joined without padding, so 9:05 shows as
								// "9:5"; this button text is exactly what saving sends as the
								// start time.
								startTimeButton.setText(new StringBuilder().append(startHour)
										.append(":").append(startMinute).toString());
							}  
						},  
						startHour==-1?calendar.get(Calendar.HOUR_OF_DAY):startHour,startMinute==-1?calendar.get(Calendar.MINUTE):startMinute, true);
				dialog.show();  

			}
		});
		endTimeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				calendar = Calendar.getInstance();
				Dialog dialog = new TimePickerDialog(ShangJiaSheZhiActivity.this,  
						new TimePickerDialog.OnTimeSetListener() {  
							@Override  
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								endHour=hourOfDay;
								endMinute=minute;
								endTimeButton.setText(new StringBuilder().append(endHour)
										.append(":").append(endMinute).toString());
							}  
						},  
						endHour==-1?calendar.get(Calendar.HOUR_OF_DAY):endHour,endMinute==-1?calendar.get(Calendar.MINUTE):endMinute, true);
				dialog.show();    

			}
		});
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without saving or asking.
				ShangJiaSheZhiActivity.this.finish();
			}
		});
		saveButton = (Button) findViewById(R.id.Button_top_rigth);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// shops is filled only by the list request; until it holds an entry there is no
				// shop id to save against.
				if (shops != null && shops.size() > 0) {
					final String name = nameEdit.getText().toString();
					final String startTime = startTimeButton.getText().toString();
					final String endTime = endTimeButton.getText().toString();
					final String address = addressEdit.getText().toString();
					final String deliveryFee = deliveryFeeEdit.getText()
							.toString();
					final String remark = remarkEdit.getText().toString();
					// Payment codes joined by commas: online adds "2" and pay on delivery adds
					// ",1", so both checked sends "2,1" and only pay on delivery sends ",1". The
					// delivery string below works the same way with express "1" and self pickup
					// ",2".
					final StringBuilder sbZhiFu = new StringBuilder();
					if (onlinePayBox.isChecked()) {
						sbZhiFu.append("2");
					}

					if (payOnDeliveryBox.isChecked()) {
						sbZhiFu.append(",1");
					}
					final StringBuilder sbPeiSong = new StringBuilder();
					if (expressBox.isChecked()) {
						sbPeiSong.append("1");
					}

					if (selfPickupBox.isChecked()) {
						sbPeiSong.append(",2");
					}
					// Every text field, the remark included, must be filled; the check boxes are
					// not required.
					if (name.equals("") || startTime.equals("")
							|| endTime.equals("") || address.equals("")
							|| deliveryFee.equals("") || remark.equals("")) {
						AppHelper.MakeToast(ShangJiaSheZhiActivity.this,
								"请输入完整信息");
					} else {
						AppHelper.threadPool.submit(new Runnable() {

							@Override
							public void run() {
								response = shopService.XiuGaiDianPu(
										shops.get(0).getShopId(), name,
										address, startTime, endTime,
										deliveryFee, remark, sbZhiFu.toString(),
										sbPeiSong.toString());
								handler.sendEmptyMessage(2);
							}
						});
						// The dialog is shown after the task is queued, but the handler cannot run
						// until this click handler returns on the main thread, so the dialog
						// exists when the reply dismisses it.
						showLoadingDialog("正在提交...");
					}
				} else {
					AppHelper.MakeToast(ShangJiaSheZhiActivity.this, "获取您的店铺失败");
				}
			}
		});
		titleText = (TextView) findViewById(R.id.TextView_top);
		titleText.setText("商家设置");
		expressBox = (CheckBox) findViewById(R.id.CheckBox_9miaokuaidi);
		payOnDeliveryBox = (CheckBox) findViewById(R.id.CheckBox_huodaofukuan);

		selfPickupBox = (CheckBox) findViewById(R.id.CheckBox_yonghuziti);
		onlinePayBox = (CheckBox) findViewById(R.id.CheckBox_zaixianzhifu);

	}

	/**
	 * Built during activity construction with the no-argument constructor, so messages are handled
	 * on the main thread and may touch views. Clearing loadingDialog on every message is what
	 * onResume relies on to see that no request is in flight.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			switch (msg.what) {

			case 1:
				// ret 0 marks success; any other value shows the server's message.
				if (response.getRet() == 0) {
					shop = (ShopInfo2) response.getContents();
					if (shop != null) {
						addressEdit.setText(shop.getAddress());
						deliveryFeeEdit.setText(shop.getDeliverFee());
						nameEdit.setText(shop.getName());
						remarkEdit.setText(shop.getRemarks());
						startTimeButton.setText(shop.getStartTime());
						endTimeButton.setText(shop.getEndTime());
						// Times are read as "H:mm"; text without exactly one ':' leaves that pair
						// unchanged, and any failure, a null time included, resets all four to -1
						// so both pickers fall back to the current time.
						try
						{
							String[] startTimeValue=shop.getStartTime().split(":");
							if(startTimeValue.length==2)
							{
								startHour=Integer.parseInt(startTimeValue[0]);
								startMinute=Integer.parseInt(startTimeValue[1]);
							}	
							String[] endtTimeValue=shop.getEndTime().split(":");
							if(endtTimeValue.length==2)
							{
								endHour=Integer.parseInt(endtTimeValue[0]);
								endMinute=Integer.parseInt(endtTimeValue[1]);
							}	
						}catch(Exception ex)
						{
							startHour=-1;
						startMinute=-1;
						endHour=-1;
						endMinute=-1;
						}
						
						// Boxes are only ever checked here, never cleared: pay code 1 checks pay
						// on delivery, 2 checks online payment, and delivery code 1 checks
						// express, 2 self pickup; other codes are ignored.
						if (shop.getPaySetting() != null) {
							for (int i = 0; i < shop.getPaySetting().length; i++) {
								if (shop.getPaySetting()[i] == 1) {
									payOnDeliveryBox.setChecked(true);
								}
								if (shop.getPaySetting()[i] == 2) {
									onlinePayBox.setChecked(true);
								}
							}
						}
						if (shop.getDeliverySetting() != null) {
							for (int i = 0; i < shop.getDeliverySetting().length; i++) {
								if (shop.getDeliverySetting()[i] == 1) {
									expressBox.setChecked(true);
								}
								if (shop.getDeliverySetting()[i] == 2) {
									selfPickupBox.setChecked(true);
								}
							}
						}
					} else {
						AppHelper.MakeToast(ShangJiaSheZhiActivity.this,
								"获取店铺信息失败");
					}
				} else {
					AppHelper.MakeToast(ShangJiaSheZhiActivity.this,
							response.getMsg());
				}
				break;
			case 2:
				if (response.getRet() == 0) {
					AppHelper.MakeToast(ShangJiaSheZhiActivity.this,
							"修改成功");
				} else {
					AppHelper.MakeToast(ShangJiaSheZhiActivity.this,
							response.getMsg());
				}
				break;
			case 7:
				if (response.getRet() == 0) {
					shops = (List<ShopSummary>) response.getContents();
					if (shops != null && shops.size() > 0) {

						// The handler has already cleared loadingDialog, so the dialog getModel
						// opens keeps the indicator up for the second request.
						getModel();
					}

					else {
						AppHelper.MakeToast(ShangJiaSheZhiActivity.this,
								"获取店铺失败，请重新进入此页面");
					}
				} else {
					AppHelper.MakeToast(ShangJiaSheZhiActivity.this,
							response.getMsg());
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	public void getModel() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				// Only the first shop of the list is loaded, matching the one saving targets.
				response = shopService
						.getShopDetail(shops.get(0).getShopId());
				handler.sendEmptyMessage(1);
			}
		});
		showLoadingDialog("正在加载...");
	}

	public void GetShops() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				response = shopService.GetShopList(AppHelper
						.getUserID(ShangJiaSheZhiActivity.this));
				handler.sendEmptyMessage(7);
			}
		});
		showLoadingDialog("正在加载...");
	}

	private void showLoadingDialog(String content) {
		// Dismisses any dialog still open before replacing it, so the field always refers to the
		// one being shown.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = GifProgressDialog
				.createDialog(this);
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		// The list is fetched again on every resume until at least one shop has been loaded,
		// unless a request is still running.
		if ((shops == null || shops.size() <= 0) && loadingDialog == null) {
			GetShops();
		}
		super.onResume();
	}
}
