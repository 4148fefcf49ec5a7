/*
 * Robolectric tests of browsing against the local site: the Home tab's pages, genres, a category
 * list, search, and the history kept when a title is opened. Helpers reach lists inside fragments,
 * run the main looper until rows arrive, and scroll to the last row again and again to trigger
 * load-more. The base class counts only requests made during the current test, so checks on
 * request paths see this test's traffic. aFailedPageAddsNothing uses the site's down switch to
 * check a paged list, and several tests share it.
 */
package comm.hub.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import comm.hub.filter.util.LoadMoreListView;
import comm.hub.filter.view.activity.DetailArticleActivity;
import comm.hub.filter.view.activity.ListArticleActivity;
import comm.hub.filter.view.activity.MainActivity;
import comm.hub.filter.view.fragment.CompleteFragment;
import comm.hub.filter.view.fragment.GenresFragment;
import comm.hub.filter.view.fragment.HomeFragment;
import comm.hub.filter.view.fragment.LatestFragment;
import comm.hub.filter.view.fragment.OngoingFragment;
import comm.hub.filter.view.fragment.SearchFragment;
import comm.hub.filter.view.fragment.TopFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import site.LocalSite;
import unnamed.ArticleItem;
import unnamed.ReadHistory;
import unnamed.RecentArticle;

