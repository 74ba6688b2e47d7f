/*
 * File helpers built around a ManApp folder on external storage. collectFilesFromPaths copies
 * picked files, given as plain paths or as content URIs resolved through MediaStore, into that
 * folder under numbered names. zipFiles packs such files into one archive through the recursive
 * addFileToZip, and joinFileNames lists their names. The class also hashes files, deletes trees,
 * lists folders and copies streams. Most failures are logged and swallowed, so callers check what
 * they get back.
 */
package app.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanrinor.mnaapp.AppContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件操作工具类
 */

public class FileUtils {

    /**
     * This is built once at class load. If storage is not mounted, getExternalStoragePath returns
     * null and the text becomes "null/ManApp/".
     */
    public static final String appDirectory = getExternalStoragePath()+"/ManApp/";

	/**
	 * 获取外部存储路径
	 * @return 路径
	 */
	public static String getExternalStoragePath() {
		
		String path = null;
		
		String state = Environment.getExternalStorageState();
		// Only the mounted state yields a path; read-only or absent storage gives null.
		if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
			path = Environment.getExternalStorageDirectory().toString();
		
		return path;
		
	}

	/**
	 * 递归删除目录下的所有文件及子目录下所有文件
	 * @param fileOrDirectory 目录文件
	 */

	public static void deleteRecursive(File fileOrDirectory) {
		if(fileOrDirectory == null)
			return;
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
			return;
		}
		// Children are deleted depth-first before their folder, because File.delete removes only
		// empty folders. The delete results are ignored, so a child that stays behind also keeps
		// its parent.
		if (fileOrDirectory.isDirectory()) {
			final File[] listDir = fileOrDirectory.listFiles();
			if (listDir == null || listDir.length == 0) {
				fileOrDirectory.delete();
			} else {
				for (final File child : listDir) {
					deleteRecursive(child);//递归 
				}
				fileOrDirectory.delete();
			}
		}
	}

	/**
	 * Reads the file in 1 KB chunks into an MD5 digest. It returns null for anything that is not a
	 * regular file, and for any read error.
	 */
	public static String getFileMd5(File file) {
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			try (FileInputStream in = new FileInputStream(file)) {
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Signum 1 keeps the number positive. toString(16) drops leading zeros, so a digest
		// starting with byte 0x0a prints "a…" and the text can be shorter than 32 characters.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return bigInt.toString(16);
	}

	public static void addFileToZip(File resFile,
									ZipOutputStream zos, String dir) throws FileNotFoundException,
			IOException {
		// With dir "" and file "a.jpg" the name is "a.jpg". A child "b.png" of folder "pics" then
		// gets "pics/b.png". Folders get no entry of their own, so an empty folder adds nothing.
		String rootpath = dir + (dir.trim().length() == 0 ? "" : File.separator)
				+ resFile.getName();
		// This name is used both as the entry name and as the prefix handed to children.
		LogUtils.info("zipFile -- resFile.getAbsolutePath() = " + resFile.getAbsolutePath() + "---rootpath = " + rootpath);
		if (!resFile.isDirectory()) {// 如果是文件，则直接压缩该文件
			int size = 1024 * 1024;
			byte[] buffer = new byte[size];
			int length = 0;
			/** 压缩包内文件名定义 **/
			try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
					resFile), size)) {
				ZipEntry ze = new ZipEntry(rootpath);
				zos.putNextEntry(ze);
				while ((length = bis.read(buffer)) != -1) {
					zos.write(buffer, 0, length);
				}
			}
			zos.flush();
			// Each entry is closed before the next putNextEntry on the same stream.
			zos.closeEntry();
		} else {// 如果是文件夹，则使用穷举法，递归遍历文件夹
			File[] fileList = resFile.listFiles();
			for (File file : fileList) {
				addFileToZip(file, zos, rootpath);
			}
			LogUtils.info("zipFile -- finish");
		}
	}

	/**
	 * 将给定路径的文件复制到应用目录，并返回该目录下的文件列表
	 */
	public static List<File> collectFilesFromPaths(List<String> paths) {
		List<File> files = new ArrayList<>();
		File file = new File(appDirectory);
		if (!file.exists()) {
			file.mkdirs();
		}

		// The copy is named after its position plus the source extension, so the second path
		// ".../photo.jpg" becomes ManApp/2.jpg. Skipped paths leave gaps in the numbering, and a
		// same-named copy from an earlier call is overwritten.
		for (int i = 0; i < paths.size(); i++) {
			String path = paths.get(i);
			path = path.trim();
			// Content URIs are turned into paths through MediaStore's DATA column; a null result
			// is skipped just below.
			if (path.startsWith("content://")) {
				path = getRealPathFromUri(Uri.parse(path), AppContext.getInstance().getContentResolver());
			}
			if (TextUtils.isEmpty(path)) {
				continue;
			}
			// a file name without a dot gives a copy without an extension
			String extension = path.lastIndexOf(".") > path.lastIndexOf("/") ? path.substring(path.lastIndexOf(".")) : "";
			File one = new File(appDirectory + (i + 1) + extension);
			FileUtils.copyFile(path, one.getPath());
			// the copies in the order of the given paths
			if (one.isFile()) {
				files.add(one);
			}
		}
		return files;
	}

	/**
	 * 压缩文件
	 */
	public static File zipFiles(List<File> files,String filePath) {
		File file = new File(filePath);
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 0; i < files.size(); i++) {
				// An empty dir places every file at the archive root under its own name. The
				// returned File may have been deleted, so callers check that it exists.
				FileUtils.addFileToZip(files.get(i), zos, "");
			}
			LogUtils.info("压缩完成");

		} catch (Exception e) {
			e.printStackTrace();
			// A partial archive is removed, so its upload fails instead of sending it.
			file.delete();
		}
		return file;
	}

	/**
	 * Works like deleteRecursive but returns at once for a path that does not exist. It does not
	 * accept null.
	 */
	public static void deleteFileIfExists(File fileOrDirectory) {
		if (!fileOrDirectory.exists()) {
			return;
		}
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
			return;
		}
		if (fileOrDirectory.isDirectory()) {
			final File[] listDir = fileOrDirectory.listFiles();
			if (listDir == null || listDir.length == 0) {
				fileOrDirectory.delete();
			} else {
				for (final File child : listDir) {
					deleteFileIfExists(child);//递归
				}
				fileOrDirectory.delete();
			}
		}

	}


	/**
	 * Null entries and non-files are skipped. The comma depends on the index alone, so when the
	 * last entry is skipped the text ends with a comma: for [a.jpg, b.jpg, null] it gives
	 * "a.jpg,b.jpg,".
	 */
	public static String joinFileNames(List<File> file) {
		StringBuilder temp = new StringBuilder();
		int length = file.size();
		for (int i = 0; i < length; i++) {
			File f = file.get(i);
			if (f == null)
				continue;
			if (!f.isFile())
				continue;
			temp.append(f.getName());
			temp.append((i == length - 1) ? "" : ",");
		}
		return temp.toString().trim();
	}

	/**
	 * Try to return the absolute file path from the given Uri
	 *
	 * @return the file path or null
	 */
	public static String getRealPathFromUri(Uri uri, ContentResolver contentResolver) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = contentResolver.query(uri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		// Only the DATA column is requested, and the cursor is closed on every path that opened
		// it.
		int column_index = cursor.getColumnIndex(proj[0]);
		// no row or no DATA column gives null, which the caller skips
		String realPath = cursor.moveToFirst() && column_index >= 0 ? cursor.getString(column_index) : null;
		cursor.close();
		return realPath;
	}


	public static File[] listFilesInPath(String indexPath) {
		File file = new File(indexPath);
		// Gives null for a missing path; listFiles also gives null for a plain file or on an I/O
		// error.
		if (file.exists()) {
			return file.listFiles();
		}
		return null;
	}

	public static void copyFile(String oldPath, String newPath) {
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			// A missing source produces no target and no log. On an error mid-copy, a partly
			// written target can remain.
			if (oldfile.exists()) { //文件存在时
				try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
					 FileOutputStream fs = new FileOutputStream(newPath)) {
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, byteread);
					}
					fs.flush();
				}
			}
		} catch (Exception e) {
			LogUtils.error("复制单个文件操作出错");
			e.printStackTrace();

		}
	}

}
