/*
 * Lists chapter images in a RecyclerView, one chapter_item row per Chapter. Each bind only loads
 * that chapter's imageUrl into the row's ImageView through Picasso; no text or click handling is
 * bound.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import comm.hub.filter.R;

import java.util.ArrayList;

public final class ChapterAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList<Chapter> chapters;

    public ChapterAdapter(Activity activity, ArrayList<Chapter> chapters) {
        this.activity = activity;
        this.chapters = chapters;
    }

    @Override
    public final int getItemCount() {
        return chapters.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chapter_item, viewGroup, false);
        return new ChapterHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChapterHolder chapterHolder = (ChapterHolder) viewHolder;
        Chapter chapter = chapters.get(i);
        // A new Picasso request into the same ImageView cancels the earlier one, so a recycled
        // holder ends up showing the chapter bound last.
        Picasso.with(activity)
                .load(chapter.imageUrl)
                .into(chapterHolder.imageSource, null);

    }

    /**
     * Finds the image view once when the row is inflated.
     */
    final class ChapterHolder extends RecyclerView.ViewHolder {
        private ImageView imageSource;

        public ChapterHolder(View itemView) {
            super(itemView);
            imageSource = (ImageView) itemView.findViewById(R.id.imv_source);
        }
    }
}
