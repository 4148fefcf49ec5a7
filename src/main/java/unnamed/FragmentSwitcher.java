package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import comm.hub.filter.R;

/**
 * Shows a fragment in R.id.container. The others there are hidden, not removed, so each keeps its
 * view and pager for the next time it is shown; the page that a re-shown fragment's pager shows is
 * then told it is visible, as its pager tells it when its tab is selected.
 */
public final class FragmentSwitcher {
    private FragmentSwitcher() {
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment shown : manager.getFragments()) {
            if (shown != fragment && shown.getId() == R.id.container) transaction.hide(shown);
        }
        boolean shownAgain = fragment.isAdded();
        if (shownAgain) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.container, fragment);
        }
        transaction.commitNow();
        if (shownAgain) {
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (page.getUserVisibleHint()) page.setUserVisibleHint(true);
            }
        }
    }
}
