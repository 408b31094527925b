package com.teldaren.appdev.exercisetracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to create local database table named <code>sessionsname</code> that stores the year
 * and month of the client's sessions
 */
class DbHandlerSessionDbName extends DatabaseHandler {

    // Database name
    private static final String DATABASE_NAME   = "ExerTracSessionName";
    // Database Version
    private static final int DATABASE_VERSION   = 1;
    // Table name
    private static final String TABLE_NAME      = "sessionsname";

    // Database fields names
    private final ArrayList<String> saDbKeysNames;
    // Database fields types
    private final ArrayList<Integer> iaDbKeysTypes;

    /**
     * Default constructor. Class constants will be used
     * @param context           Application context
     */
    DbHandlerSessionDbName (Context context) {
        super(context, DATABASE_NAME, TABLE_NAME, DATABASE_VERSION);

        // Get table fields
        SessionName oSessionName = new SessionName();
        // The handler keeps the very list the entity built, not a copy, and hands that same list
        // to setDbFields below.
        saDbKeysNames = oSessionName.getclassFieldsNames();
        iaDbKeysTypes = oSessionName.getclassFieldsTypes();

        // Setup all table fields
        setDbFields(saDbKeysNames);
        setDbFieldsTypes(iaDbKeysTypes);
    }

    /**
     * Constructor for a database whose name gets the given suffix
     * @param context           Application context
     * @param sDbName           Suffix appended to the default database name
     */
    DbHandlerSessionDbName (Context context, String sDbName) {
        // The suffix is appended as is, so "_a" opens a separate database named
        // "ExerTracSessionName_a" with its own sessionsname table. A null suffix becomes the text
        // "null".
        super(context, DATABASE_NAME + sDbName, TABLE_NAME, DATABASE_VERSION);

        // Get table fields
        SessionName oSessionName = new SessionName();
        saDbKeysNames = oSessionName.getclassFieldsNames();
        iaDbKeysTypes = oSessionName.getclassFieldsTypes();

        // Setup all table fields
        setDbFields(saDbKeysNames);
        setDbFieldsTypes(iaDbKeysTypes);
    }

    /**
     * Function to add new record to the database
     * @param oSessionName                     Object of class {@link com.teldaren.appdev.exercisetracker.DbHandlerSessionDbName.SessionName}
     * @return                                  Database index of the added record
     */
    long addDbRecord(
            SessionName oSessionName
    ) {
        SQLiteDatabase dbSessionName = this.getWritableDatabase();

        ContentValues cvSessionName = new ContentValues();
        // Index 1 is year and index 2 is month. The id at index 0 is not written; insert returns
        // the new row ID, or -1 if the insert failed.
        cvSessionName.put(saDbKeysNames.get(1), oSessionName.getYear());
        cvSessionName.put(saDbKeysNames.get(2), oSessionName.getMonth());

        // Inserting Row
        long lRecordIndex = dbSessionName.insert(TABLE_NAME, null, cvSessionName);

        dbSessionName.close(); // Closing database connection
        return lRecordIndex;
    }

    /**
     * Function to get record from the database
     * @param iRecord                           Database record index to be returned
     * @return                                  {@link com.teldaren.appdev.exercisetracker.DbHandlerSessionDbName.SessionName}
     *                                          object that represent the database record
     */
    SessionName getDbRecord(int iRecord) {
        SQLiteDatabase dbSessionName = this.getReadableDatabase();
        // The id is written into the SQL as a quoted literal, so 7 gives WHERE id = '7'.
        Cursor cSessionName = dbSessionName.rawQuery("SELECT  * FROM " + TABLE_NAME
                + " WHERE id = '" + String.valueOf(iRecord) + "'", null);
        SessionName oSessionName = new SessionName();
        if (cSessionName.moveToFirst()) {
            // The id column is read as text and then parsed, so a non-numeric value throws
            // NumberFormatException.
            oSessionName.setID(Integer.parseInt(cSessionName.getString(0)));
            oSessionName.setYear(cSessionName.getString(1));
            oSessionName.setMonth(cSessionName.getString(2));
        }
        cSessionName.close();
        dbSessionName.close(); // Closing database connection
        return oSessionName;
    }

