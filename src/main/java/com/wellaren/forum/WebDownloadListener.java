/*
 * Handles downloads started from the message WebView. Before Gingerbread the URL is handed to any
 * activity that can view it. From Gingerbread on, a DownloadManager request is built with a file
 * name and destination from the app's downloadHelper, limited to the networks the Wi-Fi-only
 * preference allows and never over roaming, then queued, and a toast names the file.
 */
package com.wellaren.forum;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.wifikill.premium.R;

final class WebDownloadListener
  implements DownloadListener
{
  final ForumMessageFragment fragment;
  
  WebDownloadListener(ForumMessageFragment forumMessageFragment)
  {
    this.fragment = forumMessageFragment;
  }
  
  public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
  {
	      // DownloadManager only exists from API 9.
	      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        
	        intent.setData(Uri.parse(url));
	        this.fragment.startActivity(intent);
	      }
	      else
	      {
	        // The download directory is prepared before the destination URI is built inside it.
	        this.fragment.appContext.downloadHelper.prepareDownloadDirectory();
	        DownloadManager downloadManager = (DownloadManager)this.fragment.appContext.getSystemService(Context.DOWNLOAD_SERVICE);
	        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	          request.setShowRunningNotification(true);
	        }
	        // The name is derived from the URL and MIME type, with no suggested name passed.
	        String fileName = this.fragment.appContext.downloadHelper.getFileName(null, url, mimetype);
	        request.setDestinationUri(this.fragment.appContext.downloadHelper.getDownloadUri(fileName));
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        	 // The notification shows while running and stays after completion.
	        	 request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
	        }
	        // With Wi-Fi only set, the download waits for Wi-Fi; otherwise mobile data is also
	        // allowed.
	        if (this.fragment.appContext.preferences.isWifiOnly()) {
	        	request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
	        } else {
	        	request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
	        }
	        request.setAllowedOverRoaming(false);
	        request.setTitle(fileName);
	        request.setDescription(url);
	        request.setMimeType(mimetype);
	        // The id that enqueue returns is not kept, so this listener does not track the
	        // download after it is queued.
	        downloadManager.enqueue(request);
	        
			Toast.makeText(fragment.appContext, fragment.getString(R.string.downloading) + ": " + fileName,
					Toast.LENGTH_LONG).show();
	      }
	    } 
}
