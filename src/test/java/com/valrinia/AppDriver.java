package com.valrinia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.valrinia.activity.lfinal.LoginNewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

/** Test helper: starts the backend stand-in, launches the app from its launcher and lets its threads and handlers run. */
public class AppDriver {

	public static void startBackend() throws java.io.IOException {
		backend.Backend.start(0, 0);
	}

	/** Runs the main looper, its clock keeping pace, while the app's background threads work, for about the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The launcher activity of the manifest, started as the system would. */
	public static Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.valrinia");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		try {
			Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, main).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Launches the app and waits for the welcome screen to open the main tabs; returns the main activity. */
	public static Activity startApp() {
		Activity welcome = launch();
		settle(3500);
		Activity main = follow(welcome);
		settle(2000);
		return main;
	}

	/** Launches the app, waits for the main tabs and logs in with this account; returns the main activity. */
	public static Activity startLoggedIn(String tel, String pwd) {
		Activity welcome = launch();
		settle(3500);
		Activity main = follow(welcome);
		settle(1500);
		login(tel, pwd);
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what the start and the login opened is not followed here
		}
		return main;
	}

	/** Starts the activity that the given one started last, as the system would. */
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Logs in through the app's login screen, as the [Me] tab or AppHelper.ShowLogin opens it; returns that screen. */
	public static Activity login(String tel, String pwd) {
		Activity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		((EditText) login.findViewById(R.id.loginNameText)).setText(tel);
		((EditText) login.findViewById(R.id.loginPwdText)).setText(pwd);
		login.findViewById(R.id.login).performClick();
		settle(1500);
		return login;
	}

	/** On the home tab, brings the banner at this index (0 = the server's first top topic) into view and taps it; returns the screen it opens. */
	public static Activity tapBanner(Activity home, int index) {
		ViewPager pager = (ViewPager) find(home.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView(), x -> x instanceof ViewPager);
		pager.setCurrentItem(index + 1, false); // the cycle's copy of the last banner comes first
		pager.getChildAt(0).performClick();
		settle(1000);
		return follow(home);
	}

	/**
	 * Taps a link of the page that a screen's WebView shows: the link must stand in the page that the server served for
	 * the WebView's address, and goes to the WebView's own WebViewClient as a device hands it on. Returns the screen it
	 * opened, once it has loaded, or null when it opened none (a link that switches a tab of the main screen).
	 */
	public static Activity tapLink(Activity page, String link) throws IOException {
		WebView web = (WebView) page.findViewById(R.id.myWebView);
		String address = shadowOf(web).getLastLoadedUrl();
		String html;
		try (InputStream in = new URL(address).openStream()) {
			html = new String(in.readAllBytes(), "UTF-8");
		}
		if (!html.contains("href=\"" + link.replace("&", "&amp;") + "\""))
			throw new AssertionError(link + " is no link of " + address);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		settle(1500);
		Activity next = follow(page);
		settle(1500);
		return next;
	}

	/** Taps the button with this text in the dialogs shown so far, the latest first. */
	public static void tapDialog(String label) {
		List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			View b = findText(shown.get(i).getWindow().getDecorView(), label);
			if (b != null) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError("no dialog button " + label);
	}

	/** The first shown view in the tree whose text is exactly this. */
	public static View findText(View v, String text) {
		return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
	}

	/** The first shown view in the tree that matches. */
	private static View find(View v, Predicate<View> match) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (match.test(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), match);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The visible text of a view tree, one line per view: class, id name, text, list size. */
	public static String dump(View v) {
		StringBuilder sb = new StringBuilder();
		dump(v, "", sb);
		return sb.toString();
	}

	private static void dump(View v, String indent, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		sb.append(indent).append(v.getClass().getSimpleName());
		if (v.getId() > 0) {
			try {
				sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException e) {
				// an id of no resource
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		}
		if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
			sb.append(" [").append(((AbsListView) v).getAdapter().getCount()).append(" rows]");
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent + "  ", sb);
			}
		}
	}
}
