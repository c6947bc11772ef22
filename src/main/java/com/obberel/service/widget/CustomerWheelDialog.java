/*
 * Shows a bottom-anchored, full-width dialog with one to three wheel pickers and a sure/cancel
 * bar, kept as a single static instance. showDialog builds the instance if none exists and shows
 * it. Any dismissal goes through dismissDialog, which clears the instance so the next showDialog
 * builds a fresh one from its new arguments. Change listeners on each wheel record the chosen
 * string and forward it with its position. On sure, any wheel the user never moved is read from
 * its current item, the three values go to the sure listener, and the dialog closes.
 */
package com.obberel.service.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.wheel.ArrayWheelAdapter;
import com.obberel.service.libs.wheel.OnWheelChangedListener;
import com.obberel.service.libs.wheel.WheelView;
import com.obberel.user.app.R;

import java.util.List;

@SuppressLint("InflateParams")
public class CustomerWheelDialog extends Dialog implements
		android.view.View.OnClickListener {

	private LayoutInflater inflater;

	private TextView tvCancel;

	private TextView tvSure;

	private TextView tvTitle;

	private WheelView wvLeft, wvCenter, wvRight;

	private Context context;

	private static CustomerWheelDialog customerWheelDialog;

	/**
	 * Up to three lists, filling the left, center and right wheels in order.
	 */
	private List<String>[] values;

	private Object[] leftValues, centerValues, rightValues;

	private ArrayWheelAdapter<Object> leftAdapter, centerAdapter, rightAdapter;

	private String title;

	/**
	 * 1 shows only the left wheel, 2 shows left and center, and any other value shows all three.
	 */
	private int type = 1;// 1、2、3个WheelView

	private MySureClickListener mySureClickListener;

	/**
	 * Null until the matching wheel fires a change or sure fills it in; also reset when that
	 * wheel's data is replaced.
	 */
	private String leftValue, centerValue, rightValue;

	private MySelectedChangedListener myLeftSelectedChangedListener,
			myCenterSelectedChangedListener, myRightSelectedChangedListener;

	public interface MySureClickListener {
		public void onSureClick(String leftValue, String centerValue,
				String rightValue);
	}

	public interface MySelectedChangedListener {
		public void onSelectedChanged(String value, int position);
	}

	/**
	 * Builds the whole view at once; the type cannot change afterwards, and wheel contents change
	 * only through the set...Data methods.
	 */
	private CustomerWheelDialog(Context context, int type, String title,
			MySureClickListener mySureClickListener,
			MySelectedChangedListener myLeftSelectedChangedListener,
			MySelectedChangedListener myCenterSelectedChangedListener,
			MySelectedChangedListener myRightSelectedChangedListener,
			List<String>... values) {
		super(context, R.style.add_dialog);
		this.title = title;
		this.context = context;
		this.type = type;
		this.mySureClickListener = mySureClickListener;
		this.myLeftSelectedChangedListener = myLeftSelectedChangedListener;
		this.myCenterSelectedChangedListener = myCenterSelectedChangedListener;
		this.myRightSelectedChangedListener = myRightSelectedChangedListener;
		inflater = LayoutInflater.from(context);
		this.values = values;
		initView();
	}

	private static CustomerWheelDialog getCustomerWheelDialog(Context context,
			int type, String title, 
			MySureClickListener mySureClickListener,
			MySelectedChangedListener myLeftSelectedChangedListener,
			MySelectedChangedListener myCenterSelectedChangedListener,
			MySelectedChangedListener myRightSelectedChangedListener,
			List<String>... values) {
		// An existing instance is returned as it is: the new title, type, listeners and values are
		// ignored until it has been dismissed.
		if (customerWheelDialog == null) {
			customerWheelDialog = new CustomerWheelDialog(context, type, title,
					mySureClickListener, myLeftSelectedChangedListener,
					myCenterSelectedChangedListener,
					myRightSelectedChangedListener, values);
		}
		return customerWheelDialog;
	}

	/**
	 * Null whenever no dialog is open, since dismissDialog clears the instance.
	 */
	public static CustomerWheelDialog getInstant() {
		return customerWheelDialog;
	}

	private void initView() {

		View view = inflater.inflate(R.layout.dialog_customer_wheel, null);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvSure = (TextView) view.findViewById(R.id.tv_sure);

		wvLeft = (WheelView) view.findViewById(R.id.wv_left);
		wvCenter = (WheelView) view.findViewById(R.id.wv_center);
		wvRight = (WheelView) view.findViewById(R.id.wv_right);

		tvTitle.setText(title);

		// Hidden wheels still receive adapters and listeners below; only their visibility changes.
		if (type == 1) {
			wvCenter.setVisibility(View.GONE);
			wvRight.setVisibility(View.GONE);
		} else if (type == 2) {
			wvRight.setVisibility(View.GONE);
		}

		tvCancel.setOnClickListener(this);
		tvSure.setOnClickListener(this);

		initArray();

		// Adapters are built even for arrays that initArray left null.
		leftAdapter = new ArrayWheelAdapter<Object>(leftValues);
		wvLeft.setAdapter(leftAdapter);

		centerAdapter = new ArrayWheelAdapter<Object>(centerValues);
		wvCenter.setAdapter(centerAdapter);

		rightAdapter = new ArrayWheelAdapter<Object>(rightValues);
		wvRight.setAdapter(rightAdapter);

		// Fires only on a change, so the initial item is never recorded here; onClick reads it
		// from the wheel instead.
		wvLeft.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				if (leftAdapter != null) {
					// Stored before forwarding, so onClick returns this string rather than
					// re-reading the wheel.
					leftValue = leftAdapter.getItem(newValue);

					if (myLeftSelectedChangedListener != null)
						myLeftSelectedChangedListener.onSelectedChanged(
								leftValue, newValue);
				}
			}

		});

		wvCenter.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				if (centerAdapter != null) {
					centerValue = centerAdapter.getItem(newValue);

					if (myCenterSelectedChangedListener != null)
						myCenterSelectedChangedListener.onSelectedChanged(
								centerValue, newValue);
				}
			}

		});

		wvRight.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				if (rightAdapter != null) {
					rightValue = rightAdapter.getItem(newValue);

					if (myRightSelectedChangedListener != null)
						myRightSelectedChangedListener.onSelectedChanged(
								rightValue, newValue);
				}
			}

		});

		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);

		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Only the width is changed; the window is then anchored to the bottom centre.
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

	}

	private void initArray() {
		if (values != null) {
			int count = values.length;
			List<String> wheelValues = null;

			for (int i = 0; i < count; i++) {
				wheelValues = values[i];

				// Stops at the first null or empty list, so later lists are skipped: with (A,
				// empty, C) only the left array is set, and center and right stay null.
				if (wheelValues == null || wheelValues.size() <= 0) {
					break;
				} else {

					if (i == 0) {
						leftValues = wheelValues.toArray();
					} else if (i == 1) {
						centerValues = wheelValues.toArray();
					} else if (i == 2) {
						rightValues = wheelValues.toArray();
					}

				}
			}

		} else {
			Log.i("initArray", "没有进initArray");
		}
	}

	public static void showDialog(Context context, int type,
			MySureClickListener mySureClickListener,
			MySelectedChangedListener myLeftSelectedChangedListener,
			MySelectedChangedListener myCenterSelectedChangedListener,
			MySelectedChangedListener myRightSelectedChangedListener,
			List<String>... values) {
		showDialog(context, type, null, mySureClickListener,
				myLeftSelectedChangedListener, myCenterSelectedChangedListener,
				myRightSelectedChangedListener, values);
	}

	public static void showDialog(Context context, int type,
			MySureClickListener mySureClickListener,
			List<String>... values) {
		showDialog(context, type, null, mySureClickListener, null, null, null,
				values);
	}

	public static void showDialog(Context context, int type, String title,
			MySureClickListener mySureClickListener,
			MySelectedChangedListener myLeftSelectedChangedListener,
			MySelectedChangedListener myCenterSelectedChangedListener,
			MySelectedChangedListener myRightSelectedChangedListener,
			List<String>... values) {
		customerWheelDialog = getCustomerWheelDialog(context, type, title,
				mySureClickListener, myLeftSelectedChangedListener,
				myCenterSelectedChangedListener,
				myRightSelectedChangedListener, values);
		// The context must be an Activity, or the cast fails. Nothing happens when the instance is
		// already showing.
		if (!customerWheelDialog.isShowing()
				&& !((Activity) context).isFinishing()) {

			// Every dismissal, whichever way it happens, clears the static instance through
			// dismissDialog.
			customerWheelDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							dismissDialog(context);
						}

					});
			customerWheelDialog.show();
		}
	}

	// 空实现
	public static void showDialog(Context context, int type, String title,
			MySureClickListener mySureClickListener,
			MySelectedChangedListener myLeftSelectedChangedListener,
			MySelectedChangedListener myCenterSelectedChangedListener,
			MySelectedChangedListener myRightSelectedChangedListener,
			List<String> values, String[] middleStrings) {

	}

	/**
	 * The context is not used. With nothing open this does nothing; a hidden instance is just
	 * cleared.
	 */
	public static void dismissDialog(Context context) {
		if (customerWheelDialog != null) {
			if (customerWheelDialog.isShowing()) {
				customerWheelDialog.dismiss();
			}
			customerWheelDialog = null;
		}
	}

	/**
	 * Replaces the wheel contents; the wheel goes back to its first item, which sure then reads.
	 */
	public void setRightData(List<String> rightList) {
		this.rightValues = rightList.toArray();
		rightValue = null;
		rightAdapter = new ArrayWheelAdapter<Object>(rightValues);
		wvRight.setAdapter(rightAdapter);
	}

	public void setCenterData(List<String> centerList) {
		this.centerValues = centerList.toArray();
		// Together with getInstant(), this lets one wheel's change listener refill this wheel, for
		// example a center list that depends on the left choice.
		centerValue = null;
		centerAdapter = new ArrayWheelAdapter<Object>(centerValues);
		wvCenter.setAdapter(centerAdapter);
	}

	public void setCenterData(String[] centerStr) {
		// The field holds the given array itself rather than a copy.
		this.centerValues = centerStr;
		centerValue = null;
		centerAdapter = new ArrayWheelAdapter<Object>(centerValues);
		wvCenter.setAdapter(centerAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel:
			// Cancel closes without calling the sure listener.
			dismissDialog(context);
			break;

		case R.id.tv_sure:
			if (mySureClickListener != null) {

				// Fills only the values whose wheels are visible for this type. For example, type
				// 2 with the left wheel never moved and the center wheel moved to position 3 gives
				// leftValues at the wheel's current item for left and the recorded center string;
				// right stays null.
				if (type == 1) {
					if (CommonFunction.isEmpty(leftValue))
						leftValue = (String) leftValues[wvLeft
								.getCurrentItem()];
				} else if (type == 2) {
					if (CommonFunction.isEmpty(leftValue))
						leftValue = (String) leftValues[wvLeft
								.getCurrentItem()];
					if (CommonFunction.isEmpty(centerValue))
						centerValue = (String) centerValues[wvCenter
								.getCurrentItem()];
				} else {
					if (CommonFunction.isEmpty(leftValue))
						leftValue = (String) leftValues[wvLeft
								.getCurrentItem()];
					if (CommonFunction.isEmpty(centerValue))
						centerValue = (String) centerValues[wvCenter
								.getCurrentItem()];
					if (CommonFunction.isEmpty(rightValue))
						rightValue = (String) rightValues[wvRight
								.getCurrentItem()];
				}

				mySureClickListener
						.onSureClick(leftValue, centerValue, rightValue);
				// Inside the listener check, so with no sure listener, tapping sure leaves the
				// dialog open.
				dismissDialog(context);
			}
			break;

		default:
			break;
		}
	}

	// left
	public void setMyLeftSelectedChangedListener(
			MySelectedChangedListener myLeftSelectedChangedListener) {
		// Replaces the listener on an already built instance, such as the one from getInstant(),
		// without rebuilding it.
		this.myLeftSelectedChangedListener = myLeftSelectedChangedListener;
	}

	// center
	public void setMyCenterSelectedChangedListener(
			MySelectedChangedListener myCenterSelectedChangedListener) {
		this.myCenterSelectedChangedListener = myCenterSelectedChangedListener;
	}

	// right
	public void setMyRightSelectedChangedListener(
			MySelectedChangedListener myRightSelectedChangedListener) {
		this.myRightSelectedChangedListener = myRightSelectedChangedListener;
	}
}
