/*
 * Handles push-service broadcasts. A custom message that has a title or a body and a JSON extras
 * string becomes a MyMessageInfo, which is put in the shared cache. An app broadcast then
 * announces it, and a notification is shown whose tap sends the info to ClickReceiver.
 * Notification-opened and registration-id broadcasts are only logged. A static counter supplies
 * both the pending-intent request code and the notification id, so each notification keeps its own
 * tap target.
 */
package com.obberel.service.module.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obberel.service.common.ObbeRelCache;
import com.obberel.service.model.MyMessageInfo;
import com.obberel.user.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * Shared by every instance and cycles through 0 to 50; see getBroadCastCount.
	 */
	private static int broadCastCount = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

					String title = bundle.getString(JPushInterface.EXTRA_TITLE);
					String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
					String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
					// Needs at least a title or a body; whichever is missing gets a fixed default.
					if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(msg)) {
						if (TextUtils.isEmpty(title)) {
							title = "云柜";
						}

						if (TextUtils.isEmpty(msg)) {
							msg = "示例公司";
						}

						// Messages without extras are neither cached nor shown.
						if (extras != null) {
							Log.i("MyReceiver", title + "^^^" + msg + "^^^^" + extras);

							try {
								JSONObject jsonObject = new JSONObject(extras);

								MyMessageInfo info = new MyMessageInfo();
								info.setId(System.currentTimeMillis());
								info.setCheck(false);
								info.setStatus(0);
								info.setContent(msg);
								info.setTitle(title);
								SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd",
										Locale.getDefault());
								String currentTime = sd.format(new Date());
								info.setCurrentTime(currentTime);
								SimpleDateFormat mm_dd_HHmm = new SimpleDateFormat(
										"yyyy年MM月d日 HH:mm", Locale.getDefault());
								String date = mm_dd_HHmm.format(new Date(System
										.currentTimeMillis()));
								// Uses the sender's datetime when present, otherwise the current
								// time in the pattern above.
								info.setDateTime(jsonObject.optString("datetime", date));
								info.setType(jsonObject.optString("type", "1"));

								info.setAction(jsonObject.optString("action", "default"));
								info.setExtras(jsonObject.optString("extras", ""));
								if (!TextUtils.isEmpty(info.getExtras())) {
									// extras is {url:xxx,id:xxx,name:xxx}
									JSONObject extrasJson = new JSONObject(info.getExtras());
									info.setUrl(extrasJson.optString("url", ""));
									info.setExpid(extrasJson.optString("id", ""));
									info.setName(extrasJson.optString("name", ""));

								}
								ObbeRelCache.getInstance().put(info);
								sendBroadcast(context);

								Intent clickIntent = new Intent(context, ClickReceiver.class);
								clickIntent.putExtra("info", info);
								// A distinct request code keeps each PendingIntent separate, so
								// FLAG_UPDATE_CURRENT does not replace the info held by an earlier
								// notification.
								PendingIntent pendingIntent = PendingIntent.getBroadcast(
										context, getBroadCastCount(), clickIntent,
										PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

								showNotification(context, title, msg, pendingIntent);
							} catch (Exception e) {
								Log.e("MyReceiver", "参数不一致");
							}
						}
					}
				} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
					Log.e("点击通知", "判断是自定义还是极光通知 ");
				}
			}

			// Checked apart from the branches above, so registration broadcasts are logged even
			// though they are not message or open actions.
			if (bundle != null && JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				Log.e("推送的个人ID", "[MyReceiver] 接收Registration Id : " + regId);
			}
		}
	}

	private static void showNotification(Context context, String title, String content,
			PendingIntent pendingIntent) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder bldr = new NotificationCompat.Builder(context);
		bldr.setContentTitle(title);
		bldr.setContentText(content);
		bldr.setSmallIcon(R.drawable.ic_launcher);
		bldr.setOnlyAlertOnce(false);
		bldr.setAutoCancel(true);
		bldr.setOngoing(false);
		if (pendingIntent != null) {
			bldr.setContentIntent(pendingIntent);
		}
		bldr.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_LIGHTS);
		Notification notif = bldr.getNotification();
		// From Android 8.0, a notification needs a channel; creating an existing channel again
		// does not add a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0 起没有渠道的通知不显示
			manager.createNotificationChannel(new NotificationChannel("push", "云柜", NotificationManager.IMPORTANCE_DEFAULT));
			notif = Notification.Builder.recoverBuilder(context, notif).setChannelId("push").build();
		}
		// Reads the counter just set by getBroadCastCount, so the notification id equals the
		// request code of its tap intent.
		manager.notify(broadCastCount, notif);
	}

	/**
	 * Increments before returning, so the sequence is 1 to 50 and then 0 (50 becomes 51, which
	 * resets to 0), giving 51 ids before they repeat.
	 */
	private static int getBroadCastCount() {
		broadCastCount++;

		if (broadCastCount > 50) {
			broadCastCount = 0;
		}

		return broadCastCount;
	}

	private void sendBroadcast(Context context) {
		Intent intent = new Intent();
		// The broadcast carries no extras; receivers only learn that a new message was cached.
		intent.setAction("jphsh_send");
		context.sendBroadcast(intent);
	}

}
