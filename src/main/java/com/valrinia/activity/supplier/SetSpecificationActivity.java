/*
 * Edits a list of product specifications that arrives as one delimited string and hands the edited
 * list back as a string of the same form. onCreate parses the "guiges" extra into SpecDetail
 * objects held in specs, which the SpecAdapter displays. The form fields, the editing flag and
 * selectedIndex together decide whether the submit button adds a new entry or changes the tapped
 * one. The top-right button serializes specs and returns it with result code 2, while the left
 * button and the back key only finish after the user confirms discarding the changes.
 */
package com.valrinia.activity.supplier;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.SpecDetail;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageTracker;
import unnamed.SpecAdapter;

/**
 * 设置商品规格界面
 * 
 */
public class SetSpecificationActivity extends Activity {
	private Button leftButton;
	private TextView titleText;
	private Button rightButton;
	ListView listView;
	SpecAdapter adapter;
	List<SpecDetail> specs;
	EditText nameEdit;
	EditText priceEdit;
	EditText stockEdit;
	Button submitButton;
	Button deleteButton;
	/**
	 * Position in specs of the row last tapped; the submit handler in edit mode and the delete
	 * handler both act on it.
	 */
	int selectedIndex;
	/**
	 * When true, submit overwrites the entry at selectedIndex instead of appending a new one.
	 */
	boolean editing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shezhiguige);
		leftButton = (Button) findViewById(R.id.Button_top_left);
		leftButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.TextView_top);
		titleText.setText("商品规格");
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnMehtod();
			}
		});
		rightButton = (Button) findViewById(R.id.Button_top_rigth);
		rightButton.setText("完成");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Returns the list under the same key and in the same format it came in, e.g. two
				// entries become "0:Small:9.5:20;0:Large:12.0:8;".
				intent.putExtra("guiges", guigeToString(specs));
				setResult(2, intent);
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.ListView_wodedingdan);
		String guigeStr = getIntent().getStringExtra("guiges");
		specs = StringToGuiges(guigeStr);
		adapter = new SpecAdapter(
				SetSpecificationActivity.this.getApplicationContext(), specs);
		listView.setAdapter(adapter);
		// This listener uses form fields that are only assigned further down in onCreate; that
		// works because item clicks can only arrive after onCreate returns.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				nameEdit.setText(specs.get(position).getSpecName());
				priceEdit.setText(specs.get(position).getPrice() + "");
				stockEdit.setText(specs.get(position).getStock());
				// Switches the form into edit mode for this row, so the next submit updates it in
				// place.
				submitButton.setText("修改");
				editing = true;
				selectedIndex = position;
				deleteButton.setVisibility(View.VISIBLE);
			}
		});
		nameEdit = (EditText) findViewById(R.id.EditText_mingcheng);
		priceEdit = (EditText) findViewById(R.id.EditText_jiage);
		stockEdit = (EditText) findViewById(R.id.EditText_kucun);
		submitButton = (Button) findViewById(R.id.Button_tijiao);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString();
				String price = priceEdit.getText().toString();
				String kucun = stockEdit.getText().toString();
				// All three fields are required; stock is stored as the entered text, so only
				// emptiness is checked for it.
				if (name.equals("") || price.equals("") || kucun.equals("")) {
					AppHelper.MakeToast(SetSpecificationActivity.this, "请输入完整信息");
				} else if (name.contains(":") || name.contains(";")) {
					AppHelper.MakeToast(SetSpecificationActivity.this, "规格名称不能包含 : 或 ;");
				} else {
					double priceValue;
					try {
						priceValue = Double.parseDouble(price);
					} catch (NumberFormatException e) {
						AppHelper.MakeToast(SetSpecificationActivity.this, "请输入正确的价格");
						// Leaves the form and edit mode as they are so the user can correct the
						// price.
						return;
					}
					// After an update the form returns to add mode; after an add it is already in
					// add mode, so only the fields are cleared.
					if (editing) {
						SpecDetail model = specs.get(selectedIndex);
						model.setPrice(priceValue);
						model.setSpecName(name);
						model.setStock(kucun);
						adapter.notifyDataSetChanged();
						nameEdit.setText("");
						priceEdit.setText("");
						stockEdit.setText("");
						editing = false;
						deleteButton.setVisibility(View.GONE);
						submitButton.setText("新增");
					} else {
						SpecDetail model = new SpecDetail();
						model.setPrice(priceValue);
						model.setSpecName(name);
						model.setStock(kucun);
						specs.add(model);
						adapter.notifyDataSetChanged();
						
						nameEdit.setText("");
						priceEdit.setText("");
						stockEdit.setText("");
					}

				}
			}
		});
		deleteButton = (Button) findViewById(R.id.Button_shanchu);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageDialog.Builder builder = new MessageDialog.Builder(
						SetSpecificationActivity.this);
				builder.setMessage("确定要删除规格（" + specs.get(selectedIndex).getSpecName()
						+ ")吗？");
				builder.setTitle("提示消息");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Removing shifts later rows down, so the form is cleared and edit
								// mode dropped to keep selectedIndex from being used for a
								// different row.
								specs.remove(selectedIndex);
								nameEdit.setText("");
								priceEdit.setText("");
								stockEdit.setText("");
								adapter.notifyDataSetChanged();
								deleteButton.setVisibility(View.GONE);
								editing = false;
								submitButton.setText("新增");
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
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
	 * Splits the text on ';', skips empty pieces, then splits each piece on ':' and takes index 1
	 * as name, 2 as price and 3 as stock, ignoring index 0. For "0:Small:9.5:20;" this yields one
	 * entry named Small with price 9.5 and stock "20". An empty input gives an empty list that the
	 * add button can grow.
	 */
	public List<SpecDetail> StringToGuiges(String guigeStr) {
		List<SpecDetail> guigeModels = new ArrayList<SpecDetail>();
		if (!guigeStr.equals("")) {
			String[] guigeStrs = guigeStr.split(";");
			if (guigeStrs.length > 0) {
				for (int i = 0; i < guigeStrs.length; i++) {
					String guigeStr1 = guigeStrs[i];
					if (!guigeStr1.equals("")) {
						String[] guigeModelSstr = guigeStr1.split(":");
						SpecDetail guigeModel = new SpecDetail();
						guigeModel.setPrice(Double.parseDouble(guigeModelSstr[2]));
						guigeModel.setSpecName(guigeModelSstr[1]);
						guigeModel.setStock(guigeModelSstr[3]);
						guigeModels.add(guigeModel);
					}
				}
				return guigeModels;
			}
		}
		return guigeModels;
	}

	/**
	 * Inverse of StringToGuiges: each entry becomes "0:name:price:stock;", with 0 in the slot the
	 * parser skips, and an empty or null list gives "". Price uses Java's double text, so an
	 * entered 12 comes back as "12.0".
	 */
	public String guigeToString(List<SpecDetail> models) {
		if (models != null && models.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < models.size(); i++) {
				sb.append("0:" + models.get(i).getSpecName() + ":"
						+ models.get(i).getPrice() + ":" + models.get(i).getStock()
						+ ";");
			}
			return sb.toString();
		}
		return "";
	}

	@Override
	public void onBackPressed() {
		returnMehtod();
	}

	/**
	 * Shared by the left button and the back key; no result data is set here, so confirming drops
	 * every add, edit and delete made on this screen.
	 */
	public void returnMehtod() {
		MessageDialog.Builder builder = new MessageDialog.Builder(
				SetSpecificationActivity.this);
		builder.setMessage("放弃此次修改吗？");
		builder.setTitle("提示消息");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		builder.create().show();
	}
	@Override
	protected void onResume() {
		// PageTracker is notified before the superclass call on resume and after it on pause.
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}
