/*
 * Lets the user choose a cancellation reason from a grid and returns it to the calling activity.
 * GetModel fetches the reasons on a pool thread and posts message 1 to the handler, which builds
 * the adapter on the main thread. The handler shows the free-text field when the first reason is
 * "OTHEREASON1", and selecting a cell records selectedIndex and toggles the field the same way.
 * Confirming in the dialog returns result code 2 with "id" and "reason" extras. The reason comes
 * from the text field when needReason is set, otherwise from the reason model.
 */
package com.valrinia.activity.lfinal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ReasonModel;
import com.shop.service.DataService;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

import unnamed.CancelReasonAdapter;
import unnamed.ApiResult2;

public class CancleOrder extends Activity {
	GridView reasonGrid;
	CancelReasonAdapter reasonAdapter;
	List<ReasonModel> reasons;
	ApiResult2 resultModel;
	DataService orderService;
	GifProgressDialog loadingDialog;
	Button cancelButton;
	Button backButton;
	TextView titleView;
	/**
	 * This defaults to 0, the first reason, whose needReason state the handler sets when the list
	 * arrives.
	 */
	int selectedIndex;
	EditText reasonInput;
	String reasonText;
	boolean needReason=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancleorder);
		orderService = new DataService(this);
		reasonGrid = (GridView) this.findViewById(R.id.GridView_cancleorder);
		reasonInput = (EditText) this.findViewById(R.id.EditText_reason);
		cancelButton = (Button) this.findViewById(R.id.Button_cancel);
		titleView = (TextView)this.findViewById(R.id.TextView_top);
		backButton = (Button)this.findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		titleView.setText("取消订单");

		GetModel();

		reasonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				selectedIndex = position;
				// "OTHEREASON1" marks the entry whose reason must be typed by the user.
				if("OTHEREASON1".equals(reasons.get(position).getReasonId())){
					needReason=true;
					reasonInput.setVisibility(View.VISIBLE);
				}else {
					needReason=false;
					reasonInput.setVisibility(View.GONE);
				}
				// The adapter is told the chosen index and redrawn so the chosen cell shows as
				// selected.
				reasonAdapter.setSelectIndex(position);
				reasonAdapter.notifyDataSetChanged();

			}

		});
		if (needReason) {
			reasonText = reasonInput.getText().toString();
		}
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageDialog.Builder builder = new MessageDialog.Builder(CancleOrder.this);
				builder.setMessage("确定要取消该订单吗？");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// If the list has not loaded yet or the index is past its end, the
								// dialog just closes with no result.
								if (reasons == null || reasons.size() <= selectedIndex) {
									return;
								}
								Intent intent = new Intent();
								if (needReason) {
									reasonText = reasonInput.getText()
											.toString();
									// Empty text shows a toast and returns without finishing, so
									// the user can type a reason and confirm again.
									if (reasonText.equals("")
											|| reasonText == null) {
										AppHelper.MakeToast(CancleOrder.this, "请填写取消订单的原因");
										return;
									} else {
										intent.putExtra("id",
												reasons.get(selectedIndex)
														.getReasonId());
										intent.putExtra("reason", reasonText);
										// The caller receives result code 2 and the two extras
										// once finish runs.
										setResult(2, intent);
									}
								} else {
									intent.putExtra("id",
											reasons.get(selectedIndex)
													.getReasonId());
									intent.putExtra("reason",
											reasons.get(selectedIndex)
													.getReason());
									setResult(2, intent);
								}
								finish();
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
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so messages
	 * sent from the pool thread are handled there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A missing or empty list leaves the grid without an adapter.
				if (reasons == null || reasons.isEmpty())
					break;
				if("OTHEREASON1".equals(reasons.get(0).getReasonId())){
					needReason=true;
					reasonInput.setVisibility(View.VISIBLE);
				}else {
					needReason=false;
					reasonInput.setVisibility(View.GONE);
				}
				reasonAdapter = new CancelReasonAdapter(CancleOrder.this,
						reasons);
				reasonGrid.setAdapter(reasonAdapter);
				break;
			default:
				break;
			}
		}
	};

	public void GetModel() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// This call runs on a pool thread; reasons reaches the grid only through the
				// handler message.
				resultModel = orderService.QuXiaoDingDan_Reason(1);
				if (resultModel.getRet() == 0) {
					reasons = (List<ReasonModel>) resultModel.getContents();
					handler.sendEmptyMessage(1);
				} else {
					AppHelper.MakeToast(CancleOrder.this,
							resultModel.getMsg());
				}
			}
		});
	}

	private void showLoadingDialog(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	/**
	 * Dismisses the dialog and clears the field, so a second call does nothing.
	 */
	public void HidePress() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
