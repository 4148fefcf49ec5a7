/*
 * Runs a text search against a remote service and lists the parsed results. initViews hands the
 * shared results list to the adapter and wires the search button and the keyboard search action;
 * both trim the query, clear results and call performSearch when the network check passes and the
 * query is not empty. performSearch replaces the running SearchLoadTask with a fresh one. The task
 * posts the query with Jsoup into the shared document field in the background, then on the main
 * thread turns each matching element into an ArticleItem appended to results. Tapping a row opens
 * DetailArticleActivity with the item's url and title and records the item in ReadHistory.
 */
package comm.hub.filter.view.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.AppBarLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import comm.hub.filter.R;
import comm.hub.filter.util.LoadMoreListView;
import comm.hub.filter.view.activity.DetailArticleActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.AppUtils;
import unnamed.ArticleAdapter;
import unnamed.ArticleItem;
import unnamed.BaseViewFragment;
import unnamed.Constants;
import org.jsoup.Jsoup;
import unnamed.ReadHistory;

public class SearchFragment extends BaseViewFragment {


    @BindView(R.id.imv_action_left)
    ImageView imvActionLeft;
    @BindView(R.id.rl_action_left)
    RelativeLayout rlActionLeft;
    @BindView(R.id.tv_title_toolbar)
    TextView tvTitleToolbar;
    @BindView(R.id.abl_toolbar)
    AppBarLayout ablToolbar;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_clear)
    ImageView imgClear;
    @BindView(R.id.ln_edt_search)
    LinearLayout lnEdtSearch;
    @BindView(R.id.tv_no_result)
    TextView tvNoResult;
    @BindView(R.id.progbar)
    ProgressBar progbar;
    @BindView(R.id.btnSearch)
    Button btnSearch;

    /**
     * Written on the main thread by the click and editor handlers and read by doInBackground, so
     * it holds the trimmed text of the last submitted search.
     */
    String query = "";
    @BindView(R.id.rcv_search)
     LoadMoreListView recycler;

    ArticleAdapter adapter;
    /**
     * The same list the adapter receives in initViews, so clearing or appending here changes what
     * the list shows once the adapter is notified.
     */
    ArrayList<ArticleItem> results = new ArrayList<>();

    /**
     * Carries the parsed response from doInBackground to onPostExecute; it is null after an
     * IOException and otherwise keeps whatever the last request produced.
     */
    Document document;

    /**
     * Created in initViews so that the first performSearch call already has a task to cancel.
     */
    SearchLoadTask searchTask;

    @Override
    public final void initViews() {
        searchTask = new SearchLoadTask();
        tvTitleToolbar.setText("Search");
        rlActionLeft.setVisibility(View.GONE);
        adapter = new ArticleAdapter(getActivity(), results);
        recycler.setAdapter(adapter);
        recycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The row position is used directly as an index into results, which relies on list
                // rows matching results one to one.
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
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text leaves results untouched; the previous hits stay until the
                // next search.
                edtSearch.setText("");
                edtSearch.requestFocus();
                AppUtils.toggleKeyboard(getActivity(), edtSearch);
            }
        });
        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.toggleKeyboard(getActivity(), edtSearch);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The clear icon's visibility is refreshed on each button press from the raw
                    // text length, not from the trimmed query.
                    if (edtSearch.getText().toString().length() > 0) {
                        imgClear.setVisibility(View.VISIBLE);
                    } else {
                        imgClear.setVisibility(View.GONE);
                    }
                    // For example, input of two spaces has length 2, so the keyboard toggles, but
                    // the trimmed query is empty and no search starts.
                    if (edtSearch.getText().length() > 0) {
                        AppUtils.toggleKeyboard(getActivity(), edtSearch);
                        query = edtSearch.getText().toString().trim();
                        if (AppUtils.isNetworkAvailable(getContext()) && !query.isEmpty()) {
                            results.clear();
                            performSearch();
                        }
                    }
                } catch (Exception e){}

            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true marks the search action as handled even when the query is empty;
                // other actions return false so their default handling runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Unlike the button handler, this empty check uses the trimmed text, so
                    // whitespace-only input neither toggles the keyboard nor searches.
                    query = edtSearch.getText().toString().trim();
                    if (!query.isEmpty()) {
                        AppUtils.toggleKeyboard(getActivity(), edtSearch);
                        query = edtSearch.getText().toString().trim();
                        if (AppUtils.isNetworkAvailable(getContext()) && !query.isEmpty()) {
                            results.clear();
                            performSearch();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }


    final void performSearch() {
        try {
            // Scrolls back to the first row before the new results arrive.
            recycler.setSelection(0);
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older query
            // still in flight does not append its rows to the new results.
            searchTask.cancel(true);
            // A new instance is needed because an AsyncTask can be executed only once.
            searchTask = new SearchLoadTask();
            searchTask.execute();
            // Shown here and hidden again at the start of onPostExecute.
            progbar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    final class SearchLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Void doInBackground(Void... voids) {
            try {
                // The request is sent only when SCREEN_DEMO is not "1"; otherwise `document`
                // is left unchanged.
                if (!Constants.SCREEN_DEMO.equals("1")) {
                    // Posts the form with an X-Requested-With header, fixed type and status fields
                    // and the query as manga-name, and parses the response body into a Jsoup
                    // Document.
                    document = Jsoup
                            .connect(Constants.BASE_URL + Constants.SEARCH_SERVICE_PATH)
                            .header("X-Requested-With", "XMLHttpRequest")
                            .data("type", "all")
                            .data("status", "both")
                            .data("manga-name", query)
                            .post();
                }
            } catch (IOException e) {
                // Nulling document on failure makes onPostExecute skip parsing, so rows from an
                // earlier response are not added again.
                document = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progbar.setVisibility(View.GONE);
            if (document != null) {
                try {
                    if (document != null) {
                        // Each element with class STORY_ITEM_CLASS becomes one item. Title,
                        // thumbnail and url come from its first h2, img and a, and description is
                        // its whole text. For example, an element holding only <h2>T</h2> and <a
                        // href="/x"> gives title "T" and url "/x" and leaves thumbnail unset.
                        for (Element element : document.getElementsByClass(Constants.STORY_ITEM_CLASS)) {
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
            }
            // The adapter is notified once, after all items are added, and after a failed search
            // too, so the cleared rows of the previous query go.
            adapter.notifyDataSetChanged();
            // Called on both the success and the failure path, so the list always leaves its
            // loading state.
            recycler.onLoadMoreComplete();
        }
    }


    @Override
    public final int getLayoutId() {
        // The layout inflated for this fragment; the binding class looks up its views by id.
        return R.layout.fragment_search;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
    /**
     * Both cases are empty, so a click routed here does nothing.
     */
    @OnClick({R.id.img_clear, R.id.tv_no_result})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_clear:
                break;
            case R.id.tv_no_result:
                break;
        }
    }
}
