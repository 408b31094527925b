package com.teldaren.appdev.exercisetracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to create local database table named <code>sessionsdet</code> and use it to store 
 * session data (exercise, weight, reps)
 */
class DbHandlerSessionDet extends DatabaseHandler {

    // Database name
    private static final String DATABASE_NAME   = "ExerTracSessionDet";
    // Database Version
    private static final int DATABASE_VERSION   = 1;
    // Table name
    private static final String TABLE_NAME      = "sessionsdet";

    // Database fields names
    private final ArrayList<String> saDbKeysNames;
    // Database fields types
    private final ArrayList<Integer> iaDbKeysTypes;

    /**
     * Default constructor. class constants will be used.
     * @param context           Application context
     */
    DbHandlerSessionDet(Context context) {
        super(context, DATABASE_NAME, TABLE_NAME, DATABASE_VERSION);

        // Get table fields
        SessionDet oSessionDet = new SessionDet();
        // These are the entity's own lists, not copies, and they are what setDbFields and
        // setDbFieldsTypes receive.
        saDbKeysNames = oSessionDet.getclassFieldsNames();
        iaDbKeysTypes = oSessionDet.getclassFieldsTypes();

        // Setup all table fields
        setDbFields(saDbKeysNames);
        setDbFieldsTypes(iaDbKeysTypes);
    }

    /**
     * Constructor for a database whose name gets the given suffix
     * @param context           Application context
     * @param sDbName           Suffix appended to the default database name
     */
    DbHandlerSessionDet(Context context, String sDbName) {
        // The suffix is appended as is, so "_a" opens a separate database named
        // "ExerTracSessionDet_a" with its own sessionsdet table. A null suffix becomes the text
        // "null".
        super(context, DATABASE_NAME + sDbName, TABLE_NAME, DATABASE_VERSION);

        // Get table fields
        SessionDet oSessionDet = new SessionDet();
        saDbKeysNames = oSessionDet.getclassFieldsNames();
        iaDbKeysTypes = oSessionDet.getclassFieldsTypes();

        // Setup all table fields
        setDbFields(saDbKeysNames);
        setDbFieldsTypes(iaDbKeysTypes);
    }

    /**
     * Function to add new record to the database
     * @param oSessionDet                       Object of class{@link com.teldaren.appdev.exercisetracker.DbHandlerSessionDet.SessionDet}
     * @return                                  Database index of the added record
     */
    long addDbRecord(SessionDet oSessionDet) {
        // Get database reference in writable mode
        SQLiteDatabase dbSessionDet = this.getWritableDatabase();

        // Preparing values
        ContentValues cvSessionDet = new ContentValues();
        // Indexes 1 to 10 must follow the order of getclassFieldsNames exactly: sessionid,
        // exercise, exercisetype, weight, reps, hearte, dates, times, datee, timee. The id at
        // index 0 is not written. insert returns the new row ID, or -1 if the insert failed.
        cvSessionDet.put(saDbKeysNames.get(1), oSessionDet.getSessionID());
        cvSessionDet.put(saDbKeysNames.get(2), oSessionDet.getExercise());
        cvSessionDet.put(saDbKeysNames.get(3), oSessionDet.getExerciseType());
        cvSessionDet.put(saDbKeysNames.get(4), oSessionDet.getWeight());
        cvSessionDet.put(saDbKeysNames.get(5), oSessionDet.getReps());
        cvSessionDet.put(saDbKeysNames.get(6), oSessionDet.getHeartE());
        cvSessionDet.put(saDbKeysNames.get(7), oSessionDet.getDateS());
        cvSessionDet.put(saDbKeysNames.get(8), oSessionDet.getTimeS());
        cvSessionDet.put(saDbKeysNames.get(9), oSessionDet.getDateE());
        cvSessionDet.put(saDbKeysNames.get(10), oSessionDet.getTimeE());

        // Inserting Row
        long lRecordIndex = dbSessionDet.insert(TABLE_NAME, null, cvSessionDet);

        dbSessionDet.close(); // Closing database connection
        return lRecordIndex;
    }

