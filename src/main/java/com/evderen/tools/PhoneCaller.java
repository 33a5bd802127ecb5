/*
 * Places phone calls and sends SMS messages for a given Context. Call and Call_Service need a
 * logged-in user and confirm with a MessageDialog. After confirmation they either dial at once or,
 * when jilu is true, store the number in phoneNumber and run Jilu. Jilu calls
 * DataService.DaDianHua on AppHelper.threadPool, then sends message 1 to handler. handler starts
 * the call to phoneNumber and closes the progress dialog.
 */
package com.evderen.tools;

import java.util.ArrayList;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import com.shop.service.DataService;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

public class PhoneCaller {
	Context context;
	/**
	 * Built with the default constructor, so it delivers on the looper of the thread that creates
	 * the PhoneCaller; that thread must have a looper, normally the main thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what)
			{
				case 1:
                {
					Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
					// NEW_TASK lets the call start from a non-Activity context; ACTION_CALL dials
					// without asking the user and needs the CALL_PHONE permission.
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
					break;
                }
			}
			// Runs for every message, so the progress dialog also closes for a what other than 1.
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			super.handleMessage(msg);
		}
	};
	private GifProgressDialog progressDialog = null;

	public PhoneCaller(Context context){
		this.context = context;
	}
	
	String phoneNumber;
	public void Call(String number, boolean jilu, String parentid, int type){
		if(AppHelper.CheckLogin(context)){
			MessageDialog.Builder builder = new MessageDialog.Builder(context);
			builder.setMessage("确定要拨打该电话?\n(联系时请说明是在示例商城看到的)");
            builder.setTitle("提示消息");
            builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                         dialog.dismiss();

                        if (jilu) {
                        	phoneNumber = number;
                             Jilu(parentid,AppHelper.getUserID(context), type);
                        }else {
                        	Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
                        	it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(it);
            }

                    }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                    }
            });
            builder.create().show();
			
		}else{
			AppHelper.MakeToast(context, "还没登陆");
			AppHelper.ShowLogin(context);
		}
	}

	public void Call_Service(String number, boolean jilu, String parentid, int type){
		if(AppHelper.CheckLogin(context)){
			MessageDialog.Builder builder = new MessageDialog.Builder(context);
			builder.setMessage("确定要拨打该电话?\n(000-00000000)");
			builder.setTitle("提示消息");
			builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					if (jilu) {
						phoneNumber = number;
						Jilu(parentid,AppHelper.getUserID(context), type);
					}else {
						Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);
					}

				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();

		}else{
			AppHelper.MakeToast(context, "还没登陆");
			AppHelper.ShowLogin(context);
		}
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; no NEW_TASK flag is set, so the
	 * context should be an Activity.
	 */
	public static void CallSystem(String phone, Context context){
		Intent intent =new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
		context.startActivity(intent);
	}


	/**
	 * 发送短信
	 */
	public void sendMsg(String phoneNum, String msg){

		try{
			// 调用系统发送短信
			Uri smsToUri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
			sendIntent.putExtra("address", phoneNum);
			sendIntent.putExtra("sms_body", msg);
			sendIntent.setType("vnd.android-dir/mms-sms");
			context.startActivity(sendIntent);
		}catch (Exception ex) {
			// Failures, such as no app being able to handle the intent, are only printed, so the
			// caller gets no signal.
			ex.printStackTrace(); 
		}

	}

	public void sendMsgNoHint(String phoneNum,String msg){
		// An empty message sends nothing; otherwise the text goes out silently with no UI, which
		// needs the SEND_SMS permission.
		if(!"".equals(msg)){
			SmsManager smsManager = SmsManager.getDefault();
			try{
				// 创建发送的PendingIntent
				Intent itSend = new Intent(sendActionName);

				// 创建发送传递的PendingIntent
				Intent itDeliver = new Intent(deliveredActionName);
				PendingIntent mSendPI = PendingIntent.getBroadcast(context, 0, itSend, 0);
				PendingIntent mDeliverPI = PendingIntent.getBroadcast(context, 0, itDeliver, 0);

				// 发送文本信息
				ArrayList<String> parts = smsManager.divideMessage(msg);
				ArrayList<PendingIntent> sendPIs = new ArrayList<PendingIntent>();
				ArrayList<PendingIntent> deliverPIs = new ArrayList<PendingIntent>();
				// divideMessage splits long text into parts, and every part gets the same send and
				// delivery PendingIntent, so the broadcasts for different parts carry the same
				// action and cannot be told apart.
				for (int i = 0; i < parts.size(); i++) {
					sendPIs.add(mSendPI);
					deliverPIs.add(mDeliverPI);
				}
				smsManager.sendMultipartTextMessage(phoneNum, null, parts, sendPIs, deliverPIs); // 发送
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}
	/**
	 * Action strings of the broadcasts fired by sendMsgNoHint; a receiver must register for
	 * exactly these values.
	 */
	public static String sendActionName = "SMS_SEND_ACTIOIN";
	public static String deliveredActionName = "SMS_DELIVERED_ACTION";


	public void Jilu(final String parentid, final String userid, final int type){
		AppHelper.threadPool.submit(new Runnable(){

			@Override
			public void run() {

				new DataService(context).DaDianHua(parentid, userid, type);
				handler.sendEmptyMessage(1);
			}

		});
		// Shown after the task is submitted. When Jilu runs on the handler's thread, as it does
		// from the dialog callbacks above, handler cannot process message 1 until this returns, so
		// the dialog exists by the time it is dismissed.
		showProgressDialog("正在获取电话...");
	}

	private void showProgressDialog(String content) {
		progressDialog = GifProgressDialog.createDialog(context);
		progressDialog.show();
	}
}
