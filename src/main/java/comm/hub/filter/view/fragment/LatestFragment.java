/*
 * Shows a growing list of recently updated articles. initViews starts the first LatestArticlesTask
 * itself. Each scroll to the list end raises page and starts another task, until page passes 7.
 * Off the UI thread, the task fetches the latest-list path with the page number appended, or sends
 * a search POST when one constant equals "1". On the UI thread it then parses item-wrap elements
 * into the shared articles list. Tapping a row opens the detail screen and replaces any
 * read-history record for that URL.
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

public class LatestFragment extends BaseViewFragment {
    @BindView(R.id.prgLoading)
    ProgressBar mPrgLoading;
    @BindView(R.id.recyler_article)
    LoadMoreListView recycler;
    /**
     * Only grows across pages and is never cleared here; the adapter reads this same list.
     */
    ArrayList<ArticleItem> articles = new ArrayList<>();
    ArticleAdapter adapter;
    /**
     * In one request branch this is appended as the page number, in the other it is sent as one.
     */
    public int page = 1;
    /**
     * Set by doInBackground and read by onPostExecute; null marks a failed request.
     */
    Document document;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_newest;
    }

    public LatestFragment() {
    }

    @Override
    public final void initViews() {
        // Hidden by the first task's onPostExecute, whether the request succeeded or not.
        mPrgLoading.setVisibility(View.VISIBLE);
        adapter = new ArticleAdapter(getActivity(), articles);
        recycler.setAdapter(adapter);
        recycler.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Starting from 1, scrolls can load pages 2 through 8; past that, the list is only
                // told loading is complete.
                if (page > 7) {
                    recycler.onLoadMoreComplete();
                } else {
                    // Raised before the task starts because doInBackground reads page when it
                    // builds the request.
                    page++;
                    new LatestArticlesTask().execute();
                }
            }
        });

        recycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes articles directly, so the adapter must show items in list
                // order.
                ArticleItem article = articles.get(i);
                Intent intent = new Intent(getActivity(), DetailArticleActivity.class);
                intent.putExtra("url_article", article.url);
                intent.putExtra("article_title", article.title);
                getActivity().startActivity(intent);
                // Deleting an existing record first leaves a single fresh history record for this
                // URL after addArticle.
                if (ReadHistory.getInstance(getActivity()).countByUrl(article.url) != 0) {
                    ReadHistory.getInstance(getActivity()).deleteByUrl(article.url);

                }
                ReadHistory.getInstance(getActivity()).addArticle(article.title, article.url);
            }
        });
        // Loading starts as soon as the views are set up, not when the fragment becomes visible.
        new LatestArticlesTask().execute();
    }

    /**
     * An inner, non-static class so it can write document and articles and reach the fragment's
     * views.
     */
    final class LatestArticlesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // When the constant equals "1" the search request is sent for the page. Otherwise
                // page N is fetched, e.g. page 2 requests BASE_URL + LATEST_PATH + "2".
                if (Constants.SCREEN_DEMO.equals("1")) {
                    document = Jsoup
                            .connect(Constants.BASE_URL + Constants.SEARCH_SERVICE_PATH)
                            .header("X-Requested-With", "XMLHttpRequest")
                            .data("type", "all")
                            .data("status", "both")
                            .data("manga-name", Constants.URL_LINK)
                            .data("page", String.valueOf(page))
                            .post();
                } else {
                    document = Jsoup
                            .connect(Constants.BASE_URL + Constants.LATEST_PATH + page).get();
                }
            } catch (IOException e) {
                // On failure document is cleared, so parsing is skipped and no earlier page is
                // added again.
                document = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);
            mPrgLoading.setVisibility(View.GONE);
            if (document != null) {
                if (document != null) {
                    try {
                        // Each item-wrap element becomes one item from its first h2 text, first
                        // img src and first a href, plus all of its text as the description. A
                        // missing part leaves that field unset.
                        for (Element news : document
                                .getElementsByClass(Constants.ITEM_WRAP_CLASS)) {
                            ArticleItem article = new ArticleItem();

                            Element _title = news.select("h2").first();
                            Element _image = news.select("img").first();
                            Element _url = news.select("a").first();

                            if (_title != null)
                                article.title = _title.text();
                            if (_image != null)
                                article.thumbnail = _image.attr("src");
                            if (_url != null)
                                article.url = _url.attr("href");
                            article.description = news.text();
                            // Items are not checked against earlier pages, so an entry that
                            // repeats across pages shows twice.
                            articles.add(article);
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                    // Runs after a parse error too, so a partial page still shows.
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A page that failed is asked for again on the next scroll.
                page--;
            }
            // Also after a failed request, so a later scroll can load more.
            recycler.onLoadMoreComplete();
        }
    }
}
