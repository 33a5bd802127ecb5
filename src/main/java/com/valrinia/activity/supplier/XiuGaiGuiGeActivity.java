/*
 * Edits a list of specs that arrives as a delimited string in the "guiges" extra and returns the
 * edited list in the same format. StringToGuiges parses the string into SpecDetail objects for the
 * ListView. Tapping a row loads it into the form and switches to edit mode, where submit updates
 * that row and delete removes it after a confirm dialog. The top-right button serializes the list
 * with guigeToString, adds the removed ids under "deleteguige", and finishes with result code 2.
 * Back and the top-left button ask before leaving without a result.
 */
package com.valrinia.activity.supplier;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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

public class XiuGaiGuiGeActivity extends Activity {
	List<SpecDetail> specs;
	/**
	 * Holds only removed specs whose id is not "0". It is created on first use, so it stays null
	 * when no such spec was deleted.
	 */
	List<SpecDetail> deletedSpecs;
	SpecAdapter specAdapter;
	ListView specListView;	
	EditText nameEdit;
	EditText priceEdit;
	EditText stockEdit;
	Button submitButton;
	Button deleteButton;
	/**
	 * The row being edited. It is set by the row click and means something only while editing is
	 * true.
	 */
	int selectedIndex;
	CheckBox defaultCheckBox;
	private Button topLeftButton;
	private Button topRightButton;
	private TextView titleView;
	/**
	 * True from a row tap until the next submit or confirmed delete; decides whether submit
	 * updates a row or adds one.
	 */
	boolean editing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiugaiguige);
		
		topLeftButton = (Button) findViewById(R.id.Button_top_left);
		topLeftButton.setVisibility(View.VISIBLE);
		
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("商品规格");
		
		topLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnMehtod();
			}
		});
		
		topRightButton = (Button) findViewById(R.id.Button_top_rigth);
		topRightButton.setText("完成");
		topRightButton.setVisibility(View.VISIBLE);
		topRightButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("guiges", guigeToString(specs));
				String deleteGuigeID = "";
				if(deletedSpecs != null && deletedSpecs.size() > 0)
				{
					// Ids are joined with commas and no trailing separator: ids 5 and 9 give
					// "5,9". The extra is set only when at least one spec was recorded.
					for(int i = 0;i<deletedSpecs.size();i++)
					{
						if(deleteGuigeID.equals(""))
						{
							deleteGuigeID = deleteGuigeID+(deletedSpecs.get(i).getSpecId());
						}
						else
						{
							deleteGuigeID = deleteGuigeID+","+(deletedSpecs.get(i).getSpecId());
						}
					}
					intent.putExtra("deleteguige", deleteGuigeID);
				}
				// Result code 2 together with the "guiges" extra hands the edited list back to the
				// caller.
				setResult(2, intent);
				finish();
			}
		});
		
		specListView = (ListView) findViewById(R.id.ListView_wodedingdan);
		String guigeStr = getIntent().getStringExtra("guiges");
		// A string that is not empty must hold five ':'-separated fields per entry, in the order
		// guigeToString writes them.
		specs = StringToGuiges(guigeStr);
		specAdapter = new SpecAdapter(getApplicationContext(), specs);
		specListView.setAdapter(specAdapter);
		// The form views used here are looked up further down. That still works because the
		// listener can only fire after onCreate has finished.
		specListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				nameEdit.setText(specs.get(arg2).getSpecName());
				priceEdit.setText(specs.get(arg2).getPrice()+"");
				stockEdit.setText(specs.get(arg2).getStock());
				submitButton.setText("修改");
				if(specs.get(arg2).getIsDef() == 1)
				{
					defaultCheckBox.setChecked(true);
				}
				else
				{
					defaultCheckBox.setChecked(false);
				}
				editing = true;
				selectedIndex = arg2;
				deleteButton.setVisibility(View.VISIBLE);
			}
		});
		defaultCheckBox = (CheckBox) findViewById(R.id.CheckBox_moren);	
		nameEdit = (EditText) findViewById(R.id.EditText_mingcheng);
		priceEdit = (EditText) findViewById(R.id.EditText_jiage);
		stockEdit = (EditText) findViewById(R.id.EditText_kucun);
		submitButton = (Button) findViewById(R.id.Button_tijiao);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String name = nameEdit.getText().toString();
				String price = priceEdit.getText().toString();
				String kucun = stockEdit.getText().toString();
				if(name.equals("") || price.equals("") || kucun.equals(""))
				{
					AppHelper.MakeToast(XiuGaiGuiGeActivity.this, "请输入完整信息");					
				}
				else if(name.contains(":") || name.contains(";"))
				{
					AppHelper.MakeToast(XiuGaiGuiGeActivity.this, "规格名称不能包含 : 或 ;");
				}
				else{
					double priceValue;
					try {
						// Only the price is checked as a number. Stock is stored as the text the
						// user typed.
						priceValue = Double.parseDouble(price);
					} catch (NumberFormatException e) {
						AppHelper.MakeToast(XiuGaiGuiGeActivity.this, "请输入正确的价格");
						return;
					}
					SpecDetail model;
					if(editing)
					{
						// Changes the object in specs in place, so the adapter only needs
						// notifying.
						model = specs.get(selectedIndex);						
						model.setPrice(priceValue);						
						model.setSpecName(name);						
						model.setStock(kucun);						
						specAdapter.notifyDataSetChanged();
						nameEdit.setText("");
						priceEdit.setText("");
						stockEdit.setText("");
						editing = false;
						deleteButton.setVisibility(View.GONE);
						submitButton.setText("新增");
					}
					else{
						model = new SpecDetail();
						model.setPrice(priceValue);
						model.setSpecName(name);						
						model.setStock(kucun);
						specs.add(model);
						specAdapter.notifyDataSetChanged();
						nameEdit.setText("");
						priceEdit.setText("");
						stockEdit.setText("");
					}
					// Checking the box clears the flag on every spec and then sets it on this one,
					// so at most one spec is the default. Leaving it unchecked clears only this
					// spec's flag.
					if(defaultCheckBox.isChecked()){						
						for(int i=0;i<specs.size();i++){
							specs.get(i).setIsDef(0);						    
						}
						model.setIsDef(1);						
					}
					else
					{
						model.setIsDef(0);
					}
					specAdapter.notifyDataSetChanged();
					// The box is reset so the next entry starts unchecked.
					defaultCheckBox.setChecked(false);
				}
			}
		});
		deleteButton = (Button) findViewById(R.id.Button_shanchu);
		deleteButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				MessageDialog.Builder builder = new MessageDialog.Builder(XiuGaiGuiGeActivity.this);
				builder.setMessage("确定要删除规格（"+specs.get(selectedIndex).getSpecName()+")吗？");
				builder.setTitle("提示消息");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();	
						// Specs with id "0" are dropped without being recorded. Any other spec
						// goes into deletedSpecs and is returned under "deleteguige".
						if(!specs.get(selectedIndex).getSpecId().equals("0"))
						{
							if(deletedSpecs == null)	deletedSpecs = new ArrayList<SpecDetail>();
							deletedSpecs.add(specs.get(selectedIndex));
						}
						specs.remove(selectedIndex);
						nameEdit.setText("");
						priceEdit.setText("");
						stockEdit.setText("");
						specAdapter.notifyDataSetChanged();
						deleteButton.setVisibility(View.GONE);
						editing = false;
						submitButton.setText("新增");
						defaultCheckBox.setChecked(false);
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
	}
	
	public String guigeToString(List<SpecDetail> models)
	{		
		// Each spec becomes id:name:price:stock:isDef followed by ';'. For example, id 3, name L,
		// price 12.5, stock 4 and default 1 give "3:L:12.5:4:1;". A null or empty list gives "".
		if(models != null && models.size()>0)
		{
			StringBuilder sb = new StringBuilder();
			for(int i =0 ;i<models.size();i++)
			{			
				sb.append(models.get(i).getSpecId()+":"+models.get(i).getSpecName()+":"+models.get(i).getPrice()+":"+models.get(i).getStock()+":"+models.get(i).getIsDef()+";");			
			}
			return sb.toString();
		}		
		return "";
	}

	public List<SpecDetail> StringToGuiges(String string)
	{
		List<SpecDetail> guigeModels = new ArrayList<SpecDetail>();		
		if(!string.equals(""))
		{
			// split drops trailing empty strings, and the check below skips empty pieces between
			// adjacent ';'.
			String [] guigeStrs = string.split(";");
            if(guigeStrs.length>0)
            {
            	for(int i = 0 ;i<guigeStrs.length;i++)
            	{
            		String guigeStr = guigeStrs[i];
            		if(!guigeStr.equals(""))
            		{
		            	String [] guigeModelSstr=guigeStr.split(":");
		            	SpecDetail guigeModel = new SpecDetail();
		            	// Fields are read by position, matching guigeToString: 0 id, 1 name, 2
		            	// price, 3 stock, 4 default flag. parseDouble and parseInt throw
		            	// NumberFormatException on text that is not a number.
		            	guigeModel.setSpecId(guigeModelSstr[0]);
		            	guigeModel.setPrice(Double.parseDouble(guigeModelSstr[2]));
		            	guigeModel.setSpecName(guigeModelSstr[1]);
		            	guigeModel.setStock(guigeModelSstr[3]);
		            	guigeModel.setIsDef(Integer.parseInt(guigeModelSstr[4]));
		            	guigeModels.add(guigeModel);
            		}
            	}
            	return guigeModels;
            }
		}			
	    return guigeModels;
	}
	

	@Override
	public void onBackPressed() {
		// System back goes through the same confirm dialog instead of finishing at once.
		returnMehtod();
	}
	
	public void returnMehtod(){
		MessageDialog.Builder builder = new MessageDialog.Builder(this);
		builder.setMessage("放弃此次修改吗？");
		builder.setTitle("提示消息");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Finishes without calling setResult, so none of the edits reach the caller.
				finish();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		super.onResume();
	}
	@Override
	public void onPause() {
	    super.onPause();
	    PageTracker.onPause(this);
	}  
	
}
