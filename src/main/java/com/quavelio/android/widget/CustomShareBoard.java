package com.quavelio.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quavelio.android.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Share board shown at the bottom of a screen: WeChat friends, WeChat moments, QQ, QZone and Sina
 * Weibo. The screen first registers the content of each platform on the "com.umeng.share" social
 * service; a tap here posts the content registered for that platform and closes the board.
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private final Context mContext;

	public CustomShareBoard(Context context) {
		super(context);
		mContext = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.custom_board, null);
		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		rootView.findViewById(R.id.qzone).setOnClickListener(this);
		rootView.findViewById(R.id.sina).setOnClickListener(this);
		rootView.findViewById(R.id.share_cancel).setOnClickListener(this);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background is needed for a tap outside the board (or Back) to close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setTouchable(true);
		setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.wechat) {
			performShare(SHARE_MEDIA.WEIXIN);
		} else if (id == R.id.wechat_circle) {
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
		} else if (id == R.id.qq) {
			performShare(SHARE_MEDIA.QQ);
		} else if (id == R.id.qzone) {
			performShare(SHARE_MEDIA.QZONE);
		} else if (id == R.id.sina) {
			performShare(SHARE_MEDIA.SINA);
		}
		dismiss();
	}

	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(mContext, platform, new SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				String showText = eCode == StatusCode.ST_CODE_SUCCESSED ? "分享成功" : "分享失败 [" + eCode + "]";
				Toast.makeText(mContext, showText, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
