// Stand-in for the TGSDK ad SDK core (not served here). The database that keeps the counter queue.
package com.ixderia.sgsdk.tgsdklib.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CounterDbHelper extends SQLiteOpenHelper {
    public CounterDbHelper(Context context) {
        super(context, "tgsdk_counter.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS counter_queue (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
