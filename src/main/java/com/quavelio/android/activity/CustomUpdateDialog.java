package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavelio.android.R;

/**
 * "New version" dialog (layout customupdatedialog): title, update notes, up to two buttons and a
 * download progress bar. Unlike CustomDialog it does not close itself on a click: callers keep it
 * open during an optional update, so the progress bar shown after the positive click can follow
 * the download, and dismiss it themselves where they want it gone.
 */
public class CustomUpdateDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private ProgressBar pBar;
	private Button positiveButton;
	private Button negativeButton;
	private View buttonDivider;
	private OnClickListener positiveListener;
	private OnClickListener negativeListener;

	public CustomUpdateDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customupdatedialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		pBar = (ProgressBar) findViewById(R.id.pBar);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		negativeButton = (Button) findViewById(R.id.negativeButton);
		buttonDivider = findViewById(R.id.buttonDivider);
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		buttonDivider.setVisibility(View.GONE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download starts now: show its progress.
				pBar.setVisibility(View.VISIBLE);
				if (positiveListener != null) {
					positiveListener.onClick(CustomUpdateDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (negativeListener != null) {
					negativeListener.onClick(CustomUpdateDialog.this, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});
	}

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

	public ProgressBar getPBar() {
		return pBar;
	}

	public static class Builder {

		private CustomUpdateDialog dialog;

		public Builder(Context context) {
			dialog = new CustomUpdateDialog(context);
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

		public CustomUpdateDialog create() {
			return dialog;
		}

		/** The download progress bar (0..100) of the dialog. */
		public ProgressBar getPBar() {
			return dialog.getPBar();
		}

		/** Sets the download progress shown (0..100); callers reset it to 0 once the file is saved. */
		public void setProgress(int progress) {
			dialog.getPBar().setProgress(progress);
		}
	}
}
