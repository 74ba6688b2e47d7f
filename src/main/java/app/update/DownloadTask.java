/*
 * Downloads a file through the system DownloadManager and stores the download id in shared
 * preferences, keyed by the file's base name. It checks the finished file against a server MD5
 * before reporting success or failure to a DownloadListener. The constructor registers
 * CompleteReceiver at once, so startDownload is expected to follow construction; each terminal
 * path unregisters the receiver. startDownload leaves an active download alone and reuses a local
 * file whose MD5 matches; otherwise it drops any old record and enqueues a new request. Static
 * helpers hash files, delete folders and launch the package installer.
 */
package app.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件下载工具类,处理文件的判重
 */
public class DownloadTask {

	public String url;
	public String baseName;
	public String title;
	public String description;
	public String localPath;
	public String serverMd5;
	public String fileName;

	public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MnaAppDownload"
			+ File.separator;
	public Context context;

	public DownloadManager.Request request;
	public DownloadManager downloadManager;
	public CompleteReceiver receiver;
	public DownloadListener listener;
	/**
	 * Each key is a task's baseName, so two URLs that end in the same base name share one stored
	 * download id.
	 */
	public static String PREF_NAME = "VersionUpdate";

	public DownloadTask(Context context, String downloadUrl, String md5, String title, String description) {
		this.context = context;
		this.url = downloadUrl;
		serverMd5 = TextUtils.isEmpty(md5) ? "" : md5;
		this.title = title;
		this.description = description;
		// Takes everything after the last slash. For example, a URL ending in /files/app-2.apk
		// gives fileName app-2.apk and baseName app-2. With no slash, lastIndexOf returns -1 and
		// the whole URL becomes the name.
		fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		// the file name without its extension, or the whole name where it has none
		baseName = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		receiver = new CompleteReceiver();
		// The receiver sees completion broadcasts for every download in the system, not just this
		// one.
		context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MnaAppDownload" + File.separator
				+ fileName;
	}

	/**
	 * 下载操作结果的监听器
	 */
	public interface DownloadListener {
		void onDownloadSuccess(String apkPath);

		void onDownloadFailure(String apkPath);
	}

	public void setOnDownLoadResultListener(DownloadListener listener) {
		this.listener = listener;
	}

	public final boolean saveLong(Context context, String key, long value) {
		LogUtils.info("putLong key = " + key + " , value = " + value);
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public final long getLongOrDefault(Context context, String key, long defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getLong(key, defaultValue);
	}

	public final long getSavedLong(Context context, String key) {
		return getLongOrDefault(context, key, -1);
	}

	public final boolean removeSharedPreference(Context context, String key) {
		LogUtils.info("removeSharedPreferenceByKey : " + key);
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(key);
		return editor.commit();
	}

	public class CompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Looks up the id saved under baseName rather than the id carried in the broadcast.
			// Any completed download therefore triggers a status check of this task's download.
			long completeDownloadId = getSavedLong(context, baseName);
			LogUtils.info("接收到下载完成的广播");
			int status = queryDownloadStatus(downloadManager, completeDownloadId);
			LogUtils.debug("CompleteReceiver status = " + status);
			// On failure the DownloadManager entry is removed but the preference entry is kept.
			// The next startDownload then queries the stale id, gets -1, clears the entry and
			// enqueues a fresh download.
			if (status == DownloadManager.STATUS_FAILED) {
				LogUtils.error("下载失败,尝试重新下载");
				downloadManager.remove(completeDownloadId);
				context.unregisterReceiver(receiver);
				if (listener != null) {
					listener.onDownloadFailure(localPath);
				}
			} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
				LogUtils.debug("下载成功!");
				// The receiver is unregistered only on a terminal status. For running, paused or
				// pending it stays registered and waits for the next broadcast.
				context.unregisterReceiver(receiver);
				LogUtils.debug("下载文件的路径 : " + localPath);
				try {
					String localMd5 = computeMd5(localPath);
					LogUtils.info("本地文件生成的MD5值 : " + localMd5);
					LogUtils.info("server端获取的MD5值 : " + serverMd5);
					if (TextUtils.isEmpty(localMd5)) {
						localMd5 = "";
					}
					// no MD5 from the server: nothing to check the file against
					if (TextUtils.isEmpty(serverMd5) || localMd5.equals(serverMd5)) {
						LogUtils.debug("MD5检验成功!");
						if (listener != null) {
							listener.onDownloadSuccess(localPath);
							removeSharedPreference(context, baseName);
						}
					} else {
						LogUtils.error("MD5检验失败!");
						if (listener != null) {
							listener.onDownloadFailure(localPath);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					LogUtils.error("获取下载apk的MD5值失败");
				}
			}
		}

	}

