/*
 * Renders BillList entries into bill_list_item rows through a view holder, showing the bill type,
 * date and remaining balance. A flag appears only when the entry has details, and a colored,
 * signed amount is chosen by the entry's income-or-expense code.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.BillList;

import java.util.List;

public class BillAllAdapter extends BaseAdapter {
	private List<BillList> datas;
	private Context mContext;
	public BillAllAdapter(Context context,List<BillList>datas) {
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
			convertView=LayoutInflater.from(mContext).inflate(R.layout.bill_list_item, parent,false);
			holder=new ViewHolder();
			holder.billType=(TextView) convertView.findViewById(R.id.billType);
			holder.date=(TextView) convertView.findViewById(R.id.date);
			holder.flag=(TextView) convertView.findViewById(R.id.flag);
			holder.surplus=(TextView) convertView.findViewById(R.id.surplus);
			holder.transactionAmount=(TextView) convertView.findViewById(R.id.transactionAmount);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		BillList billList=datas.get(position);
		holder.billType.setText(billList.getBillType());
		holder.date.setText(billList.getDate());
		holder.surplus.setText(billList.getSurplus());
		String status=billList.getIncomeOrExpenses();
		// The flag's visibility is set in both branches so a recycled row does not keep the
		// previous entry's state; null and empty details both hide it.
		if(billList.getBillDetails()==null||billList.getBillDetails().equals("")){
			holder.flag.setVisibility(View.GONE);
		}else{
			holder.flag.setVisibility(View.VISIBLE);
		}
		// When the code is missing or empty, a green placeholder dash is shown instead of an
		// amount.
		if(status==null||status.equals("")){
			holder.transactionAmount.setTextColor(Color.GREEN);
			holder.transactionAmount.setText("   -");
		}else{
			// After trimming, code "1" shows the amount in red with a plus sign and code "2" shows
			// it in green with a minus sign, so an amount of "50.00" with code " 2 " shows
			// "-50.00". Any other code leaves the text and color the recycled row last had.
			if(status.trim().equals("1")){
				holder.transactionAmount.setTextColor(Color.RED);
				holder.transactionAmount.setText("+"+billList.getTransactionAmount());
			}else if(status.trim().equals("2")){
				holder.transactionAmount.setTextColor(Color.GREEN);
				holder.transactionAmount.setText("-"+billList.getTransactionAmount());
			}
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView billType;
		TextView date;
		TextView flag;
		TextView surplus;
		TextView transactionAmount;
	}

}
