/*
 * Turns a RecyclerView into a pager. A PagerSnapHelper, attached in the constructor, settles
 * scrolling on one item. When scrolling goes idle, the snapped item's adapter position is compared
 * with the last one reported. Listeners are called in the order they were added, each given the
 * old and the new position.
 */
package comm.hub.filter.readwebtoon.recyclerpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that settles on one page at a time and tells its listeners when the page changes.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private int currentPosition;

    public RecyclerViewPager(Context context) {
        super(context);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state counts, so a fling across several items reports a single change,
        // from the page it left to the page it settled on.
        View snapView = state == SCROLL_STATE_IDLE ? snapHelper.findSnapView(getLayoutManager()) : null;
        if (snapView == null) return;
        int position = getChildAdapterPosition(snapView);
        // currentPosition starts at 0, so settling on the first page before any move reports
        // nothing; NO_POSITION, for a view whose adapter position is pending, is skipped.
        if (position != NO_POSITION && position != currentPosition) {
            int old = currentPosition;
            currentPosition = position;
            for (OnPageChangedListener listener : listeners) listener.OnPageChanged(old, position);
        }
    }
}
