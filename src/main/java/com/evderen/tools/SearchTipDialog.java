/*
 * Builds a dialog with the R.style.touming theme that shows NamedItem entries through
 * SearchTipAdapter in the sousuo_tishi layout. Callers set the list with setList, and optionally a
 * key listener, on a SearchTipDialogBuilder, then call create(). create() reads those fields once
 * and attaches no item click listener.
 */
package com.evderen.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valrinia.R;
import com.valrinia.model.NamedItem;

import java.util.List;

import unnamed.SearchTipAdapter;

public class SearchTipDialog extends Dialog {
	
	public SearchTipDialog(Context context) {
        super(context);
    }

    public SearchTipDialog(Context context, int theme) {
        super(context, theme);
    }
    
	public static class SearchTipDialogBuilder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View contentView;
        /**
         * Passed to the adapter only if it is non-null when create() runs; it stays null until
         * setList is called.
         */
        private List<NamedItem> items;
        private DialogInterface.OnKeyListener keyListener;
        private ListView listView;
        
        public SearchTipDialogBuilder(Context context) {
            this.context = context;
        }

        public SearchTipDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
        
        /**
         * Returns void, unlike most setters here, so it cannot be chained; call it before
         * create().
         */
        public void setList(List<NamedItem> list) {
	        this.items = list;
        }
        
        
        public SearchTipDialogBuilder setMessage(int message) {
            // The resource must hold plain text, because getText returns a CharSequence that is
            // cast to String.
            this.message = (String) context.getText(message);
            return this;
        }

        public SearchTipDialogBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public SearchTipDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        public SearchTipDialogBuilder setContentView(View v) {
            this.contentView = v;
            return this;
        }
        /**
         * Also returns void; the listener reaches only dialogs built by later create() calls.
         */
        public void SetOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        	this.keyListener = onKeyListener;
        }
        
        public SearchTipDialogBuilder setPositiveButton(int positiveButtonText,
                         DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public SearchTipDialogBuilder setPositiveButton(String positiveButtonText,
                         DialogInterface.OnClickListener listener) {
       	    this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public SearchTipDialogBuilder setNegativeButton(int negativeButtonText,
                         DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public SearchTipDialogBuilder setNegativeButton(String negativeButtonText,
                          DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh layout and overwrites listView with the new list view, which
         * shows the list given to setList.
         */
        public SearchTipDialog create() {
        	LayoutInflater inflater = (LayoutInflater) context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	
    	    // instantiate the dialog with the custom Theme
    	    final SearchTipDialog dialog = new SearchTipDialog(context, R.style.touming);
    	    // Inflated without a parent, so its size comes from the full-width, wrap-content
    	    // params added next.
    	    View layout = inflater.inflate(R.layout.sousuo_tishi, null);
    	    dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	    
    	    listView = (ListView) layout.findViewById(R.id.sousuotishi_list);
    	    // With no list set, the list view gets no adapter and shows no rows.
    	    if(items != null){
    	    	// The third adapter argument is null here, where SearchTipPopup passes its
    	    	// keyword.
    	    	listView.setAdapter(new SearchTipAdapter(items, context, null));
    	    }
    	    dialog.setContentView(layout);
    	    
    	    // Applied only when one was given; otherwise default key handling stays in place.
    	    if(keyListener != null){
    	    	dialog.setOnKeyListener(keyListener);
    	    }
            return dialog;
        }
	}
}
