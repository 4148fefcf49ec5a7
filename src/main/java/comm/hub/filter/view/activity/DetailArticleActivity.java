/*
 * Shows one title: its chapter list, fetched from the title's page in the background, and a button
 * that adds or removes the title in the favourites. setupViews reads the title's url and name from
 * the intent, wires the list and the button, then starts LoadChaptersTask. That task's
 * onPostExecute fills the two parallel lists behind the adapter. Favourites are read fresh from
 * FavoritesStore on every check and toggle, kept as a JSON array of objects matched by url.
 */
package comm.hub.filter.view.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import comm.hub.filter.R;
import comm.hub.filter.view.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.FavoritesStore;

/**
 * A title's page: its chapters, each opening the reader, and the button that adds the title to the
 * favourites or takes it out.
 */
public class DetailArticleActivity extends BaseActivity {
    ListView chapterList;
    Button btnFavorite;
    ProgressBar mPrgLoading;

    String articleUrl = "";
    String articleTitle = "";
    /**
     * Parallel lists: chapterUrls at index i is the link for the row that chapterNames at index i
     * shows, so both must always be added to together.
     */
    final ArrayList<String> chapterNames = new ArrayList<>();
    final ArrayList<String> chapterUrls = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_detail_article;
    }

    @Override
    public final void setupViews() {
        chapterList = (ListView) findViewById(R.id.lv_chapters);
        btnFavorite = (Button) findViewById(R.id.btn_favorite);
        mPrgLoading = (ProgressBar) findViewById(R.id.prgLoading);
        articleUrl = getIntent().getStringExtra("url_article");
        articleTitle = getIntent().getStringExtra("article_title");
        showToolbar(articleTitle);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chapterNames);
        chapterList.setAdapter(adapter);
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row position indexes chapterUrls directly, which holds only while
                // both lists keep the same length and order.
                startActivity(new Intent(DetailArticleActivity.this, ViewPictureActivity.class)
                        .putExtra("name", articleTitle).putExtra("url", chapterUrls.get(position)));
            }
        });
        // Labels the button from the stored favourites before any click.
        showFavorite();
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves first, then relabels from the saved state read back from the store.
                toggleFavorite();
                showFavorite();
            }
        });
        mPrgLoading.setVisibility(View.VISIBLE);
        new LoadChaptersTask().execute();
    }

    final void showFavorite() {
        btnFavorite.setText(favoriteIndex(favorites()) >= 0 ? "Remove from Favorites" : "Add to Favorites");
    }

    final JSONArray favorites() {
        try {
            String stored = new FavoritesStore(this).load();
            // A missing string, an empty one or one that fails to parse all give an empty array,
            // so a bad stored value is replaced by the next toggle's save.
            return stored == null || stored.isEmpty() ? new JSONArray() : new JSONArray(stored);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    final int favoriteIndex(JSONArray favorites) {
        for (int i = 0; i < favorites.length(); i++) {
            JSONObject item = favorites.optJSONObject(i);
            // optJSONObject skips entries that are not objects, and optString gives an empty
            // string for a missing url; the first match wins.
            if (item != null && articleUrl.equals(item.optString("url"))) return i;
        }
        return -1;
    }

    final void toggleFavorite() {
        JSONArray favorites = favorites();
        int index = favoriteIndex(favorites);
        try {
            if (index >= 0) {
                // Removes only the first entry with this url.
                favorites.remove(index);
            } else {
                // Appends at the end, so favourites keep the order in which they were added.
                favorites.put(new JSONObject().put("title", articleTitle).put("url", articleUrl));
            }
        } catch (JSONException e) {
            // If building or removing the entry fails, nothing is saved and the stored favourites
            // stay as they were.
            return;
        }
        new FavoritesStore(this).save(favorites.toString());
    }

    final class LoadChaptersTask extends AsyncTask<Void, Void, Document> {
        @Override
        protected Document doInBackground(Void... voids) {
            try {
                // Runs off the main thread; a failed fetch returns null, which onPostExecute
                // treats as no chapters.
                return Jsoup.connect(articleUrl).get();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Document document) {
            // The spinner is hidden whether or not the fetch worked.
            mPrgLoading.setVisibility(View.GONE);
            if (document == null) return;
            // Each link inside an element of class chapter-list becomes one row: its text is the
            // name, and its href is kept as written, not resolved against the page url.
            for (Element link : document.select(".chapter-list a")) {
                chapterNames.add(link.text());
                chapterUrls.add(link.attr("href"));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
