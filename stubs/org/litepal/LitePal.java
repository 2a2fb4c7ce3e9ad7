// Stand-in for LitePal (org.litepal): stores model objects in one SQLite table, each row holding the
// object's class name and its fields as JSON (Gson). The Application calls LitePal.initialize(context).
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

public class LitePal {

    private static final String TABLE = "litepal_records";
    private static final Gson GSON = new Gson();
    private static Helper helper;

    public static void initialize(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public static SQLiteDatabase getDatabase() {
        if (helper == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
        return helper.getWritableDatabase();
    }

    /** The most recently saved record of this class, or null. */
    public static <T> T findLast(Class<T> modelClass) {
        try (Cursor c = getDatabase().rawQuery("SELECT json FROM " + TABLE + " WHERE class = ? ORDER BY id DESC LIMIT 1",
                new String[]{modelClass.getName()})) {
            return c.moveToFirst() ? GSON.fromJson(c.getString(0), modelClass) : null;
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "litepal.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, class TEXT NOT NULL, json TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
