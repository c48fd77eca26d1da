/*
 * An image view that shows its picture with FIT_CENTER until the first pinch, then switches to
 * MATRIX starting from the matrix already shown, so zooming continues from where the image is.
 * Pinches keep mScale within 1 to MAX_SCALE, drags pan only while zoomed, and a double tap or a
 * new drawable goes back to the fitted view.
 */
package net.obdato.app.extranet.cmls.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片: 图片先按视图大小居中显示，缩放范围为 1 到 4 倍，放大后可拖动，双击复原。
 */
public class PinchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix mMatrix = new Matrix();
	private float mScale = 1f;
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;

	public PinchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// Clamp, then shrink the factor to what remains: at scale 3.5 a factor of 1.5
				// becomes 4 / 3.5, about 1.14, so the matrix always matches mScale.
				float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
				factor = target / mScale;
				mScale = target;
				startMatrix();
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (mScale <= 1f) {
					return false;
				}
				// Scroll distances are the old position minus the new one, hence the minus signs.
				mMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				reset();
				return true;
			}
		});
	}

	/** 第一次缩放时，从 FIT_CENTER 的显示位置开始用矩阵 */
	private void startMatrix() {
		if (getScaleType() != ScaleType.MATRIX) {
			mMatrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	private void applyMatrix() {
		setImageMatrix(mMatrix);
		invalidate();
	}

	private void reset() {
		mScale = 1f;
		mMatrix.reset();
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		if (mScale > 1f && getParent() != null) {
			// 放大时由本视图处理拖动，不让外层翻页
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Returning true keeps the rest of each gesture coming to this view.
		return true;
	}
}
