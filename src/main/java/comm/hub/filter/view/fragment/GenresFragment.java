/*
 * Loads category links from the site's base page and shows them in a two-column grid. This happens
 * once, the first time the fragment becomes visible. LoadCategoriesTask fetches and parses the
 * page off the UI thread and returns a new list. onPostExecute builds the adapter over that list
 * and hides the spinner. Categories whose title contains any of five listed words, or is empty,
 * are left out.
 */
package comm.hub.filter.view.fragment;

import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import comm.hub.filter.R;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Selector;

import unnamed.BaseViewFragment;
import unnamed.CategoryAdapter;
import unnamed.CategoryItem;
import unnamed.Constants;
import org.jsoup.Jsoup;

public class GenresFragment extends BaseViewFragment {
    /**
     * Makes the visibility trigger load categories only once.
     */
    boolean firstLoad = true;
    private CategoryAdapter adapter;
    @BindView(R.id.recyler_category)
    RecyclerView recycler;
    public static final String baseUrl = Constants.BASE_URL;

    @BindView(R.id.prgLoading)
    ProgressBar mPrgLoading;


    @Override
    public final int getLayoutId() {
        return R.layout.fragment_genres;
    }

    public GenresFragment() {
    }

    @Override
    public final void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        if (visibility) {
            if (firstLoad)
                new LoadCategoriesTask().execute(baseUrl);
            firstLoad = false;
        }
    }


    @Override
    public final void initViews() {
        mPrgLoading.setVisibility(View.VISIBLE);
        // Two columns per row; the adapter is set later, when the task finishes.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycler.setLayoutManager(mLayoutManager);
    }

    final class LoadCategoriesTask extends AsyncTask<String, Void, ArrayList<CategoryItem>> {
        private LoadCategoriesTask() {
        }

        @Override
        protected ArrayList<CategoryItem> doInBackground(String... params) {

            ArrayList<CategoryItem> categoryItems = new ArrayList<>();
            try {
                // params[0] is the base URL passed from onVisibilityChanged.
                Document document = Jsoup.connect(params[0]).get();
                if (document != null) {
                    try {
                        // Only the first element with class sub-categories is read; if parsing
                        // throws, the catch below keeps the items added so far.
                        Element categories = document.getElementsByClass("sub-categories").first();
                        for (Element category : Selector.select("a", categories)) {
                            CategoryItem item = new CategoryItem();
                            if (category != null) {
                                // The prefix is removed but spacing is kept: "All Categories -
                                // Action" becomes " Action".
                                String title = category.attr("title")
                                        .replace("All Categories -", "");
                                String href = category.attr("href");
                                item.title = title;
                                item.href = href;
                            }
                            // Case-sensitive substring checks, so any title containing one of
                            // these words is skipped, as is a title that is empty.
                            if (item.title.contains("Adult") || item.title.contains("Ecchi")
                                    || item.title.contains("Smut") || item.title.contains("Yaoi")
                                    || item.title.contains("Yuri") || item.title.isEmpty())
                                continue;
                            categoryItems.add(item);
                        }
                    } catch (Exception e) {

                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // A network error returns the empty list, not null, so onPostExecute always gets a
            // list.
            return categoryItems;
        }

        @Override
        protected void onPostExecute(ArrayList<CategoryItem> data) {
            super.onPostExecute(data);
            // A new adapter is built from this result; nothing is merged with an earlier one.
            adapter = new CategoryAdapter(getActivity(), data);
            recycler.setAdapter(adapter);
            mPrgLoading.setVisibility(View.GONE);
        }
    }

}