    /**
     * Function to get record from the database
     * @param iRecord                           Database record index to be returned
     * @return                                  {@link com.teldaren.appdev.exercisetracker.DbHandlerSessionDet.SessionDet}
     *                                          object that represent the database record
     */
    SessionDet getDbRecord(int iRecord) {
        SQLiteDatabase dbSessionDet = this.getReadableDatabase();
        // The id goes into the SQL as a quoted literal, so 12 gives WHERE id = '12'.
        Cursor cSessionDet = dbSessionDet.rawQuery("SELECT  * FROM " + TABLE_NAME
                + " WHERE id = '" + String.valueOf(iRecord) + "'", null);
        SessionDet oSessionDet = new SessionDet();
        if (cSessionDet.moveToFirst()) {
            // The id is read as text and parsed, so a non-numeric value throws
            // NumberFormatException. Each following getString index must match the position of its
            // setter's column in getclassFieldsNames.
            oSessionDet.setID(Integer.parseInt(cSessionDet.getString(0)));
            oSessionDet.setSessionID(cSessionDet.getString(1));
            oSessionDet.setExercise(cSessionDet.getString(2));
            oSessionDet.setExerciseType(cSessionDet.getString(3));
            oSessionDet.setWeight(cSessionDet.getString(4));
            oSessionDet.setReps(cSessionDet.getString(5));
            oSessionDet.setHeartE(cSessionDet.getString(6));
            oSessionDet.setDateS(cSessionDet.getString(7));
            oSessionDet.setTimeS(cSessionDet.getString(8));
            oSessionDet.setDateE(cSessionDet.getString(9));
            oSessionDet.setTimeE(cSessionDet.getString(10));
        }
        cSessionDet.close();
        dbSessionDet.close(); // Closing database connection
        return oSessionDet;
    }

    /**
     * Function to get all database's records
     * @return                                  List of records as {@link com.teldaren.appdev.exercisetracker.DbHandlerSessionDet.SessionDet}
     *                                          objects
     */
    List<SessionDet> getAllDbRecords() {
        List<SessionDet> lSessionDetList  = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME; // Select All Query
        SQLiteDatabase dbSessionDet = this.getWritableDatabase();
        Cursor cSessionDet = dbSessionDet.rawQuery(selectQuery, null);
        // With an empty table the loop is skipped and an empty list is returned.
        if (cSessionDet.moveToFirst()) { // Looping through all rows and adding to list
            do {
                SessionDet oSessionDet = new SessionDet();
                oSessionDet.setID(Integer.parseInt(cSessionDet.getString(0)));
                oSessionDet.setSessionID(cSessionDet.getString(1));
                oSessionDet.setExercise(cSessionDet.getString(2));
                oSessionDet.setExerciseType(cSessionDet.getString(3));
                oSessionDet.setWeight(cSessionDet.getString(4));
                oSessionDet.setReps(cSessionDet.getString(5));
                oSessionDet.setHeartE(cSessionDet.getString(6));
                oSessionDet.setDateS(cSessionDet.getString(7));
                oSessionDet.setTimeS(cSessionDet.getString(8));
                oSessionDet.setDateE(cSessionDet.getString(9));
                oSessionDet.setTimeE(cSessionDet.getString(10));
                // Adding exercise to list
                lSessionDetList.add(oSessionDet);
            } while (cSessionDet.moveToNext());
        }
        cSessionDet.close();
        dbSessionDet.close(); // Closing database connection
        return lSessionDetList;
    }

