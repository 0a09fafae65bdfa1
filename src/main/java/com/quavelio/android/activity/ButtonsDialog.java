package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavelio.android.R;

/**
 * Common part of CustomDialog and CustomUpdateDialog: a layout with a title, a message and up to
 * two buttons (ids title, message, positiveButton, negativeButton and the buttonDivider shown
 * between them when both are set). What a button click does is left to {@link #onButtonClick}.
 */
public abstract class ButtonsDialog extends Dialog {

	protected TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	private View buttonDivider;
	private OnClickListener positiveListener;
	private OnClickListener negativeListener;

	protected ButtonsDialog(Context context, int layoutResID) {
		super(context);
		// Must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResID);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		negativeButton = (Button) findViewById(R.id.negativeButton);
		buttonDivider = findViewById(R.id.buttonDivider);
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		buttonDivider.setVisibility(View.GONE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(positiveListener, DialogInterface.BUTTON_POSITIVE);
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(negativeListener, DialogInterface.BUTTON_NEGATIVE);
			}
		});
	}

	/** A button was clicked; listener is the one set with it (may be null). */
	protected abstract void onButtonClick(OnClickListener listener, int which);

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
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

	/**
	 * Like LongdaiAlertDialog.Builder, holds one dialog from its constructor on, so every create()
	 * returns that same dialog.
	 */
	public static class Builder<D extends ButtonsDialog> {

		protected final D dialog;

		protected Builder(D dialog) {
			this.dialog = dialog;
		}

		public Builder<D> setTitle(String title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder<D> setMessage(String message) {
			dialog.setMessage(message);
			return this;
		}

		public Builder<D> setPositiveButton(String text, OnClickListener listener) {
			dialog.setPositiveButton(text, listener);
			return this;
		}

		public Builder<D> setNegativeButton(String text, OnClickListener listener) {
			dialog.setNegativeButton(text, listener);
			return this;
		}

		public D create() {
			return dialog;
		}
	}
}
