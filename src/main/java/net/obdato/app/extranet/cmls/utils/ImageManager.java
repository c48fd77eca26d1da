package net.obdato.app.extranet.cmls.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageManager {

	/**
	 * 以图片资源id的方式展示图片
	 * @param resImageID
	 * @param imageView
	 */
	public static void displayImage(int resImageID, ImageView imageView){
		if(imageView!=null){
			// Resource id 0 leaves the view unchanged.
			if(resImageID!=0)
				imageView.setImageResource(resImageID);
		}
	}

	/**
	 * Load and display image with URI.
	 * 
	 * @param uri
	 *            - Image URI
	 */
	public static void displayImage(String uri, ImageView imageView) {
		displayImage(uri, imageView, null, null);
	}

	/**
	 * Load and display image with URI with {@link DisplayImageOptions}
	 * 
	 * @param uri
	 *            - Image URI
	 * @param options
	 *            {@link DisplayImageOptions} for image display.
	 */
	public static void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options) {
		displayImage(uri, imageView, options, null);
	}

	/**
	 * Load and display image with URI with {@link ImageLoadingListener}
	 * 
	 * @param uri
	 *            - Image URI
	 * @param listener
	 *            {@link ImageLoadingListener} for image loading process.
	 */
	public static void displayImage(String uri, ImageView imageView,
			ImageLoadingListener listener) {
		displayImage(uri, imageView, null, listener);
	}

	/**
	 * Load and display image with URI with {@link DisplayImageOptions} and
	 * {@link ImageLoadingListener}
	 * 
	 * @param uri
	 *            - Image URI
	 * @param options
	 *            {@link DisplayImageOptions} for image display.
	 * @param listener
	 *            {@link ImageLoadingListener} for image loading process.
	 */
	public static void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		if (!TextUtils.isEmpty(uri) && uri.startsWith("drawable://")
				&& options == null && listener == null) {
			if (imageView != null)
				ImageLoader.getInstance().cancelDisplayTask(imageView);
			String drawableIdString = ImageDownloader.Scheme.DRAWABLE.crop(uri);
			int drawableId = Integer.parseInt(drawableIdString);
			displayImage(drawableId, imageView);
		} else {
			ImageLoader.getInstance().displayImage(uri, imageView, options,
					listener);
		}
	}

	public static int drawableStr2Id(String imageUri) {
		int drawableId = 0;
		// Any other scheme gives 0; imageUri must not be null.
		if (imageUri.startsWith("drawable://")) {
			drawableId = Integer.parseInt(ImageDownloader.Scheme.DRAWABLE
					.crop(imageUri));
		}
		return drawableId;
	}
}
