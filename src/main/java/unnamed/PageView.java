/*
 * Interface for a page viewer that receives its ViewPictureActivity and page URLs, shows or hides
 * loading, and reports page changes.
 */
package unnamed;

import comm.hub.filter.readwebtoon.recyclerpager.RecyclerViewPager;
import comm.hub.filter.view.activity.ViewPictureActivity;

import java.util.List;

public interface PageView {

    void setActivity(ViewPictureActivity activity);

    void setPages(List<String> pages);

    void showLoading();

    void hideLoading();

    void addPageChangeListener(RecyclerViewPager.OnPageChangedListener changeEvent);
}
