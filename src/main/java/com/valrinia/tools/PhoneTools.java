/*
 * Places phone calls and sends text messages for the given context. Call acts only for a logged-in
 * user and asks for confirmation first; on confirm it either dials at once or, when jilu is set,
 * keeps the number in tempnumber and calls Jilu. Jilu reports the call through DataService on
 * ComendTools.executorService and shows a progress dialog; the background task then posts message
 * 1 to handler, which dials tempnumber and dismisses the dialog. sendMsg opens the system SMS
 * composer for the user to send, while sendMsgNoHint sends through SmsManager with no user step.
 */
package com.valrinia.tools;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;

import java.util.ArrayList;

import com.evderen.tools.MessageDialog;
import com.shop.service.DataService;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;

/**
 * 类功能：电话短信的处理类
 */
public class PhoneTools {
    Context context;
    private CustomProgressDialog customProgressDialog = null;
    /**
     * Carries the number from the confirm click to handler, which dials it only after the
     * background report finishes.
     */
    String tempnumber;
    public static String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
    public static String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";

    public PhoneTools(Context context) {
        super();
        this.context = context;
    }

    /**
     * Created with no looper argument, so messages run on the thread that built this PhoneTools,
     * where starting an activity and dismissing a dialog can happen.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                Intent it = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + tempnumber));
                // Needed because context may not be an Activity, and starting an activity from any
                // other context requires a new task.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                break;

            default:
                break;
            }
            // Any message closes the progress dialog; nulling the field makes a later message skip
            // dismissal.
            if (customProgressDialog != null) {
                customProgressDialog.dismiss();
                customProgressDialog = null;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * 功能:拨打电话
     * 
     * @param number 电话号码
     * @param jilu 是否要记录
     * @param parentid 上级ID
     * @param type 类型
     */
    public void Call(final String number, final boolean jilu,
            final String parentid, final int type) {
        // A user who is not logged in gets a toast and the login screen instead of the dialog.
        if (ComendTools.CheckLogin(context)) {
            MessageDialog.Builder builder = new MessageDialog.Builder(context);
            builder.setMessage("确定要拨打该电话?\n(联系时请说明是在示例平台看到的)");
            builder.setTitle("提示消息");
            builder.setPositiveButton("拨打",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (jilu) {
                                tempnumber = number;
                                Jilu(parentid, ComendTools.getUserID(context),
                                        type);
                            } else {
                                Intent it = new Intent(Intent.ACTION_CALL, Uri
                                        .parse("tel:" + number));
                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(it);
                            }
                        }
                    });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            ComendTools.MakeToast(context, "还没登陆");
            ComendTools.ShowLogin(context);
        }
    }

    /**
     * 功能:发送短信，跳转到系统短信，自己手动发送
     * 
     * @param phoneNum 手机号
     * @param msg 内容
     */
    public void sendMsg(String phoneNum, String msg) {
        try {
            // The URI holds no number; the address travels in the extra, and setType clears the
            // data URI, so the intent is matched by the SMS MIME type.
            Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
            sendIntent.putExtra("address", phoneNum);
            sendIntent.putExtra("sms_body", msg);
            sendIntent.setType("vnd.android-dir/mms-sms");
            context.startActivity(sendIntent);

        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * 功能:发送短信，后台自动发送
     * 
     * @param phoneNum 电话号
     * @param msg 短信内容
     */
    public void sendMsgNoHint(String phoneNum, String msg) {
        // Only the empty string is skipped; a null msg passes this check.
        if (!"".equals(msg)) {
            SmsManager smsManager = SmsManager.getDefault();
            try {
                Intent itSend = new Intent(SMS_SEND_ACTIOIN);
                Intent itDeliver = new Intent(SMS_DELIVERED_ACTION);
                // Request code 0 and flags 0 for each action give one shared PendingIntent per
                // action, so all parts report through the same send and delivery broadcasts.
                PendingIntent mSendPI = PendingIntent.getBroadcast(context, 0,
                        itSend, 0);
                PendingIntent mDeliverPI = PendingIntent.getBroadcast(context,
                        0, itDeliver, 0);
                // sendMultipartTextMessage expects one send and one delivery intent per part; a
                // text split into 3 parts gets lists of 3 references to the same two intents.
                ArrayList<String> parts = smsManager.divideMessage(msg);
                ArrayList<PendingIntent> sendPIs = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> deliverPIs = new ArrayList<PendingIntent>();
                for (int i = 0; i < parts.size(); i++) {
                    sendPIs.add(mSendPI);
                    deliverPIs.add(mDeliverPI);
                }
                smsManager.sendMultipartTextMessage(phoneNum, null, parts,
                        sendPIs, deliverPIs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能:记录电话拨打
     * 
     * @param parentid 上级ID
     * @param userid 用户ID
     * @param type 类型
     */
    public void Jilu(final String parentid, final String userid, final int type) {
        // The report runs off the calling thread; the dial waits until DaDianHua returns.
        ComendTools.executorService.submit(new Runnable() {

            @Override
            public void run() {
                new DataService(context).DaDianHua(parentid, userid, type);
                handler.sendEmptyMessage(1);
            }
        });
        // Runs right after submitting, on the caller's thread.
        ShowPress("正在获取电话...");
    }

    private void ShowPress(String content) {
        // Overwrites any earlier dialog reference, so only the newest dialog is dismissed by
        // handler.
        customProgressDialog = CustomProgressDialog.createDialog(context);
        customProgressDialog.setMessage(content);
        customProgressDialog.show();
    }
}
