/*
 * Inflates a menu layout and builds one map per menu entry, holding an icon resource under
 * itemIcon and a label under itemText.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

import net.obdato.app.extranet.cmls.R;

public class TestFragment extends NavItemFragment<String>  {
	GridView gridView ;
	
	public TestFragment(){}
	
	/**
	 * Labels and icons are paired by index; the loop runs over itemIcon.length, so itemText must
	 * be at least as long.
	 */
	private String[] itemText = {"合同管理", "通知", "同行名录", "通讯录" , "实用工具" , "二维码" } ;
	private int[] itemIcon = {R.drawable.icon_menu_1, R.drawable.icon_menu_2, R.drawable.icon_menu_3,
							  R.drawable.icon_menu_4, R.drawable.icon_menu_5, R.drawable.icon_menu_6} ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated without a parent, so the layout params on the XML root element are not applied.
		View view=inflater.inflate(R.layout.activity_customer_manager,null);
		gridView=(GridView) view.findViewById(R.id.gvIconMore);
		
		ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>() ;
		for (int i = 0; i < itemIcon.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>() ;
				map.put("itemIcon", itemIcon[i]);
				map.put("itemText", itemText[i]);
				itemList.add(map);
		}
		
		return view;
	}
	
	
}
