package com.teldaren.appdev.exercisetracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles database tasks for the Session database
 * - Datafields
 * |ID|DATES|TIMES|DATEE|TIMEE|STEPSS|STEPSE|HEARTS|HEARTE
 */
class DbHandlerSession extends DatabaseHandler {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ExerTracSession";
    private static final String TABLE_NAME = "sessions";

    //Field names held in Session class
    private final ArrayList<String> saDbKeysNames;

    //Field types held in Session class
    private final ArrayList<Integer> iaDbKeysTypes;

//***********************************************************************
//                          public methods
//***********************************************************************

    /**
     * Constructor - to set name of table and database fields
     *
     * @param _context
     */
    DbHandlerSession(Context _context) {
        //used by SQLiteopenhelper class
        super(_context, DATABASE_NAME, TABLE_NAME, DATABASE_VERSION);

        //Initialise the fields in the table derived from the class
        Session _session = new Session();
        // Field lists come from a Session instance and must be set before the database is first
        // opened, since onCreate reads them.
        saDbKeysNames = _session.getclassFieldsNames();
        iaDbKeysTypes = _session.getclassFieldsTypes();
        setDbFields(saDbKeysNames);
        setDbFieldsTypes(iaDbKeysTypes);
    }

    /**
     * Constructor - to set name of table and database fields
     *
     * @param _context
     */
    DbHandlerSession(Context _context, String _DBprefix) {
        //used by SQLiteopenhelper class
        super(_context, DATABASE_NAME+_DBprefix, TABLE_NAME, DATABASE_VERSION);

        //Initialise the fields in the table derived from the class
        Session _session = new Session();
        // The suffix is appended to the database name, so suffix "2" opens "ExerTracSession2".
        // That is a separate database file from the one the first constructor opens, while the
        // table name stays "sessions".
        saDbKeysNames = _session.getclassFieldsNames();
        iaDbKeysTypes = _session.getclassFieldsTypes();
        setDbFields(saDbKeysNames);
        setDbFieldsTypes(iaDbKeysTypes);
    }

//***********************************************************************
//                          public methods
//***********************************************************************

    /**
     * Method to add a new DB record
     *
     * @param _session
     */
    long addDbRecord(Session _session) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Index 0 (id) is omitted so SQLite assigns it. Indexes 1 to 8 follow getclassFieldsNames
        // and must match the getters used.
        values.put(saDbKeysNames.get(1), _session.getDateS());
        values.put(saDbKeysNames.get(2), _session.getTimeS());
        values.put(saDbKeysNames.get(3), _session.getDateE());
        values.put(saDbKeysNames.get(4), _session.getTimeE());
        values.put(saDbKeysNames.get(5), _session.getStepsS());
        values.put(saDbKeysNames.get(6), _session.getStepsE());
        values.put(saDbKeysNames.get(7), _session.getHeartS());
        values.put(saDbKeysNames.get(8), _session.getHeartE());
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
     * @return returns Session
     */
    Session getDbRecord(int _iId) {
        SQLiteDatabase db = this.getReadableDatabase();

        // SELECT * returns columns in creation order, so the indexes below follow
        // getclassFieldsNames.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME + " WHERE "
                + "id" + " = '" + String.valueOf(_iId) + "'", null);

