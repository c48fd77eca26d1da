/*
 * Binds a list of HouseFollowUp records to rows showing the employee name, content and date. Rows
 * are recycled, and a holder kept in each row's tag means the three view lookups run once per
 * inflated row.
 */
package net.obdato.app.extranet.cmls.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.HouseFollowUp;

/**
 * 房源跟进列表: 每行显示跟进人、跟进内容、跟进日期。
 */
public class PageFollowUpAdapter extends BaseAdapter {
	private List<HouseFollowUp> list;
	private Context ctx;

	public PageFollowUpAdapter(List<HouseFollowUp> list, Context ctx) {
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
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(ctx, R.layout.listitem_house_followup, null);
			holder.tvEmName = (TextView) convertView.findViewById(R.id.tvEmName);
			holder.tvFollowUpContent = (TextView) convertView.findViewById(R.id.tvFollowUpContent);
			holder.tvFollowUpDate = (TextView) convertView.findViewById(R.id.tvFollowUpDate);
			// The tag is the only link from a recycled row back to its text views. Every
			// convertView reaching the else branch was inflated and tagged here, so the cast below
			// holds.
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// All three fields are set on every call, recycled rows included, so no text from an
		// earlier record is left behind.
		HouseFollowUp followUp = list.get(position);
		holder.tvEmName.setText(followUp.emName);
		holder.tvFollowUpContent.setText(followUp.followUpContent);
		holder.tvFollowUpDate.setText(followUp.followUpDate);
		return convertView;
	}

	class HolderView {
		TextView tvEmName;
		TextView tvFollowUpContent;
		TextView tvFollowUpDate;
	}
}
