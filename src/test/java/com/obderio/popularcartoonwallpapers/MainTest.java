/*
 * Runs the real Main with its three tab activities under Robolectric and checks their behaviour
 * against a local HTTP server. Each test builds Main lazily through tab(), then works the tabs or
 * calls the "Android" bridge as the page's script would. Downloads run on their own thread, so
 * awaitMainThread must follow any bridge call that downloads before its results are checked. The
 * server is started before and stopped after each test.
 */
package com.obderio.popularcartoonwallpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.sun.net.httpserver.*;

/** Starts Main as the launcher does, with the framework's real TabHost, and drives its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { MainTest.RealTabHost.class, MainTest.RealTabSpec.class, MainTest.NoSdkSandbox.class })
public class MainTest
{
	// Has no @Implementation methods, so the framework's own TabHost code runs in place of
	// Robolectric's usual shadow.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup
	{
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec
	{
	}

	// Answers false for every intent, so activity launches in these tests never take the
	// SDK-sandbox path.
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox
	{
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
		{
			return false;
		}
	}

	// Both the bytes the server sends and the bytes a saved file is compared with.
	private final File image = new File("src/main/res/drawable/icon.png");
	private HttpServer server;
	private Main main;
	private TabWidget tabs;

	@Before
	public void start() throws Exception
	{
		// serves one 48x48 image; any other path gets 404
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/w.png", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws java.io.IOException
			{
				// The body length is declared up front from the file size, then the file is
				// streamed as that body.
				exchange.sendResponseHeaders(200, image.length());
				Files.copy(image.toPath(), exchange.getResponseBody());
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stop()
	{
		// A delay of 0 stops the server at once instead of waiting for open exchanges.
		server.stop(0);
	}

	private PopularCartoonWallpapers tab(String id)
	{
		if (main == null)
		{
			// setup() takes Main through its start-up callbacks, which build the tab host and
			// start the first tab's activity.
			main = Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_MAIN)).setup().get();
			tabs = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
		}
		PopularCartoonWallpapers tab = (PopularCartoonWallpapers) main.getLocalActivityManager().getActivity(id);
		// Robolectric's Activity shadow hides the parent that LocalActivityManager gave the tab
		shadowOf(tab).setParent((Activity) ReflectionHelpers.getField(tab, "mParent"));
		return tab;
	}

	private static WebView webview(PopularCartoonWallpapers tab)
	{
		return (WebView) tab.findViewById(R.id.webview);
	}

	private JavaScriptInterface bridge()
	{
		// The interface object onCreate registered under the name "Android" on the Recent tab's
		// WebView.
		return (JavaScriptInterface) shadowOf(webview(tab("tid1"))).getJavascriptInterface("Android");
	}

	private String link(String name)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	private static String page(int sort)
	{
		// The expected URL carries signID 3, so these assertions hold only when Main gives each
		// tab that "signID" extra.
		return PopularCartoonWallpapers.SITE_URL + "?sort=" + sort + "&signID=3";
	}

	// waits for the download thread to hand its result to the main thread
	private static void awaitMainThread() throws InterruptedException
	{
		// Waits up to 200 × 25 ms = 5 s for the download thread to post finishDownload, then
		// idle() runs it; on timeout nothing runs and the caller's assertions fail.
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
		{
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int wallpaperWidth()
	{
		android.graphics.Bitmap set = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// 0 stands for "no wallpaper set", which the failed-download test relies on.
		return set == null ? 0 : set.getWidth();
	}

	private static File saved(String name)
	{
		// Same folder and last path segment that startDownload builds from app_name and the link.
		return new File(new File(Environment.getExternalStorageDirectory(), "Popular Cartoon Wallpapers"), name);
	}

	private void assertTabsVisibility(int visibility)
	{
		for (int i = 0; i < 3; i++)
		{
			assertEquals(visibility, tabs.getChildAt(i).getVisibility());
		}
	}

	@Test
	public void tabsLoadTheirSortedPages()
	{
		assertEquals(page(1), shadowOf(webview(tab("tid1"))).getLastLoadedUrl());
		String[] titles = { "Recent", "Popular", "Categories" };
		for (int i = 0; i < 3; i++)
		{
			TextView title = (TextView) tabs.getChildAt(i).findViewById(android.R.id.title);
			assertEquals(titles[i], title.getText().toString());
			assertEquals(0xff57f4c6, title.getCurrentTextColor());
		}
		tabs.getChildAt(1).performClick();
		assertEquals(page(2), shadowOf(webview(tab("tid2"))).getLastLoadedUrl());
		tabs.getChildAt(2).performClick();
		assertEquals(page(3), shadowOf(webview(tab("tid3"))).getLastLoadedUrl());
	}

	@Test
	public void withoutNetworkTabShowsNoInternet()
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Must happen before tab() creates the activity, because onCreate already calls loadURL.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		PopularCartoonWallpapers recent = tab("tid1");
		assertNull(shadowOf(webview(recent)).getLastLoadedUrl());
		assertEquals(View.GONE, webview(recent).getVisibility());
		assertEquals(View.VISIBLE, recent.findViewById(R.id.tvnointernet).getVisibility());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Restoring the network does not reload by itself; loadURL has to be called again.
		recent.loadURL(1);
		assertEquals(page(1), shadowOf(webview(recent)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, webview(recent).getVisibility());
		assertEquals(View.GONE, recent.findViewById(R.id.tvnointernet).getVisibility());
	}

	@Test
	public void followedLinkHidesTabsAndBackShowsThem()
	{
		PopularCartoonWallpapers recent = tab("tid1");
		WebView webview = webview(recent);
		// True means the client handled the link itself: it loaded the URL in the same WebView and
		// hid the tabs.
		assertTrue(shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "http://example.com/w"));
		assertEquals("http://example.com/w", shadowOf(webview).getLastLoadedUrl());
		assertTabsVisibility(View.GONE);
		// the shadow keeps no history of its own: the followed link made one
		shadowOf(webview).setCanGoBack(true);
		// Reaches onKeyDown, which goes back once and shows the tabs again.
		recent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(webview).getGoBackInvocations());
		assertTabsVisibility(View.VISIBLE);
	}

	@Test
	public void saveWritesTheImage() throws Exception
	{
		bridge().saveWallpaper(link("w.png"));
		awaitMainThread();
		assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(saved("w.png").toPath()));
		assertEquals("Wallpaper saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setMakesTheImageTheWallpaper() throws Exception
	{
		bridge().setWallpaper(link("w.png"));
		awaitMainThread();
		// 48 is the served image's width, so the downloaded file was decoded and given to
		// WallpaperManager.
		assertEquals(48, wallpaperWidth());
	}

	@Test
	public void shareStartsChooserWithTheFile() throws Exception
	{
		bridge().shareWallpaper(link("w.png"));
		awaitMainThread();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// finishDownload returns after starting the chooser, so this action shows no toast.
		assertEquals(Uri.fromFile(saved("w.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void menuActsOnTheLinkItOpenedWith() throws Exception
	{
		bridge().showWallpaperMenu(link("w.png"));
		// Runs the posted openContextMenu call, which Robolectric shows as an alert dialog.
		shadowOf(Looper.getMainLooper()).idle();
		// Item 1 is "Set as wallpaper", whose id startDownload reads as action 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		awaitMainThread();
		assertEquals(48, wallpaperWidth());
	}

	@Test
	public void failedDownloadSavesAndSetsNothing() throws Exception
	{
		// The server answers this path with 404, so openStream throws before any file is created.
		bridge().setWallpaper(link("missing.png"));
		awaitMainThread();
		assertFalse(saved("missing.png").exists());
		assertEquals(0, wallpaperWidth());
		assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showToastHonoursDuration()
	{
		bridge().showToast("hi", "long");
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		// Only the exact word "long" gives a long toast; the comparison is case-sensitive and any
		// other value is short.
		bridge().showToast("ho", "Long");
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		assertEquals("ho", ShadowToast.getTextOfLatestToast());
	}
}
