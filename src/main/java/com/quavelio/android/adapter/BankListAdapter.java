/*
 * Adapts a list of BankList beans into bank_list_item rows, each showing a bank's full name and a
 * logo fetched over the network. The constructor wraps the given Volley RequestQueue in one
 * ImageLoader backed by the ImageCacheManager singleton, and every row uses that loader, so all
 * logos share one cache.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavelio.android.R;
import com.quavelio.android.bean.BankList;
import com.quavelio.android.cache.ImageCacheManager;
import com.quavelio.android.config.QuaveLioConfig;

import java.util.List;

public class BankListAdapter extends BaseAdapter {
	private Context mContext;
	private BankList bankList;
	private List<BankList> datas;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	
	public BankListAdapter (Context context,List<BankList> datas,RequestQueue requestQueue) {
		this.mContext=context;
		this.datas=datas;
		this.requestQueue=requestQueue;
		imageLoader=new ImageLoader(requestQueue, ImageCacheManager.getInstance());
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list instead of failing.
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
		
		// A new row is inflated on every call and convertView is not used, so each bind costs a
		// full inflate plus two view lookups.
		View view = LayoutInflater.from(mContext).inflate(R.layout.bank_list_item, null);
		NetworkImageView banklist_ic=(NetworkImageView) view.findViewById(R.id.banklist_ic);
		TextView banklist_name=(TextView) view.findViewById(R.id.banklist_name);
		bankList=datas.get(position);
		// The bean's image path is appended directly to QuaveLioConfig.getHost() with nothing
		// inserted between them, so the two parts must already join into a valid URL.
		banklist_ic.setImageUrl(QuaveLioConfig.getHost()+ bankList.getBankImageURL(), imageLoader);
		banklist_name.setText(bankList.getBankFullName());
		return view;
	}

}
