/*
 * Callback for keyboard visibility changes; the three byte constants are distinct negative state
 * codes that widen to the int parameter.
 */
package net.obdato.app.extranet.cmls.interf;

public interface OnKeyboardListener {
	
	public static byte KEYBOARD_STATE_INIT = -1;
	public static byte KEYBOARD_STATE_HIDE = -2;
	public static byte KEYBOARD_STATE_SHOW = -3;
	
	void onKeyBoardStateChange(int state);

}
