// Stand-in for the solbelor util library's FileDownloader: copies a URL's content to a local file.
package com.solbelor.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileDownloader {
	public static void downloadFile(String url, String localPath, boolean append) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			OutputStream out = new FileOutputStream(localPath, append);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
