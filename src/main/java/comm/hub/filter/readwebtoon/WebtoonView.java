/*
 * Builds the vertical reader: a snapping RecyclerViewPager fills the frame, and a centred
 * ProgressBar sits over it. Both are added in the constructor. The PageAdapter is only made in
 * setActivity, so setActivity must run before setPages, which replaces the adapter's list and
 * redraws it. showLoading and hideLoading switch the spinner, and page-change listeners are handed
 * straight to the pager.
 */
package comm.hub.filter.readwebtoon;

import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import comm.hub.filter.readwebtoon.recyclerpager.RecyclerViewPager;
import comm.hub.filter.view.activity.ViewPictureActivity;

import java.util.List;

import unnamed.PageAdapter;
import unnamed.PageView;

/**
 * Webtoon reading: the pages one under another in a vertical RecyclerViewPager, with a loading
 * spinner over them until the reader says the first pages are in.
 */
public class WebtoonView extends FrameLayout implements PageView {
    final RecyclerViewPager recyclerViewPager;
    final ProgressBar loading;
    PageAdapter adapter;

    public WebtoonView(ViewPictureActivity activity) {
        super(activity);
        recyclerViewPager = new RecyclerViewPager(activity);
        recyclerViewPager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        addView(recyclerViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(activity);
        // Added after the pager, so the frame draws the spinner on top of the pages.
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setActivity(ViewPictureActivity activity) {
        adapter = new PageAdapter(activity);
        recyclerViewPager.setAdapter(adapter);
    }

    @Override
    public void setPages(List<String> pages) {
        // Clearing first makes a repeated call replace the shown pages rather than append to them.
        adapter.pages.clear();
        adapter.pages.addAll(pages);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // GONE rather than INVISIBLE, so the spinner also stops taking part in layout.
        loading.setVisibility(View.GONE);
    }

    @Override
    public void addPageChangeListener(RecyclerViewPager.OnPageChangedListener changeEvent) {
        recyclerViewPager.addOnPageChangedListener(changeEvent);
    }
}
