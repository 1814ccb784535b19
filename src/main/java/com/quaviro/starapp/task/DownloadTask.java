/*
 * Downloads an emoticon archive over HTTP into the emoticons folder on external storage, reports
 * progress and completion through the task listener and the emoticons controller, then unpacks it
 * into a folder named after the archive. execute does the whole job on the calling thread: it
 * builds the target path, picks a proxy when mobile data is connected, streams the body to disk,
 * and hands the finished file to UnZipUtils. Listener calls carry a status (0 or 1), a code (263
 * for progress, 264 for the finished file) and a semicolon-joined payload that ends in the
 * emoticon id.
 */
package com.quaviro.starapp.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;
import android.util.Log;

import com.quaviro.starapp.controller.EmoticonsController;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.starapp.utils.UnZipUtils;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class DownloadTask
{
	/**
	 * Used for both the connect and the read timeout, in milliseconds as HttpURLConnection
	 * expects.
	 */
	public static final int HTTP_SO_TIMEOUT = 10000;// 超时10秒
	public static final String HTTP_GET = "GET";// 请求方式
	private ITaskListener mListener;
	private Context mContext;

	public DownloadTask(Context context, ITaskListener listener)
	{
		mContext = context;
		mListener = listener;
	}

	/**
	 * Returns the downloaded file on success, or null when the URL is blank, the server answers
	 * with anything but 200 or 206, or an exception is caught; only the exception paths tell the
	 * listener about the failure.
	 */
	public File execute(String URL, int emoticonsId)
	{

		File file = null;
		InputStream inputstream = null;
		HttpURLConnection urlconn = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;

		String fileLoadPath = "";
		// File and folder names are appended straight onto this path with no separator added here,
		// so SaveUtils.EMOTICONS_PATH supplies any separator before them.
		fileLoadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + SaveUtils.EMOTICONS_PATH;

		int bufferSize = 8192;
		byte[] buffer = new byte[bufferSize];
		int readSize = 0;
		int currentSize = 0;
		try
		{
			java.io.File fileDire = new java.io.File(fileLoadPath);
			if (!fileDire.exists())
			{
				fileDire.mkdirs();
			}

			if (URL == null || URL.trim().equals(""))
			{
				return null;
			}
			String fileName = "";// 获取文件的名称
			String[] strs = null;
			strs = URL.split("/");
			// The local name is the last segment after a slash, e.g. .../packs/heart.zip gives
			// heart.zip.
			fileName = strs[strs.length - 1];

			file = new File(fileLoadPath + fileName);
			if (file.exists())
			{
				// Any earlier file with the same name is removed before the new download is
				// written.
				file.delete();
			}

			URL url = new URL(URL);
			/** 处理代理 */
			ConnectivityManager conn = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState(); // 判断是以移动网络
			// The system default proxy is used only while mobile data is connected and a proxy
			// host is set; on any other network, or with no host, the connection is direct.
			if (mobile == NetworkInfo.State.CONNECTED)
			{
				String host = Proxy.getDefaultHost();
				int port = Proxy.getDefaultPort();
				if (!Utils.isEmpty(host))
				{
					java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(host, port));
					urlconn = (HttpURLConnection) url.openConnection(proxy);
				}
				else
				{
					urlconn = (HttpURLConnection) url.openConnection();
				}
			}
			else
			{
				urlconn = (HttpURLConnection) url.openConnection();
			}
			urlconn.setConnectTimeout(HTTP_SO_TIMEOUT);
			urlconn.setRequestMethod(HTTP_GET);
			urlconn.setReadTimeout(HTTP_SO_TIMEOUT);
			urlconn.setInstanceFollowRedirects(true);

			urlconn.connect();
			if (urlconn.getResponseCode() == HttpURLConnection.HTTP_OK || urlconn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)
			{
				int nEnd = 0;
				int scale = 0;
				int count = 0;
				nEnd = urlconn.getContentLength();
				// scale is one percent of the Content-Length; an unknown length (-1) or any length
				// below 100 gives 0 by integer division, which turns progress reports off.
				scale = nEnd / 100;
				inputstream = urlconn.getInputStream();

				fos = new FileOutputStream(file);

				bis = new BufferedInputStream(inputstream);

				while ((readSize = bis.read(buffer)) != -1)
				{
					fos.write(buffer, 0, readSize);
					currentSize += readSize;

					// count holds the bytes since the last report, and reaching scale sends one.
					// E.g. an 819200-byte file has scale 8192, so each full 8192-byte buffer
					// reports the next 1%, from 1% up to 100%.
					count += readSize;

					// 每下载约1%汇报一次进度；长度未知或过小时不汇报
					if (scale > 0 && count / scale > 0)
					{
						// Progress goes to the listener as code 263 with a "percent%;id" payload
						// and is copied into the emoticons controller for the same id.
						mListener.onTaskFinish(0, 263, currentSize * 100 / nEnd + "%" + ";" + emoticonsId);
						EmoticonsController.getInstance().insetData(currentSize * 100 / nEnd + "%", emoticonsId);
						LogUtil.i("progress=" + (currentSize * 100 / nEnd + "%"));
						count = 0;
						Log.e("test", "count = " + count);
					}
				}
				// The file is flushed and closed before it is announced and unzipped, so every
				// byte is on disk first.
				fos.flush();
				fos.close();
				bis.close();
				inputstream.close();

				// The archive base name is the text before the first dot, e.g. heart.zip gives
				// heart; it is sent with code 264 and names the unzip folder.
				int index = file.getName().indexOf(".");
				String zipName = file.getName().substring(0, index);
				mListener.onTaskFinish(0, 264, file.getAbsolutePath() + ";" + zipName + ";" + emoticonsId);
				// An empty progress string is stored for the id once the download is complete.
				EmoticonsController.getInstance().insetData("", emoticonsId);
				String Path = Environment.getExternalStorageDirectory() + SaveUtils.EMOTICONS_PATH + zipName;
				// Unzipping runs on this same thread before execute returns, and is passed the
				// listener and the emoticon id.
				UnZipUtils.unZip(mContext, file.getAbsolutePath(), Path, mListener, emoticonsId);
			}
			else
			{

				return null;
			}
		}
		catch (MalformedURLException e)
		{
			LogUtil.e(e.getMessage() + "");
			// A failure is reported with status 1, code 263 and a "0%;id" payload, the same shape
			// as a progress update.
			mListener.onTaskFinish(1, 263, "0%" + ";" + emoticonsId);
			return null;
		}
		catch (ProtocolException e)
		{
			LogUtil.e(e.getMessage() + "");
			mListener.onTaskFinish(1, 263, "0%" + ";" + emoticonsId);
			return null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			LogUtil.e(e.getMessage() + "");
			mListener.onTaskFinish(1, 263, "0%" + ";" + emoticonsId);
			return null;
		}
		finally
		{
			// Runs on every exit, including the early returns, closing whatever streams were
			// opened and then releasing the connection.
			if (inputstream != null)
			{
				try
				{
					inputstream.close();
				}
				catch (IOException e)
				{
					LogUtil.e(e.getMessage() + "");
				}

			}
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					LogUtil.e(e.getMessage() + "");
				}
			}
			if (bis != null)
			{
				try
				{
					bis.close();
				}
				catch (IOException e)
				{
					LogUtil.e(e.getMessage() + "");
				}
			}
			if (urlconn != null)
			{
				urlconn.disconnect();
			}
		}
		return file;
	}
}
