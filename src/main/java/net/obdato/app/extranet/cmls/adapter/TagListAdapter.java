/*
 * Shows a list of names, each with an optional flag label and an optional trailing arrow. The
 * constructors decide where flags come from, either a List or a CharSequence array, and whether
 * the arrow shows. getView then fills the name, picks the flag text from whichever source is set
 * and applies the arrow setting. Rows whose flag is empty, or past the end of the array, show
 * defaultFlag.
 */
package net.obdato.app.extranet.cmls.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.obdato.app.extranet.cmls.R;

/**
 * 只显示名称（flagsArray、flags参数为非必填项）
 * 名称左显示tag、右边显示图标（默认true）
 *
 */
public class TagListAdapter extends BaseAdapter {
    private Context context;
    @SuppressWarnings("unused")
	private String defaultFlag = "默认";
    private LayoutInflater inflater;
    private List<String> items;
    private List<String> flags;
    /**
     * Used only when flags is null; the List constructors leave this field null.
     */
    private CharSequence[] flagsArray;
    /**
     * Per-adapter arrow visibility, set by each constructor.
     */
    private boolean showArrow = true;
    
    public TagListAdapter(Context context, List<String> items, List<String> flags, boolean showArrow) {
    	this.context = context;
    	this.items = items;
    	this.flags = flags;
    	this.showArrow = showArrow;
    	this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * Only flagsArray is set here, so flags stays null and the array branch in getView applies.
     */
    public TagListAdapter(Context context, List<String> items, CharSequence[] flagsArray, boolean showArrow) {
    	this.context = context;
    	this.items = items;
    	this.flagsArray = flagsArray;
    	this.showArrow = showArrow;
        this.inflater = LayoutInflater.from(context);
    }
    
    public TagListAdapter(Context context, List<String> items) {
    	// An empty array has length zero, so getView hides the flag view on every row of an
    	// adapter built this way.
    	this(context, items, new String[]{}, true);
    }
    
    public TagListAdapter(Context context, List<String> items, List<String> flags) {
    	this(context, items, flags, true);
    }
    
    public TagListAdapter(Context context, List<String> items, CharSequence[] flagsArray) {
    	this(context, items, flagsArray, true);
	}
    
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tag_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.tvFlag = (TextView) convertView.findViewById(R.id.tvFlag);
			viewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
			viewHolder.vTag = convertView.findViewById(R.id.vTag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvName.setText(items.get(position));
		// The flags list takes precedence over flagsArray. It must have an entry for every
		// position, because List.get throws when the index is out of range.
		if (flags != null) {
			String flag = flags.get(position);
	    	viewHolder.tvFlag.setVisibility(View.VISIBLE);
			// Both null and "" count as empty here, so either one gets the default text.
			if (TextUtils.isEmpty(flag)) {
				viewHolder.tvFlag.setText(defaultFlag);
			} else {
				viewHolder.tvFlag.setText(flag);
			}
		} else if (flagsArray != null && flagsArray.length > 0) {
			viewHolder.tvFlag.setVisibility(View.VISIBLE);
			// An array shorter than items is tolerated: positions past its end fall back to the
			// default text.
			try {
				CharSequence flag = flagsArray[position];
				viewHolder.tvFlag.setText(flag);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				viewHolder.tvFlag.setText(defaultFlag);
			}
		} else {
			// With no flag source at all, the flag view is removed from layout, not just left
			// blank.
			viewHolder.tvFlag.setVisibility(View.GONE);
		}
    	// Arrow visibility follows this adapter's showArrow value.
    	viewHolder.ivArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
		return convertView;
	}
	
    class ViewHolder {
    	/**
    	 * vTag is looked up and stored but never written to in getView.
    	 */
    	TextView tvName, tvFlag;
    	ImageView ivArrow;
    	View vTag;
    }
}
