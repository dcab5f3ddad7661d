/*
 * Keeps locally recorded events in one SQLite table, BOX_NOTE, reached through a lazily created
 * singleton. openDatabase builds the open helper, which creates the table on first use.
 * openSession then opens a writable database and stores it in the singleton's session field. Every
 * NoteDao method reads that shared field, so the DAO works only after both calls; calling
 * openSession before openDatabase fails because helper is still null.
 */
package app.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannevel.box.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：本地事件库（BoxNote 表）
 */
public final class NoteStore {
    private static NoteStore instance;
    private static SQLiteOpenHelper helper;

    /** The open database; null until openSession. */
    public SQLiteDatabase session;
    public final NoteDao noteDao = new NoteDao();

    private NoteStore() {
    }

    public static synchronized NoteStore getInstance() {
        if (instance == null) {
            instance = new NoteStore();
        }
        return instance;
    }

    public static synchronized void openDatabase() {
        // Each call replaces the helper. The schema version is 1, and onUpgrade does nothing.
        helper = new SQLiteOpenHelper(BaseApplication.getContext(), "box_notes.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE BOX_NOTE (_id INTEGER PRIMARY KEY AUTOINCREMENT, APP_ACTION TEXT, PAGE_INFO TEXT, EVENT_INFO TEXT, EXCEPTION_INFO TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void openSession() {
        getInstance().session = helper.getWritableDatabase();
    }

    public final class NoteDao {
        public long count() {
            return android.database.DatabaseUtils.queryNumEntries(session, "BOX_NOTE");
        }

        public void insert(BoxNote note) {
            ContentValues values = new ContentValues();
            values.put("APP_ACTION", note.appAction);
            values.put("PAGE_INFO", note.pageInfo);
            values.put("EVENT_INFO", note.eventInfo);
            values.put("EXCEPTION_INFO", note.exceptionInfo);
            // The row id from insert is written back onto the note; SQLiteDatabase.insert returns
            // -1 when the row cannot be inserted.
            note.noteId = session.insert("BOX_NOTE", null, values);
        }

        public List<BoxNote> loadAll() {
            List<BoxNote> notes = new ArrayList<>();
            // The try-with-resources block closes the cursor even when reading a row throws.
            try (Cursor cursor = session.query("BOX_NOTE", null, null, null, null, null, "_id")) {
                while (cursor.moveToNext()) {
                    // Column indexes follow the CREATE TABLE order: 0 _id, 1 APP_ACTION, 2
                    // PAGE_INFO, 3 EVENT_INFO, 4 EXCEPTION_INFO. Rows arrive in ascending _id
                    // order.
                    BoxNote note = new BoxNote(cursor.getString(1), cursor.getString(2), cursor.getString(3));
                    note.noteId = cursor.getLong(0);
                    note.exceptionInfo = cursor.getString(4);
                    notes.add(note);
                }
            }
            return notes;
        }

        /**
         * Each string is matched against PAGE_INFO, with one DELETE per entry; an empty list
         * deletes nothing.
         */
        public void deleteByPageInfo(List<String> ids) {
            for (String id : ids) {
                session.delete("BOX_NOTE", "PAGE_INFO = ?", new String[]{id});
            }
        }
    }
}
