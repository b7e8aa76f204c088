/*
 * Test-side driver, shared by KPopMVTest and its own run method. open builds an activity with
 * Robolectric, sends AsyncTask work to one paused executor, then alternates between running queued
 * tasks and idling the main looper, so posted results reach the views. tap clicks a row or the
 * home button and reads back the intent it started, and rows collects each adapter item's text.
 */
package com.talderel.kpopmv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import gdata.FeedServer;
import greendroid.widget.item.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app under Robolectric, its host, with the video feed's stand-in: opens the launcher
 * activity and prints its screen, then makes each tap of -Dtaps (a row number, or "home" for the
 * action bar's home button) and prints the screen it opens, or the action and URL of an intent
 * that leaves the app. `mvn -q test -Dtest=RunApp -Dtaps=0,1`
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	/**
	 * The one executor for every AsyncTask in the JVM; tasks wait in it until open calls runAll,
	 * so loads run only at those points.
	 */
	static final PausedExecutorService background = new PausedExecutorService();

	@Test
	public void run() throws Exception {
		// Sets kpopmv.feed before the launcher opens.
		System.setProperty("kpopmv.feed", FeedServer.start());
		ListActivity screen = launch();
		print(screen);
		// When taps is unset, "".split(",") gives one empty token, which is skipped, so only the
		// launcher screen prints.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			Intent next = tap(screen, tap);
			// An intent with no component, such as the VIEW intent that plays a video, leaves the
			// app, so it is printed instead of opened and screen stays the same.
			if (next.getComponent() == null) {
				System.out.println(next.getAction() + " " + next.getDataString());
			} else {
				screen = open(next);
				print(screen);
			}
		}
	}

	static ListActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Opens the activity that the intent names and lets its background work finish. */
	static ListActivity open(Intent intent) {
		// Set on every open, before the activity's onCreate can start a task.
		ShadowPausedAsyncTask.overrideExecutor(background);
		ListActivity activity;
		try {
			// The cast fails for any activity that is not a ListActivity.
			activity = (ListActivity) Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
		// Each pass runs the queued tasks, then idles the looper to deliver onPostExecute, which
		// may queue more. The loop stops when a pass finds nothing queued, or after 100 passes so
		// it cannot spin forever.
		for (int i = 0; i < 100 && background.runAll() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	/** Taps a row, or the home button, and returns the intent that the tap started. */
	static Intent tap(ListActivity screen, String tap) {
		if (tap.equals("home")) {
			ArrayList<View> home = new ArrayList<View>();
			// Finds the action bar's button by its text; get(0) throws if the screen has no home
			// button.
			screen.getWindow().getDecorView().findViewsWithText(home, "Home", View.FIND_VIEWS_WITH_TEXT);
			home.get(0).performClick();
		} else {
			// Any tap other than home must parse as a row index.
			shadowOf(screen.getListView()).performItemClick(Integer.parseInt(tap));
		}
		// Consumes the oldest started intent not yet read; null when the tap started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	static List<String> rows(ListActivity screen) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = screen.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every item must be a ThumbnailItem; text can be null, as for a video whose feed
			// entry failed.
			rows.add(((ThumbnailItem) adapter.getItem(i)).text);
		}
		return rows;
	}

	static void print(ListActivity screen) {
		System.out.println(screen.getClass().getSimpleName() + ": " + screen.getTitle());
		for (String row : rows(screen)) {
			System.out.println("  " + row);
		}
	}
}
