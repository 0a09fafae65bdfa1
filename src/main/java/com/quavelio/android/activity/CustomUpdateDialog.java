package com.quavelio.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import com.quavelio.android.R;

/**
 * "New version" dialog (layout customupdatedialog): title, update notes, up to two buttons and a
 * download progress bar. Unlike CustomDialog it does not close itself on a click: callers keep it
 * open during an optional update, so the progress bar shown after the positive click can follow
 * the download, and dismiss it themselves where they want it gone.
 */
public class CustomUpdateDialog extends ButtonsDialog {

	private ProgressBar pBar;

	public CustomUpdateDialog(Context context) {
		super(context, R.layout.customupdatedialog);
		pBar = (ProgressBar) findViewById(R.id.pBar);
	}

	@Override
	protected void onButtonClick(OnClickListener listener, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The download starts now: show its progress.
			pBar.setVisibility(View.VISIBLE);
		}
		if (listener != null) {
			listener.onClick(this, which);
		}
	}

	public ProgressBar getPBar() {
		return pBar;
	}

	public static class Builder extends ButtonsDialog.Builder<CustomUpdateDialog> {

		public Builder(Context context) {
			super(new CustomUpdateDialog(context));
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
