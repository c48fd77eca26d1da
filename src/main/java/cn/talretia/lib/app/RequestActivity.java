package cn.talretia.lib.app;

import cn.talretia.lib.interf.RequestListener;
import cn.talretia.lib.module.net.RequestOperate;
import cn.talretia.lib.module.net.volley.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A screen that sends Volley requests with itself as their listener and tag. Its placeholder
 * frames (if the layout has them) show loading until the first answer, the error frame on a
 * failure (a tap on it sends the last request again).
 */
public class RequestActivity<T> extends WiseActivity implements RequestListener<T>,
		RequestOperate, Response.Listener<T>, Response.ErrorListener {

	/** The placeholder frames of the content view; null when it has none. */
	protected PlaceViewHolder mPlaceViewHolder;
	private Request<?> mLastRequest;
	private boolean mAnswered;

	@Override
	public void initViews() {
		super.initViews();
		mPlaceViewHolder = PlaceViewHolder.find(findViewById(android.R.id.content), this);
	}

	@Override
	protected void onDestroy() {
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
		if (mPlaceViewHolder != null && (!mAnswered || mPlaceViewHolder.isErrorViewVisible())) {
			mPlaceViewHolder.setLoadingViewVisibility(true);
		}
	}

	@Override
	public void onRequestSuccess(T data) {
		mAnswered = true;
		if (mPlaceViewHolder != null) {
			mPlaceViewHolder.setLoadingViewVisibility(false);
			mPlaceViewHolder.setErrorViewVisibility(false);
		}
	}

	@Override
	public void onRequestFailure(VolleyError error) {
		if (mPlaceViewHolder != null) {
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
