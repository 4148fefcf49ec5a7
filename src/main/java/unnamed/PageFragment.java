/*
 * Shows one page image in a zoomable PhotoView, in a fragment built by newInstance with the image
 * URL and position in its arguments. onCreate reads those arguments and the shared preferences,
 * and onCreateView finds the image view and both buttons. onActivityCreated wires the buttons and
 * starts the first Picasso load, so the three steps have to run in that lifecycle order. On
 * failure a reload button retries the same URL. A direct button, shown only when
 * Constants.PACKAGE_NAME is not "a", records a click count and the current URL, then launches
 * another package's SplashActivity or, if that throws, its store page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import comm.hub.filter.R;
import comm.hub.filter.view.activity.ViewPictureActivity;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

/**
 * Displays a page image in a zoomable view.
 */
public class PageFragment extends Fragment {

    public static final String TAG = "chh";
    /**
     * The keys are prefixed with TAG, giving "chh:UrlArgumentKey" and "chh:PositionArgumentKey".
     */
    public static final String URL_ARGUMENT_KEY = TAG + ":UrlArgumentKey";
    public static final String POSITION_ARGUMENT_KEY = TAG + ":PositionArgumentKey";
    SharedPreferences preferences;
    private PhotoView imageView;
    private String url;
    /**
     * Stays 0 when the position argument is absent.
     */
    private int position;
    SharedPreferences.Editor editor;
    Button reloadButton;
    Button directButton;
    ViewPictureActivity activity;

    /**
     * Creates a fragment for an image URL and page position
     *
     * @param url Image URL
     * @return The new PageFragment
     */
    public static PageFragment newInstance(String url, int position) {
        // Create new fragment
        PageFragment pageFragment = new PageFragment();

        // Supply url and position input as an argument.
        Bundle args = new Bundle();
        args.putString(URL_ARGUMENT_KEY, url);
        args.putInt(POSITION_ARGUMENT_KEY, position);

        // onCreate later reads both keys back from getArguments().
        pageFragment.setArguments(args);

        return pageFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onActivityCreated dereferences reloadButton and directButton, so they must be found here first.
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        this.imageView = (PhotoView) view.findViewById(R.id.gestureImageView);
        this.reloadButton = (Button) view.findViewById(R.id.btnReload);
        this.directButton = (Button) view.findViewById(R.id.btnDirect);
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached when onCreate runs, so getActivity is available here; the cast
        // below requires a ViewPictureActivity host.
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        this.editor = preferences.edit();
        this.activity = (ViewPictureActivity) getActivity();
        Bundle args = getArguments();
        // The framework restores the arguments bundle when it recreates the fragment; a fragment
        // made without newInstance keeps url null and position 0.
        if (args != null) {
            if (args.containsKey(URL_ARGUMENT_KEY)) {
                this.url = args.getString(URL_ARGUMENT_KEY);
            }
            if (args.containsKey(POSITION_ARGUMENT_KEY)) {
                this.position = args.getInt(POSITION_ARGUMENT_KEY);
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the reload button and tries the same URL again; onError shows it again if that
        // also fails.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadButton.setVisibility(View.GONE);
                loadImage();
            }
        });
        directButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count reads as 1 when absent, so the first tap writes 2.
                int click = preferences.getInt(Constants.KEY_CLICK_DIRECT, 1);
                editor.putInt(Constants.KEY_CLICK_DIRECT, click + 1).commit();
                try {
                    // The URL is stored under the activity's name before the launch is tried, so
                    // it stays saved even when the launch throws.
                    editor.putString(activity.name, activity.url).commit();
                    Intent intent = new Intent();
                    // An explicit component in another package; if it cannot be started, the catch
                    // opens the store page for that package instead.
                    intent.setClassName(Constants.PACKAGE_NAME, Constants.PACKAGE_NAME + ".SplashActivity");
                    intent.putExtra(Constants.KEY_SEND_URL, activity.url);
                    intent.putExtra("KEY_SEND_NAME", activity.name);
                    intent.putExtra("KEY_SEND_OPTION", preferences.getString("KEY_READING_OPTION", "0"));
                    intent.putExtra("KEY_SEND_RESUME", "n");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception ex) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + Constants.PACKAGE_NAME)));
                }
            }
        });
        // The first load starts here, after onCreateView has set the buttons and image view; a
        // recreated view starts a fresh load.
        loadImage();
    }

    final void loadImage() {
        // Placeholder and error drawables are fetched and tinted with the accent colour using
        // MULTIPLY on every load.
        Drawable placeholder = getResources().getDrawable(R.drawable.imagedemo);
        placeholder.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        Drawable error = getResources().getDrawable(R.drawable.ic_error_white_48dp);
        error.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        Picasso.with(getActivity())
                .load(this.url)
                .placeholder(placeholder)
                .error(error)
                .into(this.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // A success hides both buttons, clearing the failure state left by an
                        // earlier attempt.
                        reloadButton.setVisibility(View.GONE);
                        directButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        reloadButton.setVisibility(View.VISIBLE);
                        // Shown only when PACKAGE_NAME is not "a"; with the value set in Constants
                        // it stays hidden.
                        directButton.setVisibility(Constants.PACKAGE_NAME.equals("a") ? View.GONE : View.VISIBLE);
                    }
                });
    }
}
