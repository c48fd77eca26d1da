package net.obdato.app.extranet.cmls.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pull-to-refresh list whose caller does its own paging (its own footer and scroll
 * listener). The caller's scroll listener keeps mFirstItemIndex, which tells whether a pull
 * may start.
 */
public class ExListView extends P2RListView {

	/** The first visible position, as the caller's scroll listener last saw it. */
	public int mFirstItemIndex;

	public ExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isAtTop() {
		return mFirstItemIndex == 0;
	}
}
