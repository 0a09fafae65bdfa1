/*
 * Copies a stream into a file at the given path, creating any missing parent directories first.
 */
package com.quavelio.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class IOUtils {

	/**
	 * 把输入流写入指定路径的文件，失败时删除不完整的文件并返回null。输入流由调用者关闭。
	 */
	public static File saveInputStreamToFile(InputStream in, String path) {
		File file = new File(path);
		FileOutputStream out = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the file is removed even if it existed before the call.
			if (file.exists()) {
				file.delete();
			}
			return null;
		} finally {
			// The stream is closed after the return value is fixed, on success and failure alike,
			// and any error from close is ignored.
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignore) {
				}
			}
		}
	}
}
