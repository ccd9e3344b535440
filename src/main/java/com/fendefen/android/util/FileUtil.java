/*
 * Small file helpers that never throw checked exceptions. Failures are only logged, and the caller
 * sees an empty string or an unchanged file. write goes through createNewFile, so it can target a
 * path whose folders do not exist yet.
 */
package com.fendefen.android.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作工具；出错时只记录日志，不抛出受检异常
 */
public class FileUtil {

	private static final String TAG = FileUtil.class.getSimpleName();

	public static boolean isExist(String path) {
		return new File(path).exists();
	}

	/**
	 * Creates the parent folders and the file if absent; an existing file keeps its content.
	 */
	public static File createNewFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		// A bare file name has no parent, hence the null check. The result of mkdirs is not
		// checked, so a failure only surfaces when createNewFile logs.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e(TAG, "create " + path + ": " + e);
			}
		}
		// The File is returned even when creation failed, so callers must not assume it exists.
		return file;
	}

	/**
	 * Whole file as UTF-8 text; "" if it cannot be read.
	 */
	public static String readFile(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			// Bytes are gathered whole before decoding, so a multibyte UTF-8 character split
			// across two 1024-byte chunks still decodes correctly.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "read " + file + ": " + e);
			return "";
		} finally {
			// If the stream never opened, in is still null. An error while closing is ignored
			// because the text is already built.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Replaces the file's content with the text, as UTF-8.
	 */
	public static void write(String path, String content) {
		OutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so the old content is replaced, not
			// appended to.
			out = new FileOutputStream(createNewFile(path));
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e(TAG, "write " + path + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