	/**
	 * Returns the COLUMN_STATUS of the row for id, or -1 when no row matches, as with the saved-id
	 * default of -1 or a removed download. The cursor is closed in finally, even on the early
	 * return.
	 */
	public final int queryDownloadStatus(DownloadManager downloadManager, long id) {
		int result = -1;
		LogUtils.info("queryDownloadStatus");
		Cursor cursor = null;
		try {
			DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
			cursor = downloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
				return cursor.getInt(columnIndex);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * If the saved download is running, paused or pending, nothing is enqueued. A successful or
	 * never-recorded (-1) download first has localPath hashed, and a matching MD5 reports success
	 * and returns. Every other case, including a missing or mismatched local file, falls through
	 * to drop the old record and enqueue again.
	 */
	public void startDownload() {
		long downloadId = getSavedLong(context, baseName);
		LogUtils.debug("downloadId == " + downloadId);
		int status = queryDownloadStatus(downloadManager, downloadId);
		LogUtils.debug("execute status = " + status);

		if ((DownloadManager.STATUS_RUNNING != status) && (DownloadManager.STATUS_PAUSED != status)
				&& (DownloadManager.STATUS_PENDING != status)) {
			if (DownloadManager.STATUS_SUCCESSFUL == status || downloadId == -1) {
				// 如果已经下载完毕,或者没下载过,则都要先检查本地是否有新包存在
				if (DownloadManager.STATUS_SUCCESSFUL == status) {
					LogUtils.info("已经下载成功!");
				} else {
					LogUtils.info("检查本地是否有最新的文件!");
				}
				try {
					String localMd5 = computeMd5(localPath);
					LogUtils.info("本地文件生成的MD5值 : " + localMd5);
					LogUtils.info("server端获取的MD5值 : " + serverMd5);
					if (TextUtils.isEmpty(localMd5)) {
						localMd5 = "";
					}
					// Both hashes must be non-empty to compare. With no local file computeMd5
					// gives an empty result, and with no server MD5 the copy cannot be checked, so
					// either case goes straight to a new download.
					if (!TextUtils.isEmpty(localMd5) && !TextUtils.isEmpty(serverMd5)) {
						// 本地文件存在,不需要下载,并且通知文件已下载完成
						if (localMd5.equals(serverMd5)) {
							LogUtils.debug("MD5检验成功!");
							if (listener != null) {
								listener.onDownloadSuccess(localPath);
								removeSharedPreference(context, baseName);
							}
							// No download will be enqueued on this path, so no completion
							// broadcast is expected for this task.
							context.unregisterReceiver(receiver);
							return;
						} else {
							// 本地文件存在，但是需要重新下载，需要告知用户文件错误
							listener.onDownloadFailure(localPath);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// 读取本地文件出错，需要重新下载，需要告知用户文件错误
					listener.onDownloadFailure(localPath);
				}
			}

			LogUtils.debug("downloadId == " + downloadId);
			// DownloadManager.remove also deletes that download's file, so the new download can be
			// written to the same destination.
			if (downloadId != -1) {
				downloadManager.remove(downloadId);
				removeSharedPreference(context, baseName);
			}
			// 当status处在其他状态或者当抛出异常的时候,开始下载
			request = new DownloadManager.Request(Uri.parse(url));
			request.setTitle(title);
			request.setDescription(description);
			// 设置下载网络类型
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			// 设置下载可见性
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// 设置是否显示在下载管理器界面
			request.setVisibleInDownloadsUi(true);
			// 确保下载目录存在
			File filePath = Environment.getExternalStoragePublicDirectory("MnaAppDownload");
			if (!filePath.exists() || !filePath.isDirectory()) {
				filePath.mkdirs();
			}
			request.setDestinationUri(Uri.fromFile(new File(filePath, fileName)));
			String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
			request.setMimeType(mimeString);
			long id = downloadManager.enqueue(request);
			// 将下载的记录放入共享参数
			saveLong(context, baseName, id);
			LogUtils.debug("开始下载...");
		}
	}

	/**
	 * 安装apk
	 */
	public static boolean installDownloadedApk(Context context, String apkPath) {
		SharedPreferences sp = context.getSharedPreferences("firstLogin", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		if (context != null) {
			installApk(context, new File(apkPath));
			return true;
		}
		return false;
	}

	/**
	 * 计算文件的md5
	 */
	public static String computeMd5(String filePath) throws IOException {
		// 文件不存在
		if (!fileExists(filePath)) {
			return "";
		}
		DigestInputStream is = null;
		FileInputStream fileInputStream = null;
		try {
			// Streams the file through a DigestInputStream in 256 KB reads, so the whole file is
			// never held in memory. Returns an empty string when the file is missing or MD5 is
			// unavailable; read errors propagate as IOException.
			MessageDigest md = MessageDigest.getInstance("MD5");
			fileInputStream = new FileInputStream(filePath);
			is = new DigestInputStream(fileInputStream, md);
			// 设置缓冲区大小为256K
			byte[] buf = new byte[256 * 1024];
			// The loop body is empty because each read feeds the digest; it stops at end of
			// stream, where read returns -1.
			while ((is.read(buf)) > 0)
				;
			return bytesToHex(is.getMessageDigest().digest());
		} catch (NoSuchAlgorithmException e) {
			return "";
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception ex) {
			}
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Each byte is masked with 0xff to give 0 to 255, then written as two lowercase hex digits.
	 * For example, byte -1 gives ff and byte 10 gives 0a, so a 16-byte MD5 becomes 32 characters.
	 */
	public static String bytesToHex(byte[] bytes) {
		String s = "";
		for (int i = 0; i < bytes.length; i++) {
			String one = Integer.toHexString(bytes[i] & 0xff);
			if (one.length() == 1) {
				s += ("0" + one);
			} else {
				s += one;
			}
			if (i < bytes.length - 1) {
				one = "" + s;
			}
		}

		return s;
	}

	/**
	 * 删除指定文件,或指定文件夹及其下面的所有文件
	 */
	public static void deleteRecursively(File root) {
		LogUtils.info("DeleteFile -> " + root.getAbsolutePath());
		if (!root.exists()) {
			return;
		}

		// Children are deleted before their folder because File.delete fails on a non-empty
		// directory. A null from listFiles is skipped.
		if (root.isFile()) {
			root.delete();
			return;
		}

		if (root.isDirectory()) {
			File[] fileList = root.listFiles();
			if (fileList != null && fileList.length != 0) {
				for (File file : fileList) {
					deleteRecursively(file);
				}
			}
			root.delete();
		}
	}

	public static boolean fileExists(String fPath) {
		if (TextUtils.isEmpty(fPath)) {
			return false;
		}
		File file = new File(fPath);
		return file.exists();
	}

	public static void installApk(Context context, File file) {
		// Requires an existing, non-empty regular file. From API 24 (Android N), a file URI in an
		// intent throws, so the file is shared through a FileProvider content URI with a read
		// grant. Any exception shows a toast asking the user to allow unknown sources in settings.
		if (null != context && file != null && file.length() > 0 && file.exists() && file.isFile()) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri;
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					uri = FileProvider.getUriForFile(context, "com.lanrinor.mnaapp.fileprovider", file);
				} else {
					uri = Uri.fromFile(file);
				}
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(context, "请到设置允许未知来源权限", Toast.LENGTH_LONG).show();
			}
		}
	}

}
