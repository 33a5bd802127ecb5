/*
 * Sets the gongluelist layout and leaves both SimpleLocalActivity location callbacks empty, so
 * location results arrive but nothing is done with them.
 */
package com.valrinia.activity.simple;

import android.os.Bundle;

import com.valrinia.R;

public class TestLocalActivity extends SimpleLocalActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.gongluelist);   //布局文件
		super.onCreate(savedInstanceState);          //不可少
	}
	@Override
	public void OnGetLocationSucceed(double lng, double lat, String addr) {

		// 在这里定位成功处理代码这里lat,lng为最后的定位信息
		
	}
	@Override
	public void OnGetLocationFailed() {

		// 这里定位失败
		
	}
}
