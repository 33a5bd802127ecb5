/*
 * Builds a themed dialog that lists ShopInfoModel entries in the simple_listview layout through
 * NearbyAddressAdapter. When a row is tapped, it writes that entry's shop address into the static
 * DizhiXiuGaiActivity.lastAddress and closes. Callers set the list with setList, and optionally a
 * key listener, on an AddressDialogBuilder, then call create(). create() reads those fields once
 * while it builds the dialog.
 */
package com.evderen.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrinia.R;
import com.valrinia.activity.DizhiXiuGaiActivity;
import com.valrinia.model.ShopInfoModel;

import java.util.List;

import unnamed.NearbyAddressAdapter;

public class AddressDialog extends Dialog {
	public AddressDialog(Context context) {
        super(context);
    }

    public AddressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class AddressDialogBuilder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View contentView;
        /**
         * Rows to show; set them with setList before create(), because create() hands this
         * reference to NearbyAddressAdapter.
         */
        private List<ShopInfoModel> items;
        private DialogInterface.OnKeyListener keyListener;
        
        public AddressDialogBuilder(Context context) {
            this.context = context;
        }

        public AddressDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AddressDialogBuilder setMessage(int message) {
            // getText returns a CharSequence, so the resource must hold plain unstyled text for
            // the String cast to succeed.
            this.message = (String) context.getText(message);
            return this;
        }

        public AddressDialogBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public AddressDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        public AddressDialogBuilder setList(List<ShopInfoModel> list) {
	        this.items = list;
	        return this;
        }
        
        public AddressDialogBuilder setContentView(View v) {
            this.contentView = v;
            return this;
        }
        /**
         * Returns void rather than the builder, so it cannot be chained; call it as its own
         * statement before create() for it to take effect.
         */
        public void SetOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        	this.keyListener = onKeyListener;
        }
        
        public AddressDialogBuilder setPositiveButton(int positiveButtonText,
                         DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public AddressDialogBuilder setPositiveButton(String positiveButtonText,
                         DialogInterface.OnClickListener listener) {
       	    this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public AddressDialogBuilder setNegativeButton(int negativeButtonText,
                         DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public AddressDialogBuilder setNegativeButton(String negativeButtonText,
                          DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public AddressDialog create() {
        	LayoutInflater inflater = (LayoutInflater) context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	
    	    // instantiate the dialog with the custom Theme
    	    final AddressDialog dialog = new AddressDialog(context, R.style.liwanlu_Dialog);
    	    // Inflated without a parent, so its size comes from the layout params passed just
    	    // below: full width, with the height wrapping the list.
    	    View layout = inflater.inflate(R.layout.simple_listview, null);
    	    dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	    
    	    ListView listView = (ListView) layout.findViewById(R.id.simple_listview);
    	    NearbyAddressAdapter adapter = new NearbyAddressAdapter(items, context);
    	    listView.setAdapter(adapter);
    	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes the builder's items field as it stands at tap time, the
					// same list the adapter got in create(), so the address matches the tapped row
					// as long as setList is not called again.
					DizhiXiuGaiActivity.lastAddress = items.get(position).getShopaddress();
					
					dialog.dismiss();
				}
			});
    	    dialog.setContentView(layout);
    	    
    	    // Set only when one was provided; otherwise the dialog keeps its default key handling,
    	    // such as cancelling on back.
    	    if(keyListener != null){
    	    	dialog.setOnKeyListener(keyListener);
    	    }
            return dialog;
        }
    }
}
