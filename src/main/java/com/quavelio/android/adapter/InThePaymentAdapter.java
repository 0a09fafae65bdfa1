/*
 * Binds in-repayment project records to list rows showing the project id, the next repayment date,
 * the remaining term and the total still owed. Tapping a row's detail area opens the project
 * detail screen. Rows are recycled through a ViewHolder stored in the view tag, and getView
 * refills the texts for the current position. The tap handler is attached on each bind and looks
 * the project up in the same list at click time, then passes its id to the detail activity.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioBorrowProjectDetailActivity;
import com.quavelio.android.bean.InThePaymentProjectList;

import java.util.List;

/**项目ID;
 * 下一期还款日期；
 * 剩余期限;
 * 待还总额

 * */
public class InThePaymentAdapter extends BaseAdapter {

	private InThePaymentProjectList inThePaymentProjectList;
	private List<InThePaymentProjectList> datas = null;
	private Context mContext;

	public InThePaymentAdapter(Context context,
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
		// Returns null for every position, so row data is read straight from datas rather than
		// through the adapter.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.borrow_project_item_payment, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.projectId = (TextView) convertView
					.findViewById(R.id.projectId);
			viewHolder.nextRepaymentDate = (TextView) convertView
					.findViewById(R.id.nextRepaymentDate);
			viewHolder.remainingTerm = (TextView) convertView
					.findViewById(R.id.remainingTerm);
			viewHolder.forPayTotal = (TextView) convertView
					.findViewById(R.id.forPayTotal);
			viewHolder.reimbursement_detail = (LinearLayout) convertView
					.findViewById(R.id.reimbursement_detail);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		inThePaymentProjectList = datas.get(position);

		viewHolder.projectId.setText("项目ID "
				+ inThePaymentProjectList.getProjectId());
		viewHolder.nextRepaymentDate.setText(inThePaymentProjectList
				.getNextRepaymentDate());
		viewHolder.remainingTerm.setText(inThePaymentProjectList
				.getRemainingTerm());
		viewHolder.forPayTotal.setText(inThePaymentProjectList
				.getForPayTotal()
				+ "元");

		// A new listener is set on every bind and replaces the one left from the view's previous
		// row, so a recycled row opens the project it now shows.
		viewHolder.reimbursement_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						QuaveLioBorrowProjectDetailActivity.class);
				// The captured final position is resolved against datas when the tap happens, not
				// when the row is bound.
				String projectID = datas.get(position).getProjectId();
				System.out.println("还款中存入的projectid是："+projectID);
				// The detail activity receives the id under the extra key "projectId".
				intent.putExtra("projectId", projectID);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	static class ViewHolder {

		TextView projectId;
		TextView nextRepaymentDate;
		TextView remainingTerm;
		TextView forPayTotal;
		LinearLayout reimbursement_detail;

	}
}