public class BrowseTest extends AppTestSupport {

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Reads each adapter row as an ArticleItem, so this only fits lists backed by those items;
        // titles come back in adapter order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(((ArticleItem) list.getAdapter().getItem(i)).title);
        return titles;
    }

    /** The Home tab's page at a position, made visible as a tap on its tab does. */
    static ListView homeList(MainActivity main, Class<? extends Fragment> type, int position) {
        HomeFragment home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        // Moving the Home pager first makes the wanted page the current one, so its fragment
        // exists and is shown before it is looked up.
        pager(home).setCurrentItem(position);
        Fragment page = fragment(home.getChildFragmentManager(), type);
        ListView list = page.getView().findViewById(R.id.recyler_article);
        // Waits for the page's first rows to arrive from the site.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** Scrolls to the last row again and again, as a person flicking to the end would, until done. */
    static void scrollUntil(ListView list, BooleanSupplier done) {
        waitFor(() -> {
            // Selecting the last row each round keeps scroll events coming, so the list can ask
            // for another page as soon as the previous one has landed.
            list.setSelection(list.getAdapter().getCount() - 1);
            return done.getAsBoolean();
        });
    }

    /** Scrolls to the last row for a second. */
    static void scrollToEnd(ListView list) {
        long end = System.currentTimeMillis() + 1000;
        scrollUntil(list, () -> System.currentTimeMillis() > end);
    }

    /** The site is down when the list asks for its next page: no row is added, and once the site is back a scroll asks for that page again. */
    void aFailedPageAddsNothing(ListView list, String path) {
        List<String> shown = titles(list);
        int asked = requestsFor(path).size();
        // While the site is down, one more request for the path must go out; a second of looper
        // time lets the failure come back, and the rows must be unchanged.
        LocalSite.down = true;
        scrollUntil(list, () -> requestsFor(path).size() > asked);
        settle();
        assertEquals(shown, titles(list));
        LocalSite.down = false;
        int failed = requestsFor(path).size();
        scrollUntil(list, () -> requestsFor(path).size() > failed);
        // Once the site is back, a scroll must send a new request, and it must ask for the same
        // page as the failed one, so paging has not moved past the failure.
        assertEquals(requestsFor(path).get(asked), requestsFor(path).get(failed));
    }

    @Test
    public void lastUpdatedFillsOnStartAndLoadsPagesUpToEight() {
        MainActivity main = startMain();
        LoadMoreListView list = (LoadMoreListView) homeList(main, LatestFragment.class, 0);
        assertEquals("Moon Blade", titles(list).get(0));
        // The first page holds LocalSite.PAGE_SIZE rows with Moon Blade on top.
        assertEquals(LocalSite.PAGE_SIZE, list.getAdapter().getCount());

        LatestFragment latest = fragment(fragment(main.getSupportFragmentManager(), HomeFragment.class).getChildFragmentManager(), LatestFragment.class);
        // Scrolls until the fragment's page counter reaches 8 with exactly one request for page 8;
        // the list must then hold 12 rows.
        scrollUntil(list, () -> latest.page == 8 && requestsFor("/latest-releases/8").size() == 1);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // Scrolling to the last row once more must not ask for page 9, so loading stops at page 8.
        list.setSelection(11);
        settle();
        assertEquals(8, latest.page);
        assertTrue(requestsFor("/latest-releases/9").isEmpty());
    }

    @Test
    public void aPageThatFailsAddsNothingAndLoadingGoesOn() {
        MainActivity main = startMain();
        // The same failure check runs on three paged lists, each with its own request path; the
        // completed list uses the search endpoint.
        aFailedPageAddsNothing(homeList(main, LatestFragment.class, 0), "/latest-releases/");
        aFailedPageAddsNothing(homeList(main, TopFragment.class, 2), "/hot-manga/");
        aFailedPageAddsNothing(homeList(main, CompleteFragment.class, 4), "/service/advanced_search");
    }

    @Test
    public void genresListsCategoriesWithoutTheLeftOutOnesAndOpensAList() {
        MainActivity main = startMain();
        HomeFragment home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        pager(home).setCurrentItem(1);
        GenresFragment genres = fragment(home.getChildFragmentManager(), GenresFragment.class);
        RecyclerView grid = genres.getView().findViewById(R.id.recyler_category);
        // The grid gets its adapter only once the categories load; measuring it and laying it out
        // at 480 by 800 creates the child views read below.
        waitFor(() -> grid.getAdapter() != null);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_category)).getText().toString());
        // Exactly these four names, in this order, must be shown, so the categories the app leaves
        // out never appear.
        assertEquals(List.of("Action", "Romance", "Comedy", "Fantasy"), names);

        grid.getChildAt(0).findViewById(R.id.cardview_item).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The category list is built with the landscape qualifier, so its landscape layout is the
        // one exercised.
        RuntimeEnvironment.setQualifiers("+land");
        ListArticleActivity category = Robolectric.buildActivity(ListArticleActivity.class, opened).setup().get();
        assertEquals("Action", ((TextView) category.findViewById(R.id.tv_title_toolbar)).getText().toString());
        ListView list = category.findViewById(R.id.recyler_article);
        // Three rows in this order are expected, and the first row's description must carry text
        // from that title's summary.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(List.of("Moon Blade", "Iron Petal", "Last Train"), titles(list));
        TextView description = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_description);
        assertTrue(description.getText().toString().contains("swordswoman"));
        aFailedPageAddsNothing(list, "/category/action/");

        // Tapping the toolbar's back area must finish the category screen.
        category.findViewById(R.id.rl_action_left).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void rankingLoadsTheHotListWhenShown() {
        MainActivity main = startMain();
        // Starting the main screen alone must send no request for the hot list; showing its page
        // sends exactly one, for page 1.
        assertTrue(requestsFor("/hot-manga/").isEmpty());
        ListView list = homeList(main, TopFragment.class, 2);
        assertEquals("Dragon Exam", titles(list).get(0));
        assertEquals(1, requestsFor("/hot-manga/1").size());
    }

    @Test
    public void ongoingAndCompletedPostTheirStatusAndShowOnlyThoseTitlesAPageAtATime() {
        MainActivity main = startMain();
        ListView ongoingList = homeList(main, OngoingFragment.class, 3);
        // Each list is scrolled to its end for a second, so all of its pages load before the
        // titles are compared.
        scrollToEnd(ongoingList);
        ListView completedList = homeList(main, CompleteFragment.class, 4);
        scrollToEnd(completedList);
        List<String> ongoing = titles(ongoingList);
        List<String> completed = titles(completedList);
        assertEquals(List.of("Moon Blade", "Iron Petal", "Laugh Track", "Silver Moon Cafe", "Dragon Exam", "Night Court", "Tea Witch"), ongoing);
        assertEquals(List.of("Paper Hearts", "Star Sea", "Grumpy Ghost", "Last Train", "Blue Spring"), completed);
        // Both lists post to the same search path: the first request carries the ongoing status
        // and the last one the completed status.
        List<String> posted = requestsFor("/service/advanced_search");
        assertTrue(posted.get(0).contains("status=ongoing"));
        assertTrue(posted.get(posted.size() - 1).contains("status=completed"));
    }

    @Test
    public void searchSendsTheTrimmedTextAndANewSearchReplacesTheRows() {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_games).performClick();
        SearchFragment search = fragment(main.getSupportFragmentManager(), SearchFragment.class);
        EditText field = search.getView().findViewById(R.id.edt_search);
        ListView list = search.getView().findViewById(R.id.rcv_search);

        // Leading and trailing spaces must be dropped, so the request carries manga-name=moon.
        field.setText("  moon ");
        search.getView().findViewById(R.id.btnSearch).performClick();
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(List.of("Moon Blade", "Silver Moon Cafe"), titles(list));
        assertTrue(requestsFor("/service/advanced_search").get(0).contains("manga-name=moon"));

        // A second search, sent from the keyboard's search action, must replace the rows rather
        // than append to them.
        field.setText("tea");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> titles(list).equals(List.of("Tea Witch")));

        // The clear icon must empty the field.
        search.getView().findViewById(R.id.img_clear).performClick();
        assertEquals("", field.getText().toString());
    }

    @Test
    public void blankSearchSendsNothing() {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_games).performClick();
        SearchFragment search = fragment(main.getSupportFragmentManager(), SearchFragment.class);
        EditText field = search.getView().findViewById(R.id.edt_search);
        field.setText("   ");
        // A query of spaces only, sent by the button or the keyboard action, must send no request,
        // even after a second of looper time.
        search.getView().findViewById(R.id.btnSearch).performClick();
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(requestsFor("/service/advanced_search").isEmpty());
    }

    @Test
    public void aRowTapOpensTheTitleAndKeepsOneHistoryRowAtTheTop() {
        MainActivity main = startMain();
        ListView list = homeList(main, LatestFragment.class, 0);
        // Taps rows 1, 0, then 1 again, i.e. Paper Hearts, Moon Blade, Paper Hearts.
        tapRow(list, 1);
        tapRow(list, 0);
        tapRow(list, 1);

        // The started intent must target the detail screen, with the url built on the site address
        // and the title as extras.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(site + "/manga/paper-hearts", opened.getStringExtra("url_article"));
        assertEquals("Paper Hearts", opened.getStringExtra("article_title"));
        List<RecentArticle> history = ReadHistory.getInstance(main).getAll();
        // Three taps leave two rows, one per url, with the title tapped last first.
        assertEquals(2, history.size());
        assertEquals("Paper Hearts", history.get(0).title);
        assertEquals("Moon Blade", history.get(1).title);
        assertFalse(history.get(0).url.equals(history.get(1).url));
    }
}
