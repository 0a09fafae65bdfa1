/*
 * Binds a list of Coupon records to history rows, one row per list element, and reuses row views
 * through a holder attached as the view's tag, so child lookups happen once per inflated view.
 * Each bind fills the amount, an expiry date formatted as year-month-day, up to two
 * usage-condition lines, and a badge chosen by the used flag.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponHistoryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Resources resources;
    /**
     * Stored by reference, not copied, so changes the caller makes to this list show up in later
     * count and getView calls, which index it by position.
     */
    private List<Coupon> datas;

    public CouponHistoryAdapter(Context mContext,List<Coupon> datas) {
        this.mInflater = LayoutInflater.from(mContext);
        this.resources = mContext.getResources();
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot in the list rather than a particular
        // coupon.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A null convertView means no row is available for reuse: inflate one, cache its children
        // in a Holder and attach it as the tag. Otherwise the holder stored at that earlier
        // inflation is read back.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.xlist_coupon_history_item, null);
            holder.tv_amount = (TextView)convertView.findViewById(R.id.tv_amount);
            holder.tv_effectEndAt = (TextView)convertView.findViewById(R.id.tv_effectEndAt);
            holder.tv_investAmountLimit = (TextView)convertView.findViewById(R.id.tv_investAmountLimit);
            holder.tv_investAmountLimit2 = (TextView)convertView.findViewById(R.id.tv_investAmountLimit2);
            holder.iv_investTermLimit = (ImageView)convertView.findViewById(R.id.iv_investTermLimit);
            holder.tv_project_title = (TextView)convertView.findViewById(R.id.tv_project_title);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        Coupon coupon = datas.get(position);

        //金额
        holder.tv_amount.setText(coupon.amount+"");

        //有效期
        //时间的格式处理
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // effectEndAt must be non-null and is read as epoch milliseconds. The date is formatted in
        // the device's default time zone, so an instant near midnight can show as a different day
        // in different zones.
        Date date = new Date(coupon.effectEndAt.longValue());
        String strEffectEndAt = sdf.format(date);
        holder.tv_effectEndAt.setText("有效期至："+strEffectEndAt);


        //使用条件
        int investAmountLimit = coupon.investAmountLimit;
        String investTermLimit = coupon.investTermLimit;
        // The four cases cover both conditions, and each one sets both text views, so a reused row
        // never keeps the previous coupon's text. A blank or whitespace-only term counts as no
        // term, and investTermLimit must be non-null. E.g. a limit of 500 with term "3" fills both
        // lines, while a limit of 0 with term "3" fills only the second.
        if (investAmountLimit != 0 && !investTermLimit.trim().equals("")) {
            holder.tv_investAmountLimit.setText("满"+investAmountLimit+"元可用");
            holder.tv_investAmountLimit2.setText("仅限投资"+investTermLimit+"个月的融资项目");
        }else if (investAmountLimit != 0 && investTermLimit.trim().equals("")) {
            holder.tv_investAmountLimit.setText("满"+investAmountLimit+"元可用");
            holder.tv_investAmountLimit2.setText("");
        }else if (investAmountLimit == 0 && !investTermLimit.trim().equals("")) {
            holder.tv_investAmountLimit.setText("");
            holder.tv_investAmountLimit2.setText("仅限投资"+investTermLimit+"个月的融资项目");
        }else {
            holder.tv_investAmountLimit.setText("");
            holder.tv_investAmountLimit2.setText("");
        }

        //图片
        //1代表已用，0代表未用
        if (coupon.isUsed == 1) {
            holder.iv_investTermLimit.setImageResource(R.drawable.shi_yong);
            holder.tv_project_title.setText("项目名称："+coupon.borrowTitle);
        } else if (coupon.isUsed == 0) {
            holder.iv_investTermLimit.setImageResource(R.drawable.guo_qi);
            holder.tv_project_title.setText("");
        }
        //文字颜色
        holder.tv_amount.setTextColor(resources.getColor(R.color.bg_pay_color2));
        return convertView;
    }

    /**
     * Caches a row's child views so getView skips findViewById when a view is reused.
     */
    private class Holder{
        public TextView tv_amount;
        public TextView tv_effectEndAt;
        public TextView tv_investAmountLimit;
        public TextView tv_investAmountLimit2;
        public ImageView iv_investTermLimit;
        public TextView tv_project_title ;
    }

}
