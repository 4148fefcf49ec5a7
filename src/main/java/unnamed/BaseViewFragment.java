package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import comm.hub.filter.view.base.BaseActivity;

/**
 * Base for fragments that supply a layout id and bind views with ButterKnife.
 */
public abstract class BaseViewFragment extends Fragment {
    protected View view;
    protected BaseActivity activity;

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        // Inflated and bound once; later calls return the cached view, so initViews runs once per
        // instance.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, view);
            initViews();
        }

        return view;
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        this.activity = (BaseActivity) this.k();
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    @Override
    public void g() {
        // Detaches the cached view from its old parent, since adding a view that still has a
        // parent throws IllegalStateException.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);

        super.g();
    }

    @Override
    public final void o() {
        super.o();
    }

    @Override
    public final void p() {
        super.p();
    }
}
