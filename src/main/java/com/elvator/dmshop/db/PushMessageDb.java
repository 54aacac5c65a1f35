/*
 * Stores push messages and per-user drafts in a local SQLite database that is reached through one
 * shared instance. init must be called with a context before first use, because getDatabase opens
 * the database lazily with the stored context and keeps the writable handle for later calls.
 * Drafts are keyed by the current user's id, the ordinal of the draft type and, for the
 * buyshopInfo type only, a cid. saveDraft and deleteDraft first find the existing row through
 * queryDraft, then insert, update or delete it by its row id. markMessageRead flags a stored push
 * message by its message id.
 */
package com.elvator.dmshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvator.dmshop.entity.express.DraftBox;
import com.elvator.dmshop.entity.express.DraftBoxType;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.log.AppLog;

public class PushMessageDb {

    private static PushMessageDb instance;

    /**
     * The instance is created on first call without locking, and it cannot reach the database
     * until init supplies a context.
     */
    public static PushMessageDb getInstance() {
        if (instance == null)
            instance = new PushMessageDb();
        return instance;
    }

    private PushDbHelper helper;

    private Context context;

    private SQLiteDatabase database;

    /**
     * Synchronized so that concurrent first calls open a single handle, which is then kept open
     * and reused.
     */
    public final synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (helper == null) {
                // The version passed here matches the one in init; whichever call creates the
                // helper first decides the version that is used.
                helper = new PushDbHelper(context, 4);
            }
            database = helper.getWritableDatabase();
        }
        return database;
    }

    private PushMessageDb() {

    }

    /**
     * Only the first helper is kept. A later init with another context updates the stored context
     * but leaves an existing helper as it is.
     */
    public void init(Context context) {
        this.context = context;
        if (helper == null) {
            helper = new PushDbHelper(context, 4);
        }
    }

    public void deleteDraft(DraftBoxType type, int cid) {
        DraftBox draft = queryDraft(type, cid);
        if (draft != null) {
            // Deletes at most one row, the one that queryDraft found.
            getInstance().getDatabase().delete("draft_box", "id = ?", new String[]{String.valueOf(draft.getId())});
        }
    }

    public void saveDraft(DraftBoxType type, int cid, String content) {
        DraftBox draft = queryDraft(type, cid);
        ContentValues values = new ContentValues();
        // A new draft gets type, content and uid, plus cid for buyshopInfo only, and uid falls
        // back to 0 when there is no user. An existing draft has only its content replaced, so its
        // cdate keeps the time of the first save.
        if (draft == null) {
            values.put("type", type.ordinal());
            if (type == DraftBoxType.buyshopInfo)
                values.put("cid", cid);
            values.put("content", content);
            values.put("uid", UserSession.getOrCreateUser() != null ? UserSession.getOrCreateUser().getId() : 0);
            // insertOrThrow raises SQLException on failure, and this method does not catch it.
            getInstance().getDatabase().insertOrThrow("draft_box", null, values);
        } else {
            values.put("content", content);
            getInstance().getDatabase().update("draft_box",values, "id = ?", new String[]{String.valueOf(draft.getId())});
        }
    }

    public DraftBox queryDraft(DraftBoxType type, int cid) {
        Cursor cursor = null;
        try {
            // Example: user 7 and a type of ordinal 2 give "uid = 7 AND type = 2". For buyshopInfo
            // with cid 15, " AND cid = 15" is appended.
            String whereClause = "uid = " + UserSession.getOrCreateUser().getId() + " AND type = " + type.ordinal();
            if (type == DraftBoxType.buyshopInfo)
                whereClause += " AND cid = " + cid;
            cursor = getInstance().getDatabase().query("draft_box", null, whereClause, null, null, null, null, null);
            AppLog.log("this queryDraftBox cursor is:" + cursor);
            // If several rows match, only the first is returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                String params = cursor.getString(cursor.getColumnIndex("content"));
                String cdate = cursor.getString(cursor.getColumnIndex("cdate"));
                DraftBox db = new DraftBox();
                db.setId(id);
                db.setCdate(cdate);
                db.setContent(params);
                db.setUid(UserSession.getOrCreateUser().getId());
                db.setType(type);
                return db;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void markMessageRead(String pushMessageId) {
        Cursor cursor = null;
        try {
            String selection = "msgId = ?";
            cursor = getInstance().getDatabase()
                    .query(false, "push_messages", null, selection, new String[] { pushMessageId }, null, null, null, null);
            // An unknown msgId leaves the table unchanged. If several rows share the msgId, only
            // the first is marked.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long id = cursor.getLong(cursor.getColumnIndex("ID"));
                String condition = "ID=?";
                ContentValues newValues = new ContentValues();
                newValues.put("isReaded", 1);
                getInstance().getDatabase()
                        .update("push_messages", newValues, condition, new String[] { String.valueOf(id) });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static class PushDbHelper extends SQLiteOpenHelper {

        public PushDbHelper(Context context, int version) {
            // Opens the file push_message.db with the default cursor factory.
            this(context, "push_message.db", null, version);
        }

        public PushDbHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, databaseName, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createPushTable(db);
            createDraftTable(db);
        }

        public static void createPushTable(SQLiteDatabase db) {
            // recvTime defaults to the local time at insert.
            db.execSQL("CREATE TABLE IF NOT EXISTS push_messages ( ID INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                    + "content TEXT, tag TEXT, recvTime TIMESTAMP DEFAULT (datetime('now', 'localtime')), "
                    + "customData TEXT, uid INTEGER, msgId TEXT, isReaded INTEGER )");
        }

        public static void createDraftTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS draft_box ( ID INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, " +
                    "cid INTEGER, content TEXT, cdate TIMESTAMP DEFAULT (datetime('now', 'localtime')), uid INTEGER )");
        }

        /**
         * Both tables are created with IF NOT EXISTS, so an upgrade only adds tables that are
         * missing; existing tables and their columns stay as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
