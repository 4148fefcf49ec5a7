/*
 * Connects SearchFragment's annotated fields to the views of an inflated layout and undoes that on
 * unbind. The constructor looks up each view by id with ButterKnife's Utils, which throw if a
 * required view is missing or has the wrong type, and assigns it to the target's package-private
 * fields. The clear icon and the no-result text also get debouncing click listeners that forward
 * to onViewClicked. Those two views are kept so that unbind can detach the listeners. unbind nulls
 * every bound field and may run only once.
 */
package comm.hub.filter.view.fragment;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import comm.hub.filter.R;
import comm.hub.filter.util.LoadMoreListView;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards, which is how a second unbind is detected.
   */
  private SearchFragment target;

  private View imgClearView;

  private View tvNoResultView;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    // Reused for both views that get a click listener, so each is saved to its own field before
    // the next lookup overwrites it.
    View view;
    target.imvActionLeft = Utils.findRequiredViewAsType(source, R.id.imv_action_left, "field 'imvActionLeft'", ImageView.class);
    target.rlActionLeft = Utils.findRequiredViewAsType(source, R.id.rl_action_left, "field 'rlActionLeft'", RelativeLayout.class);
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
    target.ablToolbar = Utils.findRequiredViewAsType(source, R.id.abl_toolbar, "field 'ablToolbar'", AppBarLayout.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'onViewClicked'");
    target.imgClear = Utils.castView(view, R.id.img_clear, "field 'imgClear'", ImageView.class);
    imgClearView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a rapid double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.lnEdtSearch = Utils.findRequiredViewAsType(source, R.id.ln_edt_search, "field 'lnEdtSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult' and method 'onViewClicked'");
    target.tvNoResult = Utils.castView(view, R.id.tv_no_result, "field 'tvNoResult'", TextView.class);
    tvNoResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.progbar = Utils.findRequiredViewAsType(source, R.id.progbar, "field 'progbar'", ProgressBar.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.rcv_search, "field 'recycler'", LoadMoreListView.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvActionLeft = null;
    target.rlActionLeft = null;
    target.tvTitleToolbar = null;
    target.ablToolbar = null;
    target.edtSearch = null;
    target.imgClear = null;
    target.lnEdtSearch = null;
    target.tvNoResult = null;
    target.progbar = null;
    target.btnSearch = null;
    target.recycler = null;

    // Removing the listeners drops their references to the fragment, so the views no longer reach
    // it after unbind.
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    tvNoResultView.setOnClickListener(null);
    tvNoResultView = null;
  }
}
