/*
 * Reads device and network facts through Android system services and builds small display helpers
 * from them. getMap fills a static map once, with a device identifier built by getDeviceId plus an
 * Android marker, and returns the same map on later calls. The other helpers are independent: each
 * takes a Context or Activity and queries one service. They cover screen size, IP address, SIM
 * operator, network generation and whether a location provider is on, and also draw a row of
 * page-indicator dots and mask part of a phone number.
 */
package com.obberel.service.constant;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obberel.user.app.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 ** 常用设备信息转换及操作
 */
public class DeviceInfoUtil
{
	private static DeviceInfoUtil instant;
	// 进行登录或注册时所必须的参数
	private static Map<String, Object> map = new HashMap<String, Object>();

	private DeviceInfoUtil()
	{
	}

	public static DeviceInfoUtil getDeviceInfoUtil()
	{
		// Lazy creation without locking; every helper in this class is static, so the instance
		// carries no state.
		if (instant == null)
		{
			instant = new DeviceInfoUtil();
		}
		return instant;
	}

	/**
	 * 进行登录或注册是所必须的参数
	 */
	public static Map<String, Object> getMap(Context context)
	{

		// The map is filled only while empty, so the device id is read on the first call and every
		// later caller gets that same mutable map.
		if (map == null || map.size() == 0)
		{
			// 设备号作为标识
			map.put("deviceid", getDeviceId(context));
			map.put("isAndroid", "1");
		}
		return map;
	}

	/**
	 * 根据设备号、SIM序列号和ANDROID_ID生成设备唯一标识
	 */
	public static String getDeviceId(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Prefixing "" turns a null result into the text "null", so hashCode never sees null. The
		// UUID takes the ANDROID_ID hash as its high 64 bits, with the device hash shifted into
		// the upper half of the low 64 bits and OR-ed with the SIM serial hash.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}

	/**
	 * 获取手机宽度
	 */
	public static int getWidth(Activity context)
	{
		int width = 0;
		// A null activity gives width 0.
		if (context != null)
		{
			WindowManager wm = context.getWindowManager();
			Display display = wm.getDefaultDisplay();

			width = display.getWidth();
		}
		return width;
	}

	/**
	 * 手机号码部分隐藏
	 * 
	 * @param tel 号码
	 * @param where 开始隐藏的位置
	 * @param len 隐藏的长度
	 */
	public static String getTel(String tel, int where, int len)
	{
		StringBuilder sb = new StringBuilder();
		// Returns "" unless tel is longer than where + len, so at least one trailing character
		// stays visible. Example: "12345678901" with where 3 and len 4 gives "123****8901".
		if (TextUtils.isEmpty(tel) || tel.length() <= where + len)
		{
			return sb.toString();
		}
		else
		{
			String sub1 = tel.substring(0, where);// 截取从0---偏移量
			String sub2 = tel.substring(where + len);// 截取偏移量加隐藏长度之后的部分
			sb.append(sub1);
			for (int i = 0; i < len; i++)
			{
				sb.append("*");
			}
			sb.append(sub2);
			return sb.toString();
		}
	}

	/**
	 * 获取屏幕分辨率
	 * 
	 * @return 高x宽
	 */
	public static String getSystemView(Context context)
	{
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		// Height comes first, for example "1920x1080".
		return dm.heightPixels + "" + "x" + dm.widthPixels;
	}

	/**
	 * 获取本地ip地址
	 */
	public static String getLocalIpAddress(Context context)
	{
		String strIp = null;
		try
		{
			// Keeps overwriting strIp, so the last non-loopback address over all interfaces wins.
			// It stays null if there is none or enumeration throws.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress())
					{
						strIp = inetAddress.getHostAddress();
					}
				}
			}
		}
		catch (SocketException ex)
		{
		}

		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// 获取wifi连接信息
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		int ipAddress = wifiInfo.getIpAddress();
		String ip = intToIp(ipAddress);
		return ip.equals("0.0.0.0") ? strIp : ip;
	}

	/**
	 * 格式化ip地址
	 * 
	 * @param i
	 */
	private static String intToIp(int i)
	{

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * 获取SIM卡运营商名称
	 */
	public static String getSimInfo(Context context)
	{
		String ProvidersName = null;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSimOperator();
		// Codes not listed here, or a null operator, give null.
		if (IMSI != null)
		{
			if (IMSI.equals("46000") || IMSI.equals("46002")||IMSI.equals("46007"))
			{
				ProvidersName = "中国移动";
			}
			else if (IMSI.equals("46001"))
			{
				ProvidersName = "中国联通";
			}
			else if (IMSI.equals("46003"))
			{
				ProvidersName = "中国电信";
			}
		}

		return ProvidersName;
	}

	/**
	 * 获取当前网络类型
	 */
	public static String getNetworkInfo(Context context)
	{
		String strNetworkType = "";
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

		// No active network gives "未知". A type that is neither Wi-Fi nor mobile, or a mobile
		// subtype not listed below, gives "".
		if (networkInfo == null)
		{
			strNetworkType = "未知";

		}
		else
		{
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
			{
				strNetworkType = "WIFI";
			}
			else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				int networkType = networkInfo.getSubtype();

				switch (networkType)
				{
				case TelephonyManager.NETWORK_TYPE_CDMA: // 电信的2g
				case TelephonyManager.NETWORK_TYPE_GPRS: // 联通的2g
				case TelephonyManager.NETWORK_TYPE_EDGE: // 移动和联通的2g

					strNetworkType = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信的3g
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					strNetworkType = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE: // LTE (4G)
					strNetworkType = "4G";
				}
			}
		}
		return strNetworkType;
	}

	public static Bitmap drawPoint(int num, Context context, int count)
	{
		// 得到点图片的宽和高
		int wid = context.getResources().getDrawable(R.drawable.ic_point_white).getIntrinsicWidth();
		int hight = context.getResources().getDrawable(R.drawable.ic_point_white).getIntrinsicHeight() + 3;

		// 创建位图
		Bitmap bit = Bitmap.createBitmap(count * wid * 2, hight, Bitmap.Config.ARGB_8888);
		try
		{
			Canvas c = new Canvas(bit);
			// 绘制不同色 选中色和没选中色
			for (int i = 0; i < count; i++)
			{
				// Only index num is drawn blue; a num outside 0 to count - 1 leaves every dot
				// white.
				if (i != num)
				{
					c.drawBitmap(CreatImage(context, R.drawable.ic_point_white), i * wid * 2, 1, null);
				}
				else
				{
					c.drawBitmap(CreatImage(context, R.drawable.ic_point_blue), i * wid * 2, 1, null);
				}
			}
			// 保存和释放
			c.save(Canvas.ALL_SAVE_FLAG);
			c.restore();
			return bit;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bit;
	}

	// 创建图片
	public static final Bitmap CreatImage(Context context, int BitAdress)
	{
		return BitmapFactory.decodeResource(context.getResources(), BitAdress);
	}

	/**
	 * 是否有打开GPS或网络定位
	 **/
	public static final boolean isOPen(final Context context)
	{
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启
		boolean isOpenGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 判断网络定位是否开启
		boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// True if either the GPS or the network provider is enabled.
		return isOpenGps || isNetworkEnabled;
	}
}
