package comm.hub.filter.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import comm.hub.filter.R;

import unnamed.BaseViewFragment;
import unnamed.MainPagerAdapter;

/**
 * Hosts a tabbed pager. The pager adapter is built on this fragment's own child fragment manager,
 * so its pages are not confused with Home's, whose pager has the same view id.
 */
public class LibraryFragment extends BaseViewFragment {

    @BindView(R.id.viewpagertab)
    TabLayout viewpagertab;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    public final void initViews() {

        FragmentManager fragmentManager = getChildFragmentManager();
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(fragmentManager);

        // The adapter is set before setupWithViewPager, which builds the tabs from the pager's
        // current adapter.
        viewpager.setAdapter(mainPagerAdapter);

        viewpagertab.setupWithViewPager(viewpager);
        // keep the tabs and the pager in sync
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(viewpagertab));
        viewpagertab.setTabsFromPagerAdapter(mainPagerAdapter);
        viewpagertab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewpager));

    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_library;
    }


}
