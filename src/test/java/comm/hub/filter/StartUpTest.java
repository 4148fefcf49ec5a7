package comm.hub.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import comm.hub.filter.view.activity.MainActivity;
import comm.hub.filter.view.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.Constants;

public class StartUpTest extends AppTestSupport {

    @Test
    public void startActivityReadsTheConfigAndOpensMainActivity() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor(() -> start.isFinishing());

        MainActivity main = follow(start, MainActivity.class);
        assertEquals(site, Constants.BASE_URL);
        assertEquals("list-truyen-item-wrap", Constants.ITEM_WRAP_CLASS);
        assertTrue(main.getSupportFragmentManager().getFragments().size() > 0);
    }
}
