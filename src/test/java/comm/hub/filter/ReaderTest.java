/*
 * Exercises ViewPictureActivity. The reader is opened two ways: from Moon Blade's chapter list
 * after KEY_READING_OPTION is set, or straight from name and url extras. Option "0" gives a
 * horizontal pager in page order, "2" the same pager reversed, and "1" a vertical webtoon list
 * that hides the horizontal pager. Helpers read page URLs from the pager adapter's arguments and
 * find the shown PageFragment for a position. Those are what the ordering, reload and
 * direct-button tests assert against. The direct-button test also relies on Constants.PACKAGE_NAME
 * and the preferences the reader writes.
 */
package comm.hub.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import comm.hub.filter.readwebtoon.WebtoonView;
import comm.hub.filter.view.activity.DetailArticleActivity;
import comm.hub.filter.view.activity.ViewPictureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.Constants;
import unnamed.PageAdapter;
import unnamed.PageFragment;

public class ReaderTest extends AppTestSupport {

    /**
     * The same preferences file the settings dialog writes to in MainScreenTest.
     */
    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Opens Moon Blade's first chapter from its title screen with the given reading option. */
    ViewPictureActivity readFromTitle(String option) {
        // commit writes synchronously, so the option is in place before the reader is created.
        preferences().edit().putString("KEY_READING_OPTION", option).commit();
        DetailArticleActivity detail = LibraryTest.openTitle("moon-blade", "Moon Blade");
        ListView chapters = detail.findViewById(R.id.lv_chapters);
        // The list is newest first, so row 2 is Chapter 1, the chapter whose pages the tests below
        // expect.
        tapRow(chapters, 2);
        return follow(detail, ViewPictureActivity.class);
    }

    /**
     * The name extra gets the slug here, while the title-screen path passes the title. iron-petal
     * with 1 gives BASE_URL/chapter/iron-petal/1.
     */
    static ViewPictureActivity read(String slug, int chapter) {
        Intent intent = new Intent().putExtra("name", slug).putExtra("url", Constants.BASE_URL + "/chapter/" + slug + "/" + chapter);
        return Robolectric.buildActivity(ViewPictureActivity.class, intent).setup().get();
    }

