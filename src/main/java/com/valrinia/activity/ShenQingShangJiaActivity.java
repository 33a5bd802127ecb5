/*
 * Runs the shop-opening application form. onCreate wires the views and prefills name, phone and
 * address from the stored user info. Submit checks the required fields, then does the optional
 * photo upload and the application call on AppHelper.threadPool; onActivityResult decodes a picked
 * photo on that pool too. The background tasks store their result in a field (submitResult,
 * currentPhoto) and post a message code to handler, which shows the outcome on the main thread.
 * Every handled message also closes the loading dialog if one is open.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ImageItem;
import com.shop.service.DataService;
import com.evderen.tools.PhotoPicker;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import unnamed.UserInfo;
import unnamed.ApiResult2;
import unnamed.PageTracker;

public class ShenQingShangJiaActivity extends Activity {

	UserInfo userInfo;
	Button backButton;
	TextView titleView;
	ImageView shopImageView;
	EditText nameInput;
	EditText phoneInput;
	EditText shopNameInput;
	EditText addressInput;
	EditText scopeInput;
	Button submitButton;
	ApiResult2 submitResult;
	DataService shopService;
	ImageItem currentPhoto;

	private GifProgressDialog progressDialog = null;
	// 回收的上一张照片
	ImageItem previousPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shenqingshangjia);

		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("申请开通店铺");

		shopService = new DataService(this);

		// 地址
		addressInput = (EditText) findViewById(R.id.EditText_address);
		// 姓名
		nameInput = (EditText) findViewById(R.id.EditText_name);
		// 电话
		phoneInput = (EditText) findViewById(R.id.EditText_phone);
		// 店铺名称
		shopNameInput = (EditText) findViewById(R.id.EditText_shop_name);
		// 经营范围
		scopeInput = (EditText) findViewById(R.id.EditText_fanwei);
		submitButton = (Button) findViewById(R.id.Button_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Submit();
			}

		});

		// 店铺照片按钮
		shopImageView = (ImageView) findViewById(R.id.ImageView_dianpu);
		shopImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PhotoPicker.GetPhotoFromPhone(ShenQingShangJiaActivity.this);
			}
		});

		// 加载用户信息
		userInfo = AppHelper.GetUserInfo(this);
		// Prefill relies on GetUserInfo returning a user; the three fields stay editable, so
		// Submit reads whatever the user leaves there.
		nameInput.setText(userInfo.getRealName());
		phoneInput.setText(userInfo.getPhone());
		addressInput.setText(userInfo.getAddress1());
	}

	/**
	 * 提交
	 */
	public void Submit() {

		final String name = nameInput.getText().toString();
		final String phone = phoneInput.getText().toString();
		final String shopName = shopNameInput.getText().toString();
		final String address = addressInput.getText().toString();
		final String fanwei = scopeInput.getText().toString();
		// Business scope and the shop photo are optional. Only these four fields block submission,
		// and an empty one shows a toast without starting any work.
		if (name.equals("") || shopName.equals("") || address.equals("")
				|| phone.equals("")) {
			AppHelper.MakeToast(this, "姓名，电话，店铺名称，地址不可空");
		} else {
			AppHelper.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					// Stays empty when no photo was picked, so the application is sent without an
					// image.
					String photos = "";

					if (currentPhoto != null) {
						ApiResult2 uploadResult = shopService.UpLoadFile(
								currentPhoto.getImageUrl(),
								currentPhoto.getBitmap(), 3);
						// A null payload counts as a failed upload; message 4 shows a retry toast
						// and the application call is skipped entirely.
						if (uploadResult.getContents() != null) {
							photos = (String) uploadResult.getContents();
						} else {
							handler.sendEmptyMessage(4);
							return;
						}
					}
					// The result goes into the field rather than the message, so case 1 of handler
					// depends on this assignment happening before the send on the next line.
					submitResult = shopService.KaiTongShangJia(AppHelper
							.getUserID(ShenQingShangJiaActivity.this),
							shopName, phone, address, name, fanwei, 
							AppHelper.getJingdu(ShenQingShangJiaActivity.this),
							AppHelper.getWeidu(ShenQingShangJiaActivity.this),							
							photos);
					handler.sendEmptyMessage(1);
				}
			});
			// Showing the dialog after queuing the task still works: handler is bound to the main
			// thread, and Submit runs there from the click listener, so no result message is
			// handled before this method returns.
			showLoading("正在提交");
		}

	}

	private void showLoading(String content) {
		progressDialog = GifProgressDialog.createDialog(this);
		progressDialog.show();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				// The old photo is kept so case 3 can put it back when the new pick fails or has
				// no bitmap.
				previousPhoto = currentPhoto;
				currentPhoto = null;
				currentPhoto = PhotoPicker.getBitmapFromResult(requestCode,
						resultCode, data, ShenQingShangJiaActivity.this);

				if (currentPhoto != null) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		});
		super.onActivityResult(requestCode, resultCode, data);

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (submitResult.getRet() == 0) {
					AppHelper.MakeToast(ShenQingShangJiaActivity.this, "提交成功");
					setResult(1);// 申请商家返回码
					finish();
				} else {
					AppHelper.MakeToast(ShenQingShangJiaActivity.this,
							"提交失败：" + submitResult.getMsg());
				}
				break;

			case 2:
				// A photo object without a bitmap is treated as a failed pick by posting message
				// 3, which restores the previous photo and shows a retry toast.
				if (currentPhoto.getBitmap() != null) {
					shopImageView.setImageBitmap(currentPhoto.getBitmap());
				} else {
					handler.sendEmptyMessage(3);
				}
				break;
			case 3:
				currentPhoto = previousPhoto;
				AppHelper.MakeToast(ShenQingShangJiaActivity.this, "获取图片失败，请重试");
				break;
			case 4:
				AppHelper.MakeToast(ShenQingShangJiaActivity.this, "图片上传失败，请重试");
				break;
			default:
				break;
			}

			// Runs after every message code, photo ones included, and clears the field so a later
			// message finds null and skips the dismiss.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		// Page tracking is paired: resume is reported before the superclass call, pause after it.
		PageTracker.onResume(this);
		
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PageTracker.onPause(this);
	}
}
