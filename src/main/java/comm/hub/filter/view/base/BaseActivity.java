package comm.hub.filter.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import comm.hub.filter.R;

/**
 * Base for screens that supply a layout id: sets it, binds views with ButterKnife, then lets the
 * subclass set them up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setupViews();
    }

    public abstract int getLayoutId();

    public abstract void setupViews();

    /**
     * Fills the toolbar layout: the title, and the back arrow that finishes the screen.
     */
    protected final void showToolbar(String title) {
        ((TextView) findViewById(R.id.tv_title_toolbar)).setText(title);
        View back = findViewById(R.id.rl_action_left);
        back.setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.imv_action_left)).setImageResource(R.drawable.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
