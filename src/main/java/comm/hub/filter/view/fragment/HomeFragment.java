package comm.hub.filter.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import comm.hub.filter.R;

import unnamed.PagerAdapter;
import unnamed.PagerItems;

/**
 * Hosts the tab pager. The order of the add calls fixes each tab's position.
 */
public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener {
    View rootView;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    Unbinder unbinder;

    PagerItems.Builder tabConfig;
    PagerAdapter pagerAdapter;

    public HomeFragment() {
    }


    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is cached, so binding and tab setup run only once per instance.
        if (rootView != null) return rootView;

        rootView = inflater.inflate(R.layout.fragment_home,container,false);
        unbinder = ButterKnife.bind(this, rootView);
        tabConfig = PagerItems.with(j());
        // Each title is paired with the fragment class added in the same call. Reordering these
        // moves the tabs.
        tabConfig.add("Last Updated", LatestFragment.class);
        tabConfig.add("Genres", GenresFragment.class);
        tabConfig.add("Ranking", TopFragment.class);
        tabConfig.add("Ongoing", OngoingFragment.class);
        tabConfig.add("Completed", CompleteFragment.class);
        PagerItems pages = tabConfig.items;
        pagerAdapter = new PagerAdapter(k().e(), pages);
        viewpager.setAdapter(pagerAdapter);
        viewpagertab.setViewPager(viewpager);
        // Page-change callbacks go to this fragment. Its handlers below do nothing.
        viewpagertab.setOnPageChangeListener(this);


        return rootView;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void a(int value) {

    }

    @Override
    public final void b(int value) {

    }

    @Override
    public final void g() {
        super.g();

    }
}