    static String pageUrl(ViewPager pager, int position) {
        // Page order is checked from the URL argument of the fragment the adapter returns for a
        // position, without paging through the pager.
        PageFragment page = (PageFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
        return page.getArguments().getString(PageFragment.URL_ARGUMENT_KEY);
    }

    static PageFragment shownPage(ViewPictureActivity reader, int position) {
        // Every fragment is cast to PageFragment, so any other fragment in the manager would throw
        // ClassCastException. If no page carries the position, the method fails with
        // AssertionError.
        for (Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
            PageFragment page = (PageFragment) fragment;
            if (page.getArguments().getInt(PageFragment.POSITION_ARGUMENT_KEY) == position) return page;
        }
        throw new AssertionError("page " + position + " not shown");
    }

    @Test
    public void leftToRightShowsThePagesInOrder() {
        ViewPictureActivity reader = readFromTitle("0");
        ViewPager pager = reader.findViewById(R.id.pager_pages);
        waitFor(() -> pager.getAdapter() != null);
        // Moon Blade chapter 1 has four pages: left to right opens on index 0 with page 1, and
        // index 3 holds page 4.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pageUrl(pager, 0).endsWith("/images/moon-blade-1-1.png"));
        assertTrue(pageUrl(pager, 3).endsWith("/images/moon-blade-1-4.png"));
    }

    @Test
    public void rightToLeftReversesThePagesAndOpensOnTheFirst() {
        ViewPictureActivity reader = readFromTitle("2");
        ViewPager pager = reader.findViewById(R.id.pager_pages);
        waitFor(() -> pager.getAdapter() != null);
        // Reversed order puts page 4 at index 0 and page 1 at index 3. The reader opens on index
        // 3, so the first page is still what shows.
        assertTrue(pageUrl(pager, 0).endsWith("/images/moon-blade-1-4.png"));
        assertEquals(3, pager.getCurrentItem());
        assertTrue(pageUrl(pager, pager.getCurrentItem()).endsWith("/images/moon-blade-1-1.png"));
    }

    @Test
    public void webtoonShowsThePagesInAVerticalPagerLoadingUntilTheThirdIsIn() {
        ViewPictureActivity reader = readFromTitle("1");
        FrameLayout container = reader.findViewById(R.id.reader_container);
        // The webtoon view is the container's last child. Its child 0 is the page list and child 1
        // is the loading overlay.
        WebtoonView webtoon = (WebtoonView) container.getChildAt(container.getChildCount() - 1);
        RecyclerView pages = (RecyclerView) webtoon.getChildAt(0);
        View loading = webtoon.getChildAt(1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> pages.getAdapter().getItemCount() == 4);
        assertTrue(((PageAdapter) pages.getAdapter()).pages.get(0).endsWith("/images/moon-blade-1-1.png"));
        assertEquals(View.GONE, reader.findViewById(R.id.pager_pages).getVisibility());
        waitFor(() -> pages.getChildCount() > 0);
        // The overlay stays up even once rows are bound. It goes away only after the list is
        // scrolled to index 2, the third page.
        assertEquals(View.VISIBLE, loading.getVisibility());
        pages.scrollToPosition(2);
        waitFor(() -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void aMissingPageShowsReloadWhichLoadsItAgain() {
        ViewPictureActivity reader = read("iron-petal", 1);
        // More than one fragment means page 1 exists, and page 1 is the missing image in this
        // chapter.
        waitFor(() -> reader.getSupportFragmentManager().getFragments().size() > 1);
        PageFragment missing = shownPage(reader, 1);
        View reload = missing.getView().findViewById(R.id.btnReload);
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.getView().findViewById(R.id.btnDirect).getVisibility());
        // One request before the reload and two after show that Reload fetches the image again.
        // Page 0 never shows Reload.
        assertEquals(1, requestsFor("/images/iron-petal-1-2.png").size());

        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(2, requestsFor("/images/iron-petal-1-2.png").size());
        assertEquals(View.GONE, shownPage(reader, 0).getView().findViewById(R.id.btnReload).getVisibility());
    }

    @Test
    public void theDirectButtonStartsThePlayerOrElseItsStorePage() {
        // A static constant, so it stays set for whatever the app reads after this line.
        Constants.PACKAGE_NAME = "com.example.player";
        ViewPictureActivity reader = read("iron-petal", 1);
        waitFor(() -> reader.getSupportFragmentManager().getFragments().size() > 1);
        View direct = shownPage(reader, 1).getView().findViewById(R.id.btnDirect);
        waitFor(() -> direct.getVisibility() == View.VISIBLE);

        direct.performClick();
        Intent player = shadowOf(reader).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.player", "com.example.player.SplashActivity"), player.getComponent());
        assertEquals(reader.url, player.getStringExtra(Constants.KEY_SEND_URL));
        assertEquals(2, preferences().getInt(Constants.KEY_CLICK_DIRECT, 0));
        // The direct click must leave the chapter URL stored under the reader's name key.
        assertEquals(reader.url, preferences().getString(reader.name, null));

        // With activity checking on, a start that nothing resolves throws. The player start
        // therefore fails, and the store intent registered below is the one that resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.player"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.example.store";
        storeApp.activityInfo.name = "Store";
        shadowOf(reader.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        direct.performClick();
        Intent fallback = shadowOf(reader).getNextStartedActivity();
        assertNotNull(fallback);
        assertEquals("market://details?id=com.example.player", fallback.getDataString());
        // The store fallback carries only the market URI, not the chapter URL extra.
        assertFalse(fallback.hasExtra(Constants.KEY_SEND_URL));
    }
}
