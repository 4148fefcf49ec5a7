package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the favourites, a JSON array of {"title", "url"}, as one string in the app's preferences.
 */
public final class FavoritesStore {
    private static final String KEY_FAVORITES = "KEY_FAVORITES";
    private final SharedPreferences preferences;

    public FavoritesStore(Context context) {
        preferences = context.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public String load() {
        return preferences.getString(KEY_FAVORITES, "");
    }

    public void save(String json) {
        preferences.edit().putString(KEY_FAVORITES, json).commit();
    }
}
