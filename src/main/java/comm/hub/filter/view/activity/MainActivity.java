/*
 * Hosts the main screen: a bottom bar swaps between the home, library and search fragments, and
 * the settings tab opens a dialog that stores a reading mode in shared preferences. setupViews
 * also runs AppInitializer and opens a store page for a package passed in the intent. It listens
 * to a Firebase node whose children can prompt the user to open another package's store page. In
 * demo mode it shows a privacy policy in a WebView dialog, and onDestroy detaches the Firebase
 * listener registered in setupViews.
 */
package comm.hub.filter.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import comm.hub.filter.R;
import comm.hub.filter.view.base.BaseActivity;
import comm.hub.filter.view.fragment.HomeFragment;
import comm.hub.filter.view.fragment.LibraryFragment;
import comm.hub.filter.view.fragment.SearchFragment;

import unnamed.AppInitializer;
import unnamed.Constants;
import unnamed.FragmentSwitcher;

public class MainActivity extends BaseActivity {
	@BindView(R.id.container)
	FrameLayout contentContainer;
	@BindView(R.id.bottomBar)
	BottomBar bottomBar;

	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	// Fragments
	HomeFragment homeFragment;
	LibraryFragment libraryFragment;
	SearchFragment searchFragment;
	Firebase configRef;
	ChildEventListener configListener;

	/**
	 * The agree label and listener go on the negative button, and the cancel label goes on the
	 * positive button with no listener, so pressing cancel only dismisses the dialog.
	 */
	public static Dialog showDialog(Context ctx, String msg, String agreeTitle, String cancelTitle, DialogInterface.OnClickListener agreeClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(msg);
		builder.setNegativeButton(agreeTitle, agreeClickListener);
		builder.setPositiveButton(cancelTitle, null);
		return builder.show();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public final void setupViews() {
			preferences = getSharedPreferences(Constants.SHARED_PREF_NAME, MODE_PRIVATE);
			// The editor is kept in a field for the settings dialog, which writes through it.
			preferencesEditor = preferences.edit();
		//  Init bottom bar
		bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelected(int tabId) {
				// Fragments are created on first selection and cached in fields, so returning to a
				// tab reuses the same instance; the settings tab leaves fragment null, so no
				// replacement happens.
				Fragment fragment = null;
				switch (tabId) {
					case R.id.tab_library:
						if (libraryFragment == null) libraryFragment = new LibraryFragment();
						fragment = libraryFragment;
						break;
					case R.id.tab_home:
						if (homeFragment == null) homeFragment = new HomeFragment();
						fragment = homeFragment;
						break;
					case R.id.tab_games:
						if (searchFragment == null) searchFragment = new SearchFragment();
						fragment = searchFragment;
						break;
					case R.id.tab_setting:
						final String[] modeItems = new String[]{"Left To Right", "Webtoon", "Right To Left"};
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setTitle("Reading Options");
						// The tapped index is saved as a string, "0" to "2" in modeItems order,
						// and commit writes it synchronously.
						builder.setItems(modeItems, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The 'which' argument contains the index position
								// of the selected item
								preferencesEditor.putString("KEY_READING_OPTION", String.valueOf(which)).commit();
							}
						});
						builder.show();
						break;
					default:
						break;
				}
				if (fragment != null) {
					FragmentSwitcher.replaceFragment(MainActivity.this, fragment);
				}
			}
		});

		new AppInitializer(MainActivity.this);
		AppInitializer.initialize(MainActivity.this);

		// getString returns null when sPackage is absent; the exception that isEmpty then throws
		// is swallowed by the catch, as is any failure to start the store intent.
		if(getIntent().getExtras() != null){
			try {
				String packageLink = getIntent().getExtras().getString("sPackage");
				if(!packageLink.isEmpty())
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + packageLink)));
			}catch (Exception ex){}
		}
		configRef = new Firebase(Constants.FIREBASE_URL).child(Constants.MANGAHUB_KEY);
		// onChildAdded fires for each existing child of the node and for each one added later. A
		// package value other than DEFAULT_ZERO shows a dialog with the child's message, and its
		// Ok button opens that package's store page.
		configListener = configRef.addChildEventListener(new ChildEventListener() {
			@Override
			public void onChildAdded(final DataSnapshot snapshot, String s) {
				if (!snapshot.child("package").getValue().toString().equals(Constants.DEFAULT_ZERO)) {
					showDialog(MainActivity.this, snapshot.child("message").getValue().toString(), "Ok", "No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + snapshot.child("package").getValue().toString())));
						}
					});
				}
			}
			@Override
			public void onChildChanged(DataSnapshot snapshot, String s) {
			}
			@Override
			public void onChildRemoved(DataSnapshot snapshot) {
			}
			@Override
			public void onChildMoved(DataSnapshot snapshot, String s) {
			}
			@Override
			public void onCancelled(FirebaseError firebaseError) {
			}
		});
		if (Constants.SCREEN_DEMO.equals("1")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Privacy Policies");

			final WebView wv = new WebView(this);
			wv.loadUrl("https://docs.google.com/document/d/PRIVACY_POLICY_DOCUMENT_ID/");

			// Returning true after loading keeps followed links inside the dialog's WebView
			// instead of handing them to another app.
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			builder.setView(wv);
// Set up the buttons
			builder.setNegativeButton("Agree", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops Firebase callbacks that would otherwise build dialogs for a finished activity.
		configRef.removeEventListener(configListener);
	}
}
