/*
 * Builds and shows a custom alert dialog from the labi_alert_dialog2 layout, with an optional
 * title, message, custom view or item list, and up to two buttons. Setters fill views and record
 * values in fields. show() then hides the title, message and custom panels whose values are still
 * null, and calls setupButtons() to put the stored button entries onto the layout's buttons. A
 * button click becomes a Message on a static handler, which runs the listener and then dismisses
 * the dialog. Builder is a thin fluent wrapper that creates the dialog up front and forwards each
 * call to it.
 */
package com.quavelio.android.activity;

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

/**
 * Both constructors are protected, so instances come from subclasses or Builder. Each constructor
 * inflates the layout and looks up every view at once, so all setters work before show().
 */
public class LongdaiAlertDialog extends Dialog {

	private final static String TAG = "LaBiAlertDialog";
	protected Context mContext;
	private CharSequence mTitle;
	private CharSequence mMessage;
	private Drawable mIcon;
	private ScrollView scrollView;
	private String progressTitle = null;
	private String progressMessage = null;
	private TextView mAlertDialogTextView;
	private ImageView mIconImageView;
	private TextView mMessageTextView;
	private LinearLayout contentPanelLayout;
	private LinearLayout topPanelLayout;
	private View addView;
	private LinearLayout buttonPanelLayout;
	private LinearLayout twoButtonLayout;
	private Button mButtonPositive;
	private Button mButtonNegative;
	private FrameLayout customPanel;
	private View view3;

	private FrameLayout custom2;
	private Button mButton1;
	private Button mButton2;
	private Button mButton3;
	private FrameLayout custom;

	/**
	 * Button entries in call order. setPositiveButton keeps at most two, and setupButtons assigns
	 * roles by position, not by which setter added them.
	 */
	private List<ButtonBean> buttonData;
	/**
	 * Set only by setupButtons during show(). While it is false, picking a list item also
	 * dismisses the dialog.
	 */
	private boolean hasButton = false;
	/**
	 * Read by createListView to choose the row layout and choice mode, so it must be set before
	 * the list is built.
	 */
	private boolean mIsSingleChoice = false;
	private Handler mHandler;
	/**
	 * Same object as this, kept so the anonymous listeners can pass it to callbacks and dismiss
	 * it.
	 */
	private Dialog mDialog;

	protected LongdaiAlertDialog(Context context) {
		super(context);
		mContext = context;
		// The no-title feature must be requested before setContentView, or the window rejects it;
		// the layout draws its own title row instead.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.labi_alert_dialog2);
		// The handler holds the dialog only through a weak reference, so queued messages do not
		// keep it reachable.
		mHandler = new ButtonHandler(this);
		mDialog = this;
		mAlertDialogTextView = (TextView)findViewById(R.id.alertTitle);
		mIconImageView = (ImageView)findViewById(R.id.icon);
		mMessageTextView = (TextView)findViewById(R.id.message);
		contentPanelLayout = (LinearLayout)findViewById(R.id.contentPanel);
		topPanelLayout = (LinearLayout)findViewById(R.id.topPanel);
		buttonData = new ArrayList<ButtonBean>();
		buttonPanelLayout = (LinearLayout)findViewById(R.id.buttonPanel);
		twoButtonLayout = (LinearLayout)findViewById(R.id.twoButton);
		mButton1 = (Button)findViewById(R.id.button1);
		mButton2 = (Button)findViewById(R.id.button2);
		mButton3 = (Button)findViewById(R.id.button3);
		customPanel = (FrameLayout)findViewById(R.id.customPanel);
		custom = (FrameLayout)findViewById(R.id.custom);
		view3 = findViewById(R.id.view3);
	}

