/*
 * A full-width popup around the inflated search layout, focusable and closed by a touch outside
 * it.
 */
package net.obdato.app.extranet.cmls.ui.popupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.obdato.app.extranet.cmls.R;

/**
 * 房源快速查询弹窗: the quick house search panel as a window of its own.
 */
public class HouseSearchPopupWindow extends PopupWindow {

	public HouseSearchPopupWindow(Activity activity) {
		super(activity.getLayoutInflater().inflate(R.layout.popwindow_house_search, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable, here fully transparent, is what lets an outside touch or back
		// close the window.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
