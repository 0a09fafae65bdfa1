/*
 * Shows the protocols for one investment: a header with a borrowing-contract row and a transfer
 * row, followed by one list row per entry in the project's agreement list. The InvestmentProject
 * arrives as a serializable intent extra. initData builds the header and attaches the adapter, and
 * initListener then maps list taps to agreement entries. Every tap path opens QuaveLioContract
 * with ids taken either from the project or from one agreement entry.
 */
package com.quavelio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.InvestmentProject;
import com.quavelio.android.bean.ProjectID;
import com.quavelio.android.util.PullListView;

import java.util.List;

/**
 * 债权详情更多购买协议
 */
public class QuaveLioProtocolListMoreActivity extends QuaveLioActivity {
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private PullListView pullListView;
	private LinearLayout ll_protocol_one, ll_protocol_two;
	private Intent intent;
	private List<ProjectID> agreementList;
	private InvestmentProject investmentProject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_protocol);
		initView();
		initData();
		initListener();
	}

	/**
	 * 初始化数据和传入值
	 */
	private void initData() {
		QuaveLioTitle_centerText.setText("协议");

		intent = getIntent();

		// The caller must supply a non-null InvestmentProject under this key, since getIsDebt is
		// called on it directly below.
		investmentProject = (InvestmentProject) intent.getSerializableExtra("InvestmentProject");

		// The header is inflated with no parent, so its two rows are looked up on this detached
		// view, not through the activity's findViewById.
		View view = LayoutInflater.from(this).inflate(R.layout.bond_protocol2,
				null);
		ll_protocol_one = (LinearLayout) view
				.findViewById(R.id.ll_protocol_one);
		ll_protocol_two = (LinearLayout) view
				.findViewById(R.id.ll_protocol_two);

		// 判断是否有债权转让及受让协议，1, 有，0：没有
		if (investmentProject.getIsDebt().equals("0")) {
			ll_protocol_two.setVisibility(View.GONE);
			// 借款合同执行
			ll_protocol_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent pintent = new Intent(
							QuaveLioProtocolListMoreActivity.this,
							QuaveLioContract.class);
					pintent.putExtra("projectId",
							investmentProject.getProjectId());
					startActivity(pintent);

				}
			});
		} else if (investmentProject.getIsDebt().equals("1")) {
			// 借款合同执行
			ll_protocol_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent pintent = new Intent(
							QuaveLioProtocolListMoreActivity.this,
							QuaveLioContract.class);
					pintent.putExtra("investId",
							investmentProject.getInvestId());
					pintent.putExtra("projectId",
							investmentProject.getProjectId());
					startActivity(pintent);

				}
			});
		}

		// 债权转让执行
		ll_protocol_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent pintent = new Intent(
						QuaveLioProtocolListMoreActivity.this,
						QuaveLioContract.class);
				pintent.putExtra("investId", investmentProject.getInvestId());
				startActivity(pintent);

			}
		});

		pullListView.addHeaderView(view);

		// agreementList must be assigned before the adapter is attached, because getCount calls
		// size() on it and would throw on null.
		agreementList = investmentProject.getAgreementList();
		MyAdapter myAdapter = new MyAdapter(this);
		pullListView.setAdapter(myAdapter);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化控件事件
	 */
	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(
						QuaveLioProtocolListMoreActivity.this,
						QuaveLioContract.class);
				// The first two positions are not agreement rows, so position 2 maps to
				// agreementList.get(0), 3 to get(1), and so on. A position below 2 or past the
				// last entry returns without opening anything.
				if (position - 2 < 0 || position - 2 >= agreementList.size()) {
					return;
				}
				// The int id becomes a string through + "", for example 42 becomes "42", to match
				// the string extras the header rows send.
				int investId2 = agreementList.get(position - 2).investId;
				intent.putExtra("investId", investId2 + "");
				startActivity(intent);
			}
		});

		pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {

			@Override
			public void onRefresh(boolean isAddplayList) {
				// Nothing is reloaded; the pull-to-refresh state is simply ended at once.
				pullListView.onRefreshComplete();

			}
		});

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		pullListView = (PullListView) findViewById(R.id.pullListView);

	}
	
	/**
	 * Every row shows the same transfer-agreement title and icon; only the row count comes from
	 * agreementList. Taps are resolved by position in initListener, not through getItem.
	 */
	class MyAdapter extends BaseAdapter{
		
		private Context mContext;
		
		public MyAdapter(Context context){
			mContext = context;
		}

		@Override
		public int getCount() {
			return agreementList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder ;
			
			// Each row is inflated once and its views are cached in a ViewHolder tag, so a
			// recycled row skips findViewById.
			if(convertView == null){	
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.protocol_item,null);
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
				viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv.setText("债权转让及受让协议");
			viewHolder.iv.setImageResource(R.drawable.bond_zhuan);
			
			return convertView;
		}
		
		class ViewHolder{
			private ImageView iv;
			private TextView tv;
		}
		
	}

}
