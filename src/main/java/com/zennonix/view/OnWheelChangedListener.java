package com.zennonix.view;

/**
 * Wheel changed listener interface.
 */
public	interface OnWheelChangedListener {

	/**
	 * Called after the wheel's value changes, with both the previous and the new value.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
