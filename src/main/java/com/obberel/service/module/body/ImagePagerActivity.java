/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, opening at a given
 * index. afterview copies the URL list, builds a pager adapter over it, then registers a receiver
 * for "DOWNLOAD_IMG" broadcasts that toasts the saved path; onDestroy unregisters it. Each page
 * inflates its own layout and asks the shared image loader to fill it, switching that page's
 * progress bar through the load callbacks. Tapping an image closes the screen with a zoom
 * animation.
 */
package com.obberel.service.module.body;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.constant.ImageLoaderInitUtil;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.BaseViewPager;
import com.obberel.service.widget.imagezoom.GestureImageView;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 图片列表
 */
@SuppressLint("ClickableViewAccessibility")
@EActivity(R.layout.activity_image_pager)
public class ImagePagerActivity extends BaseActivity {

	@ViewById(R.id.vp_image_pager)
	BaseViewPager vpImagePager;
	/**
	 * The adapter keeps a reference to this same list, so the pager's count follows its size.
	 */
	private List<String> mUrls = new ArrayList<String>();
	private DisplayImageOptions options;
	private DownLoadBroast receiver;

	public ImagePagerActivity() {
		// Built once in the constructor and reused for every page's image load.
		options = ImageLoaderInitUtil.getDisplayImageOptions(-1, -1, -1, false);
	}

	@AfterViews
	void afterview() {
		// Needs the intent extras to hold an "imageUrls" string list; the position extra defaults
		// to 0 when absent.
		mUrls.addAll(getIntent().getExtras().getStringArrayList("imageUrls"));
		int position = getIntent().getExtras().getInt("position", 0);
		loadData(position);
		creartBroadcast();
	}

	private void loadData(int pagerPosition) {
		// A position of -1 asks the activity to close.
		if (pagerPosition == -1) {
			finish();
		}
		ImagePagerAdapter adapter = new ImagePagerAdapter(mUrls);
		vpImagePager.setAdapter(adapter);
		vpImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Set after the adapter so the index refers to its pages; for example, position 2 with
		// five URLs opens on the third image.
		vpImagePager.setCurrentItem(pagerPosition);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private List<String> images;
		private LayoutInflater inflater;
		/**
		 * Pointer count from the latest touch on any page; 0 until the first touch.
		 */
		private int mPoint = 0;

		ImagePagerAdapter(List<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the page view that instantiateItem returned as its key.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching, then added explicitly below; the same view is returned
			// as the page key so isViewFromObject can match it by equality.
			View imageLayout = inflater.inflate(R.layout.layout_vp_image_pager,
					view, false);
			GestureImageView imageView = (GestureImageView) imageLayout
					.findViewById(R.id.iv_item);
			final ProgressBar pb = (ProgressBar) imageLayout
					.findViewById(R.id.iv_processing);

			// The load starts before the view is attached; this page's progress bar is driven by
			// the load listener.
			loadingImg(imageView, images.get(position), pb);
			view.addView(imageLayout, 0);
			
			imageView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the event unconsumed, so the view's own handling and
					// the click listeners still receive it.
					mPoint = event.getPointerCount();
					return false;
				}
			});
			
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImagePagerActivity.this.finish();
					ImagePagerActivity.this.overridePendingTransition(
							R.anim.zoommin_back, R.anim.zoomout_back);
				}
			});

			imageView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Returning false does not consume the long press, so the click listener still
					// fires on release.
					return false;
				}
			});
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Null means the adapter keeps no state across recreation; restoreState ignores what
			// it is given.
			return null;
		}
	}
	
	/**
	 * @param img 加载的ImageView控件
	 * @param url 图片的URL
	 * @param pb 进度
	 */
	private void loadingImg(ImageView img,final String url,final ProgressBar pb){
		// Each page gets its own listener bound to its own progress bar: shown when loading
		// starts, hidden on success, failure or cancel.
		ImageLoadingListener listener = new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				pb.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				pb.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				pb.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				pb.setVisibility(View.GONE);
			}
		};
		// The fetch goes through the ImageLoader singleton with the options built in the
		// constructor.
		ImageLoader.getInstance().displayImage(url, img, options, listener);
	}

	private void creartBroadcast() {
		receiver = new DownLoadBroast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("DOWNLOAD_IMG");
		// Paired with unregisterReceiver in onDestroy; the null check there covers the case where
		// afterview never ran.
		registerReceiver(receiver, filter);
	}

	private class DownLoadBroast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The toast appends the "path" extra; a missing extra makes string concatenation show
			// "null".
			if (TextUtils.equals("DOWNLOAD_IMG", intent.getAction())) {
				ToastUtil.showGravity(ImagePagerActivity.this, "图片保存至"+intent.getStringExtra("path"));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null)
			unregisterReceiver(receiver);
	}
}
