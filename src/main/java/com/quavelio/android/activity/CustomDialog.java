package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavelio.android.R;

/**
 * App-styled confirm dialog (layout customdialog): an optional title, a message and up to two
 * buttons. Built through {@link Builder}, which, like LongdaiAlertDialog.Builder, holds one dialog
 * from its constructor on, so every create() returns that same dialog.
 */
public class CustomDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	private View buttonDivider;
	private OnClickListener positiveListener;
	private OnClickListener negativeListener;

	public CustomDialog(Context context) {
		super(context);
		// Must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		negativeButton = (Button) findViewById(R.id.negativeButton);
		buttonDivider = findViewById(R.id.buttonDivider);
		titleView.setVisibility(View.GONE);
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		buttonDivider.setVisibility(View.GONE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(positiveListener, DialogInterface.BUTTON_POSITIVE);
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(negativeListener, DialogInterface.BUTTON_NEGATIVE);
			}
		});
	}

	/**
	 * The listener runs first; the dialog is dismissed after it in every case, so a button set
	 * with a null listener simply closes the dialog. A listener that already cancelled it is
	 * harmless.
	 */
	private void click(OnClickListener listener, int which) {
		if (listener != null) {
			listener.onClick(this, which);
		}
		dismiss();
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setPositiveButton(CharSequence text, OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setVisibility(View.VISIBLE);
		positiveListener = listener;
		updateDivider();
	}

	public void setNegativeButton(CharSequence text, OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setVisibility(View.VISIBLE);
		negativeListener = listener;
		updateDivider();
	}

	private void updateDivider() {
		boolean both = positiveButton.getVisibility() == View.VISIBLE
				&& negativeButton.getVisibility() == View.VISIBLE;
		buttonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
	}

	public static class Builder {

		private CustomDialog dialog;

		public Builder(Context context) {
			dialog = new CustomDialog(context);
		}

		public Builder setTitle(String title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			dialog.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(String text, OnClickListener listener) {
			dialog.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, OnClickListener listener) {
			dialog.setNegativeButton(text, listener);
			return this;
		}

		public CustomDialog create() {
			return dialog;
		}
	}
}