    /**
     * Function to get database's records after applying selection criteria on database query
     * @param sSessionId                        Use session ID to be used in database query
     * @return                                  List of records as {@link com.teldaren.appdev.exercisetracker.DbHandlerSessionDet.SessionDet}
     *                                          objects
     */
    List<SessionDet> getAllDbRecordsByWhere(String sSessionId) {
        List<SessionDet> lSessionDetList  = new ArrayList<>();
        // Rows are selected by the sessionid column, which holds the session reference as text. A
        // session with no detail rows yields an empty list.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE sessionid = ?"; // Select All Query
        SQLiteDatabase dbSessionDet = this.getWritableDatabase();
        // String.valueOf turns a null session id into the text "null", so only rows whose
        // sessionid holds that word would match.
        Cursor cSessionDet = dbSessionDet.rawQuery(selectQuery, new String[] { String.valueOf(sSessionId) });
        if (cSessionDet.moveToFirst()) { // Looping through all rows and adding to list
            do {
                SessionDet oSessionDet = new SessionDet();
                oSessionDet.setID(Integer.parseInt(cSessionDet.getString(0)));
                oSessionDet.setSessionID(cSessionDet.getString(1));
                oSessionDet.setExercise(cSessionDet.getString(2));
                oSessionDet.setExerciseType(cSessionDet.getString(3));
                oSessionDet.setWeight(cSessionDet.getString(4));
                oSessionDet.setReps(cSessionDet.getString(5));
                oSessionDet.setHeartE(cSessionDet.getString(6));
                oSessionDet.setDateS(cSessionDet.getString(7));
                oSessionDet.setTimeS(cSessionDet.getString(8));
                oSessionDet.setDateE(cSessionDet.getString(9));
                oSessionDet.setTimeE(cSessionDet.getString(10));
                // Adding exercise to list
                lSessionDetList.add(oSessionDet);
            } while (cSessionDet.moveToNext());
        }
        cSessionDet.close();
        dbSessionDet.close(); // Closing database connection
        return lSessionDetList;
    }

    /**
     * Function to update record in the database
     * @param   oSessionDet                     Object of class {@link com.teldaren.appdev.exercisetracker.DbHandlerSessionDet.SessionDet}
     * @return                                  Number of updated rows
     */
    long updateDbRecord(SessionDet oSessionDet) {
        SQLiteDatabase dbSessionDet = this.getWritableDatabase();

        ContentValues cvSessionDet = new ContentValues();
        // Every column except id is rewritten, so fields left null on the object are written as
        // NULL rather than kept.
        cvSessionDet.put(saDbKeysNames.get(1), oSessionDet.getSessionID());
        cvSessionDet.put(saDbKeysNames.get(2), oSessionDet.getExercise());
        cvSessionDet.put(saDbKeysNames.get(3), oSessionDet.getExerciseType());
        cvSessionDet.put(saDbKeysNames.get(4), oSessionDet.getWeight());
        cvSessionDet.put(saDbKeysNames.get(5), oSessionDet.getReps());
        cvSessionDet.put(saDbKeysNames.get(6), oSessionDet.getHeartE());
        cvSessionDet.put(saDbKeysNames.get(7), oSessionDet.getDateS());
        cvSessionDet.put(saDbKeysNames.get(8), oSessionDet.getTimeS());
        cvSessionDet.put(saDbKeysNames.get(9), oSessionDet.getDateE());
        cvSessionDet.put(saDbKeysNames.get(10), oSessionDet.getTimeE());

        // updating row
        long lNumberUpdated = dbSessionDet.update(TABLE_NAME, cvSessionDet, saDbKeysNames.get(0) + " = ?",
                new String[] { String.valueOf(oSessionDet.getID()) });

        dbSessionDet.close(); // Closing database connection
        // The number of rows changed, which is 0 when no row matches the id.
        return lNumberUpdated;
    }

    /**
     * Class to represent the entity <code>SessionDet</code>
     */
    class SessionDet {

        // Database fields names
        private ArrayList<String> saDbKeysNames = new ArrayList<>();
        // Database fields types
        private ArrayList<Integer> iaDbKeysTypes = new ArrayList<>();

        // Class private variables
        private int _iId;
        /**
         * This holds the session reference as text. Nothing here checks that the referenced
         * session exists.
         */
        private String _sSessionId;     // reference to sessions table
        private String _sExercise;      // exercise name
        private String _sExerciseType;  // exercise type
        /**
         * Weight and reps are stored as text; this class does no numeric parsing or range check on
         * them.
         */
        private String _sWeight;        // exercise weight
        private String _sReps;          // exercise reps
        private String _sHeartE;        // exercise heart ex
        /**
         * Start and end date and time are four separate text fields. Nothing here checks their
         * format or that the end comes after the start.
         */
        private String _sDateS;         // exercise date start
        private String _sTimeS;         // exercise time start
        private String _sDateE;         // exercise date end
        private String _sTimeE;         // exercise time end

        /**
         * Class default constructor
         */
        SessionDet() {
        }

