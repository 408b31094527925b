package com.teldaren.appdev.exercisetracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles database tasks for Exercise database
 */
class DbHandlerExercise extends DatabaseHandler {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ExerTracExer";
    private static final String TABLE_NAME = "exercise";

    //Field names held in Exercise class
    private final ArrayList<String> saDbKeysNames;

    //Field types held in Exercise class
    private final ArrayList<Integer> iaDbKeysTypes;

//***********************************************************************
//                          public methods
//***********************************************************************

    /**
     * Constructor - to set name of table and database fields
     *
     * @param _context
     */
    DbHandlerExercise(Context _context) {
        //used by SQLiteopenhelper class
        super(_context, DATABASE_NAME, TABLE_NAME, DATABASE_VERSION);

        //Initialise the fields in the table derived from the class
        Exercise _exercise = new Exercise();
        // The returned lists are the Exercise instance's own objects, kept here for the column
        // lookups below; the base class holds separate copies.
        saDbKeysNames = _exercise.getclassFieldsNames();
        iaDbKeysTypes = _exercise.getclassFieldsTypes();
        // These must be set before any get*Database call, because onCreate builds the table from
        // them.
        setDbFields(saDbKeysNames);
        setDbFieldsTypes(iaDbKeysTypes);
    }

//***********************************************************************
//                          public methods
//***********************************************************************