	protected LongdaiAlertDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.labi_alert_dialog2);
		mHandler = new ButtonHandler(this);
		mDialog = this;
		mAlertDialogTextView = (TextView)findViewById(R.id.alertTitle);
		mIconImageView = (ImageView)findViewById(R.id.icon);
		mMessageTextView = (TextView)findViewById(R.id.message);
		contentPanelLayout = (LinearLayout)findViewById(R.id.contentPanel);
		topPanelLayout = (LinearLayout)findViewById(R.id.topPanel);
		buttonData = new ArrayList<ButtonBean>();
		buttonPanelLayout = (LinearLayout)findViewById(R.id.buttonPanel);
		twoButtonLayout = (LinearLayout)findViewById(R.id.twoButton);
		mButton1 = (Button)findViewById(R.id.button1);
		mButton2 = (Button)findViewById(R.id.button2);
		mButton3 = (Button)findViewById(R.id.button3);
		customPanel = (FrameLayout)findViewById(R.id.customPanel);
		custom = (FrameLayout)findViewById(R.id.custom);
		view3 = findViewById(R.id.view3);
	}

	public void setIcon(int id) {
		mIcon = mContext.getResources().getDrawable(id);
		// Set as the view's background rather than its image, so the drawable is stretched to the
		// view's bounds.
		mIconImageView.setBackgroundDrawable(mIcon);
	}

	public void setBaseLineGone() {
		// INVISIBLE rather than GONE, so the baseline still takes up its space in the layout.
		view3.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setTitle(CharSequence title) {
		this.mTitle = title;
		mAlertDialogTextView.setText(this.mTitle);
	}

	public void setMessage(CharSequence msg) {
		this.mMessage = msg;
		mMessageTextView.setText(msg);
	}

	/**
	 * Each non-null call adds another child to the custom frame. A null view adds nothing, and
	 * show() then hides the custom panel because addView stays null.
	 */
	public void setView(View view) {
		this.addView = view;
		if (addView != null) {
			custom.addView(addView,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void show() {
		// Panels are only hidden here and never made visible again, so a value set after the first
		// show() on a hidden panel does not appear.
		if (mTitle == null) {
			topPanelLayout.setVisibility(View.GONE);
		}
		if (mMessage != null) {
			mMessageTextView.setVisibility(View.VISIBLE);
		} else {
			contentPanelLayout.setVisibility(View.GONE);
		}
		if(addView == null){
			customPanel.setVisibility(View.GONE);
		}
		// Buttons are wired here rather than in the setters, so button calls made after show()
		// take effect only when show() runs again.
		setupButtons();
		// Any exception from Dialog.show() is printed and not rethrown, so the caller sees a
		// normal return.
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupButtons(){
		if (buttonData.size() == 0) {
			buttonPanelLayout.setVisibility(View.GONE);
		} else {
			hasButton = true;
			// A single entry uses the centered button3 and hides the two-button row with
			// INVISIBLE, so the row still takes its space.
			if (buttonData.size() == 1) {
				twoButtonLayout.setVisibility(View.INVISIBLE);
				mButton3.setVisibility(View.VISIBLE);
				mButtonPositive = mButton3;
				mButton3.setText(buttonData.get(0).getButtonName());
				// This Message is only a template built once; each click sends a copy of it.
				positiveButtonMessage = mHandler.obtainMessage(
                        DialogInterface.BUTTON_POSITIVE, buttonData.get(0).getListener());
				mButtonPositive.setOnClickListener(mButtonHandler);
			} else if (buttonData.size() == 2) {// 判断有几个按钮，属于几排
				twoButtonLayout.setVisibility(View.VISIBLE);
				mButton3.setVisibility(View.INVISIBLE);
				// The first stored entry goes to button1 as BUTTON_POSITIVE and the second to
				// button2 as BUTTON_NEGATIVE. A third entry cannot exist because setPositiveButton
				// caps the list at two.
				mButton1.setText(buttonData.get(0).getButtonName());
				mButtonPositive = mButton1;
				positiveButtonMessage = mHandler.obtainMessage(
                        DialogInterface.BUTTON_POSITIVE, buttonData.get(0).getListener());
				mButtonPositive.setOnClickListener(mButtonHandler);
				mButton2.setText(buttonData.get(1).getButtonName());
				mButtonNegative = mButton2;
				negativeButtonMessage = mHandler.obtainMessage(
                        DialogInterface.BUTTON_NEGATIVE, buttonData.get(1).getListener());
				mButtonNegative.setOnClickListener(mButtonHandler);
			}
		}

	}

	public void setPositiveButton(String buttonName,
                                  OnClickListener onClickListener) {
		// A null or empty name adds no button at all.
		if(TextUtils.isEmpty(buttonName)){
			return;
		}
		// A null listener becomes a no-op, because ButtonHandler casts msg.obj and calls onClick
		// on it without a null check.
		if(onClickListener == null){
			onClickListener = new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			};
		}
		ButtonBean bean = new ButtonBean(buttonName, onClickListener);
		// Entries are dropped from the front while two or more are stored. With two entries
		// the oldest goes before the new one is appended, so the list holds at most two.
		int size = buttonData.size();
		while (size >= 2) {
			buttonData.remove(0);
			size = buttonData.size();
		}
		buttonData.add(bean);
	}

	public void setNegativeButton(String buttonName,
                                  OnClickListener onClickListener) {

		// Stores into the same list as a positive button, so the role comes from call order.
		// Calling setNegativeButton("No") then setPositiveButton("Yes") puts "No" on button1 with
		// BUTTON_POSITIVE.
		setPositiveButton(buttonName, onClickListener);
	}

	/**
	 * Built in setupButtons, so these stay null until show() has run with enough entries; the
	 * click listener skips a null template.
	 */
	private Message positiveButtonMessage;
	private Message negativeButtonMessage;

	/**
	 * Handler() binds to the looper of the thread that creates the dialog, normally the UI thread,
	 * so listeners and dismiss run there.
	 */
	private static final class ButtonHandler extends Handler {

		/**
		 * Cannot clash with the button codes, which DialogInterface defines as negative values.
		 */
		private static final int MSG_DISMISS_DIALOG = 1;

		private WeakReference<DialogInterface> mDialog;

		public ButtonHandler(DialogInterface dialog) {
			mDialog = new WeakReference<DialogInterface>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			// The button code travels as msg.what, so the listener receives BUTTON_POSITIVE or
			// BUTTON_NEGATIVE as its which argument.
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj)
						.onClick(mDialog.get(), msg.what);
				break;

			// msg.obj is the dialog itself, sent by the click listener below.
			case MSG_DISMISS_DIALOG:
				((DialogInterface) msg.obj).dismiss();
			}
		}
	}

	View.OnClickListener mButtonHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Message m = null;
			// Message.obtain(Message) copies the template, because a sent message is recycled and
			// could not be sent again on the next click.
			if (v == mButtonPositive && positiveButtonMessage != null) {
				m = Message.obtain(positiveButtonMessage);
			} else if (v == mButtonNegative && negativeButtonMessage != null) {
				m = Message.obtain(negativeButtonMessage);
			}

			if (m != null) {
				m.sendToTarget();
			}
			// Queued after the button message on the same handler, so the listener runs before the
			// dialog closes. It is sent on every click, even when no template matched.
			mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, mDialog)
					.sendToTarget();
		}
	};

	private void setScrollView(boolean enabled) {
		// The layout has no scroll view, so there is nothing to enable.
		if (scrollView != null) {
			scrollView.setEnabled(enabled);
		}
	}

	private void createListView(CharSequence[] items, int checkedItem,
			final OnClickListener listener) {
		final ListView listView = new ListView(mContext);
		// Single-choice rows use a layout with a check indicator; plain items use the simple row.
		int layout = mIsSingleChoice ? R.layout.labi_select_dialog_singlechoice
				: R.layout.labi_select_dialog_item;
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				mContext, layout, R.id.text1, items);
		listView.setAdapter(adapter);
		listView.setDivider(new ColorDrawable(Color.parseColor("#d1d1d1")));
		listView.setDividerHeight(SdCardUtil.changeDip2Pixel(mContext, 1));
		if (mIsSingleChoice) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// Out-of-range indices leave nothing checked, including the -1 that setItems passes.
			// For example, checkedItem 3 with three items is skipped.
			if (checkedItem > -1 && checkedItem < items.length) {
				listView.setItemChecked(checkedItem, true);
				listView.setSelection(checkedItem);
			}
		}
		listView.setBackgroundColor(Color.WHITE);
		listView.setCacheColorHint(Color.WHITE);
		// With a null listener no row handler is set, so a tap neither reports a position nor
		// dismisses.
		if (listener != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
					listener.onClick(mDialog, position);
					// With buttons present, the dialog stays open after a pick so the choice can
					// be confirmed.
					if (!hasButton)
						mDialog.dismiss();
				}
			});
		}
		// Padding is cleared so the list fills the custom frame. Adding it through setView also
		// keeps customPanel visible in show().
		custom.setPadding(0, 0, 0, 0);
		setView(listView);

	}

	public void setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                     OnClickListener listener) {
		// Set before building because createListView reads it; it stays true for the dialog's
		// lifetime.
		mIsSingleChoice = true;
		createListView(items, checkedItem, listener);
	}

	public void setItems(CharSequence[] items, OnClickListener listener) {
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

	// 、、、、、、、、、、、、、、、、、Builder、、、、、、、、、、、、、、、、、
	public static class Builder {

		private LongdaiAlertDialog dialog;

		public Builder(Context context) {
			dialog = new LongdaiAlertDialog(context);
		}

		public Builder(Context context, int theme) {
			dialog = new LongdaiAlertDialog(context, theme);
		}

		public Builder setTitle(CharSequence title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setTitle(int titleId) {
			dialog.setTitle(titleId);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			dialog.setMessage(message);
			return this;
		}

		public Builder setMessage(int messageId) {
			dialog.setMessage(messageId);
			return this;
		}

		public Builder setBaseLineGone() {
			dialog.setBaseLineGone();
			return this;
		}

		public Builder setScrollView(boolean enabled) {
			dialog.setScrollView(enabled);
			return this;
		}

		public Builder setPositiveButton(int buttonNameId,
                                         OnClickListener onClickListener) {
			dialog.setPositiveButton(buttonNameId, onClickListener);
			return this;
		}

		public Builder setPositiveButton(String buttonName,
                                         OnClickListener onClickListener) {
			dialog.setPositiveButton(buttonName, onClickListener);
			return this;
		}

		public Builder setNegativeButton(String buttonName,
                                         OnClickListener onClickListener) {
			dialog.setNegativeButton(buttonName, onClickListener);
			return this;
		}

		public Builder setNegativeButton(int buttonNameId,
                                         OnClickListener onClickListener) {
			dialog.setNegativeButton(buttonNameId, onClickListener);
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
                                            int checkedItem, OnClickListener listener) {
			dialog.setSingleChoiceItems(items, checkedItem, listener);
			return this;
		}

		public Builder setItems(CharSequence[] items, OnClickListener listener) {
			dialog.setItems(items, listener);
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean cancel) {
			dialog.setCanceledOnTouchOutside(cancel);
			return this;
		}

		public Builder setClickMessage(CharSequence message) {
			// Setting mMessage directly keeps the content panel visible in show().
			// LinkMovementMethod makes link spans in the text respond to taps.
			dialog.mMessage = message;
			dialog.mMessageTextView.setText(message);
			dialog.mMessageTextView.setMovementMethod(LinkMovementMethod
					.getInstance());
			return this;
		}

		public Builder setOnKeyListener(OnKeyListener onKeyListener) {
			dialog.setOnKeyListener(onKeyListener);
			return this;
		}

	}

	/**
	 * Non-static inner class, so each bean holds a reference to its dialog; it only pairs a label
	 * with its listener.
	 */
	public class ButtonBean {
		private String buttonName;
		private OnClickListener listener;

		public String getButtonName() {
			return buttonName;
		}

		public OnClickListener getListener() {
			return listener;
		}

		public ButtonBean(String buttonName, OnClickListener listener) {
			this.buttonName = buttonName;
			this.listener = listener;
		}
	}

	@Override
	public void setTitle(int titleId) {
		// The resource string is stored in mTitle so show() treats the title as set and keeps the
		// top panel.
		this.mTitle = mContext.getResources().getString(titleId);
		mAlertDialogTextView.setText(this.mTitle);
	}

	public void setMessage(int messageId) {
		this.mMessage = mContext.getResources().getString(messageId);
		mMessageTextView.setText(this.mMessage);
	}

	public void setPositiveButton(int buttonNameId,
                                  OnClickListener onClickListener) {
		String buttonName = mContext.getResources().getString(buttonNameId);
		setPositiveButton(buttonName, onClickListener);
	}

	public void setNegativeButton(int buttonNameId,
                                  OnClickListener onClickListener) {
		// Like the String overload, this adds to the same list as setPositiveButton.
		this.setPositiveButton(buttonNameId, onClickListener);
	}

	/**
	 * button1 is added first and button2 second. With both given, button1 fires the listener with
	 * BUTTON_POSITIVE and button2 with BUTTON_NEGATIVE. The dialog is created but not shown.
	 */
	public static Dialog buildDialog(Context context, String title,
                                     String message, String button1,
                                     String button2, OnClickListener listernOK) {
		Builder builder = new LongdaiAlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (button1 != null) {
			builder.setNegativeButton(button1, listernOK);
		}
		if (button2 != null)
			builder.setPositiveButton(button2, listernOK);
		return builder.create();
	}

}
