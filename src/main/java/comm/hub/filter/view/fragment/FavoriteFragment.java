/*
 * Shows the saved favorites, read as a JSON array string from FavoritesStore. refreshList parses
 * that string into the favorites list, shows the empty label when there are none, and sets a new
 * layout manager and adapter over the list. It runs when the views are set up and whenever the
 * fragment becomes visible. It also runs two seconds after a pull-to-refresh. The visibility and
 * pull-to-refresh paths clear the current adapter's items first.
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

import org.json.JSONArray;

import com.google.gson.Gson;

import unnamed.BaseViewFragment;
import unnamed.FavoriteArticle;
import unnamed.FavoriteListAdapter;
import unnamed.FavoritesStore;

public class FavoriteFragment extends BaseViewFragment {
    FavoriteListAdapter adapter;
    @BindView(R.id.recyler_favorite)
    RecyclerView recyclerView;

    private List<FavoriteArticle> favorites = new ArrayList<>();
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeLayout;
    /**
     * A null or empty stored string leaves array empty, so favorites ends up cleared with nothing
     * added.
     */
    private void loadFavorites() {
        try {
            Gson gson = new Gson();
            JSONArray array = new JSONArray();
            String dataStr = new FavoritesStore(getActivity()).load();
            if (dataStr != null && !dataStr.isEmpty()) {
                array = new JSONArray(dataStr);
            }
            // Reached only after the load and the array parse succeed; if either throws, this
            // method leaves favorites as it was.
            favorites.clear();
            for (int i = 0; i < array.length(); i++) {

                // Each array element is turned back into JSON text and mapped by Gson onto
                // FavoriteArticle.
                FavoriteArticle item = gson.fromJson(array.get(i).toString(),FavoriteArticle.class );
                favorites.add(item);
            }
        } catch (Exception e) {
            // A read or conversion failure leaves the store as it is; the entries read before it
            // are shown.
            e.printStackTrace();
        }

    }

    @Override
    public final void initViews() {

        refreshList();



        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(true);

                // handle refresh event

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clearItems();
                        refreshList();
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);

            }
        });

        swipeLayout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light)
        );


    }

    protected final void refreshList(){
        loadFavorites();
        // An empty result also writes an empty string to the store, which loadFavorites later
        // reads as no entries.
        if (favorites.size() <= 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            new FavoritesStore(getActivity()).save("");
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        // A new layout manager and adapter are created on each call, over the same favorites list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new FavoriteListAdapter(getActivity(), favorites);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public final int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    public final void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        if (visibility) {
            // Each step is guarded on its own. adapter is still null if this runs before
            // refreshList has set it, and that failure, like any refresh failure, is dropped here.
            Log.d("jdoe", "onResumefv: " );
            try {
                adapter.clearItems();
            } catch (Exception e) {

            }
            try {
                refreshList();
            } catch (Exception e) {
            }

        }
    }
}
