package com.teldaren.appdev.exercisetracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to create local database table named <code>weight</code> and use it to store 
 * weight data
 */
class DbHandlerWeight extends DatabaseHandler {

    // Database name
    private static final String DATABASE_NAME   = "ExerTracWeight";
    // Database Version
    private static final int DATABASE_VERSION   = 1;
    // Table name
    private static final String TABLE_NAME      = "weight";

    // Database fields names
    private final ArrayList<String> saDbKeysNames;
    // Database fields types
    private final ArrayList<Integer> iaDbKeysTypes;

    DbHandlerWeight(Context context) {
        super(context, DATABASE_NAME, TABLE_NAME, DATABASE_VERSION);

        // Get table fields
        Weight oWeight = new Weight();
        // The handler keeps the entity's own lists rather than copies and passes them to
        // setDbFields and setDbFieldsTypes.
        saDbKeysNames = oWeight.getclassFieldsNames();
        iaDbKeysTypes = oWeight.getclassFieldsTypes();

        // Setup all table fields
        setDbFields(saDbKeysNames);
        setDbFieldsTypes(iaDbKeysTypes);
    }

    /**
     * Function to add new record to the database
     * @param oWeight                           Object of class {@link com.teldaren.appdev.exercisetracker.DbHandlerWeight.Weight}
     * @return                                  Database index of the added record
     */
    long addDbRecord(Weight oWeight) {
        SQLiteDatabase dbWeight = this.getWritableDatabase();

        ContentValues cvWeight = new ContentValues();
        // Only the name at index 1 is written, and the id is not set here. insert returns the new
        // row ID, or -1 if the insert failed.
        cvWeight.put(saDbKeysNames.get(1), oWeight.getName());

        // Inserting Row
        long lRecordIndex = dbWeight.insert(TABLE_NAME, null, cvWeight);

        dbWeight.close(); // Closing database connection
        return lRecordIndex;
    }

    /**
     * Function to get record from the database
     * @param iRecord                           Database record index to be returned
     * @return                                  {@link com.teldaren.appdev.exercisetracker.DbHandlerWeight.Weight}
     *                                          object that represent the database record
     */
    Weight getDbRecord(int iRecord) {
        SQLiteDatabase dbWeight = this.getReadableDatabase();
        // The id goes into the SQL as a quoted literal, so 3 gives WHERE id = '3'.
        Cursor cWeight = dbWeight.rawQuery("SELECT  * FROM " + TABLE_NAME
                + " WHERE id = '" + String.valueOf(iRecord) + "'", null);
        Weight oWeight = new Weight();
        if (cWeight.moveToFirst()) {
            // The id is read as text and parsed, so a non-numeric value throws
            // NumberFormatException.
            oWeight.setID(Integer.parseInt(cWeight.getString(0)));
            oWeight.setName(cWeight.getString(1));
        }
        cWeight.close();
        dbWeight.close(); // Closing database connection
        return oWeight;
    }

    /**
     * Function to get all database's records
     * @return                                  List of records as {@link com.teldaren.appdev.exercisetracker.DbHandlerWeight.Weight}
     *                                          objects
     */
    List<Weight> getAllDbRecords() {
        List<Weight> lWeightList  = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME; // Select All Query

        SQLiteDatabase dbWeight = this.getWritableDatabase();
        Cursor cWeight = dbWeight.rawQuery(selectQuery, null);
        // With an empty table the loop is skipped and an empty list is returned.
        if (cWeight.moveToFirst()) {     // Looping through all rows and adding to list
            do {
                Weight oWeight = new Weight();
                oWeight.setID(Integer.parseInt(cWeight.getString(0)));
                oWeight.setName(cWeight.getString(1));

                // Adding weight to list
                lWeightList.add(oWeight);
            } while (cWeight.moveToNext());
        }
        cWeight.close();
        dbWeight.close(); // Closing database connection

        return lWeightList;
    }

    /**
     * Function to update record in the database
     * @param   oWeight                         Object of class {@link com.teldaren.appdev.exercisetracker.DbHandlerWeight.Weight}
     * @return                                  Number of updated rows
     */
    long updateDbRecord(Weight oWeight) {
        SQLiteDatabase dbWeight = this.getWritableDatabase();

        ContentValues cvWeight = new ContentValues();
        // The row is chosen by index 0 (id) from getID(). A Weight built without an id targets id
        // 0, and the returned count is 0 when no row matches.
        cvWeight.put(saDbKeysNames.get(1), oWeight.getName());

        // updating row
        long lNumberUpdated = dbWeight.update(TABLE_NAME, cvWeight, saDbKeysNames.get(0) + " = ?",
                new String[] { String.valueOf(oWeight.getID()) });

        dbWeight.close(); // Closing database connection
        return lNumberUpdated;
    }

    /**
     * Class to represent the entity <code>Weight</code>
     */
    class Weight {

        // Database fields names
        private ArrayList<String> saDbKeysNames = new ArrayList<>();
        // Database fields types
        private ArrayList<Integer> iaDbKeysTypes = new ArrayList<>();

        // Class private variables
        private int _iId;       // Record's ID
        /**
         * The weight value is held as text in the name column, with no numeric parsing here.
         */
        private String _sName;  // Weight

        /**
         * Class default constructor
         */
        Weight() {
        }

        /**
         * Constructor to represent local database's record
         * @param iId           Record's ID
         * @param sName         Weight
         */
        Weight(int iId, String sName) {
            this._iId = iId;
            this._sName = sName;
        }

        /**
         * Constructor to be used when ID is not yet set
         * @param sName         Weight
         */
        Weight(String sName) {
            // _iId stays 0 until setID is called.
            this._sName = sName;
        }

        /**
         * Function to get database's record's <code>ID</code> from the entity's object
         * @return            ID of database's record
         */
        int getID() {
            return this._iId;
        }

        /**
         * Function to set the entity's object <code>ID</code> field
         * @param   iId         Store ID in the entity's object
         */
        void setID(int iId) {
            this._iId = iId;
        }

        /**
         * Function to get database's record's <code>name</code> from the entity's object
         * @return              Weight of database's record
         */
        String getName() {
            return this._sName;
        }

        /**
         * Function to set the entity's object <code>name</code> field
         * @param   sName       Weight to be stored in the entity's object
         */
        void setName(String sName) {
            this._sName = sName;
        }

        /**
         * Function to get data member (database fields) from the entity's object
         * @return              List of field's names
         */
        ArrayList<String> getclassFieldsNames()   {
            // Clearing first keeps exactly two names on repeated calls rather than appending
            // duplicates.
            saDbKeysNames.clear();
            // Index 0 (id) is the key used by updateDbRecord. Index 1 (name) is the only value
            // written and is read back by getString(1), so this order must not change.
            saDbKeysNames.add("id");
            saDbKeysNames.add("name");

            return saDbKeysNames;
        }
        /**
         * Function to get data member (database fields) from the entity's object
         * @return              List of field's types
         */
        ArrayList<Integer> getclassFieldsTypes()   {
            // Two type codes, matched by position with the two names above.
            iaDbKeysTypes.clear();
            iaDbKeysTypes.add(1);
            iaDbKeysTypes.add(3);

            return iaDbKeysTypes;
        }
    }
}
