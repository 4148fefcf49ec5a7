/*
 * Shows a paged list of articles for one category. setupViews reads the category URL and title
 * from the launching intent, binds an ArticleAdapter over the shared articles list, and starts a
 * LoadArticlesTask for page 1. Scrolling to the end bumps page and runs another task, within the
 * limit checked in the load-more listener. Each task fetches HTML off the UI thread into the
 * document field, then on the UI thread turns wrapper elements into ArticleItem objects, appends
 * them to articles and refreshes the adapter. Tapping a row opens DetailArticleActivity and
 * records the article in ReadHistory.
 */
package comm.hub.filter.view.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import comm.hub.filter.R;
import comm.hub.filter.util.LoadMoreListView;
import comm.hub.filter.view.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.ArticleAdapter;
import unnamed.ArticleItem;
import unnamed.Constants;
import org.jsoup.Jsoup;
import unnamed.ReadHistory;

public class ListArticleActivity extends BaseActivity {
    @BindView(R.id.tv_title_toolbar)
    TextView tvTitleToolbar;

    @BindView(R.id.rl_action_left)
    RelativeLayout rlLeft;

    @BindView(R.id.imv_action_left)
    ImageView imvLeft;

    @BindView(R.id.recyler_article)
    LoadMoreListView recycler;

    @BindView(R.id.prgLoading)
    ProgressBar mPrgLoading;

    // String
    public String categoryUrl = "";
    private String categoryTitle = "";

    // Object
    ArticleAdapter adapter;
    /**
     * Written by doInBackground and read by onPostExecute of the same task; null tells
     * onPostExecute that the fetch failed.
     */
    Document document;
    /**
     * Shared with the adapter and read by the item click handler, so a list position indexes
     * straight into it; pages are appended and the list is never cleared.
     */
    ArrayList<ArticleItem> articles = new ArrayList<>();
    public int page=1;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_list_article;
    }

    @Override
    public final void setupViews() {
        if (getIntent().getExtras() != null) {
            // Any "page=1" in the URL is cut to "page=", and the task later adds "/" plus the page
            // number.
            categoryUrl = getIntent().getStringExtra("url_category").replace("page=1", "page=");
            categoryTitle = getIntent().getStringExtra("category_title");
        }
        //init TopBar
        tvTitleToolbar.setText(categoryTitle);
        rlLeft.setVisibility(View.VISIBLE);
        imvLeft.setImageResource(R.drawable.back);
        rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPrgLoading.setVisibility(View.VISIBLE);
        adapter = new ArticleAdapter(this, articles);
        recycler.setAdapter(adapter);
        // Load more, at most up to page 8
        recycler.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With page at 7 this raises it to 8 and fetches; at 8 no request is made and the
                // list is just told the load is over.
                if (page<=7) {
                    page++;
                    new LoadArticlesTask().execute();
                }else{
                    recycler.onLoadMoreComplete();
                }
            }
        });
        // ItemClick
        recycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ArticleItem item = articles.get(position);
                Intent intent = new Intent(ListArticleActivity.this, DetailArticleActivity.class);
                intent.putExtra("url_article", item.url);
                intent.putExtra("article_title", item.title);
                startActivity(intent);
                // Any existing history record for this URL is removed before the add, so opening
                // an article again does not leave a duplicate entry.
                if (ReadHistory.getInstance(ListArticleActivity.this).countByUrl(item.url) != 0) {
                    ReadHistory.getInstance(ListArticleActivity.this).deleteByUrl(item.url);
                }
                ReadHistory.getInstance(ListArticleActivity.this).addArticle(item.title, item.url);
            }
        });

        new LoadArticlesTask().execute();
    }

    /**
     * Raw AsyncTask with no arguments or result; the work and its outcome travel through the
     * activity's document and page fields.
     */
    final class LoadArticlesTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // In demo mode ("1") the list comes from a POST to the search service with the
                // page as a form field; otherwise it is a GET of categoryUrl plus "/" and the
                // page, so a categoryUrl of "c" with page 3 fetches "c/3".
                if (Constants.SCREEN_DEMO.equals("1")){
                    document = Jsoup.connect(Constants.BASE_URL + Constants.SEARCH_SERVICE_PATH).header("X-Requested-With","XMLHttpRequest").data("type", "all").data("status", "both").data("manga-name", Constants.URL_LINK).data("page", String.valueOf(page)).post();
                }else{
                    document = Jsoup.connect(categoryUrl+"/"+page).get();
                }
            } catch (IOException e) {
                // Clearing document lets onPostExecute tell a failed fetch apart from a page left
                // over by an earlier task.
                document = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            mPrgLoading.setVisibility(View.GONE);
            if (document != null) {
                // Parse
                // Add new items & Smooth reload
                try {
                    if (document != null) {
                        // Each element with the configured wrapper class becomes one item: title
                        // from its first h2, thumbnail from the first img src, link from the first
                        // a href. A missing tag leaves that field at its ArticleItem default, and
                        // the description is all text inside the wrapper.
                        for (Element el : document.getElementsByClass(Constants.ITEM_WRAP_CLASS)) {
                            ArticleItem item = new ArticleItem();
                            Element eLink,eImg,eTitle;
                            eTitle = el.select("h2").first();
                            eImg = el.select("img").first();
                            eLink = el.select("a").first();
                            if (eTitle != null) {
                                item.title = eTitle.text();
                            }
                            if (eImg != null) {
                                item.thumbnail = eImg.attr("src");
                            }
                            if (eLink != null) {
                                item.url = eLink.attr("href");
                            }
                            item.description = el.text();
                            articles.add(item);
                        }
                    }
                }catch (Exception ex){
                    try {
                        ex.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Runs even after a parse error, so items added before the error are still shown.
                adapter.notifyDataSetChanged();
            }else{
                // A page that failed is asked for again on the next scroll.
                page--;
            }
            // Runs for success and failure alike, so the list's load-more state is ended in every
            // outcome.
            recycler.onLoadMoreComplete();
        }
    }
}
