/*
 * Reads one chapter. setupViews takes the chapter name and url from the intent, picks the reader
 * from the stored reading option and starts LoadPagesTask, which collects the image urls in the
 * background and hands them to showPages. With option "1", pages go to a WebtoonView built in code
 * and the ViewPager is hidden. Any other value uses the ViewPager with one PageFragment per page,
 * reversed for "2". Both paths write the page number into the toolbar title through
 * showPageNumber.
 */
package comm.hub.filter.view.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import comm.hub.filter.R;
import comm.hub.filter.readwebtoon.WebtoonView;
import comm.hub.filter.readwebtoon.recyclerpager.RecyclerViewPager;
import comm.hub.filter.view.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.Constants;
import unnamed.PageFragment;
import unnamed.PageView;

/**
 * The reader: loads a chapter's page images and shows them as the reading option stored in
 * Settings says: "1" a vertical webtoon, "0" a pager left to right, "2" a pager right to left.
 */
public class ViewPictureActivity extends BaseActivity {
    FrameLayout readerContainer;
    ViewPager pager;
    ProgressBar mPrgLoading;

    public String name = "";
    public String url = "";
    String readingOption;
    PageView pageView;
    final List<String> pages = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_view_picture;
    }

    @Override
    public final void setupViews() {
        readerContainer = (FrameLayout) findViewById(R.id.reader_container);
        pager = (ViewPager) findViewById(R.id.pager_pages);
        mPrgLoading = (ProgressBar) findViewById(R.id.prgLoading);
        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        showToolbar(name);
        // A missing preference gives "0", the left-to-right pager.
        readingOption = getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE).getString("KEY_READING_OPTION", "0");
        if (readingOption.equals("1")) {
            pager.setVisibility(View.GONE);
            WebtoonView webtoonView = new WebtoonView(this);
            readerContainer.addView(webtoonView);
            pageView = webtoonView;
            pageView.setActivity(this);
            pageView.showLoading();
            pageView.addPageChangeListener(new RecyclerViewPager.OnPageChangedListener() {
                @Override
                public void OnPageChanged(int oldPosition, int newPosition) {
                    showPageNumber(newPosition);
                }
            });
        } else {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // In right-to-left mode the pager's positions run backwards: with 10 pages,
                    // position 9 shows as page 1 and position 0 as page 10.
                    showPageNumber(readingOption.equals("2") ? pages.size() - 1 - position : position);
                }
            });
        }
        mPrgLoading.setVisibility(View.VISIBLE);
        new LoadPagesTask().execute();
    }

    /**
     * Takes a 0-based page and shows it 1-based against the pages loaded so far, e.g. index 2 of
     * 12 gives the name followed by "  3/12".
     */
    final void showPageNumber(int page) {
        ((TextView) findViewById(R.id.tv_title_toolbar)).setText(name + "  " + (page + 1) + "/" + pages.size());
    }

    /**
     * Called by the webtoon's PageAdapter once the first pages are in.
     */
    public void onPagesLoaded() {
        // Valid only in webtoon mode; for the pager readers pageView stays null.
        pageView.hideLoading();
    }

    final void showPages(List<String> loaded) {
        // Loaded urls are appended to those already held, so each call adds to the list rather
        // than replacing it.
        pages.addAll(loaded);
        if (pageView != null) {
            pageView.setPages(pages);
            return;
        }
        // A copy, so reversing it for right-to-left leaves pages in reading order for
        // showPageNumber's count.
        final List<String> shown = new ArrayList<>(pages);
        if (readingOption.equals("2")) Collections.reverse(shown);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The position passed on is the pager position, which in right-to-left mode runs
                // opposite to the reading order.
                return PageFragment.newInstance(shown.get(position), position);
            }

            @Override
            public int getCount() {
                return shown.size();
            }
        });
        // Jumps without animation to the last pager position, which after the reversal holds page
        // 1, so a right-to-left reader opens on the first page and moves leftwards through the
        // rest.
        if (readingOption.equals("2")) pager.setCurrentItem(shown.size() - 1, false);
    }

    final class LoadPagesTask extends AsyncTask<Void, Void, List<String>> {
        @Override
        protected List<String> doInBackground(Void... voids) {
            // A failed fetch returns the empty list, which still reaches showPages, so the reader
            // ends up with no pages rather than staying in loading.
            List<String> images = new ArrayList<>();
            try {
                Document document = Jsoup.connect(url).get();
                // Each img under the element of class container-chapter-reader gives one page,
                // with its src taken as written.
                for (Element image : document.select(".container-chapter-reader img")) {
                    images.add(image.attr("src"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return images;
        }

        @Override
        protected void onPostExecute(List<String> images) {
            // The spinner is hidden before the pages are shown, whether or not any loaded.
            mPrgLoading.setVisibility(View.GONE);
            showPages(images);
        }
    }
}
