/*
 * Shows a pull-to-refresh list for which the shown code sets no adapter. Tapping a row shows a
 * toast with its position. Either pull direction posts mRunnable with a two-second delay.
 * mRunnable then sends a message to handler, which closes the refresh indicator. The handler and
 * runnable fields are shared by both refresh directions.
 */
package com.quavelio.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.quavelio.android.R;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.PullListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentTwo extends Fragment{

	private final static String TAG = "MainActivity";
	private List<String> list = new ArrayList<String>();
	private PullListView mPullListView;
	private TextView tv_no;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState)
	{
		 View v = inflater.inflate(R.layout.fragment, null);
		 
		 mPullListView =(PullListView) v.findViewById(R.id.list_main_1);
		 tv_no =(TextView) v.findViewById(R.id.tv_no);
		 mPullListView.setOnItemClickListener(new OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The duration 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(getActivity(),"点击条目位置="+position,0).show();
				}
				
			});
			
			mPullListView.setonRefreshListener(new OnRefreshListener() {

				@Override
				public void onRefresh(boolean isTopHead) {
					if (isTopHead) {//头部下拉刷新
						Log.i(TAG, "下拉刷新");
						// Both branches do the same thing: the indicator stays up for about two
						// seconds and is then closed through mRunnable and handler.
						handler.postDelayed(mRunnable, 2000);
					}else {//底部上拉刷新
						Log.i(TAG, "上拉刷新");
						handler.postDelayed(mRunnable, 2000);
					}
				}
			});
		 
		 return v;
	}
	
	
	/**
	 * The no-argument Handler posts to the looper of the thread that constructs the fragment;
	 * handleMessage touches the list view, so that must be the UI thread.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mPullListView.onRefreshComplete();
			super.handleMessage(msg);
		}
	};
	
	Runnable mRunnable =new Runnable() {
		
		@Override
		public void run() {
			// The message code 1 is never read; any message closes the refresh.
			handler.sendEmptyMessage(1);
		}
	};
}
