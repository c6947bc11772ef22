/*
 * Handles the broadcast sent when a notification is tapped; the message arrives as the
 * serializable extra "info". The message is recorded through ObbeRelCache.editInfo before any
 * screen opens, so it counts as read even when nothing opens.
 */
package com.obberel.service.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obberel.service.common.ObbeRelCache;
import com.obberel.service.model.MyMessageInfo;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.module.express.ExpressDetailActivity_;

/**
 * Tap on a push notification (MyReceiver): marks the message read and opens it as the message
 * list does, the parcel when it names one, else its activity page. A message with neither is only
 * marked read.
 */
public class ClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MyMessageInfo info = (MyMessageInfo) intent.getSerializableExtra("info");
		ObbeRelCache.getInstance().editInfo(info);
		// A parcel id wins when the message carries both a parcel id and a URL.
		if (!TextUtils.isEmpty(info.getExpid())) {
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity,
			// and Android refuses to start an activity from such a context without it.
			ExpressDetailActivity_.intent(context).expid(info.getExpid())
					.flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
		} else if (!TextUtils.isEmpty(info.getUrl())) {
			WebActivity_.intent(context).url(info.getUrl()).type("2").title("活动")
					.flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
		}
	}
}
