package com.torlemex.khatriman.autocallreply;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the "callManager" SQLite database. The contacts table holds one row per call reply sent,
 * and saved_msg holds reusable message texts.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    //---------------- DATABASE VERSION and NAME ------------------//
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "callManager";

    //--------------------------------- Call Table Name -----------------------------------------//
    private static final String TABLE_CALLS = "contacts";

    // ------------------------ Call Table column names ------------------------------//
    private static final String KEY_ID = "id";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String MESSAGE = "message";
    private static final String CALL_TIME = "call_time";
    private static final String CALL_DATE = "call_date";

//--------------------------------- Saved MSG Table Name -----------------------------------------//
    private static final String TABLE_SAVED_MSG = "saved_msg";

// ------------------------ Saved MSG Table column names ------------------------------//
    private static final String KEY_IDS = "ids";
    /**
     * Has the same value as MESSAGE. Both tables use the column name "message", and saved_msg is
     * created and written through MESSAGE.
     */
    private static final String TEXT_MSG = "message";

    /**
     * The database file is opened on the first getReadableDatabase or getWritableDatabase call,
     * not here.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. Existing installs get schema changes
     * only through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // -------- creating table -----------//
        String CREATE_CALL_TABLE = "CREATE TABLE " + TABLE_CALLS + "(" + KEY_ID + " INTEGER PRIMARY KEY," +
                PHONE_NUMBER + " TEXT,"
                + MESSAGE + " TEXT," + CALL_TIME + " TEXT," + CALL_DATE + " TEXT" + ")";

        // The text column of saved_msg is named through MESSAGE, which is "message".
        String CREATE_MSG_TABLE = "CREATE TABLE " + TABLE_SAVED_MSG + "(" + KEY_IDS + " INTEGER PRIMARY KEY,"
                + MESSAGE + " TEXT" + ")";

        db.execSQL(CREATE_CALL_TABLE);
        db.execSQL(CREATE_MSG_TABLE);
    }


    /**
     * Any version bump drops both tables and recreates them empty, so all stored calls and saved
     * messages are lost. The old and new version numbers are not consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //--------- drop older table if existed------//
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_CALLS);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_SAVED_MSG);

        //-----------Create tables again -----------//
        onCreate(db);

    }

    //       --- Adding New Contact/Call Info of sent msg -----             //
    void addContact(CallInfoData callInfoData) {
        // KEY_ID is left out, so SQLite assigns the INTEGER PRIMARY KEY itself. db.insert returns
        // -1 on failure instead of throwing.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PHONE_NUMBER, callInfoData.getPhone_number());
        values.put(MESSAGE, callInfoData.getCall_msg());
        values.put(CALL_TIME, callInfoData.getCall_time());
        values.put(CALL_DATE, callInfoData.getCall_date());

        // Inserting Row
        db.insert(TABLE_CALLS, null, values);
        // The next getReadableDatabase or getWritableDatabase call reopens the connection.
        db.close(); // Closing database connection
    }

//       --- Getting Single Contact of saved sent message -----             //
    CallInfoData getContact(int id) {
        // Looks up one call row by its primary key.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_CALLS, new String[] { KEY_ID,
                        PHONE_NUMBER, MESSAGE, CALL_TIME, CALL_DATE}, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // Column 0 is the id; columns 1 to 4 follow the constructor's order. If no row matches,
        // moveToFirst leaves the cursor before the first row, and getString throws
        // CursorIndexOutOfBoundsException.
        CallInfoData contact = new CallInfoData(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4));
        contact.setId(cursor.getInt(0));
        cursor.close();

        return contact;
    }

//       --- Getting All Contacts of saved sent message -----             //
    public List<CallInfoData> getAllContacts() {
        // An empty table yields an empty list, never null.
        List<CallInfoData> contactList = new ArrayList<CallInfoData>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CALLS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CallInfoData contact = new CallInfoData();
                // SELECT * returns columns in CREATE_CALL_TABLE order: 0 id, 1 phone_number, 2
                // message, 3 call_time, 4 call_date. The id is never null as the primary key, so
                // parseInt gets digits.
                contact.setId(Integer.parseInt(cursor.getString(0)));
                contact.setPhone_number(cursor.getString(1));
                contact.setCall_msg(cursor.getString(2));
                contact.setCall_time(cursor.getString(3));
                contact.setCall_date(cursor.getString(4));

                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return contact list
        return contactList;
    }

//       --- Updating Single Contact of saved sent message -----             //
    public int updateContact(CallInfoData contactsMain) {
        // Returns the number of rows changed: 0 when no row has this id, otherwise 1, because id
        // is the primary key.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PHONE_NUMBER, contactsMain.getPhone_number());
        values.put(MESSAGE, contactsMain.getCall_msg());
        values.put(CALL_TIME, contactsMain.getCall_time());
        values.put(CALL_DATE, contactsMain.getCall_date());

        // updating row
        return db.update(TABLE_CALLS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(contactsMain.getId()) });
    }

//       --- Deleting Single Contact of saved sent message -----             //
    public void deleteContact(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that does not exist removes nothing and raises no error.
        db.delete(TABLE_CALLS, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
        db.close();
    }

//       --- Getting contacts Count ----             //
    public int getContactsCount() {
        // Counts by fetching every row. An empty table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_CALLS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

     ///////////////////////////////////////  Start Saved Msg /////////////////////////////////////////

//       --- Adding Saved message -----             //
    void addSavedMsg(SavedMessagesData savedMessagesData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Only the text is written. SQLite assigns ids as the primary key.
        values.put(MESSAGE, savedMessagesData.getSavedMessage());

        // Inserting Row
        db.insert(TABLE_SAVED_MSG, null, values);
        db.close(); // Closing database connection
    }

//       --- Getting Single saved message -----             //
    SavedMessagesData getSavedMsg(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_SAVED_MSG, new String[] { KEY_IDS,
                        MESSAGE }, KEY_IDS + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // As in getContact, an id with no row makes the cursor empty, so getInt throws.
        SavedMessagesData contact = new SavedMessagesData(cursor.getInt(0), cursor.getString(1));
        cursor.close();

        return contact;
    }

//       --- Getting All Saved Messages -----             //
    public List<SavedMessagesData> getAllSavedMsg() {
        List<SavedMessagesData> msgList = new ArrayList<SavedMessagesData>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SAVED_MSG;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                SavedMessagesData msgArray = new SavedMessagesData();
                // Column 0 is ids and column 1 is message, following CREATE_MSG_TABLE order.
                msgArray.setIds(Integer.parseInt(cursor.getString(0)));
                msgArray.setSavedMessage(cursor.getString(1));

                // Adding message to list
                msgList.add(msgArray);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return message list
        return msgList;
    }

//       --- Updating Single saved message -----             //
    public int updateSavedMsg(SavedMessagesData savedMessagesData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MESSAGE, savedMessagesData.getSavedMessage());

        // updating row
        return db.update(TABLE_SAVED_MSG, values, KEY_IDS + " = ?",
                new String[] { String.valueOf(savedMessagesData.getIds()) });
    }

//       --- Deleting Single saved message -----             //
    public void deleteSavedMsg(int ids) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SAVED_MSG, KEY_IDS + " = ?",
                new String[] { String.valueOf(ids) });
        db.close();
    }

}
