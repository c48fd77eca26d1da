/*
 * Dialog that lists the basic-data entries of one category. On creation it loads every BasicData
 * row for basicType from the BasicData.db store through the shared BaseDatabaseManager, and shows
 * each entry's value in a ListView.
 */
package net.obdato.app.extranet.cmls.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.db.BaseDatabaseManager;
import net.obdato.app.extranet.cmls.db.BasicData;

/**
 * 区域选择框
 *
 */
public class AreaDialog extends AlertDialog {
	private Context context;
	/**
	 * Category key passed to getDataArrayList; it decides which rows appear.
	 */
	private String basicType;
	private ListView areaList;
	private QuickAdapter<BasicData> adapter;
	
	public AreaDialog(Context context, String basicType) {
		super(context);
		this.context = context;
		this.basicType = basicType;
	}
	
	public AreaDialog(Context context, int theme, String basicType ) {
		super(context, theme);
		this.context = context;
		this.basicType = basicType;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_dialog);
		// Runs after setContentView because init looks up area_list_view in that layout.
		init();
	}

	private void init() {
		BaseDatabaseManager manager = BaseDatabaseManager.getInstance();
		List<BasicData> dataList = manager.getDataArrayList("BasicData.db", basicType);
		areaList = (ListView)findViewById(R.id.area_list_view);
		
		// 装载列表
		adapter = new QuickAdapter<BasicData>(context, R.layout.simple_list_item, dataList) {
			@Override
			protected void convert(BaseAdapterHelper helper, BasicData item) {
				helper.setText(R.id.text_name, item.getValue());
				// Each row view carries its BasicData as a tag, so code that handles a tapped row
				// can read the entry back from the view.
				helper.getView().setTag(item);
			}
		};
		areaList.setAdapter(adapter);
	}
	
}
