/*
 * Forwards link-based calls to the hosting PopularCartoonWallpapers activity. The download actions
 * pass the link with mode 0 (save), 1 (set) or 2 (share). The menu call stores the link before
 * opening the context menu, and toasts are shown centered.
 */
package com.obderio.popularcartoonwallpapers;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class JavaScriptInterface
{
	/**
	 * This must be a PopularCartoonWallpapers instance, because every method except showToast
	 * casts it and would otherwise throw ClassCastException.
	 */
	Context mContext;
	JavaScriptInterface(Context c) { mContext = c; }
	
	public void saveWallpaper(String link)
	{
		((PopularCartoonWallpapers) mContext).startDownload(link, 0);
	}
	public void setWallpaper(String link)
	{
		((PopularCartoonWallpapers) mContext).startDownload(link, 1);
	}
	public void shareWallpaper(String link)
	{
		((PopularCartoonWallpapers) mContext).startDownload(link, 2);
	}
	public void setImageLink(String link)
	{
		((PopularCartoonWallpapers) mContext).setImglink(link);
	}
	public void showWallpaperMenu(String link)
	{
		((PopularCartoonWallpapers) mContext).setImglink(link);
		((PopularCartoonWallpapers) mContext).openMyContextMenu();
	}
	public void showToast(String toast, String duration)
	{
		// Only the exact string "long" gives a long toast, and any other value, including "Long",
		// gives a short one.
		if(duration.equals("long"))
		{
			Toast msg = Toast.makeText(mContext, toast, Toast.LENGTH_LONG);
			// Centers the toast and halves its default offsets.
			msg.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 
						msg.getXOffset()/2, msg.getYOffset()/2); 
			msg.show();
		}
		else
		{
			Toast msg = Toast.makeText(mContext, toast, Toast.LENGTH_SHORT);
			msg.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 
					msg.getXOffset()/2, msg.getYOffset()/2); 
			msg.show();
		}
	}
}
