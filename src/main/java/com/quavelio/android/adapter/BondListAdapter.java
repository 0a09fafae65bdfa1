/*
 * Binds DebtList entries to bond_item2 rows through a view holder, reading the bean's public
 * fields directly. For each row it picks a badge drawable from seriesType and either splits or
 * shows the whole annual rate depending on isIncreaseInterest. It then prints the remaining days,
 * remaining copies, guarantor, support method and payment method as text. getItem returns the bean
 * at the given position.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.BondItem.DebtList;

import java.text.DecimalFormat;
import java.util.List;

public class BondListAdapter extends BaseAdapter{

	private List<DebtList> debtList;
	private String debtTitle;
	private Context mContext;

	public BondListAdapter(Context mContext, List<DebtList> debtList) {
		this.mContext = mContext;
		this.debtList = debtList;

	}

	@Override
	public int getCount() {
		// The list given to the constructor must be non-null, since its size is read here with no
		// check.
		return debtList.size();
	}

	@Override
	public Object getItem(int position) {
		return debtList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return debtList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The row is inflated without a parent, so the layout_* attributes on bond_item2's
			// root are not applied and the ListView supplies default layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bond_item2, null);
			viewHolder.iv_authenticationType = (ImageView) convertView.findViewById(R.id.iv_authenticationType);
			viewHolder.tv_transferPrice = (TextView) convertView.findViewById(R.id.tv_transferPrice);
			viewHolder.tv_extendCarRate = (TextView) convertView.findViewById(R.id.tv_extendCarRate);
			viewHolder.bai = (TextView) convertView.findViewById(R.id.bai);
			viewHolder.jia = (TextView) convertView.findViewById(R.id.jia);
			viewHolder.tv_debtTitle = (TextView) convertView.findViewById(R.id.tv_debtTitle);
			viewHolder.tv_annualRate = (TextView) convertView.findViewById(R.id.tv_annualRate);
			viewHolder.tv_surplusDays = (TextView) convertView.findViewById(R.id.tv_surplusDays);
			viewHolder.tv_surplusCopies = (TextView) convertView.findViewById(R.id.tv_surplusCopies);
			viewHolder.tv_guaranteeCompanyName = (TextView) convertView.findViewById(R.id.tv_guaranteeCompanyName);
			viewHolder.tv_supportWay = (TextView) convertView.findViewById(R.id.tv_supportWay);
			viewHolder.tv_paymentWay = (TextView) convertView.findViewById(R.id.tv_paymentWay);
			
			
			
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		DebtList debt = debtList.get(position);
		int seriesType=debt.seriesType;
		// Only the values 0, 1 and 2 set a badge. Any other value leaves the image a recycled row
		// had, or the layout's default on a fresh row.
		if(seriesType==0){
			viewHolder.iv_authenticationType.setImageResource(R.drawable.dan);
		}else if(seriesType==1){
			viewHolder.iv_authenticationType.setImageResource(R.drawable.su);
		}else if(seriesType==2){
			viewHolder.iv_authenticationType.setImageResource(R.drawable.hong);
		}
		debtTitle = debt.debtTitle;
		viewHolder.tv_debtTitle.setText(debtTitle);
		Double transferPrice = debt.transferPrice;
		// transferPrice is a boxed Double printed with its default string form, such as "100.0",
		// and does not go through the decimal format below.
		viewHolder.tv_transferPrice.setText(transferPrice+"");
		double annualRate = debt.annualRate;
		double extendCarRate = debt.extendCarRate;
		String IsIncreaseInterest = debt.isIncreaseInterest;
		// The pattern "#0.0" keeps one fraction digit under DecimalFormat's default half-even
		// rounding, so 8.25 prints as "8.2".
		DecimalFormat df = new DecimalFormat("#0.0");   
		// isIncreaseInterest must be non-null. For "1", the main figure is the base rate without
		// the bonus: annualRate 9.5 with extendCarRate 1.5 shows "8.0" and "1.5", with the
		// extra-rate views visible. For "2", the full "9.5" is shown and those views are hidden.
		// Any other value changes none of these rate views.
		if (IsIncreaseInterest.equals("1")) {
			viewHolder.tv_annualRate.setText(df.format(annualRate - extendCarRate) +"");
			viewHolder.tv_extendCarRate.setText(df.format(extendCarRate) +"");
			viewHolder.jia.setVisibility(View.VISIBLE);
			viewHolder.jia.setVisibility(View.VISIBLE);
			viewHolder.tv_extendCarRate.setVisibility(View.VISIBLE);
		} else if (IsIncreaseInterest.equals("2")) {
			viewHolder.tv_annualRate.setText(df.format(annualRate) +"");
			viewHolder.tv_extendCarRate.setVisibility(View.GONE);
			viewHolder.jia.setVisibility(View.GONE);
		}
		int surplusDays = debt.surplusDays;
		viewHolder.tv_surplusDays.setText(surplusDays+"");
		int surplusCopies = debt.surplusCopies;
		viewHolder.tv_surplusCopies.setText(surplusCopies+"");
		String guaranteeCompanyName = debt.guaranteeCompanyName;
		String paymentWay = debt.paymentWay;
		String supportWay = debt.supportWay;
		viewHolder.tv_guaranteeCompanyName.setText(guaranteeCompanyName);
		viewHolder.tv_supportWay.setText(supportWay);
		viewHolder.tv_paymentWay.setText(paymentWay);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_authenticationType;
		TextView tv_transferPrice;
		TextView tv_extendCarRate;
		TextView bai;
		TextView jia;
		TextView tv_debtTitle;
		TextView tv_annualRate;
		TextView tv_surplusDays;
		TextView tv_surplusCopies;
		TextView tv_guaranteeCompanyName;
		TextView tv_supportWay;
		TextView tv_paymentWay;

	}

}
