/*
 * Shows RecentArticle titles in a RecyclerView with the same library_item rows as the favorites
 * list, and opens DetailArticleActivity for the tapped entry with its url and title as extras. The
 * adapter keeps a reference to the caller's list, and clearItems empties that list before
 * redrawing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import comm.hub.filter.R;
import comm.hub.filter.view.activity.DetailArticleActivity;

import java.util.List;

public final class RecentListAdapter extends RecyclerView.Adapter {
    Activity activity;
    private List<RecentArticle> items;

    public RecentListAdapter(Activity activity, List<RecentArticle> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.library_item, viewGroup, false);
        return new RecentHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecentHolder recentHolder = (RecentHolder) viewHolder;
        // The item is final so the row listener captures the entry bound at this moment.
        final RecentArticle item = items.get(i);
        recentHolder.titleView.setText(item.title);
        recentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(activity, DetailArticleActivity.class);
                // These are the same keys FavoriteListAdapter sends to DetailArticleActivity, so
                // both lists open an article the same way.
                intent.putExtra("url_article", item.url);
                intent.putExtra("article_title", item.title);
                activity.startActivity(intent);
            }
        });
    }

    public final void clearItems() {
        // This empties the caller's list too; after the notify, getItemCount returns 0.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Finds the title view once per inflated row.
     */
    final class RecentHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public RecentHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
