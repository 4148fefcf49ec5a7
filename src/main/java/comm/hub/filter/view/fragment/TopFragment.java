/*
 * Shows a paged list of articles fetched over the network and opens the one that is tapped. The
 * first TopLoadTask starts on the first visible callback. Each later one starts from the list's
 * load-more callback, which increments page first and stops loading once page has reached 8. Each
 * task fetches a page into the shared document field in the background, then on the main thread
 * appends one ArticleItem per matching element to results, the list the adapter shows. A failed
 * fetch leaves results as they are and steps page back.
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

public class TopFragment extends BaseViewFragment {


    @BindView(R.id.recyler_article)
    LoadMoreListView recycler;
    @BindView(R.id.prgLoading)
    ProgressBar mPrgLoading;

    ArticleAdapter adapter;
    ArrayList<ArticleItem> results = new ArrayList<>();
    /**
     * Starts at 1 for the first load and is read by the background thread when it builds the
     * request.
     */
    public int page = 1;


    @Override
    public final int getLayoutId() {
        return R.layout.fragment_top;
    }

    @Override
    public final void initViews() {
        // Stays visible until the first task's onPostExecute hides it.
        mPrgLoading.setVisibility(View.VISIBLE);
        adapter = new ArticleAdapter(getActivity(), results);
        recycler.setAdapter(adapter);
        recycler.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // stop loading further pages after page 8
                if (page >7) {
                    // No task runs here; this only ends the list's loading state.
                    recycler.onLoadMoreComplete();
                } else {
                    // page is raised before the task starts, so doInBackground reads the new
                    // value. For example, with page 7 this sets 8 and loads it; the next call sees
                    // 8 > 7 and only completes, so pages 1 to 8 are fetched.
                    page++;
                    new TopLoadTask().execute();
                }
            }
        });
        recycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The row position is used directly as an index into results.
                ArticleItem item = results.get(i);

                Intent intent = new Intent(getActivity(), DetailArticleActivity.class);
                intent.putExtra("url_article", item.url);
                intent.putExtra("article_title", item.title);
                getActivity().startActivity(intent);
                // move an already read article to the newest history entry
                if (ReadHistory.getInstance(getActivity()).countByUrl(item.url) != 0) {
                    ReadHistory.getInstance(getActivity()).deleteByUrl(item.url);
                }
                ReadHistory.getInstance(getActivity()).addArticle(item.title, item.url);
            }
        });

    }

    /**
     * Becomes false after the first visible callback, so showing the fragment again does not
     * reload page 1 or duplicate rows.
     */
    boolean needsLoad = true;
    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);

        // load the first page only the first time the fragment becomes visible
        if (isVisible) {
            if (needsLoad) {
                new TopLoadTask().execute();
            }
            needsLoad = false;
        }
    }

    /**
     * Carries the parsed page from doInBackground to onPostExecute; it is set to null after an
     * IOException.
     */
    Document document;

    final class TopLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected final Void doInBackground(Void... voids) {
            try {
                // In this branch the request carries Constants.URL_LINK as the name and `page` as
                // a form field.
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
                    // The page number is appended directly to BASE_URL plus HOT_MANGA_PATH and
                    // fetched with GET; for example, page 3 requests BASE_URL + HOT_MANGA_PATH +
                    // "3".
                    document = Jsoup
                            .connect(Constants.BASE_URL + Constants.HOT_MANGA_PATH + page)
                            .get();
                }
            } catch (IOException e) {
                document = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mPrgLoading.setVisibility(View.GONE);

            if (document != null) {
                try {
                    if(document!=null) {
                        // Elements with class ITEM_WRAP_CLASS are parsed as search results are:
                        // first h2, img and a, with description set to the element's full text.
                        for (Element element : document.getElementsByClass(Constants.ITEM_WRAP_CLASS)) {
                            ArticleItem item = new ArticleItem();
                            Element title = element.select("h2").first();
                            Element thumbnail = element.select("img").first();
                            Element link = element.select("a").first();

                            if (title != null) {
                                item.title = title.text();
                            }
                            if (thumbnail != null) {
                                item.thumbnail = thumbnail.attr("src");
                            }
                            if (link != null) {
                                item.url = link.attr("href");
                            }
                            item.description    = element.text();

                            results.add(item);
                        }
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                // Only the success path notifies the adapter, since the failure path adds no rows.
                adapter.notifyDataSetChanged();

            } else {
                // A page that failed is asked for again on the next scroll.
                page--;
            }
            // Called on both paths so the list can ask for a page again.
            recycler.onLoadMoreComplete();
        }
    }

}
