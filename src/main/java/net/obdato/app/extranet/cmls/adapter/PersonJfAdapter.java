/*
 * Lists records that arrive as string-keyed maps, one map per row, showing name, amount, cause and
 * two dates. getView inflates listitem_employee_jf when no recycled row is supplied, stores the
 * five text views in a ViewHolder tag, and then reads each field from the row's map by a fixed
 * key. The map keys are the contract between this adapter and whatever code builds dataList.
 */
package net.obdato.app.extranet.cmls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import net.obdato.app.extranet.cmls.R;

public class PersonJfAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Map<String, String>> dataList = null;

	public PersonJfAdapter(Context context,
			ArrayList<Map<String, String>> dataList) {
		// The inflater is taken once from the given context and reused for every row.
		inflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {

		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and the five lookups happen only for new rows; a recycled row reuses the
		// ViewHolder in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.listitem_employee_jf, null);
			viewHolder.resname = (TextView) convertView
					.findViewById(R.id.tvJfName);
			viewHolder.Moneys = (TextView) convertView
					.findViewById(R.id.tvJfCount);
			viewHolder.Cause = (TextView) convertView
					.findViewById(R.id.tvJfReason);
			viewHolder.Rewards_Date = (TextView) convertView
					.findViewById(R.id.tvJfTimeBegin);
			viewHolder.Active_Date = (TextView) convertView
					.findViewById(R.id.tvJfTimeEnd);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Keys must match exactly, case included, such as "Moneys" and "Rewards_Date"; a map
		// lacking a key returns null from get, which is what reaches setText.
		viewHolder.resname.setText(dataList.get(position).get("resname"));
		viewHolder.Moneys.setText(dataList.get(position).get("Moneys"));
		viewHolder.Cause.setText(dataList.get(position).get("Cause"));
		viewHolder.Rewards_Date.setText(dataList.get(position).get("Rewards_Date"));
		viewHolder.Active_Date.setText(dataList.get(position).get("Active_Date"));
		return convertView;
	}

	class ViewHolder {
		TextView resname;
		TextView Moneys;
		TextView Cause;
		TextView Rewards_Date;
		TextView Active_Date;
	}

}
