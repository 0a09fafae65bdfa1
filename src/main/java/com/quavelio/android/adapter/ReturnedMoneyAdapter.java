/*
 * Binds rows for investment projects and wires two buttons per row that open other activities.
 * getView formats the amounts through one grouping DecimalFormat and substitutes zero for blank
 * amount strings. It sets fresh click listeners on every bind, so a recycled row always opens the
 * item at its current position. The contract button picks a destination from isTransfer and
 * isDebt, and the repayment plan button opens the plan screen. Both buttons ignore taps that Utils
 * reports as a fast double click.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioContract;
import com.quavelio.android.activity.QuaveLioProtocolListActivity;
import com.quavelio.android.activity.QuaveLioProtocolListMoreActivity;
import com.quavelio.android.activity.QuaveLioRepaymentPlanActivity;
import com.quavelio.android.bean.InvestmentProject;
import com.quavelio.android.util.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class ReturnedMoneyAdapter extends BaseAdapter {
	private Context mContext;
	private List<InvestmentProject> datas;
	private InvestmentProject investmentProject;
	/**
	 * Groups thousands and keeps two decimals; for example, 1234567.5 becomes 1,234,567.50 and 0
	 * becomes 0.00.
	 */
	private DecimalFormat df;

	public ReturnedMoneyAdapter(Context context, List<InvestmentProject> datas){
		mContext = context;
		this.datas= datas;
		df = new DecimalFormat("###,###,##0.00");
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.investment_project_item_returnedmoney, parent, false);
			holder = new ViewHolder();
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.projectId = (TextView) convertView.findViewById(R.id.projectId);
			holder.bidAmount = (TextView) convertView.findViewById(R.id.bidAmount);
			holder.tv_transferAmount = (TextView) convertView.findViewById(R.id.tv_transferAmount);
			holder.amountOfMonthlyIncome = (TextView) convertView.findViewById(R.id.amountOfMonthlyIncome);
			holder.amountToBeReceived = (TextView) convertView.findViewById(R.id.amountToBeReceived);
			holder.contract = (TextView) convertView.findViewById(R.id.contract);
			holder.repayment_plan = (TextView) convertView.findViewById(R.id.repayment_plan);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		investmentProject = datas.get(position);
		// isDebt is final so both click listeners capture the value read in this bind. A value of
		// 1 shows the type icon and 0 hides it; other values leave the icon as the recycled row
		// had it.
		final String isDebt = investmentProject.getIsDebt();
		if(isDebt.equals("1")){
			holder.iv_type.setVisibility(View.VISIBLE);
		}else if(isDebt.equals("0")){
			holder.iv_type.setVisibility(View.GONE);
		}
		Double transferAmount = investmentProject.getTransferAmount();
		holder.tv_transferAmount.setText(df.format(transferAmount)+"元");
		holder.projectId.setText("项目ID "+investmentProject.getProjectId());
		String bidAmount = investmentProject.getBidAmount();
		// A null or blank amount is treated as zero before parsing, so the row shows 0.00 instead
		// of Double.parseDouble throwing on an empty string.
		if(bidAmount==null || bidAmount.trim().equals("")){
			bidAmount="0";
		}
		holder.bidAmount.setText(df.format(Double.parseDouble(bidAmount))+"元");
		String paymentMode = investmentProject.getPaymentMode();
		// Only payment mode 2 shows a monthly income; every other mode, 4 included, shows a dash
		// placeholder.
		if(paymentMode.equals("2")){
			holder.amountOfMonthlyIncome.setText(df.format(Double.parseDouble(investmentProject.getAmountOfMonthlyIncome()))+"元");
		}else if(paymentMode.equals("4")){
			holder.amountOfMonthlyIncome.setText("--");
		}else{
			holder.amountOfMonthlyIncome.setText("--");
		}
		String amountToBeReceived = investmentProject.getAmountToBeReceived();
		if(amountToBeReceived==null || amountToBeReceived.trim().equals("")){
			amountToBeReceived="0";
		}
		String format = df.format(Double.parseDouble(amountToBeReceived));
		holder.amountToBeReceived.setText(format+"元");
		holder.contract.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Utils.isFastDoubleClick()) {
					return;
				} else {
					String projectId = datas.get(position).getProjectId();
					String isTransfer = datas.get(position).getIsTransfer();
					// isTransfer 1 passes the whole project as a Serializable extra. isTransfer 2
					// branches on isDebt, sending only projectId for 0 and both investId and
					// projectId for 1. Other combinations start nothing.
					if(isTransfer.equals("1")) {//原有合同
						InvestmentProject investmentProject = datas.get(position);
						Intent intent = new Intent(mContext, QuaveLioProtocolListMoreActivity.class);
						Bundle b = new Bundle();  
					    b.putSerializable("InvestmentProject",investmentProject);
					    intent.putExtras(b);
						mContext.startActivity(intent );
					} else if(isTransfer.equals("2")){//债权协议
						if(isDebt.equals("0")){
							Intent intent = new Intent(mContext, QuaveLioContract.class);
							intent.putExtra("projectId", projectId);
							mContext.startActivity(intent );
						}else if(isDebt.equals("1")){
							String investId = datas.get(position).getInvestId();
							Intent intent = new Intent(mContext, QuaveLioProtocolListActivity.class);
							intent.putExtra("investId", investId);
							intent.putExtra("projectId", projectId);
							mContext.startActivity(intent );
						}
					}
				}
			}
		});
		// The plan screen receives the invest id read at click time and the isDebt value captured
		// when the row was bound.
		holder.repayment_plan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Utils.isFastDoubleClick()) {
					return;
				} else {
					Intent intent = new Intent(mContext, QuaveLioRepaymentPlanActivity.class);
					InvestmentProject investmentProject = datas.get(position);
					String investId = investmentProject.getInvestId();//投资id
					intent.putExtra("investId", investId);
					intent.putExtra("isDebt", isDebt);
					mContext.startActivity(intent );
				}
			}
		});
		return convertView;
	}

	/**
	 * Static so holders keep no reference to the adapter.
	 */
	static class ViewHolder{
		ImageView iv_type;
		TextView projectId;
		TextView bidAmount;
		TextView tv_transferAmount;
		TextView amountOfMonthlyIncome;
		TextView amountToBeReceived;
		TextView contract;
		TextView repayment_plan;
	}

}
