/*
 * Shows each SolidOrderBean as a read-only visit row with community, call date, weekday, time and
 * agent, and caches row views in a ViewHolder kept in the row's tag. Tapping the phone icon calls
 * the agent's number directly, or shows a toast when there is none. Tapping the row opens
 * SolidDetailActivity with the bean passed as an extra. There is no selection state and no outside
 * listener, and the list is fixed at construction.
 */
package net.obdato.app.extranet.cmls.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.SolidOrderBean;
import net.obdato.app.extranet.cmls.ui.more.SolidDetailActivity;

public class SolidTravelAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * There is no setter, so any change must be made to this same list and followed by
	 * notifyDataSetChanged.
	 */
	private List<SolidOrderBean> mList;
	private LayoutInflater inflater;



	public SolidTravelAdapter(Context context,List<SolidOrderBean> list) {
		this.mContext=context;
		this.mList=list;
		this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SolidOrderBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable across reordering.
		return position;
	}

	@Override
	public View getView(final  int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the root layout_* attributes of the item layout are ignored.
			convertView = inflater.inflate(R.layout.listview_item_travel,null);
			holder = new ViewHolder();

			holder.tv_community_name = (TextView) convertView.findViewById(R.id.tv_community_name);
			holder.tv_community_address = (TextView) convertView.findViewById(R.id.tv_community_address);
			holder.tv_travel_invent_date = (TextView) convertView.findViewById(R.id.tv_travel_invent_date);
			holder.tv_travel_invent_week = (TextView) convertView.findViewById(R.id.tv_travel_invent_week);
			holder.tv_travel_invent_time = (TextView) convertView.findViewById(R.id.tv_travel_invent_time);
			holder.tv_name_and_id = (TextView) convertView.findViewById(R.id.tv_name_and_id);
			holder.iv_solid_tel = (ImageView) convertView.findViewById(R.id.iv_solid_tel);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binds only when the list is non-empty and a holder was found.
		if (mList.size() > 0 && holder != null ) {
			final SolidOrderBean solidOrderBean = this.getItem(position);
			holder.tv_community_name.setText(solidOrderBean.conmmunityname);
			if(!TextUtils.isEmpty(solidOrderBean.conmmunityaddress)){
				holder.tv_community_address.setText(solidOrderBean.conmmunityaddress);
			}else{
				// Cleared explicitly so a recycled row does not keep the previous address.
				holder.tv_community_address.setText("");
			}
		    holder.tv_travel_invent_date.setText(solidOrderBean.calldate);
		    holder.tv_travel_invent_week.setText(solidOrderBean.callweekvalue);
			holder.tv_travel_invent_time.setText(solidOrderBean.calltimevalue);
			holder.tv_name_and_id.setText(solidOrderBean.inviteusername + "(" + solidOrderBean.inviteuserid + ")");

			// A new listener is attached on each bind, replacing the old one, so a recycled row
			// always dials the agent of the bean now shown.
			holder.iv_solid_tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null number and an empty string both lead to the toast instead of a call.
					if (solidOrderBean.inviteuserhandset == null || "".equals(solidOrderBean.inviteuserhandset)) {
						Toast.makeText(mContext,"暂无经纪人电话",Toast.LENGTH_SHORT).show();
					} else {
						// ACTION_CALL places the call at once rather than opening the dialer.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + solidOrderBean.inviteuserhandset));
						mContext.startActivity(intent);
					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,SolidDetailActivity.class);
					// Passing the bean as an extra requires it to be Serializable or Parcelable,
					// and the detail screen must read it under this same key.
					intent.putExtra("solidOrderBean", solidOrderBean);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * 保存组件信息
	 */
	class ViewHolder {
		View layout;
		TextView tv_community_name;
		TextView tv_community_address;
	    TextView tv_travel_invent_date;
	    TextView tv_travel_invent_week;
		TextView tv_travel_invent_time;
		TextView tv_name_and_id;
	    ImageView iv_solid_tel;
	}

}
