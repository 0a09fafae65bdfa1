/*
 * Wraps the message status table of PushSdkDatabase, one row per message id with a status and a
 * timestamp. A single lazily created instance holds one SQLiteDatabase handle in sql, opened by
 * getSDKDatabase and closed through the helper by closeDatabase. Every method except
 * loadMessagesMap uses sql without opening it, so callers must call getSDKDatabase first.
 * loadMessagesMap and updateMessageDatabase convert the table to and from a map of
 * "status|timestamp" strings.
 */
package com.belvinia.gpns.android.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvinia.gpns.PushApp;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ManagerData {

    private static ManagerData mManagerData;

    public static ManagerData getInstance() {
        if (mManagerData == null) {
            mManagerData = new ManagerData();
        }
        return mManagerData;
    }

    private SQLiteDatabase sql;

    public static final String MESSAGE_ID = "messageid";

    public static final String MESSAGE_STATUS = "status";

    public static final String MESSAGE_TIMESTAMP = "timestamp";

    private static final String[] statusArray = new String[]{MESSAGE_ID,
            MESSAGE_STATUS, MESSAGE_TIMESTAMP};

    /**
     * Built from PushApp.app when the instance is first made, so that context must already be set.
     */
    private PushSdkDatabase sdDatabase = new PushSdkDatabase(PushApp.app);

    public void getSDKDatabase() {
        sql = sdDatabase.getWritableDatabase();
    }

    public void closeDatabase() {
        // Closes the helper's database; sql still points at it, so getSDKDatabase must run again
        // before the next query.
        sdDatabase.close();
    }

    public ManagerData() {
    }

    /**
     * New rows start at status 0. Because messageid is the primary key, inserting an existing id
     * returns -1 and leaves the row as it was.
     */
    public long insertMessageStatus(String uid, long time) {
        ContentValues cv = new ContentValues();
        cv.put(MESSAGE_ID, uid);
        cv.put(MESSAGE_STATUS, 0);
        cv.put(MESSAGE_TIMESTAMP, time);
        return sql.insert(PushSdkDatabase.SDK_MESSAGESTATUS_TABLE_NAME, null, cv);

    }

    public long insertMessageStatus(String uid, int status, long time) {
        ContentValues cv = new ContentValues();
        cv.put(MESSAGE_ID, uid);
        cv.put(MESSAGE_STATUS, status);
        cv.put(MESSAGE_TIMESTAMP, time);
        return sql.insert(PushSdkDatabase.SDK_MESSAGESTATUS_TABLE_NAME, null, cv);

    }

    public boolean deleteMessageStatus(String uid) {
        // True only if at least one row matched the id.
        return sql.delete(PushSdkDatabase.SDK_MESSAGESTATUS_TABLE_NAME, MESSAGE_ID + "=?", new String[]{uid}) > 0;
    }

    public Cursor getMessageCursor(String messageid) {
        Cursor cursor = sql.query(PushSdkDatabase.SDK_MESSAGESTATUS_TABLE_NAME, statusArray, MESSAGE_ID
                + "=?", new String[]{messageid}, null, null, null, null);
        // The cursor is already positioned on the first row when one exists.
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;

    }

    /**
     * Sets status to 1; returns false when no row has that id.
     */
    public boolean updateMessageStauts(String messageid) {
        ContentValues ct = new ContentValues();
        ct.put(MESSAGE_STATUS, 1);
        return sql.update(PushSdkDatabase.SDK_MESSAGESTATUS_TABLE_NAME, ct, MESSAGE_ID + "=?", new String[]{messageid}) > 0;
    }

    public void deleteWeekAgoData() {
        Calendar ca = Calendar.getInstance();
        Date today = ca.getTime();
        Cursor cursor = null;
        cursor = sql.query(PushSdkDatabase.SDK_MESSAGESTATUS_TABLE_NAME, statusArray, MESSAGE_TIMESTAMP
                + " < " + today.getTime() + "- 604800000", null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                sql.delete(PushSdkDatabase.SDK_MESSAGESTATUS_TABLE_NAME,
                        MESSAGE_ID + "=?", new String[]{cursor.getString(cursor.getColumnIndex(MESSAGE_ID))});
            } while (cursor.moveToNext());
        }
        cursor.close();

    }

    /**
     * Opens and closes the database itself; a row (m1, 1, 5000) becomes m1 -> "1|5000".
     */
    public HashMap<String, String> loadMessagesMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        getSDKDatabase();
        Cursor cursor = null;
        cursor = sql.query(PushSdkDatabase.SDK_MESSAGESTATUS_TABLE_NAME, statusArray, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String messageid = cursor.getString(cursor.getColumnIndex(MESSAGE_ID));
                int status = cursor.getInt(cursor.getColumnIndex(MESSAGE_STATUS));
                long timestamp = cursor.getLong(cursor.getColumnIndex(MESSAGE_TIMESTAMP));
                map.put(messageid, status + "|" + timestamp);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return map;

    }

    /**
     * Does not open the database, so the caller must. Values that do not split into two parts are
     * skipped, and a non-numeric part throws and stops the loop. Ids already in the table keep
     * their row because the insert fails on the primary key.
     */
    public void updateMessageDatabase(HashMap<String, String> map) {
        if (map == null || map.size() <= 0)
            return;
        Set<String> keys = map.keySet();
        String messageid = "";
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            messageid = iterator.next();
            String value = map.get(messageid);
            // values are stored as "status|timestamp"
            String[] values = value.split("\\|");
            int status = 1;
            long timestamp = 0;
            if (values != null && values.length == 2) {
                status = Integer.parseInt(values[0]);
                timestamp = Long.parseLong(values[1]);
                insertMessageStatus(messageid, status, timestamp);
            }
        }
    }

}
