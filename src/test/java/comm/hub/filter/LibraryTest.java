/*
 * Covers the library side: favourites and recent lists, the title screen's favourite button, and
 * how favourites are kept as JSON array text through FavoritesStore. The tests reach title screens
 * either by tapping list rows, which go through MainActivity, or through openTitle, which builds
 * one straight from its intent extras. They check the stored text after each change. ReaderTest
 * reuses openTitle, so its extras and its wait condition are shared with those tests. Broken
 * stored data is checked at two levels: a single bad entry and text that is not a JSON array at
 * all.
 */
package comm.hub.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import comm.hub.filter.view.activity.DetailArticleActivity;
import comm.hub.filter.view.activity.MainActivity;
import comm.hub.filter.view.activity.ViewPictureActivity;
import comm.hub.filter.view.fragment.FavoriteFragment;
import comm.hub.filter.view.fragment.HomeFragment;
import comm.hub.filter.view.fragment.LatestFragment;
import comm.hub.filter.view.fragment.LibraryFragment;
import comm.hub.filter.view.fragment.RecentFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.FavoritesStore;

public class LibraryTest extends AppTestSupport {

    /**
     * Child view 0 is the first bound row only while the list sits at the top. If no rows are laid
     * out, getChildAt returns null and the lookup throws NullPointerException.
     */
    static String firstRow(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Sends the same two extras the lists send. The URL is the site plus /manga/ plus the slug, so
     * moon-blade gives BASE_URL/manga/moon-blade. The method returns only once the chapter adapter
     * has at least one row, so callers can tap chapters at once.
     */
    static DetailArticleActivity openTitle(String slug, String title) {
        Intent intent = new Intent().putExtra("url_article", site() + "/manga/" + slug).putExtra("article_title", title);
        DetailArticleActivity detail = Robolectric.buildActivity(DetailArticleActivity.class, intent).setup().get();
        ListView chapters = detail.findViewById(R.id.lv_chapters);
        waitFor(() -> chapters.getAdapter().getCount() > 0);
        return detail;
    }

    /**
     * Static, so other static helpers such as openTitle can build URLs from the app's current base
     * URL.
     */
    static String site() {
        return unnamed.Constants.BASE_URL;
    }

    @Test
    public void aTitleOpenedFromAListIsAFavouriteAndInRecent() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_library).performClick();
        idle();
        LibraryFragment library = fragment(main.getSupportFragmentManager(), LibraryFragment.class);
        FavoriteFragment favorites = fragment(library.getChildFragmentManager(), FavoriteFragment.class);
        // Before any title is opened, the favourites tab shows its empty message. The GONE check
        // further down is compared against this.
        assertEquals(View.VISIBLE, favorites.getView().findViewById(R.id.tv_empty).getVisibility());
        main.findViewById(R.id.tab_home).performClick();
        HomeFragment home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        ListView latest = fragment(home.getChildFragmentManager(), LatestFragment.class).getView().findViewById(R.id.recyler_article);
        // Rows come from the local site asynchronously, so the tap waits until the latest list has
        // data.
        waitFor(() -> latest.getAdapter().getCount() > 0);
        tapRow(latest, 0);
        DetailArticleActivity detail = follow(main, DetailArticleActivity.class);
        assertEquals("Moon Blade", ((TextView) detail.findViewById(R.id.tv_title_toolbar)).getText().toString());
        ListView chapters = detail.findViewById(R.id.lv_chapters);
        // The chapter list runs newest first. Row 0 is Chapter 3, so row 2, tapped below, is
        // chapter 1, whose reader URL ends in /1.
        waitFor(() -> chapters.getAdapter().getCount() == 3);
        assertEquals("Chapter 3", chapters.getAdapter().getItem(0));

        Button favorite = detail.findViewById(R.id.btn_favorite);
        assertEquals("Add to Favorites", favorite.getText().toString());
        favorite.performClick();
        assertEquals("Remove from Favorites", favorite.getText().toString());

        tapRow(chapters, 2);
        // getNextStartedActivity removes the intent it returns, so each recorded start can be
        // checked only once.
        Intent reader = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewPictureActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("Moon Blade", reader.getStringExtra("name"));
        assertEquals(site() + "/chapter/moon-blade/1", reader.getStringExtra("url"));

        detail.findViewById(R.id.rl_action_left).performClick();
        main.findViewById(R.id.tab_library).performClick();
        idle();
        // The favourites list is read only after the library tab is shown again and the looper
        // idles. That is when it is expected to hold the title just added.
        RecyclerView favoriteList = favorites.getView().findViewById(R.id.recyler_favorite);
        assertEquals("Moon Blade", firstRow(favoriteList));
        assertEquals(View.GONE, favorites.getView().findViewById(R.id.tv_empty).getVisibility());

