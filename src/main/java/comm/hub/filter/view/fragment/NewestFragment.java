/*
 * Shows a list of articles scraped page by page from a site, adds each page to one shared list,
 * and opens the detail screen when an entry is tapped. initViews sets up the list's load-more and
 * click listeners. Each load runs a NewestLoadTask: it fetches HTML on a background thread into
 * the document field, then parses the entries into articles and refreshes the adapter on the main
 * thread. The page counter is shared state: load-more raises it before a fetch, and a failed fetch
 * lowers it back.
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

public class NewestFragment extends BaseViewFragment {

    ArticleAdapter adapter;
    @BindView(R.id.recyler_article)
    LoadMoreListView recycler;


    @BindView(R.id.prgLoading)
    ProgressBar mPrgLoading;

    Document document;

    /**
     * Starts at 0. Load-more raises it only while it is at most 7, so the highest page requested
     * is 8.
     */
    public int page;

    /**
     * When true, the next time the fragment becomes visible one load is started. It is then
     * cleared, so it fires only once.
     */
    boolean pendingLoad;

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
                if(page <= 7) {
                    page++;
                    new NewestLoadTask().execute();
                }else{
                    // Past the last page no task runs, so the list's loading state is ended here
                    // instead.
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
                new NewestLoadTask().execute();
            }
            pendingLoad = false;
        }
    }

    /**
     * Fetches one page in doInBackground and parses it in onPostExecute. The document field
     * carries the result from one thread to the other.
     */
    final class NewestLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // get() sends the request and returns the page as a document
                if(Constants.SCREEN_DEMO.equals("1")) {
                    document = Jsoup.connect(Constants.BASE_URL + Constants.SEARCH_SERVICE_PATH)
                            .get();
                }else{
                    // This branch is taken unless SCREEN_DEMO is "1"; only it sends the page
                    // number.
                    document = Jsoup.connect(Constants.BASE_URL + Constants.LATEST_PATH + page)
                            .get();
                }
            } catch (IOException e) {
                // A null document tells onPostExecute that the fetch failed.
                document = null;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hidden on every completion, success or failure, so the first spinner goes away after
            // the first load.
            mPrgLoading.setVisibility(View.GONE);
            if (document != null) {
                try {
                    if (document != null) {
                        for (Element item : document.getElementsByClass(Constants.ITEM_WRAP_CLASS)) {

                            ArticleItem articleItem = new ArticleItem();

                            // title, thumbnail, link, description and hit count of each entry
                            Element titleE = item.select("h3").first();
                            Element imgE = item.select("img").first();
                            Element aE = item.select("a").first();
                            Element desc = item.select("p").first();
                            Element hit = item.getElementsByClass("aye_icon").first();

                            // Each field is set only when its element exists. A missing element
                            // leaves that ArticleItem field at its default.
                            if (titleE != null)
                                articleItem.title = titleE.text();

                            if (imgE != null)
                                articleItem.thumbnail = imgE.attr("src");

                            if (aE != null)
                                articleItem.url = aE.attr("href");

                            if (desc != null)
                                articleItem.description = desc.text();
                            if (hit != null)
                                articleItem.hit = hit.text();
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
            // Called in both branches, so the list leaves its loading state and can ask for the
            // next page.
            recycler.onLoadMoreComplete();

        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_newest;
    }
}
