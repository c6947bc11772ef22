/*
 * Downloads an image from a URL on a background AsyncTask, decodes it into a Bitmap and writes it
 * out as a JPEG file. loadImg stores the URL, directory and name in fields and then starts a
 * DownloadImgTask, which copies those fields when it is built. The task's doInBackground opens the
 * stream, decodes it and calls the static save, keeping the returned path in the shared path
 * field. save compresses the image, chooses the directory, replaces any existing file and returns
 * the file path, or "" on failure. getInstance hands out one shared instance tied to the first
 * Context it is given.
 */
package com.obberel.service.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 代码逻辑业务细节处理：
 *文件操作相关类：
 */
public class DownloadimgUtil {
	/**
	 * Set on the first getInstance call; later calls return this same object and ignore the
	 * Context they pass.
	 */
	private static DownloadimgUtil instance;

	private Context context;
	private String savePath;
	/**
	 * Written from the background thread with save's result, so it holds the last saved file path,
	 * or "" when save failed.
	 */
	private String path;
	private String imageUri;
	private String imgName;
	public static DownloadimgUtil getInstance(Context context) {
		if (instance == null) {
			synchronized (DownloadimgUtil.class) {
				instance = new DownloadimgUtil(context);
			}
		}
		return instance;
	}

	public DownloadimgUtil(Context mContext) {
		context = mContext;

	}

	/**
	 * 
	 * @param mUri 图片地址
	 */

	public void loadImg(String mUri,String savePath,String imgName) {
		// The task copies these fields when it is built, so a later loadImg call leaves it alone.
		this.imageUri = mUri;
		this.savePath = savePath;
		this.imgName = imgName;
		DownloadImgTask downloadImgTask = new DownloadImgTask();
		// The two nulls form the Void varargs array, which doInBackground never reads.
		downloadImgTask.execute(null, null);
	}

	class DownloadImgTask extends AsyncTask<Void, Integer, Integer> {
		private final String imageUri = DownloadimgUtil.this.imageUri;
		private final String savePath = DownloadimgUtil.this.savePath;
		private final String imgName = DownloadimgUtil.this.imgName;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// 把传过来的路径转成URL
				URL url = new URL(imageUri);
				// 使用IO流获取数据
				InputStream is = url.openStream();
				// decodeStream returns null for bytes that are not a decodable image; save then
				// fails inside its own try and returns "".
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				try {
					path = save(bitmap, imgName + ".jpg",savePath);
				} catch (Exception e) {
					Log.e("download", "保存图片失败");
				}

				is.close();
			} catch (MalformedURLException e) {
				Log.e("download", "图片下载异常");
			} catch (IOException e) {
				Log.e("download", "图片下载异常");
			}

			// The result is always null, so onPostExecute gets nothing; the only lasting outcome
			// is the path field.
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(Integer result) {

		}
	}

	/**
	 * 将图片存放到SD卡中
	 * 
	 * @param bitmap
	 * @return path in filesystem
	 */
	public static String save(Bitmap bitmap, String filename,String savePath) {
		FileOutputStream os = null;
		BufferedOutputStream bos = null;
		ByteArrayOutputStream baos = null;

		try {
			baos = new ByteArrayOutputStream();
			// The JPEG is encoded at quality 50 entirely in memory before any file is touched, so
			// an encoding failure leaves an existing file in place.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			byte[] buffer = baos.toByteArray();

			// 确定保存目录，未指定时使用SD卡默认目录
			String saveDir = "";
			// TextUtils.isEmpty treats null and "" alike, so both fall back to
			// ConstantHelperUtil.SD_CARD with /mtcs/image appended.
			if (!TextUtils.isEmpty(savePath)) {
				saveDir = savePath;
				
			} else {
				saveDir = ConstantHelperUtil.SD_CARD + "/mtcs" + "/image";
			}

			File dir = new File(saveDir);
			if (!dir.exists())
				dir.mkdirs();

			File f = new File(saveDir, filename);
			// Deleting first makes the new bytes replace any earlier file: two loads with imgName
			// "a" leave one a.jpg holding the second image.
			f.delete();
			if (!f.exists()) {
				f.createNewFile();
			}
			os = new FileOutputStream(f);
			bos = new BufferedOutputStream(os);
			bos.write(buffer);
			// A failed flush (e.g. a full disk) lands in the catch below, so no path is returned.
			bos.flush();
			return f.getPath();
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// The finally block runs on both success and failure, and each close is guarded on its
			// own so one failing close does not skip the others.
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception, so "" tells callers that nothing was saved.
		return "";
	}

}
