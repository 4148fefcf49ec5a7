/*
 * Keeps a log of opened titles in a SQLite table of autoincrement id, title and url, through one
 * shared helper per application context. Writers add rows or delete every row for a url, and
 * getAll reads title and url newest-first by id. Nothing here forbids duplicate urls. Callers that
 * want one row per url delete by url before adding, which also moves that title to the top.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading history in SQLite, one row per title opened; getAll gives the newest first.
 */
public final class ReadHistory extends SQLiteOpenHelper {
    private static final String TABLE = "history";
    private static ReadHistory instance;
    private final Context appContext;

    private ReadHistory(Context appContext) {
        super(appContext, "read_history.db", null, 1);
        this.appContext = appContext;
    }

    public static synchronized ReadHistory getInstance(Context context) {
        // Rebuilt only when asked with a different application context; within one application
        // every caller shares one helper and its open database.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new ReadHistory(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created at version 1.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int countByUrl(String url) {
        // Counts rows with an exact url match; the url is bound as an argument rather than pasted
        // into the SQL.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "url = ?", new String[]{url});
    }

    public void deleteByUrl(String url) {
        getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    public void addArticle(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public List<RecentArticle> getAll() {
        List<RecentArticle> rows = new ArrayList<>();
        // Orders by id descending; AUTOINCREMENT ids never go back, so the row inserted last comes
        // first.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"title", "url"}, null, null, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                rows.add(new RecentArticle(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return rows;
    }
}
