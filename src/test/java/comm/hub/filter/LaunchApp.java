/*
 * Drives the app end to end under Robolectric and reports the main screen as console text and a
 * PNG. Each step waits on a condition that can be seen on screen before the next step reads it, so
 * the printed rows and the image show loaded content rather than an empty layout.
 */
package comm.hub.filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import comm.hub.filter.util.LoadMoreListView;
import comm.hub.filter.view.activity.MainActivity;
import comm.hub.filter.view.activity.StartActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ArticleItem;

/**
 * The README's run: Robolectric as the app's host. Starts the local site, launches StartActivity as
 * the launcher would, follows it to MainActivity, prints what the main screen shows and writes
 * target/screen.png. Run through JUnitCore (see README), not by Surefire.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestSupport {

    @Test
    public void launch() throws Exception {
        System.out.println("Local site: " + site);
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // StartActivity finishes once it has handed off, so its finishing flag marks the point at
        // which follow is asked for the MainActivity it started.
        waitFor(start::isFinishing);
        MainActivity main = follow(start, MainActivity.class);
        View tabs = main.findViewById(R.id.bottomBar);
        LoadMoreListView list = main.findViewById(R.id.recyler_article);
        // Waiting for the first row's thumbnail drawable, and not just for rows, keeps the
        // screenshot from catching the list before its images have arrived.
        waitFor(() -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.img_thumbnail)).getDrawable() != null);

        // Only these four bottom-bar ids are checked, and a tab counts as current through its
        // selected state, so no line prints if none of them is selected.
        for (int id : new int[]{R.id.tab_home, R.id.tab_library, R.id.tab_games, R.id.tab_setting}) {
            TextView tab = tabs.findViewById(id);
            if (tab.isSelected()) System.out.println("Selected tab: " + tab.getText());
        }
        System.out.println("Last Updated:");
        // Prints at most five rows. An adapter with three rows gives min(5, 3) = 3 lines.
        for (int i = 0; i < Math.min(5, list.getAdapter().getCount()); i++) {
            ArticleItem item = (ArticleItem) list.getAdapter().getItem(i);
            System.out.println("  " + item.title + "  <" + item.url + ">");
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the PNG covers the whole window,
        // bottom bar included. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must already exist
        // there. Try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
