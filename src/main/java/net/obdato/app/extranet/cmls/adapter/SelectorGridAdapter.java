/*
 * Feeds a grid where each cell shows a background, a caption and a selection mark, all read from
 * one map per cell. The three public constants are the keys callers must use in those maps.
 * getView creates or reuses a cell, then picks how to draw the background from the runtime type of
 * the ITEM_IMG value, sets the caption and shows or hides the mark.
 */
package net.obdato.app.extranet.cmls.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.obdato.app.extranet.cmls.R;

public class SelectorGridAdapter extends BaseAdapter {

	/**
	 * Value may be an Integer (resource id or colour), a Bitmap or a Drawable.
	 */
	public static final String ITEM_IMG = "ITEM_IMG";

	public static final String ITEM_TEXT = "ITEM_TEXT";
	/**
	 * Value must be a Boolean, because getView casts and unboxes it.
	 */
	public static final String ITEM_SELECTED = "ITEM_SELECTED";
	private List<Map<String, Object>> maps;
	private Context context;

	public SelectorGridAdapter(Context context, List<Map<String, Object>> maps) {
		this.maps = maps;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null map list gives an empty grid instead of an exception.
		return maps != null ? maps.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return maps != null ? maps.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			// Inflating against the parent with attachToRoot false keeps the layout parameters
			// from the cell's XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.selector_grid_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivBackground = (ImageView) convertView.findViewById(R.id.ivBackground);
			viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
			viewHolder.ivSelector = convertView.findViewById(R.id.ivSelector);
			convertView.setTag(viewHolder);
		}

		if (null != maps) {
			Map<String, Object> map = maps.get(position);
			if(null != map){

				// 背景
				Object img = map.get(ITEM_IMG);
				// A positive Integer is taken as a resource id; a negative one is an ARGB colour,
				// such as 0xFFFF0000 (opaque red), which is negative as an int because the alpha
				// byte sets the sign bit. Zero changes nothing, so the view keeps whatever image
				// it already had.
				if(img instanceof Integer){
					int imgCode = ((Integer)img).intValue();
					if(imgCode > 0){
						viewHolder.ivBackground.setImageResource(imgCode);
					}else if (imgCode < 0) {
						viewHolder.ivBackground.setImageDrawable(new ColorDrawable(imgCode));						
					}
				}else if(img instanceof Bitmap){
					viewHolder.ivBackground.setImageBitmap((Bitmap) img);
				}else if(img instanceof Drawable){
					viewHolder.ivBackground.setImageDrawable((Drawable) img);
				}

				// 说明
				viewHolder.tvDescription.setText((CharSequence) map.get(ITEM_TEXT));

				// 选中标记
				viewHolder.ivSelector.setVisibility(((Boolean) map.get(ITEM_SELECTED)).booleanValue() ? View.VISIBLE : View.GONE);
			}
		}

		return convertView;
	}

	class ViewHolder{
		ImageView ivBackground;
		TextView tvDescription;
		View ivSelector;
	}

}
