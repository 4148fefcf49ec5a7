/*
 * Shows FavoriteArticle titles in a RecyclerView using library_item rows and opens
 * DetailArticleActivity for the tapped entry. The entry's url and title go along as extras. The
 * adapter keeps a reference to the caller's list, so clearItems empties that same list and then
 * redraws every row.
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

public final class FavoriteListAdapter extends RecyclerView.Adapter {
    Activity activity;
    private List<FavoriteArticle> items;

    public FavoriteListAdapter(Activity activity, List<FavoriteArticle> items) {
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
        return new FavoriteHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FavoriteHolder favoriteHolder = (FavoriteHolder) viewHolder;
        final FavoriteArticle item = items.get(i);
        favoriteHolder.titleView.setText(item.title);
        // The listener goes on the whole row and captures the item bound at this moment.
        favoriteHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(activity, DetailArticleActivity.class);
                intent.putExtra("url_article", item.url);
                intent.putExtra("article_title", item.title);
                activity.startActivity(intent);
            }
        });
    }

    public final void clearItems() {
        // Clearing the list that was passed in also empties it for anything else holding it; after
        // the notify, getItemCount returns 0 and no rows are drawn.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Finds the title view once per inflated row.
     */
    final class FavoriteHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public FavoriteHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
