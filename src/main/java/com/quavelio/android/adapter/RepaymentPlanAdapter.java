/*
 * Binds repayment plan rows, each showing a state label with an amount and a date, using a view
 * holder cached in the row tag so recycled rows skip the view lookups.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.RepaymentPlanList;

import java.util.List;

public class RepaymentPlanAdapter extends BaseAdapter {
	private Context mContext;
	private List<RepaymentPlanList> datas;
	/**
	 * Holds only the most recently bound item; each getView call overwrites it.
	 */
	private RepaymentPlanList repaymentPlanList;

	public RepaymentPlanAdapter(Context context, List<RepaymentPlanList> datas){
		mContext = context;
		this.datas= datas;
	}

	@Override
	public int getCount() {
		return datas!=null?datas.size():0;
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
		ViewHolder holder = null;
		if(convertView == null){
			// Inflating against the parent without attaching lets the item layout's own layout
			// parameters apply.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.repayment_plan_item, parent, false);
			holder = new ViewHolder();
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		repaymentPlanList = datas.get(position);
		
		String status = repaymentPlanList.getStatus();
		
		// Statuses 1 and 3 share one background and text color and differ only in their label,
		// while status 2 uses the other background and red text. The amount gets a yuan suffix.
		// Any other status writes nothing, so a recycled row keeps the texts of the item it last
		// showed.
		if(status.equals("1")){
			holder.state.setBackgroundResource(R.drawable.repayment_plan_bar_un);
			holder.state.setTextColor(mContext.getResources().getColor(R.color.background_color3));
			holder.state.setText("未还");
			holder.amount.setText(repaymentPlanList.getAmount()+"元");
			holder.date.setText(repaymentPlanList.getDate());
		}else if(status.equals("2")){
			holder.state.setBackgroundResource(R.drawable.repayment_plan_bar_ok);
			holder.state.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.state.setText("已还");
			holder.amount.setText(repaymentPlanList.getAmount()+"元");
			holder.date.setText(repaymentPlanList.getDate());
		}else if(status.equals("3")){
			holder.state.setBackgroundResource(R.drawable.repayment_plan_bar_un);
			holder.state.setTextColor(mContext.getResources().getColor(R.color.background_color3));
			holder.state.setText("逾期");
			holder.amount.setText(repaymentPlanList.getAmount()+"元");
			holder.date.setText(repaymentPlanList.getDate());
		}
		
		
		return convertView;
	}

	/**
	 * Static so holders keep no reference to the adapter.
	 */
	static class ViewHolder{
		TextView state;
		TextView date;
		TextView amount;
	}

}