    /**
     * Function to get all database's records
     * @return                                  List of records as {@link com.teldaren.appdev.exercisetracker.DbHandlerSessionDbName.SessionName}
     *                                          objects
     */
    List<SessionName> getAllDbRecords() {
        List<SessionName> lSessionNameList  = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME; // Select All Query
        SQLiteDatabase dbSessionName = this.getWritableDatabase();
        Cursor cSessionName = dbSessionName.rawQuery(selectQuery, null);
        // With no matching rows the loop is skipped and an empty list is returned.
        if (cSessionName.moveToFirst()) { // Looping through all rows and adding to list
            do {
                SessionName oSessionName = new SessionName();
                oSessionName.setID(Integer.parseInt(cSessionName.getString(0)));
                oSessionName.setYear(cSessionName.getString(1));
                oSessionName.setMonth(cSessionName.getString(2));
                lSessionNameList.add(oSessionName);
            } while (cSessionName.moveToNext());
        }
        cSessionName.close();
        dbSessionName.close(); // Closing database connection
        return lSessionNameList;
    }

    /**
     * Function to get database's records after applying selection criteria on database query
     * @param sYear                             Year field value to use it in database query
     * @return                                  List of records as {@link com.teldaren.appdev.exercisetracker.DbHandlerSessionDbName.SessionName}
     *                                          objects
     */
    List<SessionName> getAllDbRecordsByWhere(String sYear) {
        List<SessionName> lSessionNameList  = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE year = ?"; // Select All Query
        SQLiteDatabase dbSessionName = this.getWritableDatabase();
        // String.valueOf turns a null year into the text "null", which then matches only rows
        // whose year holds that word.
        Cursor cSessionName = dbSessionName.rawQuery(selectQuery, new String[] { String.valueOf(sYear) });
        if (cSessionName.moveToFirst()) { // Looping through all rows and adding to list
            do {
                SessionName oSessionName = new SessionName();
                oSessionName.setID(Integer.parseInt(cSessionName.getString(0)));
                oSessionName.setYear(cSessionName.getString(1));
                oSessionName.setMonth(cSessionName.getString(2));
                lSessionNameList.add(oSessionName);
            } while (cSessionName.moveToNext());
        }
        cSessionName.close();
        dbSessionName.close(); // Closing database connection
        return lSessionNameList;
    }

    /**
     * Function to get database's records after applying selection criteria on database query
     * @param sYear                             Year field value to use it in a database query
     * @param sMonth                            Month field value to use it in a database query
     * @return                                  List of records as {@link com.teldaren.appdev.exercisetracker.DbHandlerSessionDbName.SessionName}
     *                                          objects
     */
    List<SessionName> getAllDbRecordsByWhereAnd(String sYear, String sMonth) {
        List<SessionName> lSessionNameList  = new ArrayList<>();
        // Both conditions must hold. The values are bound in the order year, then month, matching
        // the two placeholders.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE year = ? AND month = ?"; // Select All Query
        SQLiteDatabase dbSessionName = this.getWritableDatabase();
        Cursor cSessionName = dbSessionName.rawQuery(selectQuery,
                new String[] { String.valueOf(sYear), String.valueOf(sMonth) });
        if (cSessionName.moveToFirst()) { // Looping through all rows and adding to list
            do {
                SessionName oSessionName = new SessionName();
                oSessionName.setID(Integer.parseInt(cSessionName.getString(0)));
                oSessionName.setYear(cSessionName.getString(1));
                oSessionName.setMonth(cSessionName.getString(2));
                lSessionNameList.add(oSessionName);
            } while (cSessionName.moveToNext());
        }
        cSessionName.close();
        dbSessionName.close(); // Closing database connection
        return lSessionNameList;
    }

