/*
 * Shows provinces as an accordion list in which each row holds a nested city list that stays
 * collapsed until tapped. A host calls changeImageVisable with the tapped row view and its
 * position. That call collapses the previously opened row, then either hides the tapped row's city
 * list or fetches its cities with Volley and shows them. mLastPosition, mLastView and
 * mLastVisibility record the one open row, and getView reads them so that recycled rows stay
 * collapsed except the recorded one. Choosing a city stores its name through Utils and finishes
 * the city activity.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioCityActivity;
import com.quavelio.android.bean.CityList;
import com.quavelio.android.bean.ProvinceList;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.Utils;
import com.quavelio.android.widget.MyListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceAdapter2 extends BaseAdapter{
	private Context mContext;
	private List<ProvinceList> datas;
	/**
	 * Row view last passed to changeImageVisable; its Holder is used to collapse that row when a
	 * different position is tapped.
	 */
	private View mLastView;
	/**
	 * Position of the last tapped row; it starts at -1 so no row matches before the first tap.
	 */
	private int mLastPosition;
	/**
	 * Visibility of the nested list in the last tapped row, kept so getView can restore it when
	 * that row is rebound.
	 */
	private int mLastVisibility ;
	private RequestQueue requestQueue;
	private String url;
	private CityAdapter adapter;
	
	public ProvinceAdapter2(Context context, List<ProvinceList> datas){
		mContext = context;
		this.datas= datas;
		mLastPosition=-1;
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
		Holder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.province_item, null);
			holder = new Holder();
			holder.province = (TextView) convertView.findViewById(R.id.province);
			holder.province_lv = (MyListView) convertView.findViewById(R.id.province_lv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		ProvinceList provinceList = datas.get(position);
		holder.province.setText(provinceList.getProvinceName());
		// Only the last tapped position gets its recorded visibility back. Every other row,
		// including a recycled view that once showed a list, is forced to GONE so an expanded list
		// never reappears at the wrong position.
		if(mLastPosition==position){
			holder.province_lv.setVisibility(mLastVisibility);
		}else{
			holder.province_lv.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class Holder{
		TextView province;
		MyListView province_lv;
	}
	
	public void changeImageVisable(View view,int position){
		System.out.println("在adapter中接受到的序号："+position);
		ProvinceList provinceList = datas.get(position);
		String provinceId = provinceList.getProvinceId();
		url = "http://www.lending-app.example/android_api/province/" + provinceId + "/city/list";
		System.out.println("点击的id："+provinceId);
		Holder holder;
		// The previously tapped row is collapsed only if it is a different position; tapping the
		// same row again falls through to the toggle below.
		if(null!=mLastView){
			if(mLastPosition!=position){
				holder = (Holder) mLastView.getTag();
				switch (holder.province_lv.getVisibility()) {
				case View.VISIBLE:
					holder.province_lv.setVisibility(View.GONE);
					mLastVisibility = View.GONE;
					break;
				default:
					break;
				}
			}
		}
		// The new row is recorded before toggling, so the mLastVisibility values written below
		// describe this row.
		mLastPosition=position;
		mLastView = view;
		
		holder = (Holder) view.getTag();
		// A hidden list triggers a fetch and is shown at once, with its adapter attached only when
		// the response arrives. A shown list is hidden without any request.
		switch (holder.province_lv.getVisibility()) {
		case View.VISIBLE:
			holder.province_lv.setVisibility(View.GONE);
			mLastVisibility = View.GONE;
			break;
		case View.GONE:
			getDataByVolley(url,holder.province_lv);
			holder.province_lv.setVisibility(View.VISIBLE);
			mLastVisibility = View.VISIBLE;
			break;
		default:
			break;
		}
	}

	private void getDataByVolley(String url,final ListView lv) {
			// One RequestQueue is created on first use and reused. On a JSON error the list is left
			// without an adapter; on a network error it is collapsed and a toast shown, so a later tap
			// requests again.
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(mContext);
			}
			StringRequest stringRequestMessage = new StringRequest(Request.Method.GET, url,
					new Response.Listener<String>() {
						private List<CityList> cityList2;

						public void onResponse(String json) {
							// The body is trimmed before parsing, and the city array is read from
							// its cityList field as a string and handed to JsonUtil.
							String trim = json.trim();
							try {
								JSONObject jsonObjectJson = new JSONObject(trim);
								String cityList = jsonObjectJson.getString("cityList");
								cityList2 = JsonUtil.getCityList(cityList);
								adapter = new CityAdapter(mContext, cityList2);
								lv.setAdapter(adapter);
								lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									private CityList cityList3;
									private String cityName;


									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										// Taps close together are ignored; otherwise the chosen
										// city name is stored and the city activity is finished
										// through its static instance.
										if (!Utils.isFastDoubleClick()) {
										cityList3 = cityList2.get(position);
										cityName = cityList3.getCityName();
										Utils.setCityName(cityName);
										QuaveLioCityActivity.instance.finish();
										}
									}
								});
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError arg0) {
							arg0.printStackTrace();
							lv.setVisibility(View.GONE);
							Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
							// The recorded visibility is reset only when the failed list belongs
							// to the last tapped row, so getView does not reopen it on rebind.
							if (mLastView != null && ((Holder) mLastView.getTag()).province_lv == lv) {
								mLastVisibility = View.GONE;
							}
						}
					});
			requestQueue.add(stringRequestMessage);
			
		}
		
		/**
		 * Sizes a ListView to show every item without scrolling by adding the measured heights to
		 * one divider between each pair. For example, three 40px items with a 2px divider give 120
		 * + 2*2 = 124px. It does nothing when the list has no adapter.
		 */
		public void setListViewHeight(ListView listView) {
		    // 获取ListView对应的Adapter
		    ListAdapter listAdapter = listView.getAdapter();
		    if (listAdapter != null)
		    {
		        int totalHeight = 0;
		        for (int i = 0, len = listAdapter.getCount(); i < len; i++)
		        { // listAdapter.getCount()返回数据项的数目
		            View listItem = listAdapter.getView(i, null, listView);
		            listItem.measure(0, 0); // 计算子项View的宽高
		            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		        }
		        ViewGroup.LayoutParams params = listView.getLayoutParams();
		        params.height = totalHeight
		                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		        // listView.getDividerHeight()获取子项间分隔符占用的高度
		        // params.height最后得到整个ListView完整显示需要的高度
		        listView.setLayoutParams(params);
		    }
		}
}
