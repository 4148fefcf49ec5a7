package comm.hub.filter.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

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
}
