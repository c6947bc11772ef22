/*
 * Static helpers that show Android toasts as plain text, centred text, an image above text, or a
 * caller-supplied view. Every helper does nothing when the context is null. All of them except
 * makeToastThread must run on a thread with a Looper, because that is where Toast is created.
 * makeToastThread posts its work to the main looper, so any thread can call it.
 */
package com.obberel.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil extends Toast {

	public ToastUtil(Context context) {
		super(context);
	}

	/** 短时间 shortMsg */
	public static void showTosast(Context context, int shortMsg) {
		if (context != null) {
			Toast.makeText(context, context.getString(shortMsg),
					Toast.LENGTH_SHORT).show();
		}
	}

	public static void showTosast(Context context, String content) {
		if (context != null) {
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToastGravity(Context context,
			String content, int showTime) {
		if (context != null) {
			// showTime goes straight to makeText as the duration, so it should be
			// Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
			Toast toast = Toast.makeText(context, content, showTime);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	public static void showToastGravity(Context context, int shortMsg) {
		if (null != context) {
			Toast toast = Toast.makeText(context, context.getString(shortMsg),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public static void showToastGravity(Context context, String msg) {
		if (context != null) {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public static void showToastImg(Context context, String msg, int imageId) {
		if (context != null) {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			ImageView mImageView = new ImageView(context);
			mImageView
					.setImageDrawable(context.getResources().getDrawable(imageId));
			LinearLayout mLayout = new LinearLayout(context);
			mLayout.setOrientation(LinearLayout.VERTICAL);
			mLayout.addView(mImageView);
			TextView mTextView = new TextView(context);
			mTextView.setText(msg);
			mLayout.addView(mTextView);
			// The vertical layout replaces the toast's default view, so msg appears only through
			// mTextView, below the image.
			toast.setView(mLayout);
			toast.show();
		}
	}

	public static void makeToastView(Context context, View mView) {
		if (context != null) {
			Toast toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// 调整显示时间
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(mView);
			toast.show();
		}
	}

	public static void makeToastThread(final Context context,
			final String content) {
		if (context != null) {
			// Posting through the main looper lets background threads show a toast. The context
			// and content are captured here and read when the runnable runs.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showToastGravityError(Context context, String name) {
		if (context != null) {
			// Unlike the other helpers, this one appends a fixed suffix to name and uses the long
			// duration.
			Toast toast = Toast.makeText(context, name + "：解析错误",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
