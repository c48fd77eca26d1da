/*
 * Shows message templates as list rows, each with the template's id, title and content. getView
 * inflates listitem_messagetemplete only when no recycled row is offered, keeps the three text
 * views in a ViewHolder attached as the view tag, and refills them from the element at the given
 * index on every call. The list passed in is held by reference, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package net.obdato.app.extranet.cmls.adapter;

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

	public MessageTemplete_Adapter(Context ctx, List<MessageTemplete> list) {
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
		// Ids are plain positions, so they are not stable across changes to the list.
		return arg0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		ViewHolder holder;

		// A non-null convertView was built by this method and therefore already holds a ViewHolder
		// in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_messagetemplete, null);
			holder.tv_messagetemplete_id = (TextView) convertView.findViewById(R.id.tv_messagetemplete_id);
			holder.tv_messagetemplete_title = (TextView) convertView.findViewById(R.id.tv_messagetemplete_title);
			holder.tv_messagetemplete_content = (TextView) convertView.findViewById(R.id.tv_messagetemplete_content);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Every field is written on each bind so that a reused row shows only this template's
		// values.
		MessageTemplete bean = list.get(index);
		holder.tv_messagetemplete_id.setText(bean.templeteId);
		holder.tv_messagetemplete_title.setText(bean.title);
		holder.tv_messagetemplete_content.setText(bean.content);

		return convertView;
	}

	class ViewHolder {
		TextView tv_messagetemplete_id;
		TextView tv_messagetemplete_title;
		TextView tv_messagetemplete_content;

	}

}
