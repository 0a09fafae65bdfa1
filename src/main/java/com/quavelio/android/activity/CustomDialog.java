package com.quavelio.android.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavelio.android.R;

/**
 * App-styled confirm dialog (layout customdialog): an optional title, a message and up to two
 * buttons. Built through {@link Builder}, which holds one dialog from its constructor on, so every
 * create() returns that same dialog.
 */
public class CustomDialog extends ButtonsDialog {

	public CustomDialog(Context context) {
		super(context, R.layout.customdialog);
		titleView.setVisibility(View.GONE);
	}

	/**
	 * The listener runs first; the dialog is dismissed after it in every case, so a button set
	 * with a null listener simply closes the dialog. A listener that already cancelled it is
	 * harmless.
	 */
	@Override
	protected void onButtonClick(OnClickListener listener, int which) {
		if (listener != null) {
			listener.onClick(this, which);
		}
		dismiss();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public static class Builder extends ButtonsDialog.Builder<CustomDialog> {

		public Builder(Context context) {
			super(new CustomDialog(context));
		}
	}
}