        // Page 1 of the library pager holds the recent list, where the title opened above must
        // come first.
        pager(library).setCurrentItem(1);
        idle();
        RecentFragment recent = fragment(library.getChildFragmentManager(), RecentFragment.class);
        RecyclerView recentList = recent.getView().findViewById(R.id.recyler_recent);
        assertEquals("Moon Blade", firstRow(recentList));
        // A recent row opens the title screen with the same url_article extra that openTitle and
        // the lists use.
        recentList.getChildAt(0).performClick();
        assertEquals(site() + "/manga/moon-blade", shadowOf(main).getNextStartedActivity().getStringExtra("url_article"));
    }

    @Test
    public void theFavouriteButtonAddsAndTakesOutTheTitle() throws Exception {
        DetailArticleActivity detail = openTitle("star-sea", "Star Sea");
        Button favorite = detail.findViewById(R.id.btn_favorite);
        favorite.performClick();
        // load returns the raw JSON array text, so each entry is checked as an object with title
        // and url keys.
        JSONArray stored = new JSONArray(new FavoritesStore(detail).load());
        assertEquals(1, stored.length());
        assertEquals("Star Sea", stored.getJSONObject(0).getString("title"));
        assertEquals(site() + "/manga/star-sea", stored.getJSONObject(0).getString("url"));

        // A second title screen adds Tea Witch, then the first screen's button removes Star Sea.
        // Exactly one entry must remain, and that button must be back on its add label.
        openTitle("tea-witch", "Tea Witch").findViewById(R.id.btn_favorite).performClick();
        favorite.performClick();
        stored = new JSONArray(new FavoritesStore(detail).load());
        assertEquals(1, stored.length());
        assertEquals("Tea Witch", stored.getJSONObject(0).getString("title"));
        assertEquals("Add to Favorites", favorite.getText().toString());
    }

    @Test
    public void aFavouriteThatFailsToConvertKeepsTheOthersAndUnreadableFavouritesAreReset() {
        MainActivity main = startMain();
        // The second entry's title is an array, so only that entry fails to convert. The first
        // entry must still show, and the stored text must be left exactly as saved.
        String stored = "[{\"title\":\"Tea Witch\",\"url\":\"" + site() + "/manga/tea-witch\"},{\"title\":[\"Star Sea\"]}]";
        new FavoritesStore(main).save(stored);
        main.findViewById(R.id.tab_library).performClick();
        idle();
        FavoriteFragment favorites = fragment(fragment(main.getSupportFragmentManager(), LibraryFragment.class)
                .getChildFragmentManager(), FavoriteFragment.class);
        assertEquals("Tea Witch", firstRow(favorites.getView().findViewById(R.id.recyler_favorite)));
        assertEquals(stored, new FavoritesStore(main).load());

        // Text that is not a JSON array at all is handled differently. After a tab switch reloads
        // the list, the store reads back empty, the empty message shows and the list has no rows.
        new FavoritesStore(main).save("{not json");
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_library).performClick();
        idle();
        assertEquals(View.VISIBLE, favorites.getView().findViewById(R.id.tv_empty).getVisibility());
        assertEquals("", new FavoritesStore(main).load());
        assertTrue(((RecyclerView) favorites.getView().findViewById(R.id.recyler_favorite)).getAdapter().getItemCount() == 0);
    }

    @Test
    public void pullToRefreshReloadsTheFavourites() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_library).performClick();
        idle();
        FavoriteFragment favorites = fragment(fragment(main.getSupportFragmentManager(), LibraryFragment.class)
                .getChildFragmentManager(), FavoriteFragment.class);
        RecyclerView list = favorites.getView().findViewById(R.id.recyler_favorite);
        // The test starts with no favourites, so rows after the refresh can only come from the
        // reload.
        assertEquals(0, list.getAdapter().getItemCount());

        new FavoritesStore(main).save("[{\"title\":\"Tea Witch\",\"url\":\"" + site() + "/manga/tea-witch\"}]");
        SwipeRefreshLayout swipe = favorites.getView().findViewById(R.id.swipeContainer);
        // Calling the listener held in SwipeRefreshLayout's private mListener field runs the same
        // callback a swipe gesture would, without any touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(swipe.isRefreshing());
        // Refreshing is still on right after the callback. It must turn off only after the looper
        // is advanced two seconds, and by then the list shows the newly saved title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
        assertEquals("Tea Witch", firstRow(list));
        assertFalse(swipe.isRefreshing());
    }
}