        /**
         * Constructor to represent the database record
         * @param iId               Record's ID
         * @param sSessionId        Session ID
         * @param sExercise         Exercise name
         * @param sExerciseType     Exercise type
         * @param sWeight           Weight of the exercise
         * @param sReps             Reps of the exercise
         * @param sHeartE           Heart ex
         * @param sDateS            Date of the exercise start
         * @param sTimeS            Time of the exercise start
         * @param sDateE            Date of the exercise end
         * @param sTimeE            Time of the exercise end
         */
        SessionDet(
                int iId,
                String sSessionId,
                String sExercise,
                String sExerciseType,
                String sWeight,
                String sReps,
                String sHeartE,
                String sDateS,
                String sTimeS,
                String sDateE,
                String sTimeE) {

            // Every field is assigned exactly as given, with no validation or null check.
            this._iId = iId;
            this._sSessionId = sSessionId;
            this._sExercise = sExercise;
            this._sExerciseType = sExerciseType;
            this._sWeight = sWeight;
            this._sReps = sReps;
            this._sHeartE = sHeartE;
            this._sDateS = sDateS;
            this._sTimeS = sTimeS;
            this._sDateE = sDateE;
            this._sTimeE = sTimeE;
        }

        /**
         * Constructor to be used when ID is not yet set
         * @param sSessionId        Session ID
         * @param sExercise         Exercise name
         * @param sExerciseType     Exercise type
         * @param sWeight           Weight of the exercise
         * @param sReps             Reps of the exercise
         * @param sHeartE           Heart ex
         * @param sDateS            Date of the exercise start
         * @param sTimeS            Time of the exercise start
         * @param sDateE            Date of the exercise end
         * @param sTimeE            Time of the exercise end
         */
        SessionDet(
                String sSessionId,
                String sExercise,
                String sExerciseType,
                String sWeight,
                String sReps,
                String sHeartE,
                String sDateS,
                String sTimeS,
                String sDateE,
                String sTimeE) {

            // _iId stays 0 until setID is called.
            this._sSessionId = sSessionId;
            this._sExercise = sExercise;
            this._sExerciseType = sExerciseType;
            this._sWeight = sWeight;
            this._sReps = sReps;
            this._sHeartE = sHeartE;
            this._sDateS = sDateS;
            this._sTimeS = sTimeS;
            this._sDateE = sDateE;
            this._sTimeE = sTimeE;
        }

        /**
         * Function to get database's record's <code>SessionID</code> from the entity's object
         * @return                          Session ID of database record
         */
        String getSessionID() {
            // Returned as stored; this is the value written to index 1 (sessionid).
            return this._sSessionId;
        }

        /**
         * Function to set the entity's object <code>SessionID</code> field
         * @param   sSessionID              Session ID to be stored in the entity's object that will
         *                                  be used to reference exercise to session
         */
        void setSessionID(String sSessionID) {
            this._sSessionId = sSessionID;
        }

        /**
         * Function to get database's record's <code>ID</code> from the entity's object
         * @return                      ID of the database's record
         */
        int getID() {
            return this._iId;
        }

        /**
         * Function to set the entity's object <code>ID</code> field
         * @param   iId                 ID to be stored in the entity's object
         */
        void setID(int iId) {
            this._iId = iId;
        }

        /**
         * Function to get database's record's <code>Exercise</code> from the entity's object
         * @return                      Exercise name of database's record
         */
        String getExercise() {
            return this._sExercise;
        }

        /**
         * Function to set the entity's object <code>Exercise</code> field
         * @param   sExercise               Exercise name to be stored in the entity's object
         */
        void setExercise(String sExercise) {
            this._sExercise = sExercise;
        }

        /**
         * Function to get database's record's <code>Exercise Type</code> from the entity's object
         * @return                      Exercise type of database's record
         */
        String getExerciseType() {
            return this._sExerciseType;
        }

        /**
         * Function to set the entity's object <code>Exercise Type</code> field
         * @param   sExerciseType       Exercise type to be stored in the entity's object
         */
        void setExerciseType(String sExerciseType) {
            this._sExerciseType = sExerciseType;
        }

        /**
         * Function to get database's record's <code>Exercise weight</code> from the entity's object
         * @return                      Exercise weight of database's record
         */
        String getWeight() {
            return this._sWeight;
        }

        /**
         * Function to set the entity's object <code>Exercise weight</code> field
         * @param   sWeight             Weight of exercise to be stored in the entity's object
         */
        void setWeight(String sWeight) {
            this._sWeight = sWeight;
        }

