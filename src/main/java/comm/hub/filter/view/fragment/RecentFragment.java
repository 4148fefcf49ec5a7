/*
 * Shows the read history as a vertical list, with an empty-state text when there is none. Each
 * time the fragment becomes visible, and after a pull-to-refresh, the adapter is cleared.
 * loadArticles then reads all history entries and builds a new adapter over them.
 */
package comm.hub.filter.view.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import comm.hub.filter.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseViewFragment;
import unnamed.ReadHistory;
import unnamed.RecentArticle;
import unnamed.RecentListAdapter;

public class RecentFragment extends BaseViewFragment {

    @BindView(R.id.recyler_recent)
    RecyclerView recyclerView;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeLayout;

    RecentListAdapter adapter;

    private List<RecentArticle> articles = new ArrayList<>();


    @Override
    public final int getLayoutId() {
        return R.layout.fragment_recent;
    }

    @Override
    public final void initViews() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(true);
                // The reload runs 2000 ms later on the thread that created the Handler, so the
                // refresh spinner stays visible until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clearItems();
                        loadArticles();
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light));

    }

    /**
     * Appends getAll() to articles rather than replacing it, and creates a new layout manager and
     * adapter on each call.
     */
    protected final void loadArticles(){
        articles.addAll( ReadHistory.getInstance(getActivity()).getAll());
        // The empty text shows only when the history has no entries.
        if(articles.size() <= 0)
            tvEmpty.setVisibility(View.VISIBLE);
        else
            tvEmpty.setVisibility(View.GONE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new RecentListAdapter(getActivity(),articles);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            Log.d("lam", "onResumerc: ");
            try{
                // Before the first load, adapter is still null. The exception is swallowed here,
                // and loadArticles below then creates the adapter.
                adapter.clearItems();
            }catch (Exception e){}
            try {
                loadArticles();
            }catch (Exception e){

            }
        }
    }

}
