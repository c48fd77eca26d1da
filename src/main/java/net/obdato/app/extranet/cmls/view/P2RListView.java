package net.obdato.app.extranet.cmls.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's pull-to-refresh, load-more list under the app's name, with one call that ends
 * whichever load is running.
 */
public class P2RListView extends cn.talretia.lib.widget.P2RListView {

	public P2RListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Ends a refresh or a load-more, whichever is running. */
	public void onLoadComplete() {
		onRefreshComplete();
		onLoadMoreComplete();
	}
}
