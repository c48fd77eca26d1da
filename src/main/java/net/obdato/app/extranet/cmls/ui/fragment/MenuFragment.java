/*
 * Builds a sliding side menu from a fixed list of three entries, each stored as a map holding a
 * label under "text" and a drawable id under "img". onAttach creates the list and fills it, so it
 * is ready before onCreateView passes it to MenuAdapter. MenuAdapter then renders each entry into
 * a ListView row with title and icon. Item taps go to a listener that first checks that the
 * fragment is still attached. startActivityWithDelay starts an activity immediately in landscape
 * and after 400 ms in any other orientation.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talretia.lib.app.WiseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obdato.app.extranet.cmls.R;

@SuppressLint("NewApi")
public class MenuFragment extends WiseFragment {
	private Context context;
	/**
	 * buildMenuData and getView share these two keys; if they disagree, getView reads null, and
	 * the icon's Integer unboxing throws.
	 */
	private final String LIST_TEXT = "text";
	private final String LIST_IMAGEVIEW = "img";

	private Map<String, Object> itemHouse;
	private Map<String, Object> itemRentHouse;
	private Map<String, Object> itemFirstHouse;
	private Map<String, Object> itemBusinessHouse;
	private Map<String, Object> itemContact;
	private Map<String, Object> itemCustomer;
	private Map<String, Object> itemOA;
	private Map<String, Object> itemStatement;
	private Map<String, Object> itemApproval;
	private Map<String, Object> itemFinance;
	private Map<String, Object> itemHR;
	private Map<String, Object> itemSystem;
	/**
	 * Recreated on every onAttach, so reattaching rebuilds the three entries instead of appending
	 * duplicates.
	 */
	private List<Map<String, Object>> menuList;
	
	public MenuFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set here so MenuAdapter's LayoutInflater.from(context) has a context when onCreateView
		// runs; onCreate later assigns the same activity again.
		context = activity;
		menuList = new ArrayList<Map<String, Object>>();
		// The list must be filled before onCreateView, which hands this same list to the adapter.
		buildMenuData();
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.sliding_menu, container, false);
		boolean isActionBarActivity = getActivity() instanceof AppCompatActivity; 
		
		ListView lvMenu = (ListView) rootView.findViewById(R.id.lvMenu);
		
		// The adapter keeps a reference to menuList rather than a copy, so it renders whatever the
		// list holds when rows are drawn.
		lvMenu.setAdapter(new MenuAdapter(menuList));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps arriving after the fragment has detached return immediately.
				if (getActivity() == null) {
					return;
				}
			}
		});
		return rootView;
	}

	/**
	 * Appends the entries in display order, so the first item added becomes the top row; all three
	 * use the same icon.
	 */
	private void buildMenuData() {
		// 房源登记
		itemHouse = new HashMap<String, Object>();
		itemHouse.put(LIST_TEXT, "房源登记");
		itemHouse.put(LIST_IMAGEVIEW, R.drawable.ic_home_dj);
		menuList.add(itemHouse);
		// 地图找房
		itemRentHouse = new HashMap<String, Object>();
		itemRentHouse.put(LIST_TEXT, "地图找房");
		itemRentHouse.put(LIST_IMAGEVIEW, R.drawable.ic_home_dj);
		menuList.add(itemRentHouse);
		// 附近房源
		itemFirstHouse = new HashMap<String, Object>();
		itemFirstHouse.put(LIST_TEXT, "附近房源");
		itemFirstHouse.put(LIST_IMAGEVIEW, R.drawable.ic_home_dj);
		menuList.add(itemFirstHouse);
	}
	protected void startActivityWithDelay(final Intent intent) {
		// In landscape the activity starts at once; otherwise a Handler on the calling thread's
		// looper posts the start 400 ms later.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			startActivity(intent);
		} else {
			
			new Handler().postDelayed(new Runnable() {
				public void run() {
					MenuFragment.this.startActivity(intent);
				};
			}, 400);
		}
		
	}
	/**
	 * Renders entries of the list passed in, one row per map, with item id equal to position.
	 */
	public class MenuAdapter extends BaseAdapter{
        LayoutInflater layoutInflater;
		private List<Map<String, Object>> menuList;
		public MenuAdapter(List<Map<String, Object>> menuList) {
			this.menuList=menuList;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 处理每条的ui
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.silding_menu_item,
						null);
			}
			Map<String, Object> map=menuList.get(position);
			TextView tvTitle=(TextView) convertView.findViewById(R.id.textview_behind_title);
			ImageView ivIcon=(ImageView) convertView.findViewById(R.id.imageview_behind_icon);
			View ivArrow=convertView.findViewById(R.id.ivArrow);
			// The arrow is hidden on every row, including recycled ones.
			ivArrow.setVisibility(View.GONE);
			tvTitle.setText((CharSequence)map.get(LIST_TEXT));
			// The image value was stored as an autoboxed int resource id, so it is cast back to
			// Integer; a missing key would throw on unboxing.
			ivIcon.setImageResource((Integer) map.get(LIST_IMAGEVIEW));
			return convertView;
		}
		
	}
	

}
