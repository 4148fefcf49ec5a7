package comm.hub.filter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import comm.hub.filter.view.activity.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import site.LocalSite;
import unnamed.Constants;

/**
 * Starts the local site, points the app at it as the README's run does, and puts Constants back
 * after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    private final Map<Field, Object> savedConstants = new HashMap<>();
    protected String site;
    private int requestsBefore;

    @Before
    public void startSite() throws Exception {
        for (Field field : Constants.class.getFields()) savedConstants.put(field, field.get(null));
        site = LocalSite.start();
        LocalSite.useConfig("config.json");
        LocalSite.down = false;
        LocalSite.held = null;
        requestsBefore = LocalSite.requests().size();
        Constants.FIREBASE_URL = site + "/";
        Constants.BASE_URL = site;
    }

    @After
    public void restoreConstants() throws Exception {
        for (Map.Entry<Field, Object> saved : savedConstants.entrySet()) saved.getKey().set(null, saved.getValue());
        Constants.BASE_URL = site;
    }

    /** Runs what the main looper has queued: clicks on dialogs, layout. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with a little real time for the background threads, until done. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Runs the main looper, with a little real time for the background threads, for a second. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The requests this test sent to the local site for a path. */
    public List<String> requestsFor(String path) {
        List<String> all = LocalSite.requests();
        List<String> found = new ArrayList<>();
        for (String request : all.subList(requestsBefore, all.size())) if (request.contains(path)) found.add(request);
        return found;
    }

    /** MainActivity as StartActivity opens it, with the config already read. */
    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The fragment of the given type that the manager holds. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The pager inside a fragment's own view. */
    public static ViewPager pager(Fragment fragment) {
        return fragment.getView().findViewById(R.id.viewpager);
    }

    /** Taps a list row as a person would. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    /** Starts the activity that the given one asked for, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next);
        return controller.setup().get();
    }
}
