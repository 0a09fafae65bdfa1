/*
 * Shows a two-choice dialog whose options map to codes: the invest_income option gives "0" and the
 * extract_ld_account option gives "1". onCreate preselects the option whose label matches the text
 * passed to the constructor and records the code whenever the checked button changes. On commit it
 * hands the code to the listener and dismisses.
 */
package com.quavelio.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavelio.android.R;

public class TreatmentDialog extends Dialog {

	private RadioGroup radioGroup;
	private RadioButton invest_radio,extract_radio;
	private Button commit;
	private String radioButtonText;


	private OnCustomDialogListener customDialogListener;
	Context context;
	private String text;

	public TreatmentDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * ok is the label of the option to preselect; theme is passed on to Dialog.
	 */
	public TreatmentDialog(Context context, int theme, String ok, OnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.context = context;
		this.text = ok;
		this.customDialogListener = customDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.treatment_dialog);

		invest_radio = (RadioButton) findViewById(R.id.invest_radio);
		// Preselects the button whose label equals text; a null text (one-argument constructor)
		// preselects none. These setChecked calls come before the change listener is set, so they
		// leave radioButtonText empty.
		if (invest_radio.getText().toString().equals(text)) {
			invest_radio.setChecked(true);
		}
		extract_radio = (RadioButton) findViewById(R.id.extract_radio);
		if (extract_radio.getText().toString().equals(text)) {
			extract_radio.setChecked(true);
		}
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) TreatmentDialog.this.findViewById(radioButtonId);
				// Labels are compared with the string resources, so a button whose text matches
				// neither leaves radioButtonText as it was.
				if(rb.getText().toString().equals(context.getResources().getString(R.string.invest_income))){
					radioButtonText = "0";
				}else if(rb.getText().toString().equals(context.getResources().getString(R.string.extract_ld_account))){
					radioButtonText = "1";
				}
				
			}
		});
		commit = (Button)findViewById(R.id.commit);
		commit.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Covers committing the preselected option without touching it: the code is then
				// read from the checked state. If nothing is checked it stays null and back
				// receives null.
				if(TextUtils.isEmpty(radioButtonText)){
					if(invest_radio.isChecked()){
						radioButtonText = "0";
					}else if(extract_radio.isChecked()){
						radioButtonText = "1";
					}
				}
				// The one-argument constructor sets no listener; commit then only dismisses.
				if (customDialogListener != null) {
					customDialogListener.back(radioButtonText);
				}
				TreatmentDialog.this.dismiss();
			}
		});
	}

	public interface OnCustomDialogListener {
		public void back(String isfinish);
	}
}
