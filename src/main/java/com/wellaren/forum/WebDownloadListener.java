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
	        Intent localIntent = new Intent("android.intent.action.VIEW");
	        
	        localIntent.setData(Uri.parse(url));
	        this.fragment.startActivity(localIntent);
	      }
	      else
	      {
	        this.fragment.appContext.downloadHelper.prepareDownloadDirectory();
	        DownloadManager localDownloadManager = (DownloadManager)this.fragment.appContext.getSystemService("download");
	        DownloadManager.Request localRequest = new DownloadManager.Request(Uri.parse(url));
	        if (Build.VERSION.SDK_INT < 11) {
	          // Before API 11 only this older notification call exists.
	          localRequest.setShowRunningNotification(true);
	        }
	        String str = this.fragment.appContext.downloadHelper.getFileName(null, url, mimetype);
	        localRequest.setDestinationUri(this.fragment.appContext.downloadHelper.getDownloadUri(str));
	        if (Build.VERSION.SDK_INT >= 11) {
	        	 // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED: the notification shows while running
	        	 // and stays after completion.
	        	 localRequest.setNotificationVisibility(1);
	        }
	        // 2 is NETWORK_WIFI, and 3 is NETWORK_MOBILE | NETWORK_WIFI.
	        if (this.fragment.appContext.preferences.isWifiOnly()) {
	        	localRequest.setAllowedNetworkTypes(2);
	        } else {
	        	localRequest.setAllowedNetworkTypes(3);
	        }
	        localRequest.setAllowedOverRoaming(false);
	        localRequest.setTitle(str);
	        localRequest.setDescription(url);
	        localRequest.setMimeType(mimetype);
	        localDownloadManager.enqueue(localRequest);
	        
			Toast.makeText(fragment.appContext, fragment.getString(R.string.downloading) + ": " + str,
					Toast.LENGTH_LONG).show();
	      }
	    } 
}
