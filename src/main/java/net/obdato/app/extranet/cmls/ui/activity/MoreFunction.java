/*
 * Builds a six-cell icon grid: parallel arrays of labels and drawable ids are zipped into one map
 * per cell, bound by a SimpleAdapter to the item layout, and a tap on any cell only shows a toast
 * naming its position.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.obdato.app.extranet.cmls.R;

public class MoreFunction extends Activity {
	GridView gridView;
	/**
	 * Labels pair with itemIcon by index; the loop in onCreate runs over itemIcon.length, so this
	 * array needs at least as many entries.
	 */
	private String[] itemText = { "合同管理", "通知", "同行名录", "通讯录", "实用工具", "二维码" };

	private int[] itemIcon = { R.drawable.icon_menu_1, R.drawable.icon_menu_2,
			R.drawable.icon_menu_3, R.drawable.icon_menu_4,
			R.drawable.icon_menu_5, R.drawable.icon_menu_6 };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_manager);
		gridView = (GridView) findViewById(R.id.gvIconMore);
		// 生成动态数组，并且转入数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < itemIcon.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemIcon", itemIcon[i]);
			map.put("itemText", itemText[i]);
			lstImageItem.add(map);
		}
		// The key array and the view-id array match by position, so "itemIcon" fills ivIconSrc and
		// "itemText" fills tvIconName; SimpleAdapter sets an Integer value on an ImageView as an
		// image resource.
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem, // 数据来源
				R.layout.item_customer_manager,
				new String[] { "itemIcon", "itemText" }, // 与下面数组元素要一一对应
				new int[] { R.id.ivIconSrc, R.id.tvIconName });
		// 添加并且显示
		gridView.setAdapter(saImageItems);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
			View v, int position, long id) {
			// Position is zero-based, so tapping the third cell shows "Icon2".
			Toast.makeText(MoreFunction.this,"Icon" + position, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
