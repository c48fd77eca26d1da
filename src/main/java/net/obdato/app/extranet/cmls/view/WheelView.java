/*
 * Draws the adapter's items as a column around currentItem, the current one bold in a shaded
 * centre band. Drags call doScroll directly; flings start the Scroller, whose positions
 * computeScroll turns into deltas for doScroll. doScroll shifts scrollingOffset and moves
 * currentItem through setCurrentItem, which notifies the changing listeners, and justify snaps to
 * the nearest item when motion ends. A cyclic wheel wraps indexes round the item count.
 */
package net.obdato.app.extranet.cmls.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import net.obdato.app.extranet.cmls.interf.OnWheelChangedListener;
import net.obdato.app.extranet.cmls.interf.WheelAdapter;

/**
 * Numeric wheel view: shows the adapter's items in a column, the current one in the middle band
 * with the label after it; dragging or flinging turns the wheel one item at a time.
 */
public class WheelView extends View {

	/** Text size of the items, in dp */
	private static final int TEXT_SIZE = 18;
	/** Space around the items, in dp */
	private static final int PADDING = 10;

	private WheelAdapter adapter = null;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	private String label;

	private TextPaint itemsPaint;
	private TextPaint valuePaint;
	private Paint centerPaint;
	private float density;
	private int itemHeight;

	// Scrolling
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private boolean isScrollingPerformed;
	/**
	 * Pixel shift of the column from rest; positive draws it lower, showing earlier items.
	 */
	private int scrollingOffset;
	/**
	 * The Scroller's last position during a fling, so each frame scrolls only by the change.
	 */
	private int lastScrollY;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	private void initData(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		float textSize = TEXT_SIZE * density;
		// An item is two text heights tall: at density 2 the text is 36 px and an item 72 px.
		itemHeight = (int) (textSize * 2);
		itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextSize(textSize);
		itemsPaint.setColor(Color.GRAY);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setTextSize(textSize);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
		centerPaint = new Paint();
		centerPaint.setColor(0x331E6FBF);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * The text of the current item, e.g. "2015" for a year wheel.
	 */
	public String getCurrentLabel() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps round the count: with 12 items, -1 becomes 11 and 13 becomes 1.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter != null ? adapter.getMaximumLength() : -1;
		// Width fits maxLength digits (4 when unknown or not positive) plus padding on both sides;
		// height is visibleItems rows, unless the parent's measure spec overrides either.
		float width = itemsPaint.measureText("0") * (maxLength > 0 ? maxLength : 4) + 2 * PADDING * density;
		if (label != null) {
			width += valuePaint.measureText(label) + PADDING * density;
		}
		setMeasuredDimension(resolveSize((int) width, widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	private String getItemText(int index) {
		int count = adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		// Rows past the ends of a non-cyclic wheel come back null and are not drawn.
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center = getHeight() / 2;
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, centerPaint);
		if (adapter == null) {
			return;
		}
		float labelWidth = label != null ? valuePaint.measureText(label) : 0;
		float x = (getWidth() - labelWidth) / 2;
		float baseline = itemsPaint.getTextSize() / 3;
		// One extra row on each side so partly scrolled rows still show: 5 visible items draw rows
		// -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text != null) {
				// With itemHeight 72 and offset 20, row -1 sits 52 px above the centre plus the
				// baseline shift.
				float y = center + i * itemHeight + scrollingOffset + baseline;
				if (i == 0) {
					// The alignment is set each time because drawing the label switches this paint
					// to LEFT.
					valuePaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(text, x, y, valuePaint);
				} else {
					canvas.drawText(text, x, y, itemsPaint);
				}
			}
		}
		if (label != null) {
			valuePaint.setTextAlign(Paint.Align.LEFT);
			float textWidth = valuePaint.measureText(getCurrentLabel() == null ? "" : getCurrentLabel());
			// The label sits just right of the current item's text, half a padding away, and does
			// not move while scrolling.
			canvas.drawText(label, x + textWidth / 2 + PADDING * density / 2, center + baseline, valuePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// An ACTION_UP the detector did not take, such as the end of a plain drag, snaps the
		// wheel; a fling returns true here and snaps later from computeScroll.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				return true;
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			isScrollingPerformed = true;
			// distanceY is the last position minus the new one, so a drag down gives a positive
			// delta.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = currentItem * itemHeight + scrollingOffset;
			// A non-cyclic fling stays within 0 to count × itemHeight; a cyclic one gets nearly
			// the whole int range.
			int maxY = isCyclic ? 0x7FFFFFFF : adapter.getItemsCount() * itemHeight;
			int minY = isCyclic ? -maxY : 0;
			scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
			invalidate();
			return true;
		}
	};

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = lastScrollY - y;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// Keep redrawing until the fling ends, so computeScroll keeps being called; then snap.
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidate();
			}
		}
	}

	/**
	 * Moves the wheel by delta pixels, turning to the next items while the offset passes whole
	 * items; a wheel that is not cyclic stops at its ends.
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Whole items passed, rounded toward zero: with itemHeight 72, currentItem 5 and offset
		// 100, count is 1 and pos 4.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		if (isCyclic && itemsCount > 0) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		// setCurrentItem clears scrollingOffset, so it is saved first; in the example the
		// remaining offset is 100 - 72 = 28.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - count * itemHeight;
		if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0)
				|| (currentItem == itemsCount - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/** Snaps to the nearest item once the wheel stops. */
	private void justify() {
		// While a fling runs, the snap waits for computeScroll to call again when it ends.
		if (!scroller.isFinished()) {
			return;
		}
		int target = currentItem;
		// More than half an item moves one step: with itemHeight 72, an offset of 40 picks the
		// previous item and -40 the next.
		if (scrollingOffset > itemHeight / 2) {
			target = currentItem - 1;
		} else if (scrollingOffset < -itemHeight / 2) {
			target = currentItem + 1;
		}
		scrollingOffset = 0;
		setCurrentItem(target);
		isScrollingPerformed = false;
		invalidate();
	}
}
