/*
 * Resolves download file names and target locations inside the app-specific Downloads directory on
 * external storage. Call prepareDownloadDirectory before saving so the folder exists, since
 * getDownloadUri only builds a file URI and creates nothing.
 */
package com.wellaren.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;

/** Where downloads go: the app's download folder on shared storage. */
public final class DownloadHelper {
	private final Context context;

	public DownloadHelper(Context context) {
		this.context = context;
	}

	private File directory() {
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
	}

	public void prepareDownloadDirectory() {
		// The boolean from mkdirs is ignored, so an existing folder is fine.
		directory().mkdirs();
	}

	public String getFileName(String contentDisposition, String url, String mimeType) {
		// The arguments are reordered because URLUtil.guessFileName takes the URL first.
		return URLUtil.guessFileName(url, contentDisposition, mimeType);
	}

	public Uri getDownloadUri(String fileName) {
		return Uri.fromFile(new File(directory(), fileName));
	}
}
