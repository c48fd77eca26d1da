/*
 * Click callback with two overloads: one with no arguments, and one with position, type and button
 * text.
 */
package net.obdato.app.extranet.cmls.interf;

public interface OnImageClickLinstener {
	
	public void OnImageClickListener();
	public void OnImageClickListener(int position,int type,String btntxt);

}
