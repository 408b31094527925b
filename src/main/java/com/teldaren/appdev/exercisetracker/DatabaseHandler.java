package com.teldaren.appdev.exercisetracker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Handles database routine functions for ExerciseTracker
 */
@SuppressWarnings("ALL")
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Column names in table order. Index 0 is the key column that deletes and updates match on.
     * Each name pairs with the type code at the same index.
     */
    private final ArrayList<String> _saDbKeysNames = new ArrayList<>();
    /**
     * Type codes: 1 gives INTEGER PRIMARY KEY, 2 gives INTEGER and 3 gives TEXT. Any other code
     * leaves the column with no declared type.
     */
    private final ArrayList<Integer> _iaDbKeysTypes = new ArrayList<>();
    private final String _sTableName;

    /**
     * Constructor - to set name of table and database fields
     *
     * @param context
     * @param sDatabaseName
     * @param sTableName
     * @param iDatabaseVersion
     */
    DatabaseHandler(Context context, String sDatabaseName, String sTableName, int iDatabaseVersion) {
        //used by SQLiteopenhelper class
        super(context, sDatabaseName, null, iDatabaseVersion);
        this._sTableName = sTableName;
    }

//***********************************************************************
//                          Overridden methods
//***********************************************************************

    /**
     * Method to create a new database
     *
     * @param db
     */
    //used by SQLiteopenhelper class
    public void onCreate(SQLiteDatabase db) {
        // The table is built from the field lists, so setDbFields and setDbFieldsTypes must run
        // before the database is first opened.
        String sTableCreate = setTableCreate();
        db.execSQL(sTableCreate);
    }

    /**
     * Method to re-create an upgraded database
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    //used by SQLiteopenhelper class
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every stored row before it is rebuilt with the current
        // fields.
        db.execSQL("DROP TABLE IF EXISTS " + _sTableName);
        // Create tables again
        onCreate(db);
    }

//***********************************************************************
//                          public methods
//***********************************************************************

    /**
     * Method to delete a DB record
     * - passed the ID to identify the record
     *
     * @param iId
     */
    void deleteDbRecord(int iId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(_sTableName, _saDbKeysNames.get(0) + " = ?",
                new String[]{String.valueOf(iId)});
        db.close();
    }

    /**
     * Method to get a count of records in a table
     *
     * @return int count of rows
     */
    public int getDbRecordCount() {
        // The count comes from fetching all rows, so it costs a full table read.
        String countQuery = "SELECT  * FROM " + _sTableName;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int iCount = cursor.getCount();
        cursor.close();
        // return count
        return iCount;
    }

    /**
     * Method to delete a DB table
     */
    void deleteDbTable() {
        // This ends with an empty table of the same layout, not a missing one.
        SQLiteDatabase db = this.getWritableDatabase();
        //delete table
        db.execSQL("DROP TABLE IF EXISTS " + _sTableName);
        //re-create table
        String sTableCreate = setTableCreate();
        db.execSQL(sTableCreate);
    }

    /**
     * Method to set the DB column field names
     */
    void setDbFields(ArrayList<String> saDbFields) {
        // Entries are copied, so later changes to the caller's list do not alter the table layout.
        _saDbKeysNames.clear();
        for (int i = 0; i < saDbFields.size(); i++) {
            _saDbKeysNames.add(saDbFields.get(i));
        }
    }

    /**
     * Method to set the DB column field types
     */
    void setDbFieldsTypes(ArrayList<Integer> iaDbFields) {
        _iaDbKeysTypes.clear();
        for (int i = 0; i < iaDbFields.size(); i++) {
            _iaDbKeysTypes.add(iaDbFields.get(i));
        }
    }

//***********************************************************************
//                          Private methods
//***********************************************************************

    /**
     * @return the create table string
     */
    private String setTableCreate() {

        String sTemp = "CREATE TABLE " + _sTableName + "(";
        // Every name needs a type entry at the same index, or the type lookup fails. For names
        // [id, name], types [1, 3] and table reps this yields "CREATE TABLE reps(id INTEGER
        // PRIMARY KEY,name TEXT)".
        for (int i = 0; i < _saDbKeysNames.size(); i++) {
            sTemp = sTemp + _saDbKeysNames.get(i);
            switch (_iaDbKeysTypes.get(i)) {
                case 1:
                    sTemp += " INTEGER PRIMARY KEY";
                    break;
                case 2:
                    sTemp += " INTEGER";
                    break;
                case 3:
                    sTemp += " TEXT";
                    break;
            }
            // A comma goes only between columns, never after the last.
            if ((i + 1) < _saDbKeysNames.size()) {
                sTemp += ",";
            }
        }
        sTemp += ")";
        return sTemp;
    }

}
