package com.teldaren.appdev.exercisetracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles database tasks for the Reps database
 * - Datafields
 * |ID|NAME
 */
class DbHandlerReps extends DatabaseHandler {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ExerTracReps";
    private static final String TABLE_NAME = "reps";

    //Field names held in Reps class
    private final ArrayList<String> saDbKeysNames;

    //Field types held in Reps class
    private final ArrayList<Integer> iaDbKeysTypes;

//***********************************************************************
//                          public methods
//***********************************************************************

    /**
     * Constructor - to set name of table and database fields
     *
     * @param _context
     */
    DbHandlerReps(Context _context) {
        //used by SQLiteopenhelper class
        super(_context, DATABASE_NAME, TABLE_NAME, DATABASE_VERSION);

        //Initialise the fields in the table derived from the class
        Reps _reps = new Reps();
        // This is the same list object as the Reps instance's; the base class keeps its own
        // copies.
        saDbKeysNames = _reps.getclassFieldsNames();
        iaDbKeysTypes = _reps.getclassFieldsTypes();
        // This must happen before the database is first opened, since onCreate reads these lists.
        setDbFields(saDbKeysNames);
        setDbFieldsTypes(iaDbKeysTypes);
    }

//***********************************************************************
//                          public methods
//***********************************************************************

    /**
     * Method to add a new DB record
     *
     * @param _reps
     */
    long addDbRecord(Reps _reps) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Only the name is stored, and SQLite assigns the id. The insert returns the new row ID,
        // or -1 on failure.
        values.put(saDbKeysNames.get(1), _reps.getName());
        long iLastRecord = db.insert(TABLE_NAME, null, values);
        db.close();
        return iLastRecord;
    }

    /**
     * Method to get a DB record
     * - passed the ID to identify the record
     *
     * @param _iId
     * @return returns Reps
     */
    Reps getDbRecord(int _iId) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Column 0 is id and column 1 is name, in the order set by getclassFieldsNames.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " WHERE "
                + "id" + " = '" + String.valueOf(_iId) + "'", null);

        Reps _reps = new Reps();
        if (cursor.moveToFirst()) {
            _reps.setID(Integer.parseInt(cursor.getString(0)));
            _reps.setName(cursor.getString(1));
        }
        cursor.close();
        db.close();
        // return
        return _reps;
    }

    /**
     * Method to get all records
     *
     * @return list of Reps records
     */
    List<Reps> getAllDbRecords() {
        // Returns an empty list when the table has no rows.
        List<Reps> repsList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            do {
                Reps _reps = new Reps();
                _reps.setID(Integer.parseInt(cursor.getString(0)));
                _reps.setName(cursor.getString(1));

                // Adding reps to list
                repsList.add(_reps);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return reps list
        return repsList;
    }

    /**
     * Method to update an existing record
     *
     * @param _reps
     */
    long updateDbRecord(Reps _reps) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Changes the name of the row whose id equals getID(). The return value is the count of
        // rows changed, 0 if none match.
        ContentValues values = new ContentValues();
        values.put(saDbKeysNames.get(1), _reps.getName());

                                                     // updating row
        long iLastError = db.update(TABLE_NAME, values, saDbKeysNames.get(0) + " = ?",
                new String[]{String.valueOf(_reps.getID())});
        db.close();
        return iLastError;
    }

    //Used to hold data for uploading to and downloading data from database
    class Reps {

        /**
         * The order of names and types must stay aligned with the column indexes the handler uses.
         */
        private ArrayList<String> saDbKeysNames = new ArrayList<>();
        private ArrayList<Integer> iaDbKeysTypes = new ArrayList<>();
        //Type 1 == field is integer primary key
        //Type 2 == field is integer
        //Type 3 == field is string, such as name
        private int _iId;
        private String _sName;

        /**
         * Private, but the enclosing handler can still call it to build an empty Reps before
         * filling it from a row.
         */
        private Reps() {

        }

        /**
         * @param _iId
         * @param _sName
         */
        Reps(int _iId, String _sName) {
            this._iId = _iId;
            this._sName = _sName;
        }

        /**
         * @param _sName
         */
        Reps(String _sName) {
            // The ID stays 0 here, because addDbRecord does not store it.
            this._sName = _sName;
        }

        // getting ID
        int getID() {
            return this._iId;
        }

        // setting id
        void setID(int _iId) {
            this._iId = _iId;
        }

        String getName() {
            return this._sName;
        }

        void setName(String _sName) {
            this._sName = _sName;
        }

        /**
         * @return set the name of the fields in this class
         */
        private ArrayList<String> getclassFieldsNames() {
            // Clearing first means repeated calls always return exactly two names.
            saDbKeysNames.clear();
            saDbKeysNames.add("id");
            saDbKeysNames.add("name");
            return saDbKeysNames;
        }

        /**
         * @return set the type of the fields in this class
         */
        private ArrayList<Integer> getclassFieldsTypes() {
            iaDbKeysTypes.clear();
            iaDbKeysTypes.add(1);
            iaDbKeysTypes.add(3);
            return iaDbKeysTypes;
        }
    }
}
