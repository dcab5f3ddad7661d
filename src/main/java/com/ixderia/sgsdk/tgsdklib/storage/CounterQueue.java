/*
 * Keeps a bounded, persistent first-in-first-out queue of counter requests in a SQLite table, so
 * stored requests survive a restart. `init` must run once with a Context before `getInstance`
 * returns anything but null. The constructor reads the size limit from SDK config, opens the
 * database, creates the table and counts its rows. `enqueue` stores persistent requests as JSON
 * and evicts the oldest row when the limit is reached, while `dequeue` returns and deletes the
 * oldest row. `queueCount` is an in-memory mirror of the row count that both methods keep in step.
 * If setup fails, both methods quietly do nothing.
 */
package com.ixderia.sgsdk.tgsdklib.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.request.CounterRequest;

import org.json.JSONException;

public class CounterQueue {
    private static CounterQueue instance;
    private CounterDbHelper dbHelper = null;
    private SQLiteDatabase database = null;
    private int queueCount = 0;
    /**
     * This is static, so the value the constructor parses applies to every instance. It falls back
     * to 100 when the config is missing, empty or not an integer: "50" gives 50, and "abc" gives
     * 100.
     */
    private static int counterLimit = 100;

    private CounterQueue(Context context) {
        String sdkConfig = TGSDK.getSDKConfig("counterLimit");
        if (sdkConfig != null && sdkConfig.length() > 0) {
            try {
                counterLimit = Integer.parseInt(sdkConfig);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
                counterLimit = 100;
            }
        } else {
            counterLimit = 100;
        }

        Cursor cursor = null;
        try {
            // The field starts as null, so on construction this branch always opens the database
            // and makes sure the table exists.
            if (dbHelper == null) {
                dbHelper = new CounterDbHelper(context);
                database = dbHelper.getWritableDatabase();
                database.execSQL("CREATE TABLE IF NOT EXISTS counter_queue (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT);");
            }
            database.beginTransaction();
            cursor = database.rawQuery("SELECT * FROM counter_queue", null);
            if (cursor != null) {
                // The count of all rows seeds `queueCount`. After this, only `enqueue` and
                // `dequeue` adjust it, and the table is never counted again.
                queueCount = cursor.getCount();
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            TGSDKUtil.debug("counter_queue count : " + String.valueOf(queueCount));
            // Removing the table's `sqlite_sequence` entry when it is empty makes AUTOINCREMENT
            // ids start again from 1.
            if (queueCount == 0) {
                database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'counter_queue'");
            }
        } catch (Exception e) {
            // Nulling `dbHelper` is the signal that `enqueue` and `dequeue` check to become
            // no-ops.
            dbHelper = null;
            database = null;
            queueCount = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * This is synchronized with `getInstance` so only one instance is ever built. The Context
     * passed on any later call is ignored.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CounterQueue(context);
        }
    }

    public static synchronized CounterQueue getInstance() {
        return instance;
    }

    public void enqueue(CounterRequest counterRequest) {
        if (dbHelper == null) {
            return;
        }
        // Requests not marked persistent are never written to the table.
        if (!counterRequest.persistent) {
            return;
        }
        try {
            // When the queue is full, the oldest row is taken out and discarded before the insert.
            // For example, with a limit of 100 and 100 rows, the lowest id is deleted, the count
            // falls to 99, and the insert brings it back to 100.
            if (queueCount >= counterLimit) {
                dequeue();
            }
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("content", counterRequest.toJsonString());
            // The new row id is stored on the request, so the request is linked to its row.
            counterRequest.queueId = database.insert("counter_queue", null, contentValues);
            database.setTransactionSuccessful();
            database.endTransaction();
            // Any exception above is swallowed, in which case the count is not incremented.
            queueCount++;
        } catch (Exception e) {
        }
    }

    public CounterRequest dequeue() {
        if (dbHelper == null) {
            return null;
        }
        Cursor cursor = null;
        CounterRequest counterRequest = null;
        try {
            database.beginTransaction();
            // Ordering by ascending id with LIMIT 1 selects the oldest remaining row.
            cursor = database.rawQuery("SELECT * FROM counter_queue ORDER BY id ASC LIMIT ?", new String[]{"1"});
            database.setTransactionSuccessful();
            database.endTransaction();
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToNext()) {
                        int columnIndex = cursor.getColumnIndex("id");
                        int i = cursor.getInt(columnIndex);
                        String content = cursor.getString(cursor.getColumnIndex("content"));
                        try {
                            counterRequest = CounterRequest.fromJsonString(content);
                            // A request read from the table is marked persistent, because it came
                            // from the stored queue.
                            counterRequest.persistent = true;
                            counterRequest.queueId = i;
                            database.beginTransaction();
                            // The row is deleted as soon as it parses, so the caller now owns the
                            // request. It must be enqueued again if it should stay stored.
                            database.execSQL("DELETE FROM counter_queue WHERE id = " + String.valueOf(i));
                            database.setTransactionSuccessful();
                            database.endTransaction();
                            // This guard keeps the mirrored count from going below zero.
                            if (queueCount > 0) {
                                queueCount--;
                            }
                        } catch (JSONException e1) {
                            // Content that fails to parse is deleted, and the next oldest row is
                            // read instead.
                            e1.printStackTrace();
                            database.beginTransaction();
                            database.execSQL("DELETE FROM counter_queue WHERE id = ?", new Object[]{i});
                            database.setTransactionSuccessful();
                            database.endTransaction();
                            if (queueCount > 0) {
                                queueCount--;
                            }
                            cursor.close();
                            cursor = null;
                            // The recursion repeats until a row parses or the table is empty, in
                            // which case it returns null.
                            return dequeue();
                        }
                    }
                }
            }
            return counterRequest;
        } catch (Exception e2) {
            // a request that was already read is still handed back
            return counterRequest;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
