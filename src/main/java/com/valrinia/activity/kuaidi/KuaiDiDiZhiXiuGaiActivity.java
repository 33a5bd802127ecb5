/*
 * Edits one contact's name, phone and address. It pre-fills the three inputs from the "Name",
 * "Phone" and "Addr" extras. On save it returns the edited values under the same keys with result
 * code 3, which is the code ShenQingKuaiDiActivity checks for.
 */
package com.valrinia.activity.kuaidi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;

import unnamed.ViewInject;

public class KuaiDiDiZhiXiuGaiActivity extends SimpleTopActivity{

	@ViewInject(id=R.id.EditText_name,noNull=true,remark="姓名")
	EditText nameEditText;
	
	@ViewInject(id=R.id.EditText_shouji,noNull=true,remark="电话")
	EditText phoneEditText;
	
	@ViewInject(id=R.id.EditText_dizhi,noNull=true,remark="地址")
	EditText addrEditText;
	
	@ViewInject(id=R.id.Button_baocun)
	Button saveButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that it is already in place when the base
		// class's onCreate runs.
		setContentView(R.layout.kuaidi_dizhi_xiugai_layout);
		super.onCreate(savedInstanceState);
		setTitle("地址信息");
		showBackButton();
		addrEditText.setText(getIntent().getStringExtra("Addr"));
		phoneEditText.setText(getIntent().getStringExtra("Phone"));
		nameEditText.setText(getIntent().getStringExtra("Name"));
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkNoNull()){
					Intent i = new Intent();
					i.putExtra("Addr",addrEditText.getText().toString());
					i.putExtra("Phone",phoneEditText.getText().toString());
					i.putExtra("Name",nameEditText.getText().toString());
					// Leaving the screen any other way gives a different result code, and the
					// caller then keeps its old values.
					setResult(3,i);//返回结果码
					finish();
				}
			}
		});
	}
}
