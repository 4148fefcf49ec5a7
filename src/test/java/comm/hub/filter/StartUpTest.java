/*
 * Covers StartActivity: loading the remote config into Constants and handing off to MainActivity.
 * It also covers forced-update and demo-mode configs and the launch package extra. Config variants
 * come from LocalSite.useConfig, and a held latch released after recreate tests the race between
 * the config reply and activity recreation. Requests seen by the local site are checked through
 * requestsFor, so the tests can show which endpoint demo mode searched and that a load did not run
 * twice.
 */
package comm.hub.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import comm.hub.filter.view.activity.MainActivity;
import comm.hub.filter.view.activity.StartActivity;
import comm.hub.filter.view.fragment.TopFragment;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import site.LocalSite;

import unnamed.Constants;

public class StartUpTest extends AppTestSupport {

    @Test
    public void startActivityReadsTheConfigAndOpensMainActivity() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor(() -> start.isFinishing());

        MainActivity main = follow(start, MainActivity.class);
        // The fetched config rewrites the static Constants, here the base URL and the item wrap
        // class.
        assertEquals(site, Constants.BASE_URL);
        assertEquals("list-truyen-item-wrap", Constants.ITEM_WRAP_CLASS);
        assertTrue(main.getSupportFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void aStartScreenRecreatedBeforeTheConfigArrivesOpensOneMainScreen() {
        // The latch is released only after recreate. The destroyed first instance must start
        // nothing, and the recreated one must start exactly one MainActivity.
        LocalSite.held = new CountDownLatch(1);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        StartActivity first = controller.get();
        controller.recreate();
        LocalSite.held.countDown();
        waitFor(() -> controller.get().isFinishing());
        settle();
        follow(controller.get(), MainActivity.class);
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    static StartActivity launch(Intent intent) {
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    @Test
    public void anUpdateAsksWithADialogThatCannotBeCancelled() {
        LocalSite.useConfig("config-update.json");
        StartActivity start = launch(new Intent(Intent.ACTION_MAIN));
        // The update dialog is the support-library AlertDialog, so it is read through ShadowDialog
        // rather than ShadowAlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A new version is out. Please update.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        // The negative button only dismisses: the start screen stays open and nothing is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());

        StartActivity again = launch(new Intent(Intent.ACTION_MAIN));
        // A second launch shows a new dialog. Waiting until the latest dialog differs from the
        // first keeps the old one from being clicked.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent update = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(site + "/download/latest", update.getDataString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void demoModeListsTheDemoSearchAndShowsThePrivacyDialog() {
        LocalSite.useConfig("config-demo.json");
        StartActivity start = launch(new Intent(Intent.ACTION_MAIN));
        waitFor(start::isFinishing);
        MainActivity main = follow(start, MainActivity.class);
        // Demo mode sets SCREEN_DEMO to "1" and LATEST_PATH to "Moon". The latest list then comes
        // from one search for manga-name=Moon, not from /latest-releases.
        assertEquals("1", Constants.SCREEN_DEMO);
        assertEquals("Moon", Constants.LATEST_PATH);
        assertEquals("Privacy Policies", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ListView list = main.findViewById(R.id.recyler_article);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The count is checked again after settle, together with a single search request, to show
        // that no second load added rows.
        settle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, requestsFor("/service/advanced_search").size());
        assertTrue(requestsFor("/service/advanced_search").get(0).contains("manga-name=Moon"));
        assertTrue(requestsFor("/latest-releases").isEmpty());
    }

    @Test
    public void demoModeRankingInLandscapeAsksForTheNextPageAndAddsNoRowTwice() {
        LocalSite.useConfig("config-demo.json");
        // The landscape qualifier applies only to activities built after it, so it is set before
        // launch.
        RuntimeEnvironment.setQualifiers("+land");
        StartActivity start = launch(new Intent(Intent.ACTION_MAIN));
        waitFor(start::isFinishing);
        ListView ranking = BrowseTest.homeList(follow(start, MainActivity.class), TopFragment.class, 2);
        BrowseTest.scrollToEnd(ranking);
        assertEquals(List.of("Moon Blade", "Silver Moon Cafe"), BrowseTest.titles(ranking));
        List<String> posted = requestsFor("/service/advanced_search");
        // The last search posted after scrolling to the end must ask for page 8, and the titles
        // must show no row twice.
        assertTrue(posted.get(posted.size() - 1).contains("page=8"));
    }

    @Test
    public void theLaunchPackageReachesMainActivityAndOpensItsStorePage() {
        // The package extra reaches MainActivity as sPackage, and MainActivity then opens that
        // package's store page.
        StartActivity start = launch(new Intent(Intent.ACTION_MAIN).putExtra("package", "com.example.player"));
        waitFor(start::isFinishing);
        MainActivity main = follow(start, MainActivity.class);
        assertEquals("com.example.player", main.getIntent().getStringExtra("sPackage"));
        assertEquals("market://details?id=com.example.player", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
