// Stand-in for LitePal (org.litepal): base class of the models LitePal stores (see org.litepal.LitePal).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;

public class LitePalSupport {

    /**
     * Replaces the saved record of this object's class with this object, or inserts it when there is none.
     * The save itself is done at once (one small row); the SaveCallback is told on the main thread.
     */
    public SaveExecutor saveOrUpdateAsync() {
        boolean success;
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String className = getClass().getName();
            ContentValues values = new ContentValues();
            values.put("class", className);
            values.put("json", new Gson().toJson(this));
            success = db.update("litepal_records", values, "class = ?", new String[]{className}) > 0
                    || db.insert("litepal_records", null, values) != -1;
        } catch (RuntimeException e) {
            success = false;
        }
        return new SaveExecutor(success);
    }
}
