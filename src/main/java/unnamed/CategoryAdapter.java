/*
 * Shows CategoryItem titles as cards in a RecyclerView and opens ListArticleActivity for the
 * tapped card. Holders are built from category_item. Each bind sets the title and attaches a new
 * click listener that passes that category's href and title as intent extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import comm.hub.filter.R;
import comm.hub.filter.view.activity.ListArticleActivity;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {
    Activity activity;
    private ArrayList<CategoryItem> categories;

    public CategoryAdapter(Activity activity, ArrayList<CategoryItem> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_item, viewGroup, false);
        return new CategoryHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        CategoryHolder categoryHolder = (CategoryHolder) viewHolder;
        // The item is final so the listener captures the category bound at this moment; a rebind
        // of the holder replaces the listener with one for the new item.
        final CategoryItem category = categories.get(i);
        categoryHolder.titleView.setText(category.title);
        categoryHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The extras use the keys "url_category" and "category_title", and the receiving
                // activity has to read the same strings.
                activity.startActivity(new Intent(activity, ListArticleActivity.class).putExtra("url_category", category.href).putExtra("category_title", category.title));
            }
        });
    }

    /**
     * Looks up the card and title views once per inflated row so binds do no view search.
     */
    final class CategoryHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView titleView;

        public CategoryHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardview_item);
            titleView = (TextView) itemView.findViewById(R.id.tv_category);
        }
    }
}
