/*
 * Builds a custom dialog on one inflated layout. The setters fill in a title, message, icon,
 * custom view or item list and record up to two buttons; show() then hides whichever panels were
 * left empty, wires the buttons and displays the window. A button click goes through a Handler:
 * the view listener first posts a copy of the stored message that carries the caller's listener,
 * then posts a dismiss message, so the listener runs before the dismiss. The nested Builder
 * creates one instance up front and forwards each call to it. Setters must run before show(),
 * since panel visibility and button wiring are decided inside it.
 */
package com.quavelio.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.util.SdCardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class LongdaiAlertDialog extends Dialog {
	private static final String TAG = "LaBiAlertDialog";
	
	private TextView mAlertDialogTextView;
	private TextView mMessageTextView;
	private ImageView mIconImageView;
	private Button mButtonPositive;
	private Button mButtonNegative;
	private CharSequence mTitle;
	private CharSequence mMessage;
	private Drawable mIcon;

	private String progressTitle = null;
	private String progressMessage = null;
	/**
	 * Set to true by setupButtons when at least one button is recorded. List taps dismiss the
	 * dialog only while it is false.
	 */
	private boolean hasButton = false;
	/**
	 * Chooses the row layout and single-choice mode in createListView, so it must be set before
	 * that method runs.
	 */
	private boolean mIsSingleChoice = false;

	private LinearLayout contentPanelLayout;
	private LinearLayout topPanelLayout;
	private LinearLayout buttonPanelLayout;
	private LinearLayout twoButtonLayout;
	private Button mButton1;
	private Button mButton2;
	private Button mButton3;
	private FrameLayout customPanel;// 自定义view所在的view
	private FrameLayout custom;// 自定义view
	private View view3;//默认底边。

	/**
	 * A ButtonHandler that receives both the click messages and the dismiss messages, in the order
	 * they are posted.
	 */
	private Handler mHandler;
	/**
	 * Refers to this dialog, so the anonymous listeners can pass it to callbacks and to the
	 * dismiss message.
	 */
	private Dialog mDialog;
	protected Context mContext;
	/**
	 * Template messages built in setupButtons. A click sends a copy, which keeps the template
	 * available for later clicks.
	 */
	private Message positiveButtonMessage;
	private Message negativeButtonMessage;

	/**
	 * The most recent view given to setView. When it is null, show() hides the whole custom panel.
	 */
	private View addView;
	/**
	 * Holds at most two entries in call order. The first entry becomes the positive button and the
	 * second becomes the negative one.
	 */
	private List<ButtonBean> buttonData;
	private ScrollView scrollView;

	/**
	 * Pairs a button label with the listener to run when that button is clicked.
	 */
	public class ButtonBean {
		private String buttonName;
		private DialogInterface.OnClickListener listener;

		public String getButtonName() {
			return buttonName;
		}

		public DialogInterface.OnClickListener getListener() {
			return listener;
		}

		public ButtonBean(String buttonName,
				DialogInterface.OnClickListener listener) {
			this.buttonName = buttonName;
			this.listener = listener;
		}
	}

	/**
	 * requestFeature must come before setContentView, because the platform rejects feature
	 * requests once content has been added.
	 */
	protected LongdaiAlertDialog(Context context) {
		super(context);
		mContext = context;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.labi_alert_dialog2);

		mHandler = new ButtonHandler(this);
		mDialog = this;
		mIconImageView = (ImageView) findViewById(R.id.icon);
		mAlertDialogTextView = (TextView) findViewById(R.id.alertTitle);
		mMessageTextView = (TextView) findViewById(R.id.message);
		contentPanelLayout = (LinearLayout) findViewById(R.id.contentPanel);
		topPanelLayout = (LinearLayout) findViewById(R.id.topPanel);
		buttonData = new ArrayList<ButtonBean>();// 装载多个按钮的对象集合
		buttonPanelLayout = (LinearLayout) findViewById(R.id.buttonPanel);
		twoButtonLayout = (LinearLayout) findViewById(R.id.twoButton);
		mButton1 = (Button) findViewById(R.id.button1);
		mButton2 = (Button) findViewById(R.id.button2);
		mButton3 = (Button) findViewById(R.id.button3);
		customPanel = (FrameLayout) findViewById(R.id.customPanel);
		custom = (FrameLayout) findViewById(R.id.custom);
		view3 = (View) findViewById(R.id.view3);
	}

	/**
	 * Runs the same lookup steps as the one-argument constructor, but passes a theme to Dialog.
	 */
	protected LongdaiAlertDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.labi_alert_dialog2);

		mHandler = new ButtonHandler(this);
		mDialog = this;
		mIconImageView = (ImageView) findViewById(R.id.icon);
		mAlertDialogTextView = (TextView) findViewById(R.id.alertTitle);
		mMessageTextView = (TextView) findViewById(R.id.message);
		contentPanelLayout = (LinearLayout) findViewById(R.id.contentPanel);
		topPanelLayout = (LinearLayout) findViewById(R.id.topPanel);
		buttonData = new ArrayList<ButtonBean>();
		buttonPanelLayout = (LinearLayout) findViewById(R.id.buttonPanel);
		twoButtonLayout = (LinearLayout) findViewById(R.id.twoButton);
		mButton1 = (Button) findViewById(R.id.button1);
		mButton2 = (Button) findViewById(R.id.button2);
		mButton3 = (Button) findViewById(R.id.button3);
		customPanel = (FrameLayout) findViewById(R.id.customPanel);
		custom = (FrameLayout) findViewById(R.id.custom);
		view3 = (View) findViewById(R.id.view3);
	}

	/**
	 * Applies the drawable as the ImageView's background, not as its image source.
	 */
	public void setIcon(int resId) {
		mIcon = mContext.getResources().getDrawable(resId);
		mIconImageView.setBackgroundDrawable(mIcon);
	}

	public void setBaseLineGone() {
		// INVISIBLE hides the line but keeps its space in the layout, unlike GONE.
		view3.setVisibility(View.INVISIBLE);

	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeping mTitle matters because show() hides the top panel when it is null.
		mTitle = title;
		mAlertDialogTextView.setText(mTitle);
	}

	public void setMessage(CharSequence message) {
		// mMessage decides in show() whether the content panel stays visible.
		mMessage = message;
		mMessageTextView.setText(message);
	}

	/**
	 * Each non-null call adds another child to the custom frame without removing earlier ones,
	 * while addView keeps only the latest. Passing null adds nothing but sets addView to null.
	 */
	public void setView(View view) {
		this.addView = view;
		if (view != null) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			custom.addView(view, params);
		}

	}

	@Override
	public void show() {

		// Panels are only ever hidden here, never shown again, so a later show() keeps panels that
		// were hidden by an earlier one.
		if (mTitle == null) {
			topPanelLayout.setVisibility(View.GONE);
		}
		if (mMessage != null) {
			mMessageTextView.setVisibility(View.VISIBLE);
		} else {
			contentPanelLayout.setVisibility(View.GONE);
		}

		if (addView == null) {
			customPanel.setVisibility(View.GONE);
		}

		// Buttons get their labels and handlers before the window appears.
		setupButtons();

		// Any exception thrown while showing is printed and swallowed, so the caller is never told
		// that the dialog did not appear.
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setupButtons() {
		// With no buttons, the whole button panel is removed and hasButton stays false, so a tap
		// on a list item dismisses the dialog.
		if (buttonData.size() == 0) {
			buttonPanelLayout.setVisibility(View.GONE);
		} else {
			hasButton = true;
			// A single entry uses the standalone button3 and leaves the negative button and its
			// message unset.
			if (buttonData.size() == 1) {
				twoButtonLayout.setVisibility(View.INVISIBLE);// 2个按钮的layout设置为不可见
				mButton3.setVisibility(View.VISIBLE);
				mButtonPositive = mButton3;
				mButton3.setText(buttonData.get(0).getButtonName());
				// The listener travels as the message's obj with what set to BUTTON1.
				// ButtonHandler casts obj back and passes what to the listener as "which".
				positiveButtonMessage = mHandler.obtainMessage(
						DialogInterface.BUTTON1, buttonData.get(0)
								.getListener());
				mButtonPositive.setOnClickListener(mButtonHandler);
			} else if (buttonData.size() == 2) {
				twoButtonLayout.setVisibility(View.VISIBLE);
				mButton3.setVisibility(View.INVISIBLE);
				mButton1.setText(buttonData.get(0).getButtonName());
				mButtonPositive = mButton1;
				positiveButtonMessage = mHandler.obtainMessage(
						DialogInterface.BUTTON1, buttonData.get(0)
								.getListener());
				mButtonPositive.setOnClickListener(mButtonHandler);
				mButton2.setText(buttonData.get(1).getButtonName());
				mButtonNegative = mButton2;
				negativeButtonMessage = mHandler.obtainMessage(
						DialogInterface.BUTTON2, buttonData.get(1)
								.getListener());
				mButtonNegative.setOnClickListener(mButtonHandler);
			}

		}

	}


	/**
	 * Blank names are ignored. A null listener is replaced with a no-op, so the handler always has
	 * one to call. The trim runs when two or more entries exist, so the list holds up to two,
	 * with the oldest dropped first. setupButtons wires only lists of one or two.
	 */
	public void setPositiveButton(String buttonName,
			android.content.DialogInterface.OnClickListener listener) {

		if (TextUtils.isEmpty(buttonName)) {
			return;
		}
		if (listener == null) {
			listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			};
		}
		ButtonBean buttonBean = new ButtonBean(buttonName, listener);
		// Example with calls A, B, C: before C the list is [A, B], the loop removes A, and adding
		// C gives [B, C].
		int length = buttonData.size();
		while (length > 1) {
			buttonData.remove(0);
			length = buttonData.size();
		}
		buttonData.add(buttonBean);
	}

	/**
	 * Both methods feed the same list, so a button's role comes from call order, not from the
	 * method name. Calling setPositiveButton("OK") and then setNegativeButton("Cancel") puts OK on
	 * button1 and Cancel on button2.
	 */
	public void setNegativeButton(String buttonName,
			android.content.DialogInterface.OnClickListener listener) {
		this.setPositiveButton(buttonName, listener);
	}

	/**
	 * Enables or disables the scrollview.
	 * 
	 * @param isEnable
	 *            Flag to set the enable of the scrollview
	 */
	private void setScrollView(boolean isEnable) {
		if (scrollView != null) {
			scrollView.setEnabled(isEnable);
		}
	}

	/**
	 * Wraps the items in a ListView and installs it through setView, so it shares the custom frame
	 * with any other custom view.
	 */
	private void createListView(CharSequence[] items, int checkedItem,
			final DialogInterface.OnClickListener listener) {

		ListView listView = new ListView(mContext);
		int layout = mIsSingleChoice ? R.layout.labi_select_dialog_singlechoice
				: R.layout.labi_select_dialog_item;
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				mContext, layout, R.id.text1, items);
		listView.setAdapter(adapter);
		listView.setDivider(new ColorDrawable(Color.parseColor("#d1d1d1")));
		listView.setDividerHeight(SdCardUtil.changeDip2Pixel(mContext, 1));
		if (mIsSingleChoice) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// A checkedItem outside 0..items.length-1, such as the -1 that setItems passes, leaves
			// nothing checked.
			if (checkedItem > -1 && checkedItem < items.length) {
				listView.setItemChecked(checkedItem, true);
				listView.setSelection(checkedItem);
			}
		}
		listView.setBackgroundColor(Color.WHITE);
		listView.setCacheColorHint(Color.WHITE);

		// With a null listener, taps neither call back nor dismiss.
		if (listener != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The listener receives the tapped position as "which". hasButton is settled
					// in setupButtons during show(), before any tap can happen.
					listener.onClick(mDialog, position);
					if (!hasButton) {
						mDialog.dismiss();
					}
				}
			});
		}
		// Zero padding lets the list reach the edges of the custom frame.
		custom.setPadding(0, 0, 0, 0);
		this.setView(listView);
	}

	public void setSingleChoiceItems(CharSequence[] items, int checkedItem,
			final DialogInterface.OnClickListener listener) {
		// The flag must be set before createListView reads it to pick the layout.
		mIsSingleChoice = true;
		createListView(items, checkedItem, listener);

	}

	public void setItems(CharSequence[] items,
			final DialogInterface.OnClickListener listener) {
		createListView(items, -1, listener);

	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * new Handler() binds to the current thread's Looper, so the dialog must be constructed on a
	 * thread that has one. The dialog is held through a WeakReference, so get() can return null,
	 * and the listener then receives null.
	 */
	private static final class ButtonHandler extends Handler {
		// Button clicks have Message.what as the BUTTON{1,2,3} constant
		private static final int MSG_DISMISS_DIALOG = 1;

		private WeakReference<DialogInterface> mDialog;

		public ButtonHandler(DialogInterface dialog) {
			mDialog = new WeakReference<DialogInterface>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			// The BUTTON constants are -1, -2 and -3, so MSG_DISMISS_DIALOG, which is 1, cannot
			// collide with them.
			switch (msg.what) {

			case DialogInterface.BUTTON1:
			case DialogInterface.BUTTON2:
			case DialogInterface.BUTTON3:
				((DialogInterface.OnClickListener) msg.obj).onClick(mDialog
						.get(), msg.what);
				break;

			// Here obj is the dialog passed by the click listener, not a button listener.
			case MSG_DISMISS_DIALOG:
				((DialogInterface) msg.obj).dismiss();
			}
		}
	}

	/**
	 * A message is recycled after it is handled and cannot be sent twice, so Message.obtain copies
	 * the template. The dismiss message is queued after the listener message on the same handler,
	 * so every click dismisses the dialog, even when the view matches neither button or the
	 * listener does nothing.
	 */
	View.OnClickListener mButtonHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Message m = null;
			if (v == mButtonPositive && positiveButtonMessage != null) {
				m = Message.obtain(positiveButtonMessage);
			} else if (v == mButtonNegative && negativeButtonMessage != null) {
				m = Message.obtain(negativeButtonMessage);
			}
			if (m != null) {
				m.sendToTarget();
			}
			mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, mDialog)
					.sendToTarget();
		}
	};

	/**
	 * The dialog is created in the constructor, so every call acts on that one instance. create()
	 * returns it unshown, and show() shows it and returns it.
	 */
	public static class Builder {
		private LongdaiAlertDialog dialog;

		public Builder(Context context) {
			this.dialog = new LongdaiAlertDialog(context);
		}

		public Builder(Context context, int theme) {
			this.dialog = new LongdaiAlertDialog(context, theme);
		}

		public Builder setTitle(CharSequence title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setTitle(int title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setMessage(CharSequence message) {

			dialog.setMessage(message);
			return this;

		}

		public Builder setMessage(int message) {

			dialog.setMessage(message);
			return this;

		}

		public Builder setBaseLineGone() {
			dialog.setBaseLineGone();

			return this;

		}

		public Builder setScrollView(boolean isEnable) {

			dialog.setScrollView(isEnable);

			return this;

		}

		public Builder setPositiveButton(int buttonName,
				final DialogInterface.OnClickListener listener) {

			dialog.setPositiveButton(buttonName, listener);

			return this;
		}

		public Builder setPositiveButton(String buttonName,
				final DialogInterface.OnClickListener listener) {

			dialog.setPositiveButton(buttonName, listener);

			return this;
		}

		public Builder setNegativeButton(String buttonName,
				final DialogInterface.OnClickListener listener) {

			dialog.setNegativeButton(buttonName, listener);

			return this;
		}

		public Builder setNegativeButton(int buttonName,
				final DialogInterface.OnClickListener listener) {
			dialog.setNegativeButton(buttonName, listener);
			return this;
		}

		public Builder setView(View view) {
			dialog.setView(view);
			return this;

		}

		public LongdaiAlertDialog create() {
			return dialog;
		}

		public LongdaiAlertDialog show() {

			dialog.show();
			return dialog;
		}

		public Builder setSingleChoiceItems(CharSequence[] items,
				int checkedItem,
				final DialogInterface.OnClickListener listener) {
			dialog.setSingleChoiceItems(items, checkedItem, listener);

			return this;
		}

		public Builder setItems(CharSequence[] items,
				final DialogInterface.OnClickListener listener) {

			dialog.setItems(items, listener);
			return this;
		}

		/**
		 * Sets whether the dialog is canceled when touched outside the window's
		 * bounds. If setting to true, the dialog is set to be cancelable if not
		 * already set.
		 * 
		 * @param is
		 *            Whether the dialog should be canceled when touched outside
		 *            the window.
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods.
		 */
		public Builder setCanceledOnTouchOutside(boolean is) {
			dialog.setCanceledOnTouchOutside(is);
			return this;
		}

		/**
		 * Sets the clickable message.
		 * 
		 * @param message
		 *            The text message.
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods.
		 */
		public Builder setClickMessage(CharSequence message) {
			// Fields are written directly so that LinkMovementMethod can also be set, which makes
			// links in the text respond to taps. Setting mMessage keeps the content panel visible
			// in show().
			dialog.mMessage = message;
			dialog.mMessageTextView.setText(message);
			dialog.mMessageTextView.setMovementMethod(LinkMovementMethod
					.getInstance());
			return this;
		}

		/**
		 * Sets the callback that will be called if a key is dispatched to the
		 * dialog.
		 * 
		 * @param onKeyListener
		 *            The callback that will be called if a key is dispatched to
		 *            the dialog.
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods.
		 */
		public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
			dialog.setOnKeyListener(onKeyListener);
			return this;
		}
	}

	/**
	 * Resolves the string resource and stores it in mTitle, so show() keeps the top panel.
	 * Builder.setTitle(int) reaches this override.
	 */
	@Override
	public void setTitle(int resId) {
		mTitle = mContext.getResources().getString(resId);
		mAlertDialogTextView.setText(mTitle);
	}

	public void setMessage(int resId) {
		mMessage = mContext.getResources().getString(resId);
		mMessageTextView.setText(mMessage);
	}

	/**
	 * Resolves the label and then takes the String path, so an empty string resource is skipped
	 * like any blank name.
	 */
	public void setPositiveButton(int buttonName,
			android.content.DialogInterface.OnClickListener listener) {
		String name = mContext.getResources().getString(buttonName);
		this.setPositiveButton(name, listener);

	}

	public void setNegativeButton(int buttonName,
			android.content.DialogInterface.OnClickListener listener) {
		this.setPositiveButton(buttonName, listener);
	}

	/**
	 * Both buttons share listernOK. Cancel is added first, so it lands on button1 (BUTTON1) and ok
	 * on button2 (BUTTON2); with only one of them, that button uses button3 with BUTTON1. The
	 * dialog is returned unshown, and the caller must call show().
	 */
	public static Dialog buildDialog(Context context, String title,
			String message, String cancel, String ok,
			DialogInterface.OnClickListener listernOK) {
		Builder builder = new Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (cancel != null) {
			builder.setNegativeButton(cancel, listernOK);
		}
		if (ok != null) {
			builder.setPositiveButton(ok, listernOK);
		}
		return builder.create();
	}
}
