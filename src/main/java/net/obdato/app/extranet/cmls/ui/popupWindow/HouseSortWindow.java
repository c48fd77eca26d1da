/*
 * Builds the window in the constructor from a fixed item list, a key and an optional arrow;
 * showAsDrop and the dismiss listener move the arrow between 180 and 0 degrees. Item clicks go to
 * whatever listener setOnItemClickListener installs, and setListener turns on the range panel and
 * forwards its two fields.
 */
package net.obdato.app.extranet.cmls.ui.popupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.db.BasicData;

/**
 * 筛选下拉框: a list of choices dropped under its anchor. The list's tag is the key the window was
 * built with and each row carries its BasicData under R.id.sort_obj; the arrow turns while the
 * window shows. With a SelfDefineSearchListener it also offers a range of one's own.
 */
public class HouseSortWindow extends PopupWindow {

	public interface SelfDefineSearchListener {
		void search(String start, String end);
	}

	private ListView listView;
	private View selfDefineView;
	private ImageView arrow;

	/**
	 * arrow may be null; each use of it checks first.
	 */
	public HouseSortWindow(Context context, String key, final List<BasicData> items, ImageView arrow) {
		super(LayoutInflater.from(context).inflate(R.layout.popwindow_house_sort, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.arrow = arrow;
		View view = getContentView();
		listView = (ListView) view.findViewById(R.id.lv_sort);
		// With the key as tag, one item listener shared by several windows can tell from
		// parent.getTag() which list a click came from.
		listView.setTag(key);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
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
				// Rows are recycled: a reused view gets its text and sort_obj tag overwritten for
				// the new position, so the tag always matches the row shown.
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_sort, parent, false);
				}
				((TextView) convertView.findViewById(R.id.tv_sort_name)).setText(items.get(position).getValue());
				convertView.setTag(R.id.sort_obj, items.get(position));
				return convertView;
			}
		});
		selfDefineView = view.findViewById(R.id.ll_self_define);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (HouseSortWindow.this.arrow != null) {
					HouseSortWindow.this.arrow.setRotation(0);
				}
			}
		});
	}

	public void setListener(final SelfDefineSearchListener listener) {
		// The panel is shown only once a listener is set; calling this again replaces the button's
		// handler.
		selfDefineView.setVisibility(View.VISIBLE);
		final View view = getContentView();
		view.findViewById(R.id.btn_self_define).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are read when the button is pressed, trimmed, and may be empty
				// strings; checking them is left to the listener.
				listener.search(((EditText) view.findViewById(R.id.et_self_start)).getText().toString().trim(),
						((EditText) view.findViewById(R.id.et_self_end)).getText().toString().trim());
			}
		});
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void showAsDrop(View anchor) {
		if (arrow != null) {
			// It turns before the window shows and back to 0 in the dismiss listener, so its angle
			// matches whether the window is open.
			arrow.setRotation(180);
		}
		showAsDropDown(anchor);
	}
}
