/*
 * A Dialog with a fixed style and layout whose spinner animation runs only while the dialog is
 * started: onStart begins it and onStop clears it. show builds and shows a dialog in one call.
 */
package com.obberel.service.libs.photopicker.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;

import com.obberel.user.app.R;

/**
 * The "working…" dialog: a turning ring on a dark rounded square (layout_processing_dialog). It can
 * be cancelled with the back key.
 */
public class CustomeProgressDialog extends Dialog {

	public CustomeProgressDialog(Activity activity) {
		// The public constructor takes an Activity, while the static show accepts any Context.
		this((Context) activity);
	}

	private CustomeProgressDialog(Context context) {
		super(context, R.style.MyDialog_pro);
		setContentView(R.layout.layout_processing_dialog);
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
	}

	/** Creates, shows and returns a dialog. */
	public static CustomeProgressDialog show(Context context) {
		CustomeProgressDialog dialog = new CustomeProgressDialog(context);
		dialog.show();
		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The animation is restarted on every showing, because onStop clears it.
		findViewById(R.id.iv_processing).startAnimation(
				AnimationUtils.loadAnimation(getContext(), R.anim.imofan_round_progress_bar_1));
	}

	@Override
	protected void onStop() {
		findViewById(R.id.iv_processing).clearAnimation();
		super.onStop();
	}
}
