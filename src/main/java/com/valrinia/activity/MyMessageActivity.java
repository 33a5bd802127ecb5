/*
 * Shows a message center with four fixed groups built from one shared-preferences string.
 * getModels parses the stored entries, keeping the current user's as models and the rest as raw
 * text. getList sorts models into four record lists and counts unread ones, and buildGroups turns
 * each list into one adapter row with its first record as preview. Tapping a row hands that
 * group's list to MyMsgItem through its static field, marks the group read in models and writes
 * the whole string back, so the three methods must run in that order before any click.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.MessageDetail;
import com.valrinia.model.MessageItem;
import com.valrinia.model.MyMsgModel;
import com.valrinia.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

import unnamed.MyMsgListAdapter;
import unnamed.PageTracker;

public class MyMessageActivity extends Activity {
	FinalDb db;
	JSONObject jsonObject;
	MyMsgListAdapter adapter;
	ListView listView;
	TextView titleView;
	Button topLeftButton;
	Button topRightButton;
	List<MessageItem> groups;
	MessageItem group;
	MessageDetail record;
	List<MyMsgModel> models = new ArrayList<MyMsgModel>();
	// Stored entries of other user IDs, as getModels found them, so they are written back unchanged.
	String otherRecords = "";
	/**
	 * icons, groupNames and unreadCounts are parallel arrays. Index 0 is type "0", 1 is type "8",
	 * 2 is type "1" and 3 is type "4". The same order is used by getList, buildGroups and the click
	 * handler.
	 */
	Integer[] icons = new Integer[]{R.drawable.system_msg_icon,R.drawable.promotions_msg_icon,
			R.drawable.logistics_msg_icon,R.drawable.product_msg_icon};
	/**
	 * Each name is also sent to MyMsgItem as the "name" extra, where it is compared by exact text
	 * to choose the detail screen, so the two must stay equal.
	 */
	String[] groupNames = new String[]{"系统通知","活动促销","物流通知","新品上线"};
	/**
	 * Filled by getList; buildGroups copies each count into its row, so later changes here do not
	 * reach the adapter by themselves.
	 */
	int[] unreadCounts = new int[4];
	List<MessageDetail> systemRecords = new ArrayList<MessageDetail>();
	List<MessageDetail> promotionRecords = new ArrayList<MessageDetail>();
	List<MessageDetail> productRecords = new ArrayList<MessageDetail>();
	List<MessageDetail> logisticsRecords = new ArrayList<MessageDetail>();
	LinearLayout noMsgLayout;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_msg_list);

        noMsgLayout = (LinearLayout) findViewById(R.id.LinearLayout_nomsg);
		
        try {
			listView = (ListView) findViewById(R.id.ListView_msg);

			topLeftButton = (Button) findViewById(R.id.Button_top_left);
			topLeftButton.setVisibility(View.VISIBLE);
			topLeftButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			titleView = (TextView) findViewById(R.id.TextView_top);
			titleView.setText("消息中心");
			
			// getModels fills models before getList reads it, and both must finish before the
			// empty check and buildGroups, which reads the lists and counts.
			getModels();
			getList();
			
			// models starts as an empty list, so this branch is taken when nothing is stored or
			// every entry belongs to another user; the early return leaves no adapter and no click
			// listener.
			if(models==null||models.size()<=0){
				listView.setVisibility(View.GONE);
				noMsgLayout.setVisibility(View.VISIBLE);
				return;
			}
			buildGroups();

			adapter = new MyMsgListAdapter(groups, this);
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					if (position == 0) {
						Intent intent = new Intent(MyMessageActivity.this,
								MyMsgItem.class);
						// MyMsgItem reads this static field in its own onCreate, so it must be
						// assigned before startActivity.
						MyMsgItem.items = systemRecords;
						intent.putExtra("name", groupNames[0]);
						// Zeroing the count and calling setRead with the typeid for this index
						// mark the group read both in memory and in the models written back below.
						unreadCounts[0] = 0;
						setRead("0");
						startActivity(intent);
					} else if (position == 1) {
						Intent intent = new Intent(MyMessageActivity.this,
								MyMsgItem.class);
						MyMsgItem.items = promotionRecords;
						intent.putExtra("name", groupNames[1]);
						unreadCounts[1] = 0;
						setRead("8");
						startActivity(intent);
					} else if (position == 2) {
						Intent intent = new Intent(MyMessageActivity.this,
								MyMsgItem.class);
						MyMsgItem.items = logisticsRecords;
						intent.putExtra("name", groupNames[2]);
						unreadCounts[2] = 0;
						setRead("1");
						startActivity(intent);
					} else if (position == 3) {
						Intent intent = new Intent(MyMessageActivity.this,
								MyMsgItem.class);
						MyMsgItem.items = productRecords;
						intent.putExtra("name", groupNames[3]);
						unreadCounts[3] = 0;
						setRead("4");
						startActivity(intent);
					}
					
					// Writes the models back in the field order getModels parses (indices 0 to 5).
					// Only the current user's records are in models; other users' entries follow
					// them as they were stored.
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < models.size(); i++) {
						MyMsgModel tmpItemModel = models.get(i);
						sb.append(tmpItemModel.getTypeid() + ":"
								+ tmpItemModel.getUserID() + ":"
								+ tmpItemModel.getTypeVal() + ":"
								+ tmpItemModel.getContent() + ":"
								+ tmpItemModel.getTime() + ":"
								+ tmpItemModel.getRead() + ";");
					}
					// Example: a model with typeid 1, user u7, value 9001, content Shipped, time
					// t1 and read now 1 becomes "1:u7:9001:Shipped:t1:1;", followed by
					// otherRecords.
					AppHelper.SetSharedPreferences(MyMessageActivity.this, "消息记录",
							sb.toString() + otherRecords);

					// The click position indexes groups directly, because buildGroups builds them in
					// the same order as the adapter rows.
					groups.get(position).setNum(0);
					// The row's count was zeroed just above because buildGroups copied the old
					// value into it; zeroing unreadCounts alone would not change what the adapter
					// shows.
					adapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			// Any setup exception lands here, including a stored entry too short to index, such as
			// one of the current user's with fewer than six ':' fields.
			AppHelper.MakeToast(this, "发生错误：" + e.getMessage());
		}

		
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
	
	/**
	 * Replaces groups with four rows in the icons and groupNames order; each row takes the message
	 * and date of the first record in its list, or empty strings when that list is empty.
	 */
	public void buildGroups(){
		String msg1,msg2,msg3,msg4;
		String date1,date2,date3,date4;
		
		if(systemRecords.size()>0){
			msg1 = systemRecords.get(0).getMsg();
			date1 = systemRecords.get(0).getDate();
		}
		else{
			msg1 = "";
			date1 = "";
		}
		
		if(promotionRecords.size()>0){
			msg2 = promotionRecords.get(0).getMsg();
			date2 = promotionRecords.get(0).getDate();
		}
		else{
			msg2 = "";
			date2 = "";
		}
		
		if(logisticsRecords.size()>0){
			msg3 = logisticsRecords.get(0).getMsg();
			date3 = logisticsRecords.get(0).getDate();
		}
		else{
			msg3 = "";
			date3 = "";
		}
		
		if(productRecords.size()>0){
			msg4 = productRecords.get(0).getMsg();
			date4 = productRecords.get(0).getDate();
		}
		else{
			msg4 = "";
			date4 = "";
		}
		
		String[] msg = new String[]{msg1,msg2,msg3,msg4};
		String[] date = new String[]{date1,date2,date3,date4};
		groups = new ArrayList<MessageItem>();
		for (int i = 0; i <= 3; i++) {
			group = new MessageItem(groupNames[i], msg[i],icons[i], date[i], unreadCounts[i]);
			groups.add(group);
		}
	}

	/**
	 * 处理list
	 */
	public void getList(){
		String typeid;
		if(models!= null){
			for (int i = 0; i < models.size(); i++) {
				MyMsgModel model = models.get(i);
				typeid = model.getTypeid();
				if (typeid.equals("0")) {
					if (model.getContent() != null
							&& !model.getContent().equals("")) {
						record = new MessageDetail(
								model.getContent(), model.getTime(),
								model.getTypeVal());
						// Only a read value of exactly "0" counts as unread; for example three
						// type-8 entries read 0, 1 and 0 give unreadCounts[1] = 2.
						if (model.getRead().equals("0"))
							unreadCounts[0] += 1;
						systemRecords.add(record);
					}
				} else if (typeid.equals("8")) {
					if (model.getContent() != null
							&& !model.getContent().equals("")) {
						record = new MessageDetail(
								model.getContent(), model.getTime(),
								model.getTypeVal());
						if (model.getRead().equals("0"))
							unreadCounts[1] += 1;
						promotionRecords.add(record);
					}
				} else if (typeid.equals("1")) {
					if (model.getContent() != null
							&& !model.getContent().equals("")) {
						record = new MessageDetail(
								model.getContent(), model.getTime(),
								model.getTypeVal());
						if (model.getRead().equals("0"))
							unreadCounts[2] += 1;
						logisticsRecords.add(record);
					}
				} else if (typeid.equals("4")) {
					if (model.getContent() != null
							&& !model.getContent().equals("")) {
						record = new MessageDetail(
								model.getContent(), model.getTime(),
								model.getTypeVal());
						if (model.getRead().equals("0"))
							unreadCounts[3] += 1;
						productRecords.add(record);
					}
				}
			}
		}
	}
	
	/**
	 * 获取model list;
	 */
	public void getModels(){
		String xxjl = AppHelper.GetSharedPreferences(this, "消息记录");
		if(xxjl!=null&&!"".equals(xxjl)){
			String[] entries = xxjl.split(";");
			String[] fields;
			MyMsgModel model;
			if(entries.length>0){
				for (int i = 0; i < entries.length; i++) {
					String entry = entries[i];
					// split drops trailing empty strings, and this check skips empty ones between
					// separators, as in "a;;b".
					if(!entry.equals("")){
						fields = entry.split(":");
						// Entries for other user IDs are not loaded, only kept for the write-back.
						if (fields[1].equals(AppHelper.getUserID(this))) {
							model = new MyMsgModel();
							model.setContent(fields[3]);
							model.setUserID(fields[1]);
							model.setTypeVal(fields[2]);
							model.setRead(fields[5]);
							model.setTypeid(fields[0]);
							model.setTime(fields[4]);
							models.add(model);
						} else {
							// The ';' is added back so otherRecords can be appended after the
							// rebuilt entries and split the same way on the next load.
							otherRecords += entry + ";";
						}
					}
				}
			}
		}
	}
	
	/**
	 * 设置已读
	 */
	public void setRead(String type){
		for (int i = 0; i < models.size(); i++) {
			MyMsgModel tmpItemModel = models.get(i);
			if(tmpItemModel.getUserID().equals(AppHelper.getUserID(this))
					&&tmpItemModel.getTypeid().equals(type)){
				tmpItemModel.setRead("1");
			}
		}
	}
}
