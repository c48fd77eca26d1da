package net.obdato.app.extranet.cmls.interf;

import net.obdato.app.extranet.cmls.view.WheelView;

/**
 * Wheel scrolled listener interface.
 * <p>If scrolling is performed by touch gestures the onScrollingStarted()
 * method is called by Wheel View. Client code should implement the interface and
 * change the wheel value smoothly according to motion parameters.</p>
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
