/*
 * Binds ArticleItem entries to list rows, reusing the row view the list passes back when it has
 * one. Each getView call finds the four child views and loads the thumbnail asynchronously with
 * Picasso. It then fills the title, the description and the hit text from the item at that
 * position.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import comm.hub.filter.R;

import java.util.ArrayList;

public final class ArticleAdapter extends ArrayAdapter<ArticleItem> {
    public Activity activity;
    ArrayList<ArticleItem> items;
    private TextView titleView;
    private TextView hitView;
    private TextView descriptionView;
    private ImageView thumbnail;

    public ArticleAdapter(Activity context, ArrayList<ArticleItem> items) {
        // Resource id 0 is passed because getView inflates article_item itself and never uses
        // ArrayAdapter's own layout.
        super(context, 0, items);
        this.activity = context;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.article_item, null);
        }

        // The child views are looked up again on every call and kept in shared fields, so those
        // fields hold only the views of the row bound last.
        thumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail);
        titleView = (TextView) convertView.findViewById(R.id.tv_title);
        hitView = (TextView) convertView.findViewById(R.id.tv_hit);
        descriptionView = (TextView) convertView.findViewById(R.id.tv_description);

        ArticleItem item = this.items.get(position);

        // Any exception while binding is swallowed, so a row can come back partly filled; the view
        // is still returned.
        try {
            Picasso.with(activity)
                    .load(item.thumbnail)
                    .into(thumbnail, null);
            titleView.setText(item.title);
            // A null description empties the text a recycled row showed before.
            if (item.description != null) {
                // For example a description "First look" is shown as "First look ...".
                descriptionView.setText(item.description + " ...");
            } else {
                descriptionView.setText("");
            }
            hitView.setText(item.hit);
        } catch (Exception ex) {
            // binding errors are ignored
        }

        return convertView;
    }
}
