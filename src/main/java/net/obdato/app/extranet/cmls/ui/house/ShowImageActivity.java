/*
 * Full-screen image viewer that pages through the URLs from BvinApp.getImagerUrlStrs in a
 * ViewPager, starting at the "currentPosition" extra, or 0 when it is absent. Each page is a
 * PinchImageView loaded by Glide and cached by position in mViews, so a page that comes back into
 * view reuses its loaded view instead of loading again.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.PinchImageView;

public class ShowImageActivity extends BaseActivity {

	private ViewPager vpImages;
	private String[] imageUrls;
	SparseArray<ImageView> mViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_show);
		// ctx is not declared in this class; instantiateItem uses it to create the image views.
		ctx = this;
		vpImages = (ViewPager) findViewById(R.id.viewpager_images);

		imageUrls = BvinApp.getImagerUrlStrs();

		vpImages.setAdapter(new PageAdapter());
		// The cache starts with room for one view per image.
		mViews = new SparseArray<ImageView>(imageUrls.length);
		vpImages.setCurrentItem(getIntent().getIntExtra("currentPosition", 0));

	}

	class PageAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view, so identity is the test.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in mViews and is added back when the page
			// returns.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// 已创建的图片视图直接复用
			ImageView view = mViews.get(position);
			if (view == null) {
				view = new PinchImageView(ctx);
				Glide.with(ShowImageActivity.this).load(imageUrls[position])
						.crossFade().error(R.drawable.img_place_holder_error)
						.into(view);
				mViews.put(position, view);
			}
			container.addView(view);
			return view;
		}
	}

}
