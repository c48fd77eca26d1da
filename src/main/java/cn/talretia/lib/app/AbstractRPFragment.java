package cn.talretia.lib.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.talretia.lib.module.net.RequestOperate;

/**
 * A request place holder: a fragment of its own showing the loading, empty and error frames
 * for the request of its host screen. The subclass finds the frames and their tips in
 * initViews and sets the default texts; the holder starts in the loading state.
 */
public abstract class AbstractRPFragment extends WiseFragment {

	protected View mLoadingFrame;
	protected View mEmptyFrame;
	protected View mErrorFrame;
	protected TextView tvLoadTip;
	protected TextView tvEmptyTips;
	protected TextView tvErrorSceneTips;
	protected String defaultLoadTips;
	protected String defaultEmptyTips;
	protected String defaultSceneError;
	protected String defaultErrorSolution;

	/** Finds the frames and tips in the inflated view and sets the default texts. */
	public abstract void initViews(View rootView);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setText(tvLoadTip, defaultLoadTips);
		setText(tvEmptyTips, defaultEmptyTips);
		if (defaultSceneError != null) {
			setText(tvErrorSceneTips, defaultErrorSolution == null ? defaultSceneError
					: defaultSceneError + "\n" + defaultErrorSolution);
		}
		setVisible(mLoadingFrame, true);
		setVisible(mEmptyFrame, false);
		setVisible(mErrorFrame, false);
	}

	/**
	 * The host screen's request operations, or null when the host sends no requests of its own
	 * (e.g. a plain WiseActivity).
	 */
	protected RequestOperate getRequestActivity() {
		return getActivity() instanceof RequestOperate ? (RequestOperate) getActivity() : null;
	}

	private static void setText(TextView view, String text) {
		if (view != null && text != null) {
			view.setText(text);
		}
	}

	private static void setVisible(View view, boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
