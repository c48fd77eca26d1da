/*
 * Lists house showing records, one row per HouseShowing with its emName, remarks, orgName and
 * exeDate shown as plain text. Rows are recycled through a HolderView kept as the view's tag.
 */
package net.obdato.app.extranet.cmls.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.HouseShowing;

public class PageShowingAdapter extends BaseAdapter {
	private List<HouseShowing> list;
	private Context ctx;

	/**
	 * The list comes first and the context second; both must be non-null, as getCount and
	 * View.inflate use them directly.
	 */
	public PageShowingAdapter(List<HouseShowing> list, Context ctx) {
		super();
		this.list = list;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		final HouseShowing mShowing;
		if (convertView == null) {
			holder = new HolderView();
			// View.inflate with a null root gives a detached row; its child views are looked up
			// once and cached in the HolderView tag.
			convertView = View.inflate(ctx, R.layout.listitem_house_showing,
					null);
			holder.tvShowingContent = (TextView) convertView
					.findViewById(R.id.tvShowingContent);
			holder.tvOrgName = (TextView) convertView
					.findViewById(R.id.tvOrgName);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.tvHouseNumber = (TextView) convertView
					.findViewById(R.id.tvHouseNumber);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		mShowing = list.get(position);
		// tvHouseNumber is filled with emName; every field is reset on each call, so recycled rows
		// carry nothing over.
		holder.tvHouseNumber.setText(mShowing.emName);
		holder.tvShowingContent.setText(mShowing.remarks);
		holder.tvOrgName.setText(mShowing.orgName);
		holder.tvDate.setText(mShowing.exeDate);
		return convertView;
	}

	class HolderView {
		TextView tvHouseNumber;
		TextView tvShowingContent;
		TextView tvOrgName;
		TextView tvDate;
	}
}
