/*
 * Serves as a full-screen launch screen that waits for remote configuration from a Firebase node
 * before opening MainActivity. onCreate saves an optional package extra and registers
 * childListener. onChildAdded copies the child's values into static Constants fields that later
 * screens read, then either blocks on an update prompt or starts MainActivity with the saved
 * package and finishes. The listener is removed once MainActivity is started, and again in
 * onDestroy.
 */
package comm.hub.filter.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import comm.hub.filter.R;

import unnamed.Constants;

public class StartActivity extends AppCompatActivity {
    private Firebase databaseRef;
    /**
     * Forwarded to MainActivity as sPackage, which opens that package's store page when the value
     * is non-empty.
     */
    public String pendingPackage ="";
    private ChildEventListener childListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String s) {
            try {
            // These static fields are shared across the app, so they must be set before
            // MainActivity and its screens read them. A missing child makes getValue return null,
            // and the toString call then jumps to the empty catch, which leaves the start screen
            // up.
            Constants.AD_INTERSTITIAL_ID = snapshot.child(Constants.AD_INTERSTITIAL_KEY).getValue().toString();
            Constants.AD_BANNER_ID = snapshot.child(Constants.AD_BANNER_KEY).getValue().toString();
            Constants.NUMBER_CLICK = snapshot.child(Constants.NUMBER_CLICK_KEY).getValue().toString();
            Constants.URL_LINK = snapshot.child(Constants.URL_LINK_KEY).getValue().toString();
            Constants.VIDEO_LINK = snapshot.child(Constants.VIDEO_LINK_KEY).getValue().toString();
            Constants.APP_PACKAGE = snapshot.child(Constants.PACKAGE_RATE_KEY).getValue().toString();
            Constants.PACKAGE_NAME = snapshot.child(Constants.PLAYER_KEY).getValue().toString();
            Constants.BASE_URL = snapshot.child(Constants.DOMAIN_KEY).getValue().toString();
            Constants.ITEM_WRAP_CLASS = snapshot.child("item").getValue().toString();
            Constants.STORY_ITEM_CLASS = snapshot.child("itemsearch").getValue().toString();
            // A non-default update value is used as a URL: Ok opens it and finishes, Cancel only
            // closes the dialog, and the return skips the MainActivity launch either way.
            if (!snapshot.child(Constants.UPDATE_APP_KEY).getValue().toString().equals(Constants.DEFAULT_ZERO)) {
                // Non-cancelable prompt that opens the update link
                String message = snapshot.child("message").getValue().toString();
                final String updateUrl = snapshot.child(Constants.UPDATE_APP_KEY).getValue().toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
                builder.setMessage(message);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                        startActivity(intent);
                        StartActivity.this.finish();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // With cancelable off, back presses and taps outside the dialog do not dismiss it.
                builder.setCancelable(false);
                builder.show();
                return;
            }
            // Demo mode points every listed path at URL_LINK and copies the flag into SCREEN_DEMO,
            // which MainActivity and ListArticleActivity compare with "1".
            if(!snapshot.child(Constants.SCREEN_DEMO_KEY).getValue().toString().equals(Constants.DEFAULT_ZERO)){
                Constants.CATEGORY_PATH= Constants.URL_LINK;
                Constants.COMPLETED_PATH= Constants.URL_LINK;
                Constants.TOP_VIEW_PATH= Constants.URL_LINK;
                Constants.SEARCH_PATH= Constants.URL_LINK;
                Constants.LATEST_PATH= Constants.URL_LINK;
                Constants.HOT_MANGA_PATH= Constants.URL_LINK;
                Constants.SCREEN_DEMO= snapshot.child(Constants.SCREEN_DEMO_KEY).getValue().toString();
            }
                    // Detaching here keeps a later child from starting MainActivity a second time.
                    databaseRef.removeEventListener(this);
                    Intent intent = new Intent(StartActivity.this, MainActivity.class).putExtra("sPackage",pendingPackage);
                    startActivity(intent);
                finish();
            }catch (Exception e){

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
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        if(getIntent().getExtras() != null)
        try {
            // A missing extra gives null; the exception from isEmpty is caught, which leaves
            // pendingPackage empty.
            String packagePlayer = getIntent().getExtras().getString("package");
            if(!packagePlayer.isEmpty())
                pendingPackage = packagePlayer;
        }catch (Exception ex){}
        databaseRef = new Firebase(Constants.FIREBASE_URL).child(Constants.MANGAHUB_KEY);
        databaseRef.addChildEventListener(childListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity is destroyed before any child arrived, while the
        // listener is still attached.
        databaseRef.removeEventListener(childListener);
    }
}
