/*
 * Puts a count badge on a tab bar or an icon, reading the unread total from ObbeRelCache on every
 * call. Both public methods go through show, which builds the badge only when none is passed in
 * and otherwise just refreshes its text.
 */
package com.obberel.service.common;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.obberel.service.module.MainActivity;
import com.obberel.service.utils.BadgeView;

/**
 * Shows the new-message badges with the number of unread push messages. Callers keep the returned
 * badge and pass it back, so one badge is updated instead of a new one being stacked on the
 * target.
 */
public class BadgeUtil {

	/**
	 * Badge on the bottom tab bar; it sits at the bar's top right corner, over the "me" tab.
	 */
	public static BadgeView showBadgeHome_Account(BadgeView badge, MainActivity activity,
			RadioGroup rgBtns) {
		return show(badge, activity, rgBtns);
	}

	/**
	 * Badge on the message icon of the account tab.
	 */
	public static BadgeView showBadgeAccount_Message(BadgeView badge, FragmentActivity activity,
			ImageView target) {
		return show(badge, activity, target);
	}

	/**
	 * Creates the badge on target when badge is null, sets the unread count and shows it.
	 */
	private static BadgeView show(BadgeView badge, Context context, View target) {
		if (badge == null) {
			// Only the first call for a target constructs a badge. Later calls reuse the one the
			// caller kept.
			badge = new BadgeView(context, target);
		}
		// The count is re-read from storage each time. show is called unconditionally, so the
		// badge is displayed even when the count is 0.
		badge.setText(String.valueOf(ObbeRelCache.getInstance().getUnreadCount()));
		badge.show();
		return badge;
	}
}
