package cn.talretia.lib.app;

import android.view.View;

import cn.talretia.lib.interf.RequestListener;
import cn.talretia.lib.module.net.RequestOperate;
import cn.talretia.lib.module.net.volley.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A fragment that sends Volley requests with itself as their listener and tag. Its placeholder
 * frames (if its view has them) show loading for a first load, the error frame on a failure (a
 * tap on it sends the last request again).
 */
public class RequestFragment<T> extends WiseFragment implements RequestListener<T>,
		RequestOperate, Response.Listener<T>, Response.ErrorListener {

	/** The placeholder frames of the view given to initView; null when it has none. */
	protected PlaceViewHolder mPlaceViewHolder;
	/** Why the subclass is loading its list; a first load shows the loading frame. */
	protected PlaceViewHolder.LoadMode mLoadMode;
	private Request<?> mLastRequest;

	/** Finds the placeholder frames in the fragment's view. */
	protected void initView(View view) {
		mPlaceViewHolder = PlaceViewHolder.find(view, this);
	}

	@Override
	public void onDestroy() {
		cancelRequest();
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void addRequest(Request<?> request) {
		mLastRequest = request;
		onRequestStart((Request<T>) request);
		RequestManager.addRequest(request, this);
	}

	@Override
	public void reloadRequest() {
		if (mLastRequest != null) {
			addRequest(mLastRequest);
		}
	}

	@Override
	public void cancelRequest() {
		RequestManager.cancelAll(this);
	}

	@Override
	public void onRequestStart(Request<T> request) {
		if (mPlaceViewHolder != null && (mLoadMode == null || mLoadMode == PlaceViewHolder.LoadMode.FirstLoad
				|| mPlaceViewHolder.isErrorViewVisible())) {
			mPlaceViewHolder.setLoadingViewVisibility(true);
		}
	}

	@Override
	public void onRequestSuccess(T data) {
		if (mPlaceViewHolder != null) {
			mPlaceViewHolder.setLoadingViewVisibility(false);
			mPlaceViewHolder.setErrorViewVisibility(false);
		}
	}

	@Override
	public void onRequestFailure(VolleyError error) {
		if (mPlaceViewHolder != null && getActivity() != null) {
			mPlaceViewHolder.showRetryError();
		}
	}

	@Override
	public void onResponse(T response) {
		onRequestSuccess(response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		onRequestFailure(error);
	}
}
