package cn.talretia.lib.app;

import android.view.View;
import android.widget.TextView;

import cn.talretia.lib.module.net.RequestOperate;

import net.obdato.app.extranet.cmls.R;

/**
 * The loading, empty and error frames of a screen (layout univ_request_place_holder, or the
 * same ids in the screen's own layout). Showing one frame hides the other two.
 */
public class PlaceViewHolder {

	/** Why a list is being loaded. */
	public enum LoadMode {
		FirstLoad, PullRefreshLoad, FilterRefreshLoad, LoadMoreLoad
	}

	View loadingView;
	public View emptyView;
	View errorView;
	private TextView tvEmptyTips;
	private TextView tvErrorSceneTips;

	private PlaceViewHolder(View loadingView, View emptyView, View errorView) {
		this.loadingView = loadingView;
		this.emptyView = emptyView;
		this.errorView = errorView;
		if (emptyView != null) {
			tvEmptyTips = (TextView) emptyView.findViewById(R.id.tvEmptyTips);
		}
		if (errorView != null) {
			tvErrorSceneTips = (TextView) errorView.findViewById(R.id.tvErrorSceneTips);
		}
	}

	/**
	 * The frames under root, or null when root holds none of them; a tap on the error frame has
	 * operate send its last request again.
	 */
	static PlaceViewHolder find(View root, final RequestOperate operate) {
		if (root == null) {
			return null;
		}
		View loading = root.findViewById(R.id.loading_frame);
		View empty = root.findViewById(R.id.empty_frame);
		View error = root.findViewById(R.id.error_frame);
		if (loading == null && empty == null && error == null) {
			return null;
		}
		if (error != null) {
			error.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					operate.reloadRequest();
				}
			});
		}
		return new PlaceViewHolder(loading, empty, error);
	}

	public void setLoadingViewVisibility(boolean visible) {
		show(loadingView, visible);
	}

	public void setEmptyViewVisibility(boolean visible) {
		show(emptyView, visible);
	}

	public void setErrorViewVisibility(boolean visible) {
		show(errorView, visible);
	}

	boolean isErrorViewVisible() {
		return errorView != null && errorView.getVisibility() == View.VISIBLE;
	}

	public void setEmptyTips(String tips) {
		if (tvEmptyTips != null) {
			tvEmptyTips.setText(tips);
		}
	}

	public void setErrorTips(String tips) {
		if (tvErrorSceneTips != null) {
			tvErrorSceneTips.setText(tips);
		}
	}

	/** Shows the error frame, its tips saying that a tap on it tries again. */
	void showRetryError() {
		if (errorView != null) {
			setErrorTips(errorView.getContext().getString(R.string.error_scene_tips) + "\n"
					+ errorView.getContext().getString(R.string.error_solution_click_retry));
		}
		setErrorViewVisibility(true);
	}

	private void show(View frame, boolean visible) {
		if (visible) {
			for (View other : new View[] { loadingView, emptyView, errorView }) {
				if (other != null && other != frame) {
					other.setVisibility(View.GONE);
				}
			}
		}
		if (frame != null) {
			frame.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
