/*
 * Binds a list of MatchBean records to list rows, one row per element in list order. getView
 * inflates the listitem_match layout only when it is handed no recycled row, caches that row's
 * three text views in a ViewHolder stored as the view tag, and then fills them from the bean at
 * the requested index. The adapter stores the caller's list reference, so later changes to it show
 * after the owner calls notifyDataSetChanged.
 */
package net.obdato.app.extranet.cmls.adapter;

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

		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the id, so an item's id shifts whenever elements are
		// inserted or removed before it.
		return arg0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		ViewHolder holder;

		// A recycled row already carries its ViewHolder in the tag, so the three findViewById
		// lookups run once per inflated row and not on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_match, null);
			holder.tv_match_item_conmmunityname = (TextView) convertView.findViewById(R.id.tv_match_item_conmmunityname);
			holder.tv_match_item_house_state = (TextView) convertView.findViewById(R.id.tv_match_item_house_state);
			holder.tv_match_item_time = (TextView) convertView.findViewById(R.id.tv_match_item_time);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// All three fields are set on every call, so a recycled row never keeps text from the item
		// it showed before.
		MatchBean bean = list.get(index);
		holder.tv_match_item_conmmunityname.setText(bean.conmmunityname);
		holder.tv_match_item_house_state.setText(bean.showingsstatus);
		holder.tv_match_item_time.setText(bean.reservationdate);
		return convertView;
	}

	class ViewHolder {
		TextView tv_match_item_conmmunityname;
		TextView tv_match_item_house_state;
		TextView tv_match_item_time;

	}

}
