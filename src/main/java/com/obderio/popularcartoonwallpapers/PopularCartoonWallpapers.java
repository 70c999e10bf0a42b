package com.obderio.popularcartoonwallpapers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Base activity of the three tabs: shows the wallpaper site's page for getSortID() in a WebView
 * and does the work that the page's script asks of JavaScriptInterface.
 */
public abstract class PopularCartoonWallpapers extends Activity
{
	// the wallpaper site's page (a placeholder: set the real address here); loadURL adds sort and signID
	public static final String SITE_URL = "http://wallpapers.example.com/list.php";

	/**
	 * Set by the page's script before openMyContextMenu; onContextItemSelected downloads whatever
	 * link it holds then.
	 */
	private WebView webview;
	private View tvnointernet;
	private String imglink;

	public abstract int getSortID();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs);
		webview = (WebView) findViewById(R.id.webview);
		tvnointernet = findViewById(R.id.tvnointernet);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WVC());
		webview.addJavascriptInterface(new JavaScriptInterface(this), "Android");
		registerForContextMenu(webview);
		loadURL(getSortID());
	}

	public void loadURL(int sortID)
	{
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo gives null with no active network; the page then stays unloaded and
		// only the no-internet view shows.
		boolean online = network != null && network.isConnected();
		webview.setVisibility(online ? View.VISIBLE : View.GONE);
		tvnointernet.setVisibility(online ? View.GONE : View.VISIBLE);
		if (online)
		{
			// signID comes from the launching intent, 0 if absent; sort 2 with signID 3 gives
			// list.php?sort=2&signID=3.
			webview.loadUrl(SITE_URL + "?sort=" + sortID + "&signID=" + getIntent().getIntExtra("signID", 0));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// a followed link hid the tab bar; going back brings it back
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack())
		{
			webview.goBack();
			((Main) getParent()).showAllTabs();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setImglink(String link)
	{
		imglink = link;
	}

	public void openMyContextMenu()
	{
		// The script calls in off the main thread, and the menu may only be opened on it.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				openContextMenu(webview);
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		// item ids are startDownload's actions
		menu.add(0, 0, 0, "Save");
		menu.add(0, 1, 1, "Set as wallpaper");
		menu.add(0, 2, 2, "Share");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		startDownload(imglink, item.getItemId());
		return true;
	}

	// downloads link into the app's folder off the main thread, then saves (0), sets (1) or shares (2) it
	public void startDownload(final String link, final int action)
	{
		// Network reads are refused on the main thread, so the download runs on its own thread.
		new Thread(new Runnable()
		{
			public void run()
			{
				File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
				File file = new File(folder, Uri.parse(link).getLastPathSegment());
				try
				{
					// an HTTP error status throws here, before the file is made
					InputStream in = new URL(link).openStream();
					folder.mkdirs();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; )
					{
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				}
				catch (IOException e)
				{
					// Drops a partly written file; null tells finishDownload the download failed.
					file.delete();
					file = null;
				}
				final File saved = file;
				// Toasts, the wallpaper and the chooser are handled back on the main thread.
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						finishDownload(saved, action);
					}
				});
			}
		}).start();
	}

	private void finishDownload(File file, int action)
	{
		String message = "Wallpaper saved";
		// Any action other than 1 or 2, including 0, ends with "Wallpaper saved".
		if (file == null)
		{
			message = "Download failed";
		}
		else if (action == 1)
		{
			try
			{
				WallpaperManager.getInstance(this).setBitmap(BitmapFactory.decodeFile(file.getPath()));
				message = "Wallpaper set";
			}
			catch (IOException e)
			{
				message = "Wallpaper not set";
			}
		}
		else if (action == 2)
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			startActivity(Intent.createChooser(share, "Share wallpaper"));
			// The chooser takes the place of the toast.
			return;
		}
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
