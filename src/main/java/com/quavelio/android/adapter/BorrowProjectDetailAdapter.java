/*
 * Lists RepaymentDetailsList installments in borrow_project_detail_item rows through a view
 * holder. Each row shows the repayment date, actual payment date, overdue days, totals with a yuan
 * unit, status and the amount actually repaid. While binding, it also passes each entry's project
 * name to the detail activity through that activity's static instance.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioBorrowProjectDetailActivity;
import com.quavelio.android.bean.RepaymentDetailsList;

import java.util.List;

public class BorrowProjectDetailAdapter extends BaseAdapter {
	private Context mContext;
	private RepaymentDetailsList repaymentDetailsList;
	private List<RepaymentDetailsList>datas;
	public BorrowProjectDetailAdapter(Context context,List<RepaymentDetailsList>datas) {
		this.mContext=context;
		this.datas=datas;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.borrow_project_detail_item,parent,false);
			holder = new ViewHolder();
			holder.repayDate = (TextView) convertView.findViewById(R.id.repayDate);
			holder.actualPaymentDate = (TextView) convertView.findViewById(R.id.actualPaymentDate);
			holder.overdue = (TextView) convertView.findViewById(R.id.overdue);
			holder.repayTotal = (TextView) convertView.findViewById(R.id.repayTotal);
			holder.shouldAlsoTotal = (TextView) convertView.findViewById(R.id.shouldAlsoTotal);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.realTotalAlso = (TextView) convertView.findViewById(R.id.realTotalAlso);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean is stored in a field, so after each call that field holds the most recently
		// bound row.
		repaymentDetailsList=datas.get(position);
		// This runs on every bind, so QuaveLioBorrowProjectDetailActivity.instance must be set
		// before the list draws. The name it ends up holding comes from whichever row was bound
		// last, which matches across rows only if every entry has the same project name.
		QuaveLioBorrowProjectDetailActivity.instance.setproject(repaymentDetailsList.getProjectName());
		
		// Labels and units are attached by plain string concatenation, so an overdue value of 3
		// shows "3天" and a repayTotal of "1200.00" shows "1200.00元".
		holder.repayDate.setText("还款日："+repaymentDetailsList.getRepayDate());
		holder.actualPaymentDate.setText(repaymentDetailsList.getActualPaymentDate());
		holder.overdue.setText(repaymentDetailsList.getOverdue()+"天");
		holder.repayTotal.setText(repaymentDetailsList.getRepayTotal()+"元");
		holder.shouldAlsoTotal.setText(repaymentDetailsList.getShouldAlsoTotal()+"元");
		holder.status.setText(repaymentDetailsList.getStatus());
		holder.realTotalAlso.setText(repaymentDetailsList.getRealTotalAlso());
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView repayDate;
		TextView actualPaymentDate;
		TextView overdue;
		TextView repayTotal;
		TextView shouldAlsoTotal;
		TextView status;
		TextView realTotalAlso;
	}

}
