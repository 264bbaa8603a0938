/*
 * Owns the SQLite database that stores incoming-call records and saved reply texts, with add, get,
 * list, update, delete and count operations on each. SQLiteOpenHelper opens the database file on
 * the first getReadableDatabase or getWritableDatabase call and runs onCreate once to build both
 * tables. The two tables are independent, and each data method touches only one of them. Read
 * methods map cursor columns by position, so they depend on the column order fixed in onCreate.
 */
package com.sms.khatriman.autocallreply;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlemex.khatriman.autocallreply.CallInfoData;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
     * deletes all stored rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "callManager";

    private static final String TABLE_CALLS = "contacts";
    private static final String TABLE_SAVED_MSG = "saved_msg";

    // Contacts Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_IDS = "ids";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String TEXT_MSG = "message";
    private static final String CALL_TIME = "call_time";
    private static final String CALL_DATE = "call_date";

    /**
     * TEXT_MSG and MESSAGE hold the same column name but belong to different tables, so each
     * method uses the one for its own table.
     */
    private static final String MESSAGE = "message";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here is id, phone_number, message, call_time, call_date, and getContact
        // and getAllContacts read by these indexes, so reordering the columns breaks them. INTEGER
        // PRIMARY KEY makes id an alias of the rowid, so SQLite assigns it when an insert leaves
        // it out.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CALLS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + PHONE_NUMBER + " TEXT,"
                + TEXT_MSG + " TEXT," + CALL_TIME + " TEXT,"
                + CALL_DATE + " TEXT" + ")";
        String CREATE_SAVED_MESSAGES_TABLE = "CREATE TABLE " + TABLE_SAVED_MSG + "("
                + KEY_IDS + " INTEGER PRIMARY KEY," + MESSAGE + " TEXT"
                + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
        db.execSQL(CREATE_SAVED_MESSAGES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CALLS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAVED_MSG);
        // Drops both tables before recreating them, so any upgrade starts from empty tables.
        onCreate(db);
    }
    /**
     * The id is left out of the values so SQLite assigns the next rowid; any id already set on
     * callData is not written.
     */
    void addContact(CallInfoData callData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PHONE_NUMBER, callData.getPhone_number());
        values.put(TEXT_MSG, callData.getCall_msg());
        values.put(CALL_TIME, callData.getCall_time());
        values.put(CALL_DATE, callData.getCall_date());

        // Inserting Row
        db.insert(TABLE_CALLS, null, values);
        db.close(); // Closing database connection
    }
    /**
     * Queries by id and returns the match with its id set from column 0. The id must exist: with
     * no match, moveToFirst leaves the cursor on no row and the getString calls throw.
     */
    CallInfoData getContact(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_CALLS, new String[]{KEY_ID, PHONE_NUMBER, TEXT_MSG, CALL_TIME, CALL_DATE}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        // Column 0 is the id; columns 1 to 4 follow the constructor's order.
        CallInfoData callInfoData = new CallInfoData(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
        callInfoData.setId(cursor.getInt(0));
        cursor.close();

        return callInfoData;
    }
    /**
     * Builds one CallInfoData per row through setters; on an empty table moveToFirst returns
     * false, the loop is skipped and an empty list is returned.
     */
    public List<CallInfoData> getAllContacts() {
        List<CallInfoData> callList = new ArrayList<CallInfoData>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CALLS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CallInfoData callInfo = new CallInfoData();
                // Column 0 is the integer id read as text and parsed back, e.g. a stored 7 comes
                // back as "7" and is parsed to 7.
                callInfo.setId(Integer.parseInt(cursor.getString(0)));
                callInfo.setPhone_number(cursor.getString(1));
                callInfo.setCall_msg(cursor.getString(2));
                callInfo.setCall_time(cursor.getString(3));
                callInfo.setCall_date(cursor.getString(4));
                // Adding contact to list
                callList.add(callInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return contact list
        return callList;
    }
    /**
     * Rewrites all four data columns of the row whose id matches callData.getId() and returns how
     * many rows changed: 1 on a match, 0 when no row has that id.
     */
    public int updateContact(CallInfoData callData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PHONE_NUMBER, callData.getPhone_number());
        values.put(TEXT_MSG, callData.getCall_msg());
        values.put(CALL_TIME, callData.getCall_time());
        values.put(CALL_DATE, callData.getCall_date());

        // updating row
        return db.update(TABLE_CALLS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(callData.getId())});
    }
    /**
     * Deleting an id that is not stored changes nothing and raises no error.
     */
    public void deleteContact(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CALLS, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }
    /**
     * Counts by fetching every row and reading the cursor's row count, not by running a COUNT
     * query.
     */
    public int getContactsCount() {
        String countQuery = "SELECT  * FROM " + TABLE_CALLS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }


    /**
     * Stores only the message text; SQLite assigns the ids key.
     */
    void addSavedMsg(SavedMessagesData savedDatat) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MESSAGE, savedDatat.getSavedMessage());
        // Inserting Row
        db.insert(TABLE_SAVED_MSG, null, values);
        db.close(); // Closing database connection
    }
    /**
     * Same contract as getContact: the ids value must exist, because the cursor is read without
     * checking that a row was found.
     */
    SavedMessagesData getSavedMsg(int ids) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_SAVED_MSG, new String[]{KEY_IDS, MESSAGE}, KEY_IDS + "=?",
                new String[]{String.valueOf(ids)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        SavedMessagesData savedMessages = new SavedMessagesData(cursor.getInt(0), cursor.getString(1));
        cursor.close();
        return savedMessages;
    }
    public List<SavedMessagesData> getAllSavedMsg() {
        List<SavedMessagesData> smsList = new ArrayList<SavedMessagesData>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SAVED_MSG;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                SavedMessagesData savedMessages = new SavedMessagesData();
                savedMessages.setIds(Integer.parseInt(cursor.getString(0)));
                savedMessages.setSavedMessage(cursor.getString(1));
                // Adding message to list
                smsList.add(savedMessages);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return smsList;
    }
    /**
     * Returns the number of rows updated, or 0 when no stored message has that ids value.
     */
    public int updateSavedMsg(SavedMessagesData savedMessages) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MESSAGE, savedMessages.getSavedMessage());
        return db.update(TABLE_SAVED_MSG, values, KEY_IDS + " = ?",
                new String[]{String.valueOf(savedMessages.getIds())});
    }
    public void deleteSavedMsg(int ids) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SAVED_MSG, KEY_IDS + " = ?",
                new String[]{String.valueOf(ids)});
        db.close();
    }
}
