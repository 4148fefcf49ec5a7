/*
 * Shows a growing list of articles scraped from a search endpoint. The endpoint is asked for
 * finished entries, or for a fixed search term when one constant equals "1". The first time the
 * fragment becomes visible it starts one CompleteArticlesTask. Each later scroll to the list end
 * raises page and starts another task, until page passes 7. The task sends the request off the UI
 * thread and keeps the reply in the shared document field; on the UI thread it appends one
 * ArticleItem per item-wrap element to the articles list the adapter reads. Tapping a row opens
 * the detail screen and replaces any read-history record for that URL.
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

public class CompleteFragment extends BaseViewFragment {
    @BindView(R.id.prgLoading)
    ProgressBar mPrgLoading;
    @BindView(R.id.recyler_article)
    LoadMoreListView recycler;
    /**
     * Only grows across pages and is never cleared here; the adapter is built over this same list,
     * so appended items appear after notifyDataSetChanged.
     */
    ArrayList<ArticleItem> articles = new ArrayList<>();
    ArticleAdapter adapter;
    /**
     * Written by doInBackground and read by onPostExecute of the same task; null marks a failed
     * request.
     */
    Document document;
    /**
     * Page sent with the next request: raised before each extra load and lowered again if that
     * load fails.
     */
    public int page = 1;
    /**
     * Limits the visibility trigger to one request; later pages come only from scroll events.
     */
    boolean firstLoad = true;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_newest;
    }

    public CompleteFragment() {
    }

    @Override
    public final void initViews() {
        // Hidden again by the first task's onPostExecute, whether the request succeeded or not.
        mPrgLoading.setVisibility(View.VISIBLE);
        // The adapter holds the fragment's own articles list, so the task can add to it without
        // handing over a new list.
        adapter = new ArticleAdapter(getActivity(), articles);
        recycler.setAdapter(adapter);
        recycler.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With page starting at 1, this allows at most seven more pages (page 2 through
                // 8). After that the list is only told loading is complete.
                if (page > 7) {
                    recycler.onLoadMoreComplete();
                } else {
                    // Raised before the task starts because doInBackground reads page when it
                    // builds the request.
                    page++;
                    new CompleteArticlesTask().execute();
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
                if (ReadHistory.getInstance(getActivity()).countByUrl(article.url)!=0){
                    ReadHistory.getInstance(getActivity()).deleteByUrl(article.url);

                }
                ReadHistory.getInstance(getActivity()).addArticle(article.title, article.url);
            }
        });
    }

    @Override
    public final void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        if (visibility) {
            // Only the first visible change starts a load; becoming visible again does not
            // refetch.
            if (firstLoad) {
                new CompleteArticlesTask().execute();
            }
            firstLoad = false;
        }
    }

    /**
     * An inner, non-static class so it can write document and articles and reach the fragment's
     * views.
     */
    final class CompleteArticlesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The request depends on this constant equalling "1". Both branches target the
                // same search path with an X-Requested-With header and ask for the page.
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
                            .connect(Constants.BASE_URL + Constants.SEARCH_SERVICE_PATH)
                            .header("X-Requested-With", "XMLHttpRequest")
                            .data("type", "all")
                            .data("status", "completed")
                            .data("page", String.valueOf(page))
                            .post();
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
                        // Each element with the item-wrap class becomes one item: the first h2
                        // gives the title, the first img's src the thumbnail, the first a's href
                        // the URL, and all of its text the description. A missing part leaves that
                        // field unset.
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
                            // Items are not checked against earlier pages, so an entry repeated on
                            // two pages shows twice.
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
