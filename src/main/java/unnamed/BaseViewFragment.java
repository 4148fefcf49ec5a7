/*
 * Base for fragments that inflate their layout once and keep that view for the life of the
 * fragment instance. onCreate keeps the host as a BaseActivity. onCreateView inflates getLayoutId,
 * binds ButterKnife fields and calls initViews the first time only, and onDestroyView detaches the
 * kept view so the next onCreateView can return it again. Pager visibility hints are passed on to
 * onVisibilityChanged, which does nothing unless a subclass overrides it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import comm.hub.filter.view.base.BaseActivity;

public abstract class BaseViewFragment extends Fragment {
    protected View view;
    protected BaseActivity activity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same view, so initViews runs once per fragment instance and not
        // on every view recreation.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, view);
            initViews();
        }

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means the host activity has to be a BaseActivity, or onCreate throws
        // ClassCastException.
        this.activity = (BaseActivity) getActivity();
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        // A view can have only one parent, so without this the kept view could not be added again
        // on the next onCreateView.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);

        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * The pager tells each page whether it is the one shown; subclasses load on the first visible call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }

    public void onVisibilityChanged(boolean visible) {
    }
}
