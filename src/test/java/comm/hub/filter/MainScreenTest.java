/*
 * Tests MainActivity's bottom bar and the dialogs it can raise. The tab test keeps references to
 * fragments fetched early and checks that the same instances are later shown, hidden and hosted in
 * their own tab's pager. The dialog tests steer the app through LocalSite config files, through a
 * latch that is released after a recreate, or through repeated startMain calls. They assert on
 * message text and on the store URI the buttons open. The settings test writes the reading option
 * that ReaderTest later reads from the same preferences.
 */
package comm.hub.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import comm.hub.filter.view.activity.MainActivity;
import comm.hub.filter.view.fragment.FavoriteFragment;
import comm.hub.filter.view.fragment.HomeFragment;
import comm.hub.filter.view.fragment.LatestFragment;
import comm.hub.filter.view.fragment.LibraryFragment;
import comm.hub.filter.view.fragment.SearchFragment;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import site.LocalSite;
import unnamed.Constants;

public class MainScreenTest extends AppTestSupport {

    @Test
    public void theBottomBarSwitchesTabsAndEachPagerKeepsItsOwnPages() {
        MainActivity main = startMain();
        HomeFragment home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        assertTrue(home.isVisible());

        main.findViewById(R.id.tab_library).performClick();
        LibraryFragment library = fragment(main.getSupportFragmentManager(), LibraryFragment.class);
        // Tabs are cycled home, search, library, so each fragment has been added once. The library
        // instance fetched before the cycle must be the one visible at the end.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_games).performClick();
        assertTrue(fragment(main.getSupportFragmentManager(), SearchFragment.class).isVisible());
        main.findViewById(R.id.tab_library).performClick();
        idle();

        assertTrue(library.isVisible());
        assertTrue(home.isHidden());
        assertEquals("Favorite", pager(library).getAdapter().getPageTitle(0));
        Fragment favorite = fragment(library.getChildFragmentManager(), FavoriteFragment.class);
        // The favourites page must sit in the library pager and the latest page in the home pager,
        // so each nested pager keeps its own pages after switching.
        assertSame(pager(library), favorite.getView().getParent());
        Fragment latest = fragment(home.getChildFragmentManager(), LatestFragment.class);
        assertSame(pager(home), latest.getView().getParent());
    }

    @Test
    public void aPromotedPackageShowsItsMessageAndOkOpensItsStorePage() {
        // The promo config must be set before startMain so the fetched config carries the promoted
        // package.
        LocalSite.useConfig("config-promo.json");
        MainActivity main = startMain();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Try our other reader too!", shadowOf(dialog).getMessage().toString());
        // In this dialog it is the negative button that starts the store page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("market://details?id=com.example.other", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aMainScreenRecreatedBeforeTheConfigArrivesShowsThePromotionOnce() {
        LocalSite.useConfig("config-promo.json");
        // The latch is counted down only after recreate, and the test expects exactly one shown
        // dialog across both activity instances.
        LocalSite.held = new CountDownLatch(1);
        Robolectric.buildActivity(MainActivity.class).setup().recreate();
        LocalSite.held.countDown();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theThirdStartAsksOnceToRateTheApp() {
        // The start count carries across startMain calls within one test. Starts one and two show
        // nothing, and the third asks for a rating.
        startMain();
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity third = startMain();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enjoying the app? Please rate it.", shadowOf(rate).getMessage().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + Constants.APP_PACKAGE, shadowOf(third).getNextStartedActivity().getDataString());

        // Clearing the latest dialog means the null check below reflects only the fourth start,
        // which must not ask again.
        ShadowAlertDialog.reset();
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void settingsStoresTheChosenReadingOption() {
        MainActivity main = startMain();
        main.findViewById(R.id.tab_setting).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reading Options", shadowOf(dialog).getTitle().toString());
        // Item 1 is stored as the string "1". The read defaults to "0" when nothing has been
        // saved.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("1", RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE).getString("KEY_READING_OPTION", "0"));
    }
}
