/*
 * Lists ongoing series scraped from a site's search service, adds each page of results to one
 * list, and opens the detail screen when an entry is tapped. The first visibility change starts a
 * load of page 1, and later pages come from the list's load-more callback. Each OngoingLoadTask
 * posts a form request on a background thread and stores the HTML in the document field. It then
 * parses the entries into articles and refreshes the adapter on the main thread. The page counter
 * is shared: load-more raises it before a fetch, and a failed fetch lowers it back.
 */
package comm.hub.filter.view.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import butterknife.BindView;

import comm.hub.filter.R;
import comm.hub.filter.util.LoadMoreListView;
import comm.hub.filter.view.activity.DetailArticleActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.ArticleAdapter;
import unnamed.ArticleItem;
import unnamed.BaseViewFragment;
import unnamed.Constants;
import org.jsoup.Jsoup;
import unnamed.ReadHistory;

public class OngoingFragment extends BaseViewFragment {
    ArticleAdapter adapter;

    @BindView(R.id.recyler_article)
    LoadMoreListView recycler;

    @BindView(R.id.prgLoading)
    ProgressBar mPrgLoading;

    Document document;

    /**
     * Starts at 1, and load-more stops once it reaches 8, so at most 8 pages are loaded: one
     * initial and seven more.
     */
    public int page = 1;

    /**
     * True so that page 1 is loaded the first time the fragment becomes visible.
     * onVisibilityChanged clears it after that.
     */
    boolean pendingLoad = true;

    /**
     * The adapter is built over this list, and item clicks index into it by position.
     */
    ArrayList<ArticleItem> articles = new ArrayList<>();
    @Override
    public final void initViews() {
        mPrgLoading.setVisibility(View.VISIBLE);

        adapter = new ArticleAdapter(getActivity(),articles);

        recycler.setAdapter(adapter);

        recycler.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With page starting at 1, this lets page reach 8. For example, 7 passes the check
                // and becomes 8, and then 8 stops further loads.
                if(page <= 7) {
                    page++;
                    new OngoingLoadTask().execute();
                }else{
                    recycler.onLoadMoreComplete();
                }

            }
        });

        recycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleItem item = articles.get(position);

                Intent intent = new Intent(getActivity(),
                        DetailArticleActivity.class);
                intent.putExtra("url_article", item.url);
                intent.putExtra("article_title", item.title);
                getActivity().startActivity(intent);
                // If the entry is already in the history, it is deleted before being added again,
                // so the URL is stored once rather than kept as an old copy.
                if(ReadHistory.getInstance(getActivity())
                        .countByUrl(item.url) != 0)
                    ReadHistory.getInstance(getActivity()).deleteByUrl(item.url);
                ReadHistory.getInstance(getActivity()).addArticle(item.title, item.url);
            }
        });
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            if (pendingLoad) {
                new OngoingLoadTask().execute();
            }
            // Cleared on any change to visible, so later visibility changes never reload. More
            // pages come only through load-more.
            pendingLoad = false;
        }
    }

    final class OngoingLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // request header and form fields are set, then post() returns the page as a document
                if(Constants.SCREEN_DEMO.equals("1")) {
                    // When SCREEN_DEMO is "1", status "both" and manga-name URL_LINK are
                    // sent; otherwise status is "ongoing" and no name is sent.
                    document = Jsoup.connect(Constants.BASE_URL + Constants.SEARCH_SERVICE_PATH)
                            .header("X-Requested-With","XMLHttpRequest")
                            .data("type", "all")
                            .data("status", "both")
                            .data("manga-name",Constants.URL_LINK)
                            .data("page", String.valueOf(page))
                            .post();
                }else{
                    document = Jsoup.connect(Constants.BASE_URL + Constants.SEARCH_SERVICE_PATH)
                            .header("X-Requested-With","XMLHttpRequest")
                            .data("type", "all")
                            .data("status", "ongoing")
                            .data("page", String.valueOf(page))
                            .post();
                }
            } catch (IOException e) {
                // A null document tells onPostExecute that the fetch failed, and onPostExecute
                // then lowers page.
                document = null;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hidden on every completion, so the spinner shown in initViews disappears after the
            // first load whatever its result.
            mPrgLoading.setVisibility(View.GONE);
            if (document != null) {
                try {
                    if (document != null) {
                        for (Element item : document.getElementsByClass(Constants.ITEM_WRAP_CLASS)) {

                            ArticleItem articleItem = new ArticleItem();

                            // title, thumbnail and link of each entry
                            Element titleE = item.select("h2").first();
                            Element imgE = item.select("img").first();
                            Element aE = item.select("a").first();

                            if (titleE != null)
                                articleItem.title = titleE.text();

                            if (imgE != null)
                                articleItem.thumbnail = imgE.attr("src");

                            if (aE != null)
                                articleItem.url = aE.attr("href");

                                // The whole entry's text is used as the description. It is set for
                                // every entry, whatever the result of the link check above.
                                articleItem.description = item.text();
                            articles.add(articleItem);

                        }
                    }
                } catch (Exception E) {
                    try {
                        E.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The appended items only appear once the adapter is told the data changed.
                adapter.notifyDataSetChanged();
            }else{
                // A page that failed is asked for again on the next scroll.
                page--;
            }
            // Called in both branches, so the list leaves its loading state and can request the
            // next page.
            recycler.onLoadMoreComplete();

        }
    }

    @Override
    public final int getLayoutId() {
        // Shares its layout with NewestFragment, which binds the same view ids.
        return R.layout.fragment_newest;
    }
}
