package com.wellaren.forum;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.wifikill.premium.R;

/**
 * Hands WebView downloads to the system DownloadManager, or below API 9 to whatever app views the
 * URL.
 */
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
	      // DownloadManager first appears in API 9. On older devices startActivity throws if no
	      // app handles the URL.
	      if (Build.VERSION.SDK_INT < 9) {
	        Intent intent = new Intent("android.intent.action.VIEW");
	        
	        intent.setData(Uri.parse(url));
	        this.fragment.startActivity(intent);
	      }
	      else
	      {
	        this.fragment.appContext.downloadHelper.prepareDownloadDirectory();
	        DownloadManager downloadManager = (DownloadManager)this.fragment.appContext.getSystemService("download");
	        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
	        if (Build.VERSION.SDK_INT < 11) {
	          // Before API 11 only this older notification call exists.
	          request.setShowRunningNotification(true);
	        }
	        String fileName = this.fragment.appContext.downloadHelper.getFileName(null, url, mimetype);
	        request.setDestinationUri(this.fragment.appContext.downloadHelper.getDownloadUri(fileName));
	        if (Build.VERSION.SDK_INT >= 11) {
	        	 // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED: the notification shows while running
	        	 // and stays after completion.
	        	 request.setNotificationVisibility(1);
	        }
	        // 2 is NETWORK_WIFI, and 3 is NETWORK_MOBILE | NETWORK_WIFI.
	        if (this.fragment.appContext.preferences.isWifiOnly()) {
	        	request.setAllowedNetworkTypes(2);
	        } else {
	        	request.setAllowedNetworkTypes(3);
	        }
	        request.setAllowedOverRoaming(false);
	        request.setTitle(fileName);
	        request.setDescription(url);
	        request.setMimeType(mimetype);
	        downloadManager.enqueue(request);
	        
			Toast.makeText(fragment.appContext, fragment.getString(R.string.downloading) + ": " + fileName,
					Toast.LENGTH_LONG).show();
	      }
	    } 
}
