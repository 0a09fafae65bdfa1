/*
 * Binds InvestmentProject beans to investment_project_item_bid rows using a view holder kept in
 * each row's tag. It formats the bid amount to two decimals and appends units to the amounts and
 * the tender percentage. Each row's contract area gets a click listener that opens
 * QuaveLioContract with the row's project ID as the "projectId" extra, unless
 * Utils.isFastDoubleClick() returns true.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioContract;
import com.quavelio.android.bean.InvestmentProject;
import com.quavelio.android.util.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class BidFragmentAdapter extends BaseAdapter {
	private List<InvestmentProject>datas;
	private Context mContext;
	private InvestmentProject investmentProject;
	private DecimalFormat df;
	
	public BidFragmentAdapter(Context context,List<InvestmentProject>datas) {
		this.mContext=context;
		this.datas=datas;
		// The pattern "##0.00" always gives two fraction digits and at least one integer digit, so
		// 1234.5 becomes "1234.50" and 0.456 becomes "0.46".
		df = new DecimalFormat( "##0.00" );
	}

	@Override
	public int getCount() {
		return (datas!=null)?datas.size():0;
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
		ViewHolder holder;
		if(convertView==null){
			// The parent is passed with attachToRoot false, so the row's layout params come from
			// the list while the ListView still does the attaching.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.investment_project_item_bid, parent,false);
			holder = new ViewHolder();
			holder.iv_type=(ImageView) convertView.findViewById(R.id.iv_type);
			holder.projectId=(TextView)convertView.findViewById(R.id.projectId);
			holder.bidAmount=(TextView)convertView.findViewById(R.id.bidAmount);
			holder.tenderSchedule=(TextView)convertView.findViewById(R.id.tenderSchedule);
			holder.amountToBeReceived=(TextView)convertView.findViewById(R.id.amountToBeReceived);
			holder.contract=(LinearLayout) convertView.findViewById(R.id.contract);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		investmentProject=datas.get(position);
		// The icon is hidden on every bind, so a recycled row never shows it.
		holder.iv_type.setVisibility(View.GONE);
		holder.projectId.setText("项目ID "+investmentProject.getProjectId());
		// The amount string is trimmed before parsing, so surrounding spaces are accepted, but a
		// null or non-numeric value throws and aborts the bind.
		holder.bidAmount.setText(df.format(Double.parseDouble(investmentProject.getBidAmount().trim()))+"元");
		holder.tenderSchedule.setText(investmentProject.getTenderSchedule()+"%");
		holder.amountToBeReceived.setText(investmentProject.getAmountToBeReceived()+"元");
		// A new listener replaces the one a recycled row carried. It reads datas.get(position) at
		// click time, so it opens whichever project sits at that index when tapped.
		holder.contract.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
					Intent intent=new Intent(mContext,QuaveLioContract.class);
					String projectId=datas.get(position).getProjectId();
					intent.putExtra("projectId", projectId);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	static class ViewHolder{
		ImageView iv_type;
		TextView projectId;
		TextView bidAmount;
		TextView tenderSchedule;
		TextView amountToBeReceived;
		LinearLayout contract;
	}

}
