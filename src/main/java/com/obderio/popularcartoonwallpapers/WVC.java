package com.obderio.popularcartoonwallpapers;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVC extends WebViewClient
{
	//keep navigation inside the WebView instead of opening a browser
	@Override
	public boolean shouldOverrideUrlLoading (WebView view, String url) 
	{
		// Loading here and returning true keeps every link inside this WebView.
		// The tab bar hides so the wallpaper page gets the screen.
		view.loadUrl(url);  
		((Main) ((Activity) view.getContext()).getParent()).hideAllTabs();
		return true;
	} 
		
}
