/*
 * Supplies the two tabs of a fragment pager: position 0 is a FavoriteFragment titled "Favorite"
 * and position 1 is a RecentFragment titled "Recent". FragmentPagerAdapter calls getItem only when
 * it holds no fragment yet for a position, so each tab fragment is built once per pager.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import comm.hub.filter.view.fragment.FavoriteFragment;
import comm.hub.filter.view.fragment.RecentFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FavoriteFragment();
            case 1:
                return new RecentFragment();
            // Only positions 0 and 1 are expected, since getCount returns 2.
            default:
                return null;
        }
    }

    @Override
    public final int getCount() {
        // Must stay in step with the cases in getItem and getPageTitle.
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Favorite";
            case 1:
                return "Recent";
            default:
                // Any position outside the two tabs gets an empty title.
                return "";
        }
    }
}