        Session _session = new Session();
        if (cursor.moveToFirst()) {
            // Column 0 is the integer key, read as text and parsed back to int.
            _session.setID(Integer.parseInt(cursor.getString(0)));
            _session.setDateS(cursor.getString(1));
            _session.setTimeS(cursor.getString(2));
            _session.setDateE(cursor.getString(3));
            _session.setTimeE(cursor.getString(4));
            _session.setStepsS(cursor.getString(5));
            _session.setStepsE(cursor.getString(6));
            _session.setHeartS(cursor.getString(7));
            _session.setHeartE(cursor.getString(8));
        }
        cursor.close();
        db.close();
        // return
        return _session;
    }

    /**
     * Method to get all records
     *
     * @return list of Session records
     */
    List<Session> getAllDbRecords() {
        // Returns an empty list when the table has no rows.
        List<Session> sessionList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            do {
                Session _session = new Session();
                _session.setID(Integer.parseInt(cursor.getString(0)));
                _session.setDateS(cursor.getString(1));
                _session.setTimeS(cursor.getString(2));
                _session.setDateE(cursor.getString(3));
                _session.setTimeE(cursor.getString(4));
                _session.setStepsS(cursor.getString(5));
                _session.setStepsE(cursor.getString(6));
                _session.setHeartS(cursor.getString(7));
                _session.setHeartE(cursor.getString(8));

                // Adding session to list
                sessionList.add(_session);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return session list
        return sessionList;
    }

    /**
     * Method to get records selected by where statement
     *
     * @return list of Session records
     */
    List<Session> getAllDbRecordsByWhere(String sWhere) {
        // Returns an empty list when nothing matches. String.valueOf turns a null sWhere into the
        // text "null", which is bound as a literal value, not as SQL NULL.
        List<Session> sessionList = new ArrayList<>();
        // Select by start date, value bound as an argument
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "
                + "dates" + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sWhere)});

        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            do {
                Session _session = new Session();
                _session.setID(Integer.parseInt(cursor.getString(0)));
                _session.setDateS(cursor.getString(1));
                _session.setTimeS(cursor.getString(2));
                _session.setDateE(cursor.getString(3));
                _session.setTimeE(cursor.getString(4));
                _session.setStepsS(cursor.getString(5));
                _session.setStepsE(cursor.getString(6));
                _session.setHeartS(cursor.getString(7));
                _session.setHeartE(cursor.getString(8));

                // Adding session to list
                sessionList.add(_session);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return session list
        return sessionList;
    }

    /**
     * Method to update an existing record
     *
     * @param _session
     */
    long updateDbRecord(Session _session) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Columns 1 to 8 of the row whose id equals getID() are rewritten, and null fields are
        // stored as null. The return value is the number of rows changed, so 0 means no row has
        // that ID.
        ContentValues values = new ContentValues();
        values.put(saDbKeysNames.get(1), _session.getDateS());
        values.put(saDbKeysNames.get(2), _session.getTimeS());
        values.put(saDbKeysNames.get(3), _session.getDateE());
        values.put(saDbKeysNames.get(4), _session.getTimeE());
        values.put(saDbKeysNames.get(5), _session.getStepsS());
        values.put(saDbKeysNames.get(6), _session.getStepsE());
        values.put(saDbKeysNames.get(7), _session.getHeartS());
        values.put(saDbKeysNames.get(8), _session.getHeartE());

                                                     // updating row
        long iLastError = db.update(TABLE_NAME, values, saDbKeysNames.get(0) + " = ?",
                new String[]{String.valueOf(_session.getID())});
        db.close();
        return iLastError;
    }

    //Used to hold data for uploading to and downloading data from database
    class  Session {

        /**
         * Names, type codes and getters must stay aligned, because the handler reads cursor
         * columns and ContentValues keys by position.
         */
        private ArrayList<String> saDbKeysNames = new ArrayList<>();
        private ArrayList<Integer> iaDbKeysTypes = new ArrayList<>();
        //Type 1 == field is integer primary key
        //Type 2 == field is integer
        //Type 3 == field is string, such as name
        private int _iId;
        private String _sDateS; //string field Date Start
        private String _sTimeS; //string field Time Start
        private String _sDateE; //string field Date End
        private String _sTimeE; //string field Time End
        /**
         * Steps and heart values are held and stored as text, so SQL ordering on them is textual,
         * e.g. "900" sorts after "1000".
         */
        private String _sStepsS; //string field Steps Start
        private String _sStepsE; //string field Steps End
        private String _sHeartS; //string field Heart Rate Start
        private String _sHeartE; //string field Heart Rate End

        Session() {

        }

        /**
         * @param _iId
         * @param _sDateS
         * @param _sTimeS
         * @param _sStepsS
         * @param _sHeartS
         */
        Session(int _iId, String _sDateS, String _sTimeS, String _sDateE, String _sTimeE, String _sStepsS, String _sStepsE, String _sHeartS, String _sHeartE) {
            this._iId = _iId;
            this._sDateS = _sDateS;
            this._sTimeS = _sTimeS;
            this._sDateE = _sDateE;
            this._sTimeE = _sTimeE;
            this._sStepsS = _sStepsS;
            this._sStepsE = _sStepsE;
            this._sHeartS = _sHeartS;
            this._sHeartE = _sHeartE;
        }

        /**
         * @param _sDateS
         * @param _sTimeS
         * @param _sStepsS
         * @param _sHeartS
         */
        Session(String _sDateS, String _sTimeS, String _sDateE, String _sTimeE, String _sStepsS, String _sStepsE, String _sHeartS, String _sHeartE) {
            // The ID stays 0 here, because addDbRecord does not store it.
            this._sDateS = _sDateS;
            this._sTimeS = _sTimeS;
            this._sDateE = _sDateE;
            this._sTimeE = _sTimeE;
            this._sStepsS = _sStepsS;
            this._sStepsE = _sStepsE;
            this._sHeartS = _sHeartS;
            this._sHeartE = _sHeartE;
        }

        // getting ID
        int getID() {
            return this._iId;
        }

        // setting id
        void setID(int _iId) {
            this._iId = _iId;
        }

        String getDateS() {
            return this._sDateS;
        }

        void setDateS(String _sDateS) {
            this._sDateS = _sDateS;
        }

        String getTimeS() {
            return this._sTimeS;
        }

        void setTimeS(String _sTimeS) {
            this._sTimeS = _sTimeS;
        }

        String getDateE() {
            return this._sDateE;
        }

        void setDateE(String _sDateE) {
            this._sDateE = _sDateE;
        }

        String getTimeE() {
            return this._sTimeE;
        }

        void setTimeE(String _sTimeE) {
            this._sTimeE = _sTimeE;
        }

        String getStepsS() {
            return this._sStepsS;
        }

        void setStepsS(String _sStepsS) {
            this._sStepsS = _sStepsS;
        }

        String getStepsE() {
            return this._sStepsE;
        }

        void setStepsE(String _sStepsE) {
            this._sStepsE = _sStepsE;
        }

        String getHeartS() {
            return this._sHeartS;
        }

        void setHeartS(String _sHeartS) {
            this._sHeartS = _sHeartS;
        }

        String getHeartE() {
            return this._sHeartE;
        }

        void setHeartE(String _sHeartE) {
            this._sHeartE = _sHeartE;
        }

        /**
         * @return set the name of the fields in this class
         */
        ArrayList<String> getclassFieldsNames() {
            // Clearing first keeps repeated calls from duplicating names. These nine names, in
            // this order, set the table's column order.
            saDbKeysNames.clear();
            saDbKeysNames.add("id");
            saDbKeysNames.add("dates");
            saDbKeysNames.add("times");
            saDbKeysNames.add("datee");
            saDbKeysNames.add("timee");
            saDbKeysNames.add("stepss");
            saDbKeysNames.add("stepse");
            saDbKeysNames.add("hearts");
            saDbKeysNames.add("hearte");
            return saDbKeysNames;
        }

        /**
         * @return set the type of the fields in this class
         */
        ArrayList<Integer> getclassFieldsTypes() {
            iaDbKeysTypes.clear();
            // One code per name, in the same order: id is the primary key (1) and the other eight
            // columns are text (3).
            iaDbKeysTypes.add(1);
            iaDbKeysTypes.add(3);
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
