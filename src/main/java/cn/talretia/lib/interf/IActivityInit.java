package cn.talretia.lib.interf;

/**
 * The three set-up steps of a screen, each called by the screen itself from onCreate in the
 * order its content needs.
 */
public interface IActivityInit {

	/** Reads what the screen was started with. */
	public void parserIntent();

	/** Prepares the data the views show. */
	public void initData();

	/** Looks up and binds the views; needs the content view. */
	public void initViews();
}
