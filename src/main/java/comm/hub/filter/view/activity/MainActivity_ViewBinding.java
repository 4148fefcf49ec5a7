/*
 * Binds MainActivity's content container and bottom bar by resource id, failing if either is
 * missing or of another type; unbind clears both and throws if called twice.
 */
package comm.hub.filter.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.roughike.bottombar.BottomBar;

import comm.hub.filter.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'contentContainer'", FrameLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled on the first call, so a repeat call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentContainer = null;
    target.bottomBar = null;
  }
}
