/*
 * Binds each InvestmentProject to a recycled row: getView inflates the row once, keeps its three
 * TextViews in a ViewHolder tag and, on every call, rewrites all texts from datas[position],
 * passing both amounts through money(). The list is held by reference, so changes the caller makes
 * to it show after notifyDataSetChanged.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.InvestmentProject;

import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 * The user's paid-off investments (layout investment_project_item_paidebt): project id, amount
 * invested and amount recovered. A tap on a row is handled by the list's own click listener.
 */
public class PaiDebtAdapter extends BaseAdapter {

	private LinkedList<InvestmentProject> datas;
	private LayoutInflater inflater;
	/**
	 * Always two decimals, at least one integer digit and no grouping: 1234.5 gives 1234.50, 0.5
	 * gives 0.50.
	 */
	private DecimalFormat df = new DecimalFormat("##0.00");

	public PaiDebtAdapter(Context context, LinkedList<InvestmentProject> datas) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.investment_project_item_paidebt, parent, false);
			holder = new ViewHolder();
			holder.projectId = (TextView) convertView.findViewById(R.id.projectId);
			holder.bidAmount = (TextView) convertView.findViewById(R.id.bidAmount);
			holder.amountRecovered = (TextView) convertView.findViewById(R.id.amountRecovered);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InvestmentProject project = datas.get(position);
		// Every text is set on each call, so a recycled row keeps nothing from the row it showed
		// before.
		holder.projectId.setText("项目ID " + project.getProjectId());
		holder.bidAmount.setText(money(project.getBidAmount()));
		holder.amountRecovered.setText(money(project.getAmountRecovered()));
		return convertView;
	}

	/** "1234.5" gives "1234.50元"; a missing or blank amount shows as 0.00元. */
	private String money(String amount) {
		// A null, empty or all-space amount counts as zero.
		if (amount == null || amount.trim().equals("")) {
			amount = "0";
		}
		// Surrounding spaces are trimmed before parsing, so " 12 " gives 12.00元; text that is not
		// a number makes parseDouble throw NumberFormatException, which is not caught here.
		return df.format(Double.parseDouble(amount.trim())) + "元";
	}

	static class ViewHolder {
		TextView projectId;
		TextView bidAmount;
		TextView amountRecovered;
	}
}
