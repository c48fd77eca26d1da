/*
 * Lists message templates, one row per MessageTemplete showing its templeteId, title and content,
 * with rows recycled through a ViewHolder stored as the view's tag.
 */
package net.obdato.app.extranet.cmls.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.MessageTemplete;

public class MessageTemplete_Adapter extends BaseAdapter {

	private List<MessageTemplete> list;
	private Context ctx = null;
	private LayoutInflater inflater = null;

	/**
	 * Stores the list reference as given; it must be non-null, since getCount, getItem and getView
	 * call it without a check.
	 */
	public MessageTemplete_Adapter(Context ctx, List<MessageTemplete> list) {
		this.list = list;
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		final ViewHolder holder;
		// A new row is inflated and its three TextViews are looked up only when the ListView has
		// no view to recycle.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_messagetemplete,
					null);
			holder.tv_messagetemplete_id = (TextView) convertView
					.findViewById(R.id.tv_messagetemplete_id);
			holder.tv_messagetemplete_title = (TextView) convertView
					.findViewById(R.id.tv_messagetemplete_title);
			holder.tv_messagetemplete_content = (TextView) convertView
					.findViewById(R.id.tv_messagetemplete_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Setting all three texts on each call replaces whatever a recycled row showed before.
		MessageTemplete item = list.get(position);
		holder.tv_messagetemplete_id.setText(item.templeteId);
		holder.tv_messagetemplete_title.setText(item.title);
		holder.tv_messagetemplete_content.setText(item.content);
		return convertView;
	}

	/**
	 * Caches the three TextViews of one row so that rebinding avoids findViewById.
	 */
	class ViewHolder {
		TextView tv_messagetemplete_id;
		TextView tv_messagetemplete_title;
		TextView tv_messagetemplete_content;
	}
}
