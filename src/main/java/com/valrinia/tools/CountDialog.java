/*
 * Builds a dialog for choosing a quantity. The Builder gathers button texts, click listeners, an
 * optional key listener and a starting count. create() inflates the layout, wires these into its
 * views and fills the quantity field. Plus and minus buttons rewrite the field in steps of one,
 * and minus never goes below 1. After create(), GetCount() reads the current field, so it reflects
 * edits made while the dialog is shown.
 */
package com.valrinia.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valrinia.R;

public class CountDialog extends Dialog {
	public CountDialog(Context context) {
		super(context);
	}

	public CountDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The setters fill these fields and create() reads them once. Only create() sets ETCount,
	 * which ties GetCount() to the last dialog created.
	 */
	public static class Builder {
		private Context context;
		private DialogInterface.OnKeyListener onKeyListener;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;
		int count;
		EditText ETCount;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCount(int count) {
			this.count = count;
			return this;
		}

		/**
		 * Before create() the field is null, so this returns 1 and ignores setCount. Afterwards it
		 * parses the field and stores the result in count. Empty or non-numeric text gives 1,
		 * while typed values such as 0 or -3 pass through unchanged.
		 */
		public int GetCount() {
			if(ETCount != null){
				try{
					count = Integer.parseInt( ETCount.getText().toString() );
				}catch(NumberFormatException e){
					count = 1;
				}
				return count;
			}
			return 1;
		}		
		
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}
		
		/**
		 * Unlike the other setters this returns void, so it cannot be chained. create() attaches
		 * the listener only when it is non-null.
		 */
		public void SetOnKeyListener(DialogInterface.OnKeyListener onKeyListener){
			this.onKeyListener = onKeyListener;
		}

		/**
		 * Set the Dialog button text and button click listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CountDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CountDialog dialog = new CountDialog(context,
					R.style.liwanlu_Dialog);
			final View layout = inflater.inflate(
					R.layout.shuliang_dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
				// With text but no listener, the button shows but does nothing on click. Clicks
				// never dismiss the dialog by themselves, so dismissing is left to the listener.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Passes the built dialog and BUTTON_POSITIVE, so one
									// DialogInterface listener can tell which button fired.
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				// Same rules as the confirm button: the text decides visibility, and the listener
				// decides whether clicks do anything.
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			// set the count field and its plus/minus buttons
			ETCount = ((EditText) layout.findViewById(R.id.EditText_shuliang));
			// Shows the value given to setCount, or 0 if setCount was never called.
			ETCount.setText(String.valueOf(count));
			((Button) layout.findViewById(R.id.Button_jia))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try{
								// Re-reads the field first so hand-typed values are honoured: 5
								// becomes 6, and unparsable text resets to 1 and then becomes 2.
								count = Integer.parseInt( ETCount.getText().toString() );
							}catch(NumberFormatException e){
								count = 1;
							}
							count++;
							ETCount.setText(String.valueOf(count));
						}
					});
			((Button) layout.findViewById(R.id.Button_jian))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try{
								count = Integer.parseInt( ETCount.getText().toString() );
							}catch(NumberFormatException e){
								count = 1;
							}
							// Minus stops at 1, so a field showing 1 stays 1. Unparsable text sets
							// count to 1 but leaves the field text as it was, since nothing is
							// rewritten.
							if (count > 1) {
								count--;
								ETCount.setText(String.valueOf(count));
							}
						}
					});
			
			dialog.setContentView(layout);
			if(onKeyListener != null){				
				dialog.setOnKeyListener(onKeyListener);
			}
			return dialog;
		}
	}
}
