/*
 * Renders HouseShowing records as list rows showing name, remarks, organisation and date. getView
 * builds a row from listitem_house_showing with View.inflate when none is recycled, caches its
 * four text views in a HolderView tag, and then copies the item's fields into them. The adapter
 * reads straight from the list it was given, with no copy.
 */
package net.obdato.app.extranet.cmls.adapter;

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

	public PageShowingAdapter(List<HouseShowing> list, Context ctx) {
		this.list = list;
		this.ctx = ctx;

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
		return arg0;
	}

	@Override
	public View getView(int index, View arg1, ViewGroup arg2) {
		HolderView holder = null;
		if (arg1 == null) {
			holder = new HolderView();
			// The adapter's own Context is used here and the parent is ignored, since the inflate
			// call passes no root.
			arg1 = View.inflate(ctx, R.layout.listitem_house_showing, null);
			holder.tvShowingContent = (TextView) arg1.findViewById(R.id.tvShowingContent);
			holder.tvOrgName = (TextView) arg1.findViewById(R.id.tvOrgName);
			holder.tvDate = (TextView) arg1.findViewById(R.id.tvDate);
			holder.tvHouseNumber = (TextView) arg1.findViewById(R.id.tvHouseNumber);
			arg1.setTag(holder);
		} else
			holder = (HolderView) arg1.getTag();

		HouseShowing item = list.get(index);
		// The emName field fills the view called tvHouseNumber; the other three fields go to views
		// of matching meaning.
		holder.tvHouseNumber.setText(item.emName);
		holder.tvShowingContent.setText(item.remarks);
		holder.tvOrgName.setText(item.orgName);
		holder.tvDate.setText(item.exeDate);

		return arg1;
	}

	class HolderView {
		TextView tvShowingContent;
		TextView tvOrgName;
		TextView tvDate;
		TextView tvHouseNumber;
	}
}