        /**
         * Function to get database's record's <code>Exercise reps</code> from the entity's object
         * @return                      Exercise reps of database's record
         */
        String getReps() {
            return this._sReps;
        }

        /**
         * Function to set the entity's object <code>Exercise reps</code> field
         * @param       sReps           Exercise reps to be stored in the entity's object
         */
        void setReps(String sReps) {
            this._sReps = sReps;
        }

        /**
         * Function to get database's record's <code>Exercise heart ex</code> from the entity's object
         * @return                      Exercise heart ex of database's record
         */
        String getHeartE() {
            return this._sHeartE;
        }

        /**
         * Function to set the entity's object <code>Exercise heart ex</code> field
         * @param   sHeartE             Heart ex to be stored in the entity's object
         */
        void setHeartE(String sHeartE) {
            this._sHeartE = sHeartE;
        }

        /**
         * Function to get database's record's <code>Start date of exercise</code> from the
         * entity's object
         * @return                      Start date of exercise of database's record
         */
        String getDateS() {
            return this._sDateS;
        }

        /**
         * Function to set the entity's object <code>Start date of exercise</code> field
         * @param   sDateS              Start date of exercise to be stored in the entity's object
         */
        void setDateS(String sDateS) {
            this._sDateS = sDateS;
        }

        /**
         * Function to get database's record's <code>Start time of exercise</code> from the
         * entity's object
         * @return                      Start time of exercise of database's record
         */
        String getTimeS() {
            return this._sTimeS;
        }

        /**
         * Function to set the entity's object <code>Start time of exercise</code> field
         * @param   sTimeS              Start time of exercise to be stored in the entity's object
         */
        void setTimeS(String sTimeS) {
            this._sTimeS = sTimeS;
        }

        /**
         * Function to get database's record's <code>End date of exercise</code> from the
         * entity's object
         * @return                      End date of exercise of database's record
         */
        String getDateE() {
            return this._sDateE;
        }

        /**
         * Function to set the entity's object <code>End date of exercise</code> field
         * @param   sDateE              End date of exercise to be stored in the entity's object
         */
        void setDateE(String sDateE) {
            this._sDateE = sDateE;
        }

        /**
         * Function to get database's record's <code>End time of exercise</code> from the
         * entity's object
         * @return                      End time of exercise of database's record
         */
        String getTimeE() {
            return this._sTimeE;
        }

        /**
         * Function to set the entity's object <code>End time of exercise</code> field
         * @param   sTimeE              End time of exercise to be stored in the entity's object
         */
        void setTimeE(String sTimeE) {
            this._sTimeE = sTimeE;
        }

        /**
         * Function to get data member (database fields) from the entity's object
         * @return                     List of field's names
         */
        ArrayList<String> getclassFieldsNames()   {
            // Clearing first keeps exactly eleven names on repeated calls. Without it each call
            // would append another full set.
            saDbKeysNames.clear();
            // Positions are shared by every method. Index 0 is the key for updates, and indexes 1
            // to 10 are both the columns written in addDbRecord and updateDbRecord and the
            // positions read by getString(1) to getString(10) from SELECT *. Reordering or
            // inserting a name in the middle shifts every value into the wrong field, so new
            // columns go at the end and all read and write lists must grow with them.
            saDbKeysNames.add("id");
            saDbKeysNames.add("sessionid");
            saDbKeysNames.add("exercise");
            saDbKeysNames.add("exercisetype");
            saDbKeysNames.add("weight");
            saDbKeysNames.add("reps");
            saDbKeysNames.add("hearte");
            saDbKeysNames.add("dates");
            saDbKeysNames.add("times");
            saDbKeysNames.add("datee");
            saDbKeysNames.add("timee");

            return saDbKeysNames;
        }

        /**
         * Function to get data member (database fields) from the entity's object
         * @return                     List of field's types
         */
        ArrayList<Integer> getclassFieldsTypes()   {
            // Eleven type codes, one per name and matched by position; the count must stay equal
            // to the number of names above.
            iaDbKeysTypes.clear();
            iaDbKeysTypes.add(1);
            iaDbKeysTypes.add(3);
            iaDbKeysTypes.add(3);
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
