/*
 * Binds the five views of ListArticleActivity's layout to its fields by resource id, and clears
 * them again on unbind.
 */
package comm.hub.filter.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import comm.hub.filter.R;
import comm.hub.filter.util.LoadMoreListView;

public class ListArticleActivity_ViewBinding implements Unbinder {
  private ListArticleActivity target;

  public ListArticleActivity_ViewBinding(ListArticleActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type.
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_action_left, "field 'rlLeft'", RelativeLayout.class);
    target.imvLeft = Utils.findRequiredViewAsType(source, R.id.imv_action_left, "field 'imvLeft'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyler_article, "field 'recycler'", LoadMoreListView.class);
    target.mPrgLoading = Utils.findRequiredViewAsType(source, R.id.prgLoading, "field 'mPrgLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ListArticleActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call; clearing the fields
    // drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleToolbar = null;
    target.rlLeft = null;
    target.imvLeft = null;
    target.recycler = null;
    target.mPrgLoading = null;
  }
}
