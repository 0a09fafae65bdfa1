/*
 * Binds borrow project rows, copying the project id, annual rate, term, amount and status text
 * from each item into a view holder kept in the row tag.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.InThePaymentProjectList;

import java.util.List;

public class ToApplyForAdapter extends BaseAdapter {
	private Context mContext;
	private List<InThePaymentProjectList> datas;
	/**
	 * Holds only the most recently bound item; each getView call overwrites it.
	 */
	private InThePaymentProjectList inThePaymentProjectList;

	public ToApplyForAdapter(Context context, List<InThePaymentProjectList> datas){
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
		// A row is inflated and its views looked up only when no recycled view is offered.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.borrow_project_item_to_apply_for, parent, false);
			holder = new ViewHolder();
			holder.projectId = (TextView) convertView.findViewById(R.id.projectId);
			holder.annualRate = (TextView) convertView.findViewById(R.id.annualRate);
			holder.deadline = (TextView) convertView.findViewById(R.id.deadline);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.borrowAmount = (TextView) convertView.findViewById(R.id.borrowAmount);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		inThePaymentProjectList = datas.get(position);
		// Values are shown as the beans return them, with a fixed prefix or unit suffix and no
		// number formatting. For example, a rate of 8.5 shows as 8.5% and a term of 12 shows as 12
		// followed by the month unit.
		holder.projectId.setText("项目ID "+inThePaymentProjectList.getProjectId());
		holder.annualRate.setText(inThePaymentProjectList.getAnnualRate()+"%");
		holder.deadline.setText(inThePaymentProjectList.getDeadline()+"个月");
		holder.borrowAmount.setText(inThePaymentProjectList.getBorrowAmount()+"元");
		// The status is shown as its raw text, with no mapping to a label.
		holder.status.setText(inThePaymentProjectList.getStatus());
		
		return convertView;
	}

	static class ViewHolder{
		TextView projectId;
		TextView annualRate;
		TextView deadline;
		TextView status;
		TextView borrowAmount;
	}

}
