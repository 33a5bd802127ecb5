/*
 * Hosts two tabs inside a TabHost that runs on the ActivityGroup's local activity manager, each
 * tab an embedded WoDeKuaiDiActivity started with types "A" or "B". Two text labels act as the tab
 * buttons. Their shared click listener greys both labels and hides both underline views, then
 * switches the tab by tag and highlights the label that was tapped. The header back button
 * finishes the screen.
 */
package com.valrinia.activity.kuaidi;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.valrinia.R;

public class WodeDingDanMainActivity extends ActivityGroup {
	private TabHost tabHost;
	TextView tabJijianText, tabDaigouText;
	View tabJijianLine, tabDaigouLine;
	/**
	 * Both labels and lines are reset before highlighting, so after a click on either label
	 * exactly one tab looks selected; any other id leaves both grey.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			tabJijianText.setTextColor(0xff888888);
			tabDaigouText.setTextColor(0xff888888);
			tabJijianLine.setVisibility(View.GONE);
			tabDaigouLine.setVisibility(View.GONE);
			switch (v.getId()) {
			case R.id.TextView_cailiao:
				tabHost.setCurrentTabByTag("jijian");
				tabJijianText.setTextColor(0xffc20303);
				tabJijianLine.setVisibility(View.VISIBLE);
				break;

			case R.id.TextView_yichi:
				tabHost.setCurrentTabByTag("daigou");
				tabDaigouText.setTextColor(0xffc20303);
				tabDaigouLine.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};


	Button backButton;
	TextView titleView;
	RelativeLayout mainLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wode_kuaidi_main);

		tabHost = (TabHost) findViewById(R.id.tabHost);
		// The TabHost needs setup with the local activity manager before tabs whose content is an
		// Intent can be added.
		tabHost.setup(this.getLocalActivityManager());

		Intent jijianIntent = new Intent(this, WoDeKuaiDiActivity.class);
		jijianIntent.putExtra("types", "A");
		// The tags "jijian" and "daigou" must match the ones the click listener passes to
		// setCurrentTabByTag.
		tabHost.addTab(tabHost.newTabSpec("jijian")
				.setIndicator("寄件")
				.setContent(jijianIntent)
				);

		Intent daigouIntent = new Intent(this, WoDeKuaiDiActivity.class);
		daigouIntent.putExtra("types", "B");
		tabHost.addTab(tabHost.newTabSpec("daigou")
				.setIndicator("代购")
				.setContent(daigouIntent)
				);

		tabJijianText = (TextView) this.findViewById(R.id.TextView_cailiao);
		tabJijianText.setOnClickListener(tabClickListener);

		tabDaigouText = (TextView) this.findViewById(R.id.TextView_yichi);
		tabDaigouText.setOnClickListener(tabClickListener);

		tabJijianLine = this.findViewById(R.id.View_cailiao);
		tabDaigouLine = this.findViewById(R.id.View_yichi);

		backButton = (Button) this.findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView = (TextView) this.findViewById(R.id.TextView_top);
		titleView.setText("我的快递");
	}
}
