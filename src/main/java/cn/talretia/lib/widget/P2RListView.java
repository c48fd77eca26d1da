package cn.talretia.lib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;

/**
 * A ListView with pull-to-refresh and load-more. The refresh header is the list's first
 * position (so rows start at position 1); the footer shows the load-more state. Scrolling the
 * footer into view calls onLoadMore with the number of pages loaded so far: 1 after the first
 * page, one more after each onLoadMoreComplete. A refresh, resetIndex or setCanLoadMore(true)
 * starts again at 1.
 */
public class P2RListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore(int loadIndex);
	}

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	/** Finger distance per pixel the header moves. */
	private static final float PULL_RATIO = 2f;

	private final View mHeader;
	private final View mHeaderProgress;
	private final TextView mHeaderTips;
	private final int mHeaderHeight;
	private final View mFooterContent;
	private final View mFooterProgress;
	private final TextView mFooterTips;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadListener;
	private boolean mCanRefresh = true;
	private boolean mCanLoadMore = true;
	private int mRefreshState = DONE;
	private boolean mLoadingMore;
	private boolean mAllLoaded;
	private int mLoadIndex = 1;
	/** After a reset, the rows shown are the old query's: no load-more until the rows change or the user scrolls. */
	private boolean mWaitRows;
	private ListAdapter mObserved;
	private final DataSetObserver mRowsObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mWaitRows = false;
		}
	};
	private boolean mTracking;
	private float mStartY;

	public P2RListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = inflater.inflate(R.layout.p2r_header, this, false);
		mHeaderProgress = mHeader.findViewById(R.id.p2r_header_progress);
		mHeaderTips = (TextView) mHeader.findViewById(R.id.p2r_header_tips);
		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		setHeaderTop(-mHeaderHeight);
		addHeaderView(mHeader, null, false);

		View footer = inflater.inflate(R.layout.p2r_footer, this, false);
		mFooterContent = footer.findViewById(R.id.p2r_footer_content);
		mFooterProgress = footer.findViewById(R.id.p2r_footer_progress);
		mFooterTips = (TextView) footer.findViewById(R.id.p2r_footer_tips);
		addFooterView(footer, null, false);
		updateFooter();

		setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mObserved != null) {
			mObserved.unregisterDataSetObserver(mRowsObserver);
		}
		mObserved = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mRowsObserver);
		}
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadListener = listener;
		updateFooter();
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	/** Turns load-more on (starting again from the first page) or off. */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		if (canLoadMore) {
			resetIndex();
		} else {
			updateFooter();
		}
	}

	/** Ends the refresh: the header hides. */
	public void onRefreshComplete() {
		if (mRefreshState == REFRESHING) {
			mRefreshState = DONE;
			setHeaderTop(-mHeaderHeight);
			updateHeader();
		}
	}

	/** Ends a load-more: one more page counts as loaded. */
	public void onLoadMoreComplete() {
		if (mLoadingMore) {
			mLoadingMore = false;
			mLoadIndex++;
			updateFooter();
		}
	}

	/** Every page is loaded: the footer says so and load-more stops until a reset. */
	public void onLoadAllComplete() {
		mAllLoaded = true;
		mLoadingMore = false;
		updateFooter();
	}

	/** Back to the first page loaded, with load-more possible again. */
	public void resetIndex() {
		mWaitRows = true;
		mLoadIndex = 1;
		mAllLoaded = false;
		mLoadingMore = false;
		updateFooter();
	}

	/** Whether a pull may start: the header's position is in view. */
	protected boolean isAtTop() {
		return getFirstVisiblePosition() == 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCanRefresh && mRefreshListener != null && mRefreshState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTracking = isAtTop();
				mStartY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mTracking && isAtTop()) {
					mTracking = true;
					mStartY = ev.getY();
				}
				if (mTracking) {
					int pull = (int) ((ev.getY() - mStartY) / PULL_RATIO);
					int state = pull <= 0 ? DONE : pull >= mHeaderHeight ? RELEASE : PULL;
					setHeaderTop(Math.max(pull, 0) - mHeaderHeight);
					if (state != mRefreshState) {
						mRefreshState = state;
						updateHeader();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mRefreshState == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else if (mRefreshState != DONE) {
					mRefreshState = DONE;
					setHeaderTop(-mHeaderHeight);
					updateHeader();
				}
				mTracking = false;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mRefreshState = REFRESHING;
		setHeaderTop(0);
		updateHeader();
		resetIndex();
		mRefreshListener.onRefresh();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			mWaitRows = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean footerInView = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		if (!mWaitRows && footerInView && hasRows && mCanLoadMore && mLoadListener != null && !mLoadingMore && !mAllLoaded
				&& mRefreshState != REFRESHING) {
			mLoadingMore = true;
			updateFooter();
			final int loadIndex = mLoadIndex;
			// called after this layout pass, since the listener may change the adapter
			post(new Runnable() {
				@Override
				public void run() {
					if (mLoadingMore && mLoadListener != null) {
						mLoadListener.onLoadMore(loadIndex);
					}
				}
			});
		}
	}

	private void setHeaderTop(int top) {
		mHeader.setPadding(0, top, 0, 0);
	}

	private void updateHeader() {
		mHeaderProgress.setVisibility(mRefreshState == REFRESHING ? View.VISIBLE : View.GONE);
		mHeaderTips.setText(mRefreshState == REFRESHING ? R.string.p2r_refreshing
				: mRefreshState == RELEASE ? R.string.p2r_release_to_refresh : R.string.p2r_pull_to_refresh);
	}

	private void updateFooter() {
		mFooterContent.setVisibility(mCanLoadMore && mLoadListener != null ? View.VISIBLE : View.GONE);
		mFooterProgress.setVisibility(mLoadingMore ? View.VISIBLE : View.GONE);
		mFooterTips.setText(mAllLoaded ? R.string.p2r_load_all
				: mLoadingMore ? R.string.p2r_loading_more : R.string.p2r_load_more);
	}
}
