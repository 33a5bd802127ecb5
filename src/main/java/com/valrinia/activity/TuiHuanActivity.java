/*
 * Fills a return or exchange form from the shared order item and sends it to the service. onCreate
 * binds the views through getView and then calls setContent, which fills them and wires the
 * quantity and submit buttons, or closes the screen when no item is set. Submit checks the typed
 * quantity and calls the service on AppHelper.threadPool. The reply is stored in result, and
 * handler message 1 shows it, closing the screen on success.
 */
package com.valrinia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.valrinia.model.AfterSalesItem;
import com.valrinia.util.AppHelper;
import com.shop.service.DataService;

import net.tsz.afinal.FinalBitmap;

import unnamed.ApiResult2;
import unnamed.ImageBaseUtils;
import unnamed.PageTracker;

/**
 * Return or exchange request for the order item in AppHelper.afterSalesItem. Quantity is limited to 1
 * through the item's quantity.
 */
public class TuiHuanActivity extends SimpleTopActivity{

	TextView orderIdText;
	TextView dateText;
	TextView nameText;
	TextView priceText;
	TextView quantityText;
	TextView maxNumText;
	Button minusButton;
	Button plusButton;
	Button refundButton;
	Button exchangeButton;
	Button submitButton;
	
	ImageView imageView;
	EditText quantityEdit;
	EditText descriptionEdit;

	ApiResult2 result;

	AfterSalesItem order;
	FinalBitmap imageLoader;
	
	/**
	 * Only message 1, sent by Submit after the service call, is handled. A ret of 0 means success,
	 * and any other value shows the service's message.
	 */
	Handler handler=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(result.getRet()==0)
				{
					MakeToast("提交成功");
					finish();
				}
				else 
					MakeToast(result.getMsg());
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuihuan);
		setTitle("退换货申请");
		showBackButton();
		getView();
		setContent();
	}

	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		PageTracker.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Must run after setContentView, because every lookup searches the layout set there.
	 */
	public void getView()
	{
		orderIdText=(TextView)findViewById(R.id.orderId);
		dateText=(TextView)findViewById(R.id.date);
		nameText=(TextView)findViewById(R.id.name);
		priceText=(TextView)findViewById(R.id.price);
		quantityText=(TextView)findViewById(R.id.number);
		imageView=(ImageView)findViewById(R.id.image);
		maxNumText=(TextView)findViewById(R.id.maxnum);
		quantityEdit=(EditText)findViewById(R.id.EditText_shuliang);
		descriptionEdit=(EditText)findViewById(R.id.miaoshu);
		refundButton=(Button)findViewById(R.id.tuihuo);
		exchangeButton=(Button)findViewById(R.id.huanhuo);
		plusButton=(Button)findViewById(R.id.Button_jia);
		minusButton=(Button)findViewById(R.id.Button_jian);
		submitButton=(Button)findViewById(R.id.submit);
	}
	
	public void setContent()
	{
		if(AppHelper.afterSalesItem!=null)
		{
			// Kept in a field so the button listeners and Submit read the same item after
			// setContent returns.
			order=AppHelper.afterSalesItem;
			
			orderIdText.setText("订单编号："+order.getOrderId());
			dateText.setText("收货时间："+order.getDate());
			nameText.setText(order.getTitle());
			priceText.setText("¥"+order.getDisPrice());
			quantityText.setText(""+order.getQuantity());
			// The item's quantity is the upper bound for both the plus button and Submit.
			maxNumText.setText("最多可提交数量为"+order.getQuantity());
			
	        imageLoader=FinalBitmap.create(this);
	        imageLoader.configLoadingImage(R.drawable.default_img);
	        imageLoader.configLoadfailImage(R.drawable.default_img);

			// The image URL is the base URI followed by the item's pic path, and default_img is
			// shown while loading and when loading fails.
			imageLoader.display(imageView, ImageBaseUtils.getImageBaseUri(this)+order.getPic());
			plusButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty or non-numeric field counts as 0.
					int num=parseQuantity();
					// For an item quantity of 3, a field of 2 becomes 3, and a field of 3 shows
					// the limit toast.
					if(num==order.getQuantity())
					{
						MakeToast("已超出可退换数量");
					}
					else
					{
						quantityEdit.setText((num+1)+"");
					}
				}
			});
			minusButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int num=parseQuantity();
					// Never lowers below 1: a field of 1, an empty field or a non-numeric one is
					// left unchanged.
					if(num>1)
					{
						quantityEdit.setText((num-1)+"");
					}
				}
			});
			submitButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Submit();
				}
			});
		}
		else
		{
			MakeToast("获取信息失败");
			finish();
		}
	}
	
	/**
	 * Returns the field as an int, or 0 when the text is empty or not a number.
	 */
	private int parseQuantity() {
		try {
			return Integer.valueOf(quantityEdit.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Validates the quantity before any request, so an invalid value only shows a toast and sends
	 * nothing.
	 */
	public void Submit()
	{
		final String userId=AppHelper.getUserID(this);
		final String orderProdId=order.getOrderProdId();
		// The quantity is read from the field as typed and must lie in the range the buttons
		// enforce.
		final int quantity;
		try {
			quantity=Integer.valueOf(quantityEdit.getText().toString());
		} catch (NumberFormatException e) {
			MakeToast("请输入正确的数量");
			return;
		}
		// For an item quantity of 3, typed values 0 and 4 are rejected, and 1 to 3 are sent.
		if(quantity<1||quantity>order.getQuantity())
		{
			MakeToast("最多可提交数量为"+order.getQuantity());
			return;
		}
		// No pictures are attached, so the service receives null for them.
		final String pics=null;
		final String issues=descriptionEdit.getText().toString();
		
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// A new service instance is created for each submit, on the worker thread.
				DataService apiService=new DataService(TuiHuanActivity.this);
				result = apiService.TuiHuan(userId,orderProdId,quantity,1,pics,issues);
				handler.sendEmptyMessage(1);
			}
		});
	}
}
