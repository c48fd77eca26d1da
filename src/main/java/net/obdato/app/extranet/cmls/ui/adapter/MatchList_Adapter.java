/*
 * Shows MatchBean entries as rows with three texts: conmmunityname, showingsstatus and
 * reservationdate, copied from the bean unchanged. Rows are recycled through a ViewHolder kept as
 * the view's tag.
 */
package net.obdato.app.extranet.cmls.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.MatchBean;

public class MatchList_Adapter extends BaseAdapter {

	private List<MatchBean> list;
	private ListView lv = null;
	private Context ctx = null;
	private LayoutInflater inflater = null;

	public MatchList_Adapter(Context ctx, List<MatchBean> list) {
		this.list = list;
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list throws here, so the constructor must be given a non-null list.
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
		final ViewHolder holder;
		// Inflate and look up the child views only when no recycled row is offered; otherwise
		// reuse the holder stored as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_match, null);
			holder.tv_match_item_conmmunityname = (TextView) convertView
					.findViewById(R.id.tv_match_item_conmmunityname);
			holder.tv_match_item_house_state = (TextView) convertView
					.findViewById(R.id.tv_match_item_house_state);
			holder.tv_match_item_time = (TextView) convertView
					.findViewById(R.id.tv_match_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every call, so a recycled row never keeps text from the item
		// it showed before.
		MatchBean item = list.get(position);
		holder.tv_match_item_conmmunityname.setText(item.conmmunityname);
		holder.tv_match_item_house_state.setText(item.showingsstatus);
		holder.tv_match_item_time.setText(item.reservationdate);
		return convertView;
	}

	class ViewHolder {
		TextView tv_match_item_conmmunityname;
		TextView tv_match_item_house_state;
		TextView tv_match_item_time;
	}
}
