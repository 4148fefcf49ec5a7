/*
 * Hosts five tabbed pages in a ViewPager, each given as a title and a fragment class, with a
 * SmartTabLayout strip bound to the pager. onCreateView builds all of this once and keeps the root
 * view, returning it on later calls without inflating or binding again.
 */
package comm.hub.filter.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import comm.hub.filter.R;

public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener {
    View rootView;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    Unbinder unbinder;

    FragmentPagerItems.Creator tabConfig;
    FragmentPagerItemAdapter pagerAdapter;

    public HomeFragment() {
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root is returned as is, so the pager, adapter and tab strip are set up only
        // on the first call.
        if (rootView != null) return rootView;

        rootView = inflater.inflate(R.layout.fragment_home,container,false);
        unbinder = ButterKnife.bind(this, rootView);
        tabConfig = FragmentPagerItems.with(getContext());
        // Tab order sets page positions: 0 is Last Updated and 4 is Completed.
        tabConfig.add("Last Updated", LatestFragment.class);
        tabConfig.add("Genres", GenresFragment.class);
        tabConfig.add("Ranking", TopFragment.class);
        tabConfig.add("Ongoing", OngoingFragment.class);
        tabConfig.add("Completed", CompleteFragment.class);
        FragmentPagerItems pages = tabConfig.create();
        // Uses the child fragment manager, so the page fragments are managed by this fragment.
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewpager.setAdapter(pagerAdapter);
        viewpagertab.setViewPager(viewpager);
        // This fragment is the page-change listener for the tab strip.
        viewpagertab.setOnPageChangeListener(this);


        return rootView;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int value) {

    }

    @Override
    public final void onPageScrollStateChanged(int value) {

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

    }
}
