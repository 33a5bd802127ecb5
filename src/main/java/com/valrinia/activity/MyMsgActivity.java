/*
 * Lists the current user's messages stored as MyMsgModel rows in the FinalDb database and opens a
 * screen chosen by each message's typeid when tapped. The clear button asks for confirmation
 * through a MessageDialog, then deletes this user's rows and empties the shown list. messages is
 * shared by the loader, the clear action and the click handler.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.supplier.MainOrderActivity;
import com.valrinia.model.MyMsgModel;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;

import java.util.List;

import net.tsz.afinal.FinalDb;

import unnamed.MyMsgAdapter;
import unnamed.PageTracker;

public class MyMsgActivity extends Activity {
	FinalDb db;
	MyMsgAdapter adapter;
	ListView listView;
	TextView titleView;
	Button backButton;
	Button clearButton;
	List<MyMsgModel> messages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_msg_list);
		try {
			db = AppHelper.getFinalDb(this);
			listView = (ListView) findViewById(R.id.ListView_msg);

			backButton = (Button) findViewById(R.id.Button_top_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The right-hand top button serves as the clear button on this screen.
			clearButton = (Button) findViewById(R.id.Button_top_rigth);
			clearButton.setText("清空");
			clearButton.setVisibility(View.VISIBLE);
			clearButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MessageDialog.Builder builder = new MessageDialog.Builder(
							MyMsgActivity.this);
					builder.setMessage("确定要清空所有消息吗");
					builder.setTitle("温馨提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The where clause uses the same current user ID as the load
									// below, so only this user's rows are deleted and other users'
									// messages stay.
									db.deleteByWhere(
											MyMsgModel.class,
											"userID='"
													+ AppHelper
															.getUserID(MyMsgActivity.this)
													+ "'");
									// messages and adapter stay null when loading threw, and
									// adapter stays null when no rows were found, so both are
									// checked before use.
									if (messages != null) {
										messages.clear();
									}
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							});

					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();

				}
			});

			titleView = (TextView) findViewById(R.id.TextView_top);
			titleView.setText("我的消息");

			// Loads only this user's rows, with "id desc" putting the highest id first; an empty
			// result shows a toast and sets no adapter.
			messages = db.findAllByWhere(MyMsgModel.class, "userID='"
					+ AppHelper.getUserID(this) + "'", "id desc");
			if (messages != null && messages.size() > 0) {
				adapter = new MyMsgAdapter(this, messages);
				listView.setAdapter(adapter);
			} else {
				AppHelper.MakeToast(this, "您还没有消息");
			}
		} catch (Exception e) {
			AppHelper.MakeToast(this, "发生错误：" + e.getMessage());
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes messages directly, so the rows must keep the order loaded
				// above.
				MyMsgModel model = messages.get(position);
				String typeid = model.getTypeid();
				if (typeid != null) {
					// Types 1 and 2 open order screens without extras, type 4 passes typeVal as
					// the goods id, and types 3, 6, 0 or any other or null typeid do nothing.
					if (typeid.equals("1")) {// 订单
						Intent intent = new Intent(MyMsgActivity.this,
								WodeDingDanNewActivity.class);
						startActivity(intent);
					} else if (typeid.equals("2")) {
						Intent intent = new Intent(MyMsgActivity.this,
								MainOrderActivity.class);
						startActivity(intent);
					} else if (typeid.equals("3")) {
						// no action for this type
					} else if (typeid.equals("4")) {// 商品
						Intent intent = new Intent(MyMsgActivity.this,
								GoodsDetailActivity.class);
						intent.putExtra("id", model.getTypeVal());
						startActivity(intent);
					} else if (typeid.equals("5")) {// 攻略
						Intent intent = new Intent(MyMsgActivity.this,
								GongLueXiangXiActivity.class);
						// Types 5 and 7 pass the adapter's row id argument as "id", not typeVal,
						// along with a fixed title.
						intent.putExtra("id", id);
						intent.putExtra("title", "推广店铺");
						startActivity(intent);
					} else if (typeid.equals("6")) {
						// no action for this type
					} else if (typeid.equals("7")) {// 活动
						Intent intent = new Intent(MyMsgActivity.this,
								ShangPinLieBiaoActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("title", "推广活动");
						startActivity(intent);
					} else if (typeid.equals("0")) {

					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
		PageTracker.onPause(this);
	}
}
