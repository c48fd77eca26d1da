/*
 * Shows each map in the list as one row holding its "name" value. The list is stored by reference,
 * so count, items and rows follow its current contents.
 */
package net.obdato.app.extranet.cmls.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.obdato.app.extranet.cmls.R;

/**
 * One row per building, unit, floor, room, shop or agent: each map holds "id" and "name", and the
 * row shows the name.
 */
public class DetailsAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<HashMap<String, String>> list;

	public DetailsAdapter(Context ctx, ArrayList<HashMap<String, String>> list) {
		super();
		this.ctx = ctx;
		this.list = list;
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
		// The position doubles as the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a fresh row is inflated and recycled rows are reused. No holder is kept, so the
			// text view is looked up again on every call.
			convertView = View.inflate(ctx, R.layout.listitem_building, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tvBuildingItem);
		tvName.setText(list.get(position).get("name"));
		return convertView;
	}
}
