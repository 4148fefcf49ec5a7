/*
 * Feeds a RecyclerView pager with page image URLs and loads each one into a zoomable PhotoView
 * through Picasso. Positions 0 to 2 load as soon as they are bound. Later positions load only
 * after some page has loaded and set the shared loaded flag, and a successful load of position 2
 * calls onPagesLoaded on the activity. A failed load shows a reload button and, depending on
 * Constants.PACKAGE_NAME, a direct button that records a click count and the current URL, then
 * launches another package's SplashActivity or its store page.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import comm.hub.filter.R;
import comm.hub.filter.view.activity.ViewPictureActivity;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

public final class PageAdapter extends RecyclerView.Adapter {
    /**
     * getItemCount reads this list's size, so RecyclerView sees changes to it only after a notify
     * call.
     */
    public List<String> pages = new ArrayList<>();
    /**
     * Set by any successful load and never reset here; once true, positions 3 and up load when
     * bound.
     */
    boolean loaded = false;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ViewPictureActivity activity;

    public PageAdapter(ViewPictureActivity activity) {
        this.activity = activity;
        // With stable ids on and getItemId returning the position, each position keeps one id, for
        // example position 5 always has id 5.
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return pages.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page, parent, false);
        PageHolder viewHolder = new PageHolder(v);
        // The preferences and editor are fetched again for each new holder and shared by the click
        // handlers of all rows.
        this.preferences = this.activity.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        this.editor = preferences.edit();
        return viewHolder;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final PageHolder viewHolder = (PageHolder) holder;
        // Listeners are set on every bind and replace those of the position this recycled holder
        // showed before; the position is captured as bound.
        viewHolder.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before retrying and comes back only if onError runs again.
                viewHolder.reloadButton.setVisibility(View.GONE);
                loadPage(viewHolder, position);
            }
        });
        viewHolder.directButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count reads as 1 when absent, so the first tap writes 2.
                int click = preferences.getInt(Constants.KEY_CLICK_DIRECT, 1);
                editor.putInt(Constants.KEY_CLICK_DIRECT, click + 1).commit();
                try {
                    // activity.url is saved under the key activity.name before the launch is
                    // tried, so it stays stored even when the launch fails.
                    editor.putString(activity.name, activity.url).commit();
                    Intent intent = new Intent();
                    // An explicit component in another package; if it cannot be started,
                    // startActivity throws and the catch opens the store page for that package
                    // instead.
                    intent.setClassName(Constants.PACKAGE_NAME, Constants.PACKAGE_NAME + ".SplashActivity");
                    intent.putExtra(Constants.KEY_SEND_URL, activity.url);
                    intent.putExtra("KEY_SEND_NAME", activity.name);
                    intent.putExtra("KEY_SEND_OPTION", preferences.getString("KEY_READING_OPTION", "0"));
                    intent.putExtra("KEY_SEND_RESUME", "n");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception ex) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + Constants.PACKAGE_NAME)));
                }
            }
        });
        // For example, binding position 5 before any page has loaded leaves it empty, and it loads
        // only if bound again after loaded is true.
        if (position <= 2) {
            loadPage(viewHolder, position);
        } else {
            if (loaded) {
                loadPage(viewHolder, position);
            }
        }
    }

    final void loadPage(final PageHolder viewHolder, final int position) {
        // Placeholder and error drawables are fetched and tinted with the accent colour using
        // MULTIPLY on every load.
        Drawable placeholder = this.activity.getResources().getDrawable(R.drawable.imagedemo);
        placeholder.setColorFilter(this.activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        Drawable error = this.activity.getResources().getDrawable(R.drawable.ic_error_white_48dp);
        error.setColorFilter(this.activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

        Picasso.with(this.activity)
                .load(this.pages.get(position))
                .placeholder(placeholder)
                .error(error)
                .into(viewHolder.pageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        viewHolder.reloadButton.setVisibility(View.GONE);
                        loaded = true;
                        // Only a successful load of position 2 calls onPagesLoaded, and it runs
                        // again each time that position is rebound and loads.
                        if (position == 2) {
                            activity.onPagesLoaded();
                        }
                    }

                    @Override
                    public void onError() {
                        viewHolder.reloadButton.setVisibility(View.VISIBLE);
                        // The direct button shows only when PACKAGE_NAME is not "a"; with the
                        // value set in Constants it stays hidden.
                        viewHolder.directButton.setVisibility(Constants.PACKAGE_NAME.equals("a") ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * Static holder that finds the photo view and both buttons once per inflated page.
     */
    static final class PageHolder extends RecyclerView.ViewHolder {
        final PhotoView pageView;
        Button reloadButton;
        Button directButton;

        PageHolder(View view) {
            super(view);
            this.pageView = (PhotoView) view.findViewById(R.id.ssiv);
            this.reloadButton = (Button) view.findViewById(R.id.btnReload);
            this.directButton = (Button) view.findViewById(R.id.btnDirect);
        }
    }
}
