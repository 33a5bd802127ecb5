/*
 * Shows the cart from ShoppingCart and lets the user delete the selected items or take them to
 * checkout. onResume calls GetModels, which reloads the list from ShoppingCart.getBuyCarModels()
 * each time the screen returns. GetModels switches between the list and the empty layout and calls
 * Tongji to recompute the selected count and total. Delete removes selected entries from the list
 * it got and reloads. Submit copies selected entries into ShoppingCart.getOrderBuyCarModels() and
 * opens ChaoShiJieSuanActivity, quoting the count and total from the last Tongji run.
 */
package com.valrinia.activity.chaoshi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.Iterator;
import java.util.List;

import unnamed.ApiResult;
import unnamed.BuyCarModel;
import unnamed.CartAdapter;
import unnamed.PageTracker;
import unnamed.ShoppingCart;

public class ChaoShiGouWuCheActivity extends SimpleTopActivity{

	Button backButton;	// 返回按钮
	Button deleteButton;
	Button submitButton;
	Button shopButton;
	TextView tipView;
	TextView totalPriceView;
	ListView cartListView;
	
	List<BuyCarModel> cartItems;
	CartAdapter cartAdapter;
	ApiResult cartStore;
	
	int selectedIndex = -1;
	/**
	 * Counts selected entries, not units. Two selected entries with counts 3 and 1 give 2.
	 */
	int selectedCount = 0;
	/**
	 * The sum of price times count over selected entries, passed through AppHelper.FolmalDouble
	 * before it is shown.
	 */
	double totalPrice;
	
	RelativeLayout settlementLayout;
	RelativeLayout emptyLayout;
	
	private GifProgressDialog loadingDialog = null; //加载对话框
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaoshi_gouwuche);
		
		CreateFinalBitmap();
		
		cartListView = (ListView)findViewById(R.id.ListView_wodedingdan);
		
		showBackButton();
		setTitle("购物车");
		
		settlementLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_jiesuan);
		emptyLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_kong);
			
		totalPriceView = (TextView)findViewById(R.id.TextView_zongjia);
		deleteButton = (Button)findViewById(R.id.Button_shanchu);
		submitButton = (Button)findViewById(R.id.Button_tijiao);
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Delete();
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Submit();
			}
		});
		
		shopButton = (Button)findViewById(R.id.Button_quguangguang);
		shopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ChaoShiGouWuCheActivity.this.finish();
			}
		});
	}

	// 获取购物车列表
	public void GetModels() {
		
		cartItems = ShoppingCart.getBuyCarModels();

		if (cartItems.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			cartAdapter = new CartAdapter(ChaoShiGouWuCheActivity.this, cartItems, finalBitmap);
			cartListView.setAdapter(cartAdapter);
			
			Tongji();
		}else{
			// When the cart becomes empty the old adapter is notified and then dropped, so the
			// next non-empty load builds a fresh one.
			if (cartAdapter != null) {
				cartAdapter.notifyDataSetChanged();
				cartAdapter = null;
			}
			// Tongji is not called for an empty cart, so the settlement bar is hidden here
			// directly.
			settlementLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/*删除选中的*/
	public void Delete(){
		MessageDialog.Builder builder = new MessageDialog.Builder(this);
		builder.setMessage("确定要删除选中商品?");
		builder.setTitle("提示消息");
		builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									
									//删除选中的
									for (Iterator<BuyCarModel> sListIterator = cartItems.iterator(); sListIterator.hasNext();) {
										BuyCarModel buyCarModel = sListIterator.next();
										if (buyCarModel.isSelect()) {
											sListIterator.remove();
										}
									}
					 				// Reloading rebuilds the adapter and reruns Tongji, so the
					 				// totals no longer include the deleted entries.
					 				GetModels();
								}
							});

			builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							});

		builder.create().show();
	}
	
	/*提交订单*/
	public void Submit(){
		// A user who is not logged in is sent to the login screen and no confirmation dialog is
		// shown.
		boolean login = AppHelper.CheckLogin(this);
		if(login){
			
			MessageDialog.Builder builder = new MessageDialog.Builder(this);
			// For example, with 2 selected entries and a total of 30.5 the message reads 共选择2件商品,
			// then 总价:￥30.5.
			builder.setMessage("共选择"+selectedCount+"件商品\n总价:￥"+totalPrice+"\n确定进入结算吗？");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确定",
		                        new android.content.DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog, int which) {
		                                dialog.dismiss();
		                                
		                                //先清除预购列表
		                                ShoppingCart.getOrderBuyCarModels().clear();
		                                
		                                //再将选中的加入预购列表
		                                for (int i = 0; i < cartItems.size(); i++) {
											if (cartItems.get(i).isSelect()) {
												ShoppingCart.getOrderBuyCarModels().add(cartItems.get(i));
											}
										}
                                        
		                                // This screen stays on the back stack, and onResume
		                                // reloads the cart when the user comes back.
		                                startActivity(new Intent(ChaoShiGouWuCheActivity.this, ChaoShiJieSuanActivity.class));
		                            }
		                        });

			builder.setNegativeButton("取消",
		                        new android.content.DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog,int which) {
		                                dialog.dismiss();
		                            }
		                        });
			
			builder.create().show();
		}else{
			AppHelper.ShowLogin(this);
		}
	}
	
	
	//返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen. Other keys go to the default handling.
		if (keyCode == event.KEYCODE_BACK) {
			returnMethod();
			// Returning true consumes the key, so the default Back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void returnMethod() {
		ChaoShiGouWuCheActivity.this.finish();
	}
	
	//统计
	public void Tongji(){
		/*统计选中商品的数量和总价*/
		totalPrice = 0;
		selectedCount = 0;
		boolean hasSelected = false;
		// For example, a selected entry priced 12.5 with count 2 and an unselected one priced 3.0
		// give a total of 25.0 and a count of 1.
		for (int i = 0; i < cartItems.size(); i++) 
		{
			if (cartItems.get(i).isSelect()) {
				// The bar is shown on each selected entry, and it is hidden after the loop only
				// when nothing was selected.
				settlementLayout.setVisibility(View.VISIBLE);
				hasSelected = true;
				totalPrice += (cartItems.get(i).getPrice() * (double)cartItems.get(i).getCount());
				++selectedCount;
			}
		}
		totalPrice = AppHelper.FolmalDouble(totalPrice);
		totalPriceView.setText("￥"+totalPrice);
		
		if(!hasSelected){
			settlementLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onPause() {
		PageTracker.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The cart is reloaded on every resume, so changes made on other screens, such as
		// checkout, show up here.
		GetModels();
		
		PageTracker.onResume(this);
		super.onResume();
	}
}
