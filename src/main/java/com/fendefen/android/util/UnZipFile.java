/*
 * Unpacks every entry of a zip file under outDir, keeping each entry's relative path. Folders come
 * from directory entries and from the parent of each file. The ZipFile is closed in the finally
 * block even when an entry fails.
 */
package com.fendefen.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 解压zip文件，保留子目录。
 */
public class UnZipFile {

	private static final int BUFFER_SIZE = 1024;

	public static void unZipFile(String zipPath, String outDir)
			throws ZipException, IOException {
		ZipFile zipFile = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(outDir, entry.getName());
				if (entry.isDirectory()) {
					// A directory entry creates no file, so the loop moves straight to the next
					// entry.
					file.mkdirs();
					continue;
				}
				// The entry's folder may have no directory entry of its own, or may come later in
				// the archive, so it is created here.
				file.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			}
		} finally {
			zipFile.close();
		}
	}
}
