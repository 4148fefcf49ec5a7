/*
 * Binds RecentFragment's list, empty-state text and swipe container to views found by id in the
 * inflated layout, and nulls all three on unbind. findRequiredViewAsType throws if any view is
 * missing or has another type. A second unbind also throws, because target is already null.
 */
package comm.hub.filter.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import comm.hub.filter.R;

public class RecentFragment_ViewBinding implements Unbinder {
  private RecentFragment target;

  public RecentFragment_ViewBinding(RecentFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_recent, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmpty = null;
    target.swipeLayout = null;
  }
}
