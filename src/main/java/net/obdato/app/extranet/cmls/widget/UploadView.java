/*
 * Collects local images for upload. A ViewPager pages through the added images, and a placeholder
 * layout shows while none are held. addImageBeen appends a path and type, swaps the placeholder
 * for the pager and buttons, and jumps to the new page. Delete removes the current image, or
 * restores the placeholder when it removes the last one. Tapping the placeholder or the upload
 * button asks onImportListener for another image unless more than five are held.
 */
package net.obdato.app.extranet.cmls.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talretia.lib.debug.SimpleLogger;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.utils.ImageManager;
import net.obdato.app.extranet.cmls.utils.ToastUtils;

public class UploadView extends LinearLayout implements View.OnClickListener {
	private DisplayImageOptions options;
	private onImportListener onImportlistener;
	private ViewPager viewPager;
	private ImageAdapter pageAdapter;
	private String imagePath;
	private ImageButton imageDelete;
	private ImageButton imageUpload;
	private LinearLayout layoutImageUpload;
	/**
	 * The same list object is handed to the adapter, so a change here followed by
	 * notifyDataSetChanged is what updates the pager.
	 */
	private List<ImageBeen> list;
	private Context context;
	
	public UploadView(Context context) {
		this(context, null);
	}

	public UploadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
		// Inflating with this as root attaches the layout directly, so findViewById on the view
		// itself also finds the children.
		View v = li.inflate(R.layout.upload_image_item, this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		imageDelete = (ImageButton) v.findViewById(R.id.ib_house_details_image_delete);
		imageUpload = (ImageButton) v.findViewById(R.id.ib_house_details_image_upload);
		layoutImageUpload = (LinearLayout) findViewById(R.id.layout_house_details_image_upload);
		layoutImageUpload.setClickable(true);
		imageDelete.setOnClickListener(this);
		imageUpload.setOnClickListener(this);
		layoutImageUpload.setOnClickListener(this);
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		list = new ArrayList<ImageBeen>();
		pageAdapter = new ImageAdapter(context,list); 
		viewPager.setAdapter(pageAdapter);
	}

	private static class ImageAdapter extends PagerAdapter {
		private List<ImageBeen> lists;
		private LayoutInflater inflater;
		private DisplayImageOptions options;

		public ImageAdapter(Context context, List<ImageBeen> lists) {
			this.lists = lists;
			inflater = LayoutInflater.from(context);
			options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return lists == null ? 0 : lists.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_page_image_upload, view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			imageView.setTag(lists.get(position).imageType);
			ImageManager.displayImage("file://" + lists.get(position).imagePath, imageView, options);
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * Returning POSITION_NONE makes ViewPager destroy and re-create every page on
		 * notifyDataSetChanged, so additions and removals show up instead of stale pages staying.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}
	
	/**
	 * Inner and non-static, so instances are created through an UploadView, as addImageBeen does.
	 */
	public class ImageBeen{
		public String imagePath;
		public String imageType;
	}
	
	/**
	 * Returns the live list, not a copy. Changing it without notifying the adapter leaves the
	 * pager out of step.
	 */
	public List<ImageBeen> getImageList(){
		return list;
	}

	public void setOnImportListener(onImportListener listener) {
		this.onImportlistener = listener;
	}

	public interface onImportListener {
		public void onImport();
	}

	public void addImageBeen(String imagePath,String imageType) {
		// An empty or null path is ignored and visibility is left unchanged.
		if (!TextUtils.isEmpty(imagePath)) {
			layoutImageUpload.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			imageDelete.setVisibility(View.VISIBLE);
			imageUpload.setVisibility(View.VISIBLE);
			ImageBeen bean = new ImageBeen();
			bean.imagePath = imagePath;
			bean.imageType = imageType;
			list.add(bean);
			pageAdapter.notifyDataSetChanged();
			// Smooth-scrolls to the appended image at index size − 1; for example, a third image
			// gives page 2.
			viewPager.setCurrentItem(list.size() - 1, true);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_house_details_image:
			if (TextUtils.isEmpty(imagePath)) {

			}
			break;
		case R.id.ib_house_details_image_delete:
			int item = viewPager.getCurrentItem();
			SimpleLogger.Log_e("item:" + item);
			// Example: with three images and page 1 current, page 1 is removed and the pager moves
			// to the last remaining page, index 1. With one image the list empties and the
			// placeholder returns; with none, nothing happens.
			if (list.size() > 1) {
				list.remove(item);
				pageAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(list.size() - 1);
			} else if (list.size() == 1) {
				list.clear();
				pageAdapter.notifyDataSetChanged();
				layoutImageUpload.setVisibility(View.VISIBLE);
				imageDelete.setVisibility(View.GONE);
				imageUpload.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
			}
			break;
		case R.id.layout_house_details_image_upload:
			// Import is refused only when more than five images are held, so a sixth can still be
			// requested while five are present.
			if(list!=null && list.size()>5){
				new ToastUtils(context).show("一次最多上传"+list.size()+"张图片");
			} else if (onImportlistener != null) {
				onImportlistener.onImport();
			}
			break;
		case R.id.ib_house_details_image_upload:
			if(list!=null && list.size()>5){
				new ToastUtils(context).show("一次最多上传"+list.size()+"张图片");
			} else if (onImportlistener != null) {
				onImportlistener.onImport();
			}
			break;
		default:
			break;
		}

	}

}
