package com.quavelio.android.activity;

import com.quavelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆界面
 * Tab标签页
 *
 */
public class QuaveLioTabLoginActivity_un extends MyTabActivity {

	/**
	 * Same layout and color as QuaveLioTabActivity.
	 */
	public QuaveLioTabLoginActivity_un() {
		super(R.layout.tab, R.color.white);
	}

	@Override
	public List<MyTab> getMyTabList() {
		// Fixed tabs with no login or unread check. The account tab always opens
		// QuaveLioLoginActivity.
		List<MyTab> myTabList = new ArrayList<MyTab>();

		myTabList.add(new MyTab(R.drawable.fotune_bg1,
				getString(R.string.tab_String_1),
				QuaveLioMoneyActivity.class)); // 首页
		myTabList.add(new MyTab(R.drawable.account_bg1,
				getString(R.string.tab_String_2),
				QuaveLioLoginActivity.class)); // 账户
		myTabList.add(new MyTab(R.drawable.message_bg1,
				getString(R.string.tab_String_3),
				QuaveLioMailActivity.class)); //交流
		// 更多
		myTabList.add(new MyTab(R.drawable.more_bg1,
				getString(R.string.tab_String_4),
				QuaveLioAboutUsActivity.class));

		
		
		return myTabList;
		
	}

	
}
