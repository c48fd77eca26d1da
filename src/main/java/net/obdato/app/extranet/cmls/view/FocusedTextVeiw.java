/*
 * Reports itself focused at all times, so TextView behaviour that needs focus, such as marquee
 * scrolling, runs without real focus.
 */
package net.obdato.app.extranet.cmls.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusedTextVeiw extends TextView {

	public FocusedTextVeiw(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FocusedTextVeiw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FocusedTextVeiw(Context context) {
		super(context);
	}

	// 始终视为获得焦点
	@Override
	public boolean isFocused() {
		return true;
	}

}
