/*
 * Robolectric tests that drive the whole app through RunApp's helpers: launch, tap a row or home,
 * open the started intent, then read the row texts. A local feed server starts once per class, and
 * its URL is written into the kpopmv.feed system property before every test, so a test that
 * changes the property does not affect the next one. The asserted names and titles depend on the
 * bundled asset and the feed catalogue.
 */
package com.talderel.kpopmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.ListActivity;
import android.content.Intent;

import gdata.FeedServer;
import greendroid.widget.item.ThumbnailItem;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KPopMVTest {

	/**
	 * Base videos URL from FeedServer.start, ending in the videos path; shared by every test in
	 * the class.
	 */
	static String feed;

	@BeforeClass
	public static void startFeed() throws IOException {
		feed = FeedServer.start();
	}

	@Before
	public void pointAtFeed() {
		System.setProperty("kpopmv.feed", feed);
	}

	/**
	 * Takes extras as alternating keys and values, e.g. ("companyName", "X", "singerName", "Y")
	 * puts two extras; an odd count throws on the last key.
	 */
	static Intent intent(Class<?> activity, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	@Test
	public void launcherListsTheCompaniesAndOpensTheTappedOne() {
		ListActivity companies = RunApp.launch();
		assertEquals(CompanyViewActivity.class, companies.getClass());
		assertEquals(Arrays.asList("Starlight Entertainment", "Bluewave Music"), RunApp.rows(companies));
		// Row 1 is the second company, so its name, not the first one's, must reach
		// BandViewActivity.
		Intent next = RunApp.tap(companies, "1");
		assertEquals(BandViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Bluewave Music", next.getStringExtra("companyName"));
	}

	@Test
	public void companyScreenListsBandsThenSingersWithThumbnailsAndPassesTheTappedOne() {
		ListActivity artists = RunApp.open(RunApp.tap(RunApp.launch(), "0"));
		// Nova Five and Moonrise are bands and Han Yuna is a singer, so bands are listed before
		// singers.
		assertEquals(Arrays.asList("Nova Five", "Moonrise", "Han Yuna"), RunApp.rows(artists));
		for (int i = 0; i < 3; i++) {
			// Zero would mean no drawable resource was found for that row's image name.
			assertNotEquals(0, ((ThumbnailItem) artists.getListAdapter().getItem(i)).drawableId);
		}
		Intent band = RunApp.tap(artists, "1");
		assertEquals(MvViewActivity.class.getName(), band.getComponent().getClassName());
		assertEquals("Moonrise", band.getStringExtra("bandName"));
		assertEquals("Starlight Entertainment", band.getStringExtra("companyName"));
		// Row 2 is the singer, so its intent carries singerName where a band's carries bandName.
		Intent singer = RunApp.tap(artists, "2");
		assertEquals("Han Yuna", singer.getStringExtra("singerName"));
		assertNull(singer.getStringExtra("bandName"));
		assertEquals("Starlight Entertainment", singer.getStringExtra("companyName"));
	}

	@Test
	public void unknownCompanyShowsNoRows() {
		// A company name that is absent from the asset gives an empty list rather than a crash.
		ListActivity artists = RunApp.open(intent(BandViewActivity.class, "companyName", "No Such Company"));
		assertEquals(Collections.emptyList(), RunApp.rows(artists));
	}

	@Test
	public void bandVideosShowTheFeedTitlesAndATapPlaysTheVideo() {
		// Company row 0, then band row 0, reaches Nova Five's video list.
		ListActivity videos = RunApp.open(RunApp.tap(RunApp.open(RunApp.tap(RunApp.launch(), "0")), "0"));
		// The rows show the feed's titles, not the ids stored in the asset.
		assertEquals(Arrays.asList("Nova Five - Starfall", "Nova Five - Orbit"), RunApp.rows(videos));
		Intent play = RunApp.tap(videos, "1");
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The VIEW intent's URL is built from the tapped video's id.
		assertEquals("http://www.youtube.com/watch?v=nova5video2", play.getDataString());
	}

	@Test
	public void singerVideosShowTheFeedTitles() {
		// Opens the singer's video list directly, skipping the earlier screens.
		ListActivity videos = RunApp.open(intent(MvViewActivity.class, "companyName", "Bluewave Music", "singerName", "Park Joon"));
		assertEquals(Arrays.asList("Park Joon - Late Train", "Park Joon - Blue Hour"), RunApp.rows(videos));
	}

	@Test
	public void videoTheFeedDoesNotKnowOrSendsMalformedStillGetsARowWithoutTitle() {
		Intent moonrise = intent(MvViewActivity.class, "companyName", "Starlight Entertainment", "bandName", "Moonrise");
		// Appending to the base prefixes every requested id, e.g. .../videos/unknown-ID, which is
		// not in the catalogue and so gets 404.
		System.setProperty("kpopmv.feed", feed + "unknown-");
		// Both videos still get rows, each with a null title.
		assertEquals(Arrays.asList((String) null, null), RunApp.rows(RunApp.open(moonrise)));
		// The thumbnail's PNG bytes, not XML, answer each video's feed request.
		System.setProperty("kpopmv.feed", feed.replace("/feeds/api/videos/", "/thumbnail.png?id="));
		assertEquals(Arrays.asList((String) null, null), RunApp.rows(RunApp.open(moonrise)));
	}

	@Test
	public void homeOnTheBandScreenReturnsToTheCompanyScreen() {
		Intent home = RunApp.tap(RunApp.open(RunApp.tap(RunApp.launch(), "0")), "home");
		assertEquals(CompanyViewActivity.class.getName(), home.getComponent().getClassName());
		// Masking the flags checks that CLEAR_TOP is set, whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
