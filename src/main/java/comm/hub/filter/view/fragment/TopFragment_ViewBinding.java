/*
 * Binds TopFragment's list and progress bar fields by id on construction and nulls them on unbind,
 * which throws if called a second time. Both views are required, so a layout that lacks either
 * makes the constructor fail.
 */
package comm.hub.filter.view.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import comm.hub.filter.R;
import comm.hub.filter.util.LoadMoreListView;

public class TopFragment_ViewBinding implements Unbinder {
  private TopFragment target;

  public TopFragment_ViewBinding(TopFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyler_article, "field 'recycler'", LoadMoreListView.class);
    target.mPrgLoading = Utils.findRequiredViewAsType(source, R.id.prgLoading, "field 'mPrgLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.mPrgLoading = null;
  }
}
