/*
 * Binds a list of paid-off project records to list rows, each showing the project id, the borrowed
 * amount with a 元 suffix, and the payoff date. The caller supplies the context and the list in the
 * constructor. getCount sizes the list from that list, and getView reads the element at each
 * position. Rows reuse recycled views through a ViewHolder kept in the view's tag.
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

public class HavePaidOffAdapter extends BaseAdapter {

	/**
	 * Holds the record bound by the most recent getView call; it is overwritten on every call and
	 * read only inside it.
	 */
	private InThePaymentProjectList inThePaymentProjectList;
	private List<InThePaymentProjectList> datas = null;
	private Context mContext;

	public HavePaidOffAdapter(Context context,
			List<InThePaymentProjectList> datas) {
		mContext = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// 根据接口返回的数据集合大小设置
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A row is inflated only when no recycled view is passed in; a recycled view must carry
		// the ViewHolder that is set as its tag below.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.borrow_project_item_have_paid_off, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.projectId = (TextView) convertView
					.findViewById(R.id.projectId);
			viewHolder.borrowAmount = (TextView) convertView
					.findViewById(R.id.borrowAmount);
			viewHolder.payOffDate = (TextView) convertView
					.findViewById(R.id.payOffDate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		inThePaymentProjectList = datas.get(position);

		viewHolder.projectId.setText(inThePaymentProjectList
				.getProjectId());
		viewHolder.payOffDate.setText(inThePaymentProjectList
				.getPayOffDate());
		viewHolder.borrowAmount.setText(inThePaymentProjectList
				.getBorrowAmount()
				+ "元");
		return convertView;
	}

	static class ViewHolder {

		TextView projectId;
		TextView borrowAmount;
		TextView payOffDate;

	}
}