    /**
     * Function to update record in the database
     * @param   oSessionName                    Object of class {@link com.teldaren.appdev.exercisetracker.DbHandlerSessionDbName.SessionName}
     * @return                                  Number of updated rows
     */
    long updateDbRecord(SessionName oSessionName) {
        SQLiteDatabase dbSessionName = this.getWritableDatabase();

        ContentValues cvSessionName = new ContentValues();
        // Only year and month are written. The row is chosen by index 0 (id) from getID(), so an
        // object whose id was never set targets id 0.
        cvSessionName.put(saDbKeysNames.get(1), oSessionName.getYear());
        cvSessionName.put(saDbKeysNames.get(2), oSessionName.getMonth());

        // updating row
        long lNumberUpdated = dbSessionName.update(TABLE_NAME, cvSessionName, saDbKeysNames.get(0) + " = ?",
                new String[] { String.valueOf(oSessionName.getID()) });

        dbSessionName.close(); // Closing database connection
        // The count of rows changed, which is 0 when no row has that id.
        return lNumberUpdated;
    }

    /**
     * Class to represent the entity <code>SessionName</code>
     */
    class SessionName {

        // Database fields names
        private ArrayList<String> saDbKeysNames = new ArrayList<>();
        // Database fields types
        private ArrayList<Integer> iaDbKeysTypes = new ArrayList<>();

        // Class private variables
        private int _iId;
        /**
         * Year and month are kept as text, and nothing in this class parses or range-checks them.
         */
        private String _sYear;  // session year
        private String _sMonth; // session month

        /**
         * Class constructor
         */
        SessionName() {
        }

        /**
         * Constructor to represent local database's record
         * @param iId               Record's ID
         * @param sYear             Session year
         * @param sMonth            Session month
         */
        SessionName(int iId,String sYear, String sMonth){
            this._iId = iId;
            this._sYear 	= sYear;
            this._sMonth	= sMonth;
        }

        /**
         * Constructor to be used when ID is not yet set
         * @param sYear             Session year
         * @param sMonth            Session month
         */
        SessionName(String sYear, String sMonth){
            // _iId stays 0 until setID is called.
            this._sYear	= sYear;
            this._sMonth 	= sMonth;
        }

        /**
         * Function to get database's record's <code>ID</code> from the entity's object
         * @return                      ID of database's record
         */
        int getID() {
            return this._iId;
        }

        /**
         * Function to set the entity's object <code>id</code> field
         * @param   iId                 Store ID in the entity's object
         */
        void setID(int iId) {
            this._iId = iId;
        }

        /**
         * Function to get database's record's <code>year</code> from the entity's object
         * @return                      Year of database's record
         */
        String getYear() {
            return this._sYear;
        }

        /**
         * Function to set the entity's object <code>year</code> field
         * @param   sYear              Year to be stored in the entity's object
         */
        void setYear(String sYear) {
            this._sYear = sYear;
        }

        /**
         * Function to get database's record's <code>month</code> from the entity's object
         * @return                      Month of database's record
         */
        String getMonth() {
            return this._sMonth;
        }

        /**
         * Function to set the entity's object <code>month</code> field
         * @param   sMonth              Month to be stored in the entity's object
         */
        void setMonth(String sMonth) {
            this._sMonth = sMonth;
        }

        /**
         * Function to get data member (database fields) from the entity's object
         * @return                     List of field's names
         */
        ArrayList<String> getclassFieldsNames()   {
            // Clearing first keeps the list at exactly three names however often this is called;
            // without it a second call on the same object would append id, year and month again
            // and grow the list to six.
            saDbKeysNames.clear();
            // The order here is relied on elsewhere: index 0 is the key used by updateDbRecord,
            // and indexes 1 and 2 are both the columns written and the positions read back with
            // getString(1) and getString(2) from SELECT *. A new column therefore belongs at the
            // end.
            saDbKeysNames.add("id");
            saDbKeysNames.add("year");
            saDbKeysNames.add("month");

            return saDbKeysNames;
        }
        /**
         * Function to get data member (database fields) from the entity's object
         * @return                     List of field's types
         */
        ArrayList<Integer> getclassFieldsTypes()   {
            // One type code per name, matched by position with getclassFieldsNames, so both lists
            // must keep the same length and order.
            iaDbKeysTypes.clear();
            iaDbKeysTypes.add(1);
            iaDbKeysTypes.add(3);
            iaDbKeysTypes.add(3);

            return iaDbKeysTypes;
        }
    }
}
