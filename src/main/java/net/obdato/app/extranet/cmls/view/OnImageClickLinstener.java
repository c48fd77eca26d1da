/*
 * Two-form callback: one takes no arguments, the other takes pid, count and type.
 */
package net.obdato.app.extranet.cmls.view;

public interface OnImageClickLinstener {
	public void OnImageClickListener();
	public void OnImageClickListener(int pid,int picCount,String type);
}
