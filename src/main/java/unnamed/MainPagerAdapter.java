package unnamed;

import android.support.v4.app.Fragment;

import comm.hub.filter.view.fragment.FavoriteFragment;
import comm.hub.filter.view.fragment.RecentFragment;

/**
 * Two fixed tabs: position 0 favourites, position 1 recent.
 */
public final class MainPagerAdapter extends fn {
    public MainPagerAdapter(fj fm) {
        super(fm);
    }

    @Override
    public final Fragment a(int position) {
        switch (position) {
            case 0:
                return (new FavoriteFragment());
            case 1:
                return (new RecentFragment());
            // Only positions 0 and 1 are expected, since c returns 2.
            default:
                return null;
        }
    }

    @Override
    public final int c() {
        // Must stay in step with the cases in a and b.
        return (2);
    }

    @Override
    public final CharSequence b(int position) {
        switch (position) {
            case 0:
                return ("Favorite");
            case 1:
                return ("Recent");
            default:
                return "";
        }
    }
}
