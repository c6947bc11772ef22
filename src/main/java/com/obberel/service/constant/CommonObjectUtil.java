/*
 * Records a user action as a JSON snapshot of device, network and app details plus caller-supplied
 * values. The snapshot is saved to the UserAction shared preferences under a fresh random key.
 * initInfo runs first because the IMEI read uses the cached TelephonyManager.
 */
package com.obberel.service.constant;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obberel.service.libs.common.CommonFunction;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.EBean;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为统计-业务模块
 */
@EBean
public class CommonObjectUtil {

	/**
	 * Cached once per process by initInfo and then shared by every saveData call.
	 */
	static TelephonyManager mTm;

	public static void saveData(Context context, int actionCode, String... param) {
		initInfo(context);
		JSONObject object = new JSONObject();
		try {
			object.put("actionCode", actionCode);// 事件代码
			object.put("actionParamChannel", CommonFunction.getChannelName(context));// 事件参数
																					// 渠道
			object.put("deviceId", DeviceInfoUtil.getDeviceId(context));// 设备号
			object.put("deviceBrand", Build.BRAND);// 设备品牌
			object.put("deviceModel", Build.MODEL);// 设备机型
			object.put("deviceType", "1");// 设备类型
			object.put("apiLevel", Build.VERSION.SDK_INT);// 系统版本
			object.put("resolutionWh", DeviceInfoUtil.getSystemView(context));// 屏幕分辨率
			object.put("deviceImei", mTm.getDeviceId());// 设备IMEI
			object.put("deviceIP", DeviceInfoUtil.getLocalIpAddress(context));// 设备IP
			object.put("deviceService", DeviceInfoUtil.getSimInfo(context));// 运营商
			object.put("deviceNetworktype", DeviceInfoUtil.getNetworkInfo(context));// 网络类型
			object.put("appSource", CommonFunction.getChannelName(context));// APP来源
			object.put("appVersion", CommonFunction.getVersionName(context));// APP版本
			object.put("actionTime", DateUtil.yyyy_MM_ddHH_MM_ss.format(new Date()));// 操作时间
			// Extra values become col0, col1 and so on: saveData(ctx, 3, "a", "b") stores col0="a"
			// and col1="b". With no extra arguments the array is empty and nothing is added.
			if (param != null) {
				for (int i = 0, len = param.length; i < len; i++) {
					object.put("col" + i, param[i]);
				}
			}
			// 存本地
			String keyName = UUID.randomUUID().toString();
			CommonFunction.initSharedPreferences(context, "UserAction").saveData(keyName, object.toString());
			Map<String, ?> userActionValues = CommonFunction.initSharedPreferences(context, "UserAction")
					.getAllData();
			if ((userActionValues != null && userActionValues.size() >= 500)
					|| actionCode == 1) {
			}
			userActionValues.size();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void initInfo(Context context) {
		if (mTm == null)
			mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

}