    /**
     * Method to add a new DB record
     *
     * @param _exercise
     */
    long addDbRecord(Exercise _exercise) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Index 0 (id) is left out so SQLite assigns it. Indexes 1 to 7 follow the order in
        // getclassFieldsNames and must match the getters used.
        values.put(saDbKeysNames.get(1), _exercise.getType());
        values.put(saDbKeysNames.get(2), _exercise.getName());
        values.put(saDbKeysNames.get(3), _exercise.getVtime());
        values.put(saDbKeysNames.get(4), _exercise.getBestA());
        values.put(saDbKeysNames.get(5), _exercise.getBestAdate());
        values.put(saDbKeysNames.get(6), _exercise.getBestB());
        values.put(saDbKeysNames.get(7), _exercise.getBestBdate());
        // Returns the new row ID, or -1 if the insert failed.
        long iLastRecord = db.insert(TABLE_NAME, null, values);
        db.close();
        return iLastRecord;
    }

    /**
     * Method to get a DB record
     * - passed the ID to identify the record
     *
     * @param _iId
     * @return returns Exercise
     */
    Exercise getDbRecord(int _iId) {
        SQLiteDatabase db = this.getReadableDatabase();

        // SELECT * returns columns in creation order, so the getString indexes below follow
        // getclassFieldsNames.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " WHERE "
                + "id" + " = '" + String.valueOf(_iId) + "'", null);

        Exercise _exercise = new Exercise();
        if (cursor.moveToFirst()) {
            // Column 0 is the integer key, read here as text and parsed back to int.
            _exercise.setID(Integer.parseInt(cursor.getString(0)));
            _exercise.setType(cursor.getString(1));
            _exercise.setName(cursor.getString(2));
            _exercise.setVtime(cursor.getString(3));
            _exercise.setBestA(cursor.getString(4));
            _exercise.setBestAdate(cursor.getString(5));
            _exercise.setBestB(cursor.getString(6));
            _exercise.setBestBdate(cursor.getString(7));
        }
        cursor.close();
        db.close();
        // return
        return _exercise;
    }

    /**
     * Method to get all records
     *
     * @return list of Exercise records
     */
    List<Exercise> getAllDbRecords() {
        // When the table has no rows the list comes back empty.
        List<Exercise> exerciseList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            do {
                Exercise _exercise = new Exercise();
                _exercise.setID(Integer.parseInt(cursor.getString(0)));
                _exercise.setType(cursor.getString(1));
                _exercise.setName(cursor.getString(2));
                _exercise.setVtime(cursor.getString(3));
                _exercise.setBestA(cursor.getString(4));
                _exercise.setBestAdate(cursor.getString(5));
                _exercise.setBestB(cursor.getString(6));
                _exercise.setBestBdate(cursor.getString(7));

                // Adding exercise to list
                exerciseList.add(_exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return exercise list
        return exerciseList;
    }

    /**
     * Method to update an existing record
     *
     * @param _exercise
     */
    long updateDbRecord(Exercise _exercise) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Columns 1 to 7 of the row whose id equals getID() are rewritten. A field left null in
        // the Exercise is stored as null. The return value is the number of rows changed, so 0
        // means no row has that ID.
        ContentValues values = new ContentValues();
        values.put(saDbKeysNames.get(1), _exercise.getType());
        values.put(saDbKeysNames.get(2), _exercise.getName());
        values.put(saDbKeysNames.get(3), _exercise.getVtime());
        values.put(saDbKeysNames.get(4), _exercise.getBestA());
        values.put(saDbKeysNames.get(5), _exercise.getBestAdate());
        values.put(saDbKeysNames.get(6), _exercise.getBestB());
        values.put(saDbKeysNames.get(7), _exercise.getBestBdate());

                                                     // updating row
        long iLastError = db.update(TABLE_NAME, values, saDbKeysNames.get(0) + " = ?",
                new String[]{String.valueOf(_exercise.getID())});
        db.close();
        return iLastError;
    }

    //Used to hold data for uploading to and downloading data from database
    class Exercise {

        /**
         * Names, type codes and getters must stay aligned, because the handler reads cursor
         * columns and ContentValues keys by position in these lists.
         */
        private String _sType; //string field such as Type of Exercise
        /**
         * Both lists are cleared and refilled on each call to getclassFieldsNames and
         * getclassFieldsTypes.
         */
        private ArrayList<String> saDbKeysNames = new ArrayList<>();
        private ArrayList<Integer> iaDbKeysTypes = new ArrayList<>();
        //Type 1 == field is integer primary key
        //Type 2 == field is integer
        //Type 3 == field is string, such as name
        private int _iId;
        private String _sName; //string field such as Name of Exercise
        private String _sVtime; //string field Vtime
        private String _sBestA; //string field Best A
        private String _sBestAdate; //string field Best A date
        private String _sBestB; //string field Best B
        private String _sBestBdate; //string field Best B date

        Exercise() {

        }

        /**
         * @param _iId
         * @param _sName
         * @param _sVtime
         */
        Exercise(int _iId, String _sType, String _sName, String _sVtime, String _sBestA, String _sBestAdate, String _sBestB, String _sBestBdate) {
            this._iId = _iId;
            this._sType = _sType;
            this._sName = _sName;
            this._sVtime = _sVtime;
            this._sBestA = _sBestA;
            this._sBestAdate = _sBestAdate;
            this._sBestB = _sBestB;
            this._sBestBdate = _sBestBdate;
        }

        /**
         * @param _sName
         * @param _sVtime
         */
        Exercise(String _sType, String _sName, String _sVtime, String _sBestA, String _sBestAdate, String _sBestB, String _sBestBdate) {
            // The ID stays 0 here. That suits inserts, because addDbRecord does not store the ID.
            this._sType = _sType;
            this._sName = _sName;
            this._sVtime = _sVtime;
            this._sBestA = _sBestA;
            this._sBestAdate = _sBestAdate;
            this._sBestB = _sBestB;
            this._sBestBdate = _sBestBdate;
        }

        // getting ID
        int getID() {
            return this._iId;
        }

        // setting id
        void setID(int _iId) {
            this._iId = _iId;
        }

        String getType() {
            return this._sType;
        }

        void setType(String _sType) {
            this._sType = _sType;
        }

        String getName() {
            return this._sName;
        }

        void setName(String _sName) {
            this._sName = _sName;
        }

        String getVtime() {
            return this._sVtime;
        }

        void setVtime(String _sVtime) {
            this._sVtime = _sVtime;
        }

        String getBestA() {
            return this._sBestA;
        }

        void setBestA(String _sBestA) {
            this._sBestA = _sBestA;
        }

        String getBestAdate() {
            return this._sBestAdate;
        }

        void setBestAdate(String _sBestAdate) {
            this._sBestAdate = _sBestAdate;
        }

        String getBestB() {
            return this._sBestB;
        }

        void setBestB(String _sBestB) {
            this._sBestB = _sBestB;
        }

        String getBestBdate() {
            return this._sBestBdate;
        }

        void setBestBdate(String _sBestBdate) {
            this._sBestBdate = _sBestBdate;
        }

        /**
         * @return set the name of the fields in this class
         */
        private ArrayList<String> getclassFieldsNames() {
            // Clearing first keeps repeated calls from duplicating names. The order here sets the
            // column order of the table.
            saDbKeysNames.clear();
            saDbKeysNames.add("id");
            saDbKeysNames.add("type");
            saDbKeysNames.add("name");
            saDbKeysNames.add("vtime");
            saDbKeysNames.add("besta");
            saDbKeysNames.add("bestadate");
            saDbKeysNames.add("bestb");
            saDbKeysNames.add("bestbdate");
            return saDbKeysNames;
        }

        /**
         * @return set the type of the fields in this class
         */
        private ArrayList<Integer> getclassFieldsTypes() {
            iaDbKeysTypes.clear();
            // One code per name, in the same order: id is the primary key (1) and every other
            // column is text (3).
            iaDbKeysTypes.add(1);
            iaDbKeysTypes.add(3);
            iaDbKeysTypes.add(3);
            iaDbKeysTypes.add(3);
            iaDbKeysTypes.add(3);
            iaDbKeysTypes.add(3);
            iaDbKeysTypes.add(3);
            iaDbKeysTypes.add(3);
            return iaDbKeysTypes;
        }
    }
}
