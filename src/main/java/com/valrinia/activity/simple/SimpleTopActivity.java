/*
 * Base activity for screens with a top bar: helpers find the left button, right button and title
 * in the current layout and set their text, listeners and visibility. onCreate creates the
 * HttpRequestClient that subclasses reach through dataService, and CreateFinalBitmap sets up the
 * shared image loader with disk caching and placeholder images. The back key, showBackButton and
 * the no-argument setTopRightButton all lead to MFinish, so overriding that one method changes how
 * the screen closes. ShowPress and HidePress manage a single progress dialog reference.
 */
package com.valrinia.activity.simple;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.util.SDCardTools;

import java.io.IOException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalActivity;

/**
 * 带有topBar的基类Activity
 */
public class SimpleTopActivity extends FinalActivity {
    /**
     * Looked up again on each setter call, so the setters must run after setContentView.
     */
    Button leftButton;
    Button rightButton;
    public TextView titleView;
    private GifProgressDialog dialog = null;
    public HttpRequestClient dataService;
    public boolean cancelable=true;
    public FinalBitmap finalBitmap;

    /**
     * 设置默认的返回按钮
     */
    public void setBackButton(String text, View.OnClickListener listener) {
        leftButton = (Button) findViewById(R.id.Button_top_left);
        // A null text falls back to the default back label.
        if (text == null)
            text = "返回";
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * 显示返回按钮
     */
    public void showBackButton() {
        leftButton = (Button) findViewById(R.id.Button_top_left);
        leftButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MFinish();
            }
        });
        leftButton.setVisibility(View.VISIBLE);
    }

    /**
     * 右边按钮监听
     */
    public void setTopRightButton(String text, View.OnClickListener listener) {
        rightButton = (Button) findViewById(R.id.Button_top_rigth);
        // A null text gets the same default label as the left button.
        if (text == null)
            text = "返回";
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * 右边按钮监听
     */
    public void setTopRightButton(View.OnClickListener listener,
            int backgroundResID) {
        rightButton = (Button) findViewById(R.id.Button_top_rigth);
        rightButton.setBackgroundResource(backgroundResID);
        // The text is cleared so only the background image shows.
        rightButton.setText("");
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧按钮
     */
    public void setTopRightButton() {
        rightButton = (Button) findViewById(R.id.Button_top_rigth);
        // Without a listener argument, the right button closes the screen just as showBackButton
        // does.
        rightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MFinish();
            }
        });
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置顶部标题
     */
    public void setTitle(String title) {
        // A String argument selects this overload over Activity.setTitle(CharSequence), writing to
        // the top bar's text view instead of the window title.
        titleView = (TextView) findViewById(R.id.TextView_top);
        titleView.setText(title);
    }

    /**
     * 显示加载旋转框
     * 
     * @param content
     */
    public void ShowPress(String content) {
        dialog = GifProgressDialog.createDialog(this);
        dialog.show();
    }

    /**
     * 隐藏旋转框
     */
    public void HidePress() {
        // The null check and reset let HidePress be called whether or not a dialog is showing.
        if (dialog != null){
        	dialog.dismiss();
        	dialog = null;
        }
    }

    public void MakeToast(String content) {
        AppHelper.MakeToast(this, content);
    }
    
    public void CreateFinalBitmap()
    {
    	finalBitmap = FinalBitmap.create(this);
		// An IOException is only printed, and the remaining settings are still applied.
		try {
			finalBitmap.configDiskCachePath(new SDCardTools(this).getSDPath());
		} catch (IOException e) {e.printStackTrace();}
		// The disk cache limit is 1024 * 1024 * 20 bytes, i.e. 20 MB.
		finalBitmap.configDiskCacheSize(1024 * 1024 * 20);
		finalBitmap.configLoadingImage(R.drawable.default_img);
		finalBitmap.configLoadfailImage(R.drawable.default_img);
    }

    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dataService exists only after this runs, so subclasses must call super.onCreate before
        // issuing requests.
        dataService = new HttpRequestClient(this);
    }
    
    public void showDialog(String title, String msg, String leftText,
            String rightText, DialogInterface.OnClickListener leftListener,
            DialogInterface.OnClickListener rightListener) {

        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        // A button without its own listener gets one that just dismisses, so it still closes the
        // dialog.
        if (leftListener == null) {
            builder.setPositiveButton(leftText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            builder.setPositiveButton(leftText, leftListener);
        }

        if (rightListener == null) {
            builder.setNegativeButton(rightText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            builder.setNegativeButton(rightText, rightListener);
        }

        builder.create().show();

    }
    
    /**
     * 返回
     */
    public void MFinish() {
        // Single exit point for the back key and the default top-bar buttons.
        this.finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MFinish();
            // Returning true marks the back key as handled, so the default back handling does not
            // also run.
            return true;
        }
        // Only the back key is consumed; other keys reach the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }
}
