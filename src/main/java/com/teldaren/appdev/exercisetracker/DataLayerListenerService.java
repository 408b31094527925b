/*
 * Receives messages on one Wearable data-layer path, splits a tilde-separated request into string
 * fields, runs the command named by the first field against the exercise, weight, reps and
 * per-month session databases, and sends a tilde-and-asterisk encoded reply back to the sending
 * node. onMessageReceived is the single entry point: it fills the instance fields, then a switch
 * on the session field starts, reloads, advances, ends or browses sessions, and each branch builds
 * the reply in text and sets iMsgAccepted. Within one service instance the fields are shared state
 * between messages, because a field absent from a request keeps the value left by an earlier one.
 * setSharedPref and setSharedPrefA copy much of that state into default shared preferences, which
 * later messages read back for the session's year, month and start time. getDateTimeDB,
 * getTimeDuration and setCommonHeader produce the date, time, duration and header text used by
 * both the stored rows and the reply.
 */
package com.teldaren.appdev.exercisetracker;

import android.preference.PreferenceManager;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

//This class is used to comunicate the data between mobile and wear devices
public class DataLayerListenerService extends WearableListenerService {
    /**
     * Only messages on this path are handled here, and every reply is sent back on the same path,
     * so the sender must listen on it too.
     */
    private static final String PATH_WITH_FEATURE = "/exertracker_config/ExerTracker";
    /**
     * Source node of the latest message on the feature path; it is the only target of the reply
     * sent at the end of onMessageReceived.
     */
    String nodeId;
    /**
     * Copy of the "SessionMobile" preference; when it is "1", every parsed request is answered
     * with session 9999 and no command is run.
     */
    String sSessionMobile = "0";

    /**
     * Token 1 of the request, used as the command selector (CHKSESSION, RELOADSESSION, LOADPREFS,
     * "0", "1", "2", VSESSYEAR, VSESSMONTH, VSESSSEL, VSESSDATA); the branches then overwrite it
     * with the session state that goes back in the reply.
     */
    private String sSession = "0";
    /**
     * Token 2: the session row ID during a session, but the year for VSESSMONTH, VSESSSEL and
     * VSESSDATA; branches "0" and RELOADSESSION replace it with a database ID.
     */
    private String sSessionId = "0";
    /**
     * Token 3: the screen number that case "1" dispatches on, but the month for VSESSSEL and
     * VSESSDATA.
     */
    private String sScreen  = "0";
    /**
     * Token 4: the page number on screens 4 and 6, and the session ID for VSESSDATA.
     */
    private String sSelectedPos = "0";
    /**
     * Token 5: an exercise record ID, matched against listExerciseDb with indexOf, not a list
     * position.
     */
    private String sExercise = "0";
    /**
     * Token 6: the exercise type as sent by the other side; the stored detail rows are read back
     * as type 1 (weight and reps) or type 2 (timed).
     */
    private String sExerciseType = "0";
    private String sExerciseVtime = "0";
    private String sHeartRateMin = "0";
    /**
     * Token 7: a 1-based position in the weight table, not a weight; "3" selects the name of the
     * third weight record, which is itself parsed as a number.
     */
    private String sWeight = "0";
    /**
     * Token 8: a 1-based position in the reps table, used the same way as sWeight.
     */
    private String sReps = "0";
    /**
     * Tokens 9 to 12 hold the start and end steps and heart values; they are stored on the session
     * record when a session is created or ended and the end heart value on each detail row.
     */
    private String sStepsS = "0";
    private String sStepsE = "0";
    private String sHeartS = "0";
    private String sHeartE = "0";
    /**
     * Tokens 13 to 16: start and stop date and time of a timed exercise, expected in the
     * MM/dd/yyyy and h:mm:ss AM/PM forms that getTimeDuration parses.
     */
    private String sExDateS = "";
    private String sExTimeS = "";
    private String sExDateE = "";
    private String sExTimeE = "";
    /**
     * Loaded from the "SelectIndex" preference only on screen 4; otherwise it keeps its last value
     * and is written back unchanged by both preference helpers.
     */
    private String sSelectIndex = "0";

    /**
     * Year and month that make up the session table names as "year_month": taken from the clock in
     * case "0", from preferences in cases "1", "2" and RELOADSESSION, and from the request in the
     * browse commands.
     */
    private String sYearDB = "";
    private String sMonthDB = "";
    /**
     * Start date and time of the current session, sent in every common header and stored under
     * DateS and TimeS.
     */
    private String sDateS = "";
    private String sTimeS = "";
    /**
     * Reset to 0 for each message on the feature path; only a branch that built a reply sets it to
     * 1, so unknown commands and WATCHLIFESTATS messages fall through to the superclass handler.
     */
    private int iMsgAccepted = 0;
    /**
     * Reply under construction; branches reassign it from scratch, so a branch that never assigns
     * it (LOADPREFS) resends the text left by the previous message, or an empty string on the
     * first.
     */
    private String text = "";

    /**
     * Entries of the form "name~index~", where index is the record's position in the unsorted
     * exercise list, so the list can be sorted by name and still reach the original record.
     */
    private final List<String> listExerciseTmp = new ArrayList<>();
    /**
     * listExerciseDb and the exercise lists after it are filled in step from one getAllDbRecords
     * call, so position i in each describes the same exercise; an ID's position from indexOf is
     * used to read the others.
     */
    private final List<Integer> listExerciseDb = new ArrayList<>();
    private final List<String> listExercise = new ArrayList<>();
    private final List<String> listExerciseBestA = new ArrayList<>();
    private final List<String> listExerciseBestAD = new ArrayList<>();
    private final List<String> listExerciseBestB = new ArrayList<>();
    private final List<String> listExerciseBestBD = new ArrayList<>();
    /**
     * Weight and reps names in table order; a 1-based position n from the request reads element n
     * - 1.
     */
    private final List<String> listWeight = new ArrayList<>();
    private final List<String> listReps = new ArrayList<>();

    //Method to receive the data from mobile, process it and send response
    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {

        // Paths are compared ignoring case; any other path goes straight to the superclass.
        if (messageEvent.getPath().equalsIgnoreCase(PATH_WITH_FEATURE)) {
            // Stored before any parsing so the reply can be addressed even when the command fails
            // to match.
            nodeId = messageEvent.getSourceNodeId();
            iMsgAccepted = 0;
            // Payload bytes are decoded with the platform default charset, and the reply is
            // encoded the same way at the end.
            String value = new String(messageEvent.getData());

            // A payload containing WATCHLIFESTATS anywhere skips all processing; iMsgAccepted
            // stays 0 and the message goes to the superclass.
            if(!value.contains("WATCHLIFESTATS")) {
                String delims = "~";
                // String.split drops trailing empty tokens, so "CHKSESSION~0~~" yields two tokens;
                // fields beyond the token count keep the values from earlier messages.
                String[] tokens = value.split(delims);

                // Counts tokens 1-based to map position to field; tokens beyond the 18th match no
                // case and are ignored.
                int iFieldCount = 0;
                for (String token : tokens) {
                    iFieldCount = iFieldCount + 1;
                    switch (iFieldCount) {
                        case 1:
                            sSession = token;
                            break;
                        case 2:
                            sSessionId = token;
                            break;
                        case 3:
                            sScreen = token;
                            break;
                        case 4:
                            sSelectedPos = token;
                            break;
                        case 5:
                            sExercise = token;
                            break;
                        case 6:
                            sExerciseType = token;
                            break;
                        case 7:
                            sWeight = token;
                            break;
                        case 8:
                            sReps = token;
                            break;
                        case 9:
                            sStepsS = token;
                            break;
                        case 10:
                            sStepsE = token;
                            break;
                        case 11:
                            sHeartS = token;
                            break;
                        case 12:
                            sHeartE = token;
                            break;
                        case 13:
                            sExDateS = token;
                            break;
                        case 14:
                            sExTimeS = token;
                            break;
                        case 15:
                            sExDateE = token;
                            break;
                        case 16:
                            sExTimeE = token;
                            break;
                        case 17:
                            sExerciseVtime = token;
                            break;
                        case 18:
                            sHeartRateMin = token;
                            break;
                    }

                }


                // Handlers for the fixed exercise, weight and reps tables, opened for every parsed
                // request and used by several branches below.
                DbHandlerExercise dbExercise = new DbHandlerExercise(this);
                DbHandlerWeight dbWeight = new DbHandlerWeight(this);
                DbHandlerReps dbReps = new DbHandlerReps(this);

                //Create the install ID if it is not set yet
                if (AppMSharePrefs.getInstallId(getApplicationContext()).equals("NOID")) {
                    // A random UUID with its hyphens removed leaves 32 hexadecimal characters; it
                    // is created only when the stored install ID still holds the "NOID" default.
                    String installId = String.valueOf(UUID.randomUUID()).replace("-", "");
                    AppMSharePrefs.setInstallId(getApplicationContext(), installId);
                }

                //Check if mobile session is running and send this info
                sSessionMobile = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SessionMobile", "0");

                // A running mobile session wins over every command: the reply carries session 9999
                // and the two end markers only, and nothing is read or written.
                if (sSessionMobile.equals("1")) {
                    iMsgAccepted = 1;
                    text = "9999~SESSION~*";
                    text = text + "0~ENDDATA~*";
                    text = text + "0~ENDDATAFEED~*";
                }
                else {
                    // Dispatch on token 1; a value that matches no case leaves iMsgAccepted at 0.
                    switch (sSession) {
                        // Resets the selector and exercise fields so the reply reports session 0;
                        // steps, heart and session start values are not reset and still appear in
                        // the header.
                        case "CHKSESSION":
                            iMsgAccepted = 1;
                            sSession = "0";
                            sSessionId = "0";
                            sScreen = "0";
                            sExercise = "0";
                            sExerciseType = "0";
                            sExerciseVtime = "0";
                            sWeight = "0";
                            sReps = "0";
                            sExDateS = "";
                            sExTimeS = "";
                            sExDateE = "";
                            sExTimeE = "";

                            // Every reply item is "value~KEY~*": the asterisk ends an item and the
                            // tilde separates its value from its key.
                            text = sSession + "~SESSION~*";
                            text = text + sSessionId + "~SESSIONID~*";
                            text = text + sScreen + "~SCREEN~*";
                            text = text + "Exercise Tracker~TITLE~*";
                            text = setCommonHeader(text);
                            text = text + "0~ENDDATA~*";
                            text = text + "0~ENDDATAFEED~*";
                            // Marks in preferences that no session is running on this side, the
                            // counterpart of the "1" written when case "0" starts one.
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("SessionWear", "0").apply();
                            break;

                        // Resumes the last session of the year and month stored in preferences,
                        // then answers with the same exercise list screen as case "0".
                        case "RELOADSESSION": {
                            iMsgAccepted = 1;

                            //Reload the last session of the stored year and month
                            sYearDB = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SessionYr", "");
                            sMonthDB = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SessionMonth", "");

                            // The list must hold at least one row: with an empty table size() - 1
                            // is -1 and get throws.
                            DbHandlerSession dbSessionR = new DbHandlerSession(this, sYearDB + "_" + sMonthDB);
                            List<DbHandlerSession.Session> allRecordsSR = dbSessionR.getAllDbRecords();
                            // The ID of the last element returned by getAllDbRecords is taken as
                            // the session to resume.
                            sSessionId = String.valueOf(allRecordsSR.get(allRecordsSR.size() - 1).getID());
                            // Re-reads that row by ID to recover its start date and time for the
                            // header and the preferences.
                            DbHandlerSession.Session sesR = dbSessionR.getDbRecord(Integer.parseInt(sSessionId));
                            sDateS = sesR.getDateS();
                            sTimeS = sesR.getTimeS();

                            //Set the variable and preferences
                            sSession = "1";
                            // Screen 1 is the exercise list; steps and heart are cleared to empty
                            // strings here, unlike case "0" which keeps the request's tokens.
                            sScreen = "1";
                            sExercise = "0";
                            sExerciseType = "0";
                            sExerciseVtime = "0";
                            sWeight = "0";
                            sReps = "0";
                            sStepsS = "";
                            sStepsE = "";
                            sHeartS = "";
                            sHeartE = "";
                            sExDateS = "";
                            sExTimeS = "";
                            sExDateE = "";
                            sExTimeE = "";

                            // Persists the resumed state with literal values in place of the
                            // just-cleared fields; "Exercise" is stored as the title and "18" as
                            // the feed line.
                            setSharedPref(sYearDB, sMonthDB, "1", sSessionId, "1", "Exercise", "0", "0", "0", "0", "", "", "", "", sDateS, sTimeS, "", "", "", "", "0", "18", sSelectIndex);

                            // Reply header: session "1", the resumed session ID and screen "1".
                            text = sSession + "~SESSION~*";
                            text = text + sSessionId + "~SESSIONID~*";
                            text = text + sScreen + "~SCREEN~*";
                            text = text + "Exercise~TITLE~*";
                            text = setCommonHeader(text);
                            // A fixed first list item offering to end the session, placed before
                            // the exercise records.
                            text = text + "0~End Session~*";

                            //Read Exercise records from database and create tmp listExercise
                            List<DbHandlerExercise.Exercise> allRecordsE = dbExercise.getAllDbRecords();
                            // Cleared first because the list is a field and would otherwise keep
                            // entries from the previous request.
                            listExerciseTmp.clear();
                            for (int i = 0; i < allRecordsE.size(); i++) {
                                listExerciseTmp.add(allRecordsE.get(i).getName() + "~" + i + "~");
                            }

                            //Sort listExercise
                            Collections.sort(listExerciseTmp, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.split("~")[0], b.split("~")[0]));

                            //Create send string from Exercise database
                            StringBuilder sbx = new StringBuilder();
                            // The sorted temporary list gives the send order. Example: names
                            // "bench", "Arm curl", "squat" at positions 0, 1, 2 become "Arm
                            // curl~1~", "bench~0~", "squat~2~", so records 1, 0 and 2 are sent in
                            // that order.
                            for (int i = 0; i < allRecordsE.size(); i++) {
                                String[] exData = listExerciseTmp.get(i).split("~");
                                // Recovers the original position from the second field of the
                                // sorted entry; a name containing "~" would shift this field.
                                int ix = Integer.parseInt(exData[1].trim());
                                // Each exercise is sent as ID~name~type~vtime~*, four values in
                                // one item rather than value~KEY.
                                sbx.append(allRecordsE.get(ix).getID()).append("~").append(allRecordsE.get(ix).getName()).append("~").append(allRecordsE.get(ix).getType()).append("~");
                                sbx.append(allRecordsE.get(ix).getVtime()).append("~*");
                            }
                            // End markers: ENDDATA closes the list and ENDDATAFEED closes the
                            // whole reply.
                            sbx.append("0~ENDDATA~*0~ENDDATAFEED~*");

                            text = text + sbx.toString();
                            break;
                        }

                        // Accepted without building a new reply, so the text of the previous
                        // request is sent again.
                        case "LOADPREFS":
                            iMsgAccepted = 1;
                            break;

                        // Starts a new session: flags it in preferences, ensures the year/month
                        // tables exist, inserts a session row and replies with the exercise list.
                        case "0": {
                            iMsgAccepted = 1;

                            //Notifying that session started in wear
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("SessionWear", "1").apply();

                            //Create the default databases if no exercise exists
                            List<DbHandlerExercise.Exercise> allRecordsEC = dbExercise.getAllDbRecords();

                            // An empty exercise table triggers FirstRun.createDatabases; the
                            // exercise list is read again further down, so records it creates
                            // appear in this reply.
                            if (allRecordsEC.size() == 0) {
                                //create the table
                                FirstRun.createDatabases(this);
                            }

                            //Set the database names, year and month
                            ArrayList<String> ym = getMonthYearDB();
                            // Year as four digits and month as two, with a leading zero below ten,
                            // taken from the device clock.
                            sYearDB = ym.get(0);
                            sMonthDB = ym.get(1);

                            //Add the year and month to the session name table if missing
                            DbHandlerSessionDbName dbSessionDb = new DbHandlerSessionDbName(this);
                            // Keeps one name row per year and month; a row is added only when the
                            // lookup for this pair returns none.
                            List<DbHandlerSessionDbName.SessionName> allRecordsSessionX = dbSessionDb.getAllDbRecordsByWhereAnd(sYearDB, sMonthDB);

                            if (allRecordsSessionX.size() == 0) {
                                dbSessionDb.addDbRecord(dbSessionDb.new SessionName(sYearDB, sMonthDB));
                            }

                            //Create new session table for the year and month
                            DbHandlerSession dbSession = new DbHandlerSession(this, sYearDB + "_" + sMonthDB);

                            //Get current date/time
                            ArrayList<String> dt2 = getDateTimeDB();
                            sDateS = dt2.get(0);
                            // This date and time become the session start; the next statement
                            // stores them with tokens 9 to 12, and the ID returned by addDbRecord
                            // becomes sSessionId for the reply and preferences.
                            sTimeS = dt2.get(1);

                            //Creat the record in session database
                            sSessionId = String.valueOf(dbSession.addDbRecord(dbSession.new Session(sDateS, sTimeS, "", "", sStepsS, sStepsE, sHeartS, sHeartE)));

                            //Set the variable and preferences
                            sSession = "1";
                            // Screen 1 is the exercise list; the exercise and timed fields start
                            // empty for the new session.
                            sScreen = "1";
                            sExercise = "0";
                            sExerciseType = "0";
                            sExerciseVtime = "0";
                            sWeight = "0";
                            sReps = "0";
                            sExDateS = "";
                            sExTimeS = "";
                            sExDateE = "";
                            sExTimeE = "";

                            // Saves year, month, session ID and start time; cases "1", "2" and
                            // RELOADSESSION read SessionYr, SessionMonth, DateS and TimeS back
                            // from here.
                            setSharedPref(sYearDB, sMonthDB, sSession, sSessionId, sScreen, "Exercise", sExercise, sExerciseType, sWeight, sReps, sStepsS, sStepsE, sHeartS, sHeartE, sDateS, sTimeS, "", "", "", "", sExerciseVtime, "18", sSelectIndex);

                            text = sSession + "~SESSION~*";
                            text = text + sSessionId + "~SESSIONID~*";
                            text = text + sScreen + "~SCREEN~*";
                            text = text + "Exercise~TITLE~*";
                            text = setCommonHeader(text);
                            text = text + "0~End Session~*";

                            //Read Exercise records from database and create tmp listExercise
                            List<DbHandlerExercise.Exercise> allRecordsE = dbExercise.getAllDbRecords();
                            // Reads the exercise table again after the possible FirstRun call,
                            // then builds the same sorted list as RELOADSESSION.
                            listExerciseTmp.clear();
                            for (int i = 0; i < allRecordsE.size(); i++) {
                                listExerciseTmp.add(allRecordsE.get(i).getName() + "~" + i + "~");
                            }

                            //Sort listExercise
                            Collections.sort(listExerciseTmp, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.split("~")[0], b.split("~")[0]));

                            //Create send string from Exercise database
                            StringBuilder sbx = new StringBuilder();
                            for (int i = 0; i < allRecordsE.size(); i++) {
                                String[] exData = listExerciseTmp.get(i).split("~");
                                int ix = Integer.parseInt(exData[1].trim());
                                sbx.append(allRecordsE.get(ix).getID()).append("~").append(allRecordsE.get(ix).getName()).append("~").append(allRecordsE.get(ix).getType()).append("~");
                                sbx.append(allRecordsE.get(ix).getVtime()).append("~*");
                            }
                            sbx.append("0~ENDDATA~*0~ENDDATAFEED~*");

                            text = text + sbx.toString();
                            break;
                        }

                        // A session is running: first record any finished set or timed exercise
                        // carried by the request, then answer with the list for the requested
                        // screen.
                        case "1":
                            iMsgAccepted = 1;

                            //Session running, build the response for the current screen
                            text = sSession + "~SESSION~*";
                            text = text + sSessionId + "~SESSIONID~*";
                            text = text + sScreen + "~SCREEN~*";

                            // Screens 1, 3, 4, 5 and 6 are handled; any other value leaves only
                            // the three header items, with no title, common header or end markers.
                            switch (sScreen) {
                                case "1":
                                    // These parse tokens 5, 7 and 8; a non-numeric or empty value
                                    // throws NumberFormatException.
                                    int iExercise = Integer.parseInt(sExercise);
                                    int iWeight = Integer.parseInt(sWeight);
                                    int iReps = Integer.parseInt(sReps);

                                    // The table suffix comes from preferences, so case "0" or
                                    // RELOADSESSION must have run before a set can be stored.
                                    sYearDB = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SessionYr", "");
                                    sMonthDB = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SessionMonth", "");

                                    // A weight-and-reps set is stored only when exercise, weight
                                    // and reps are all at least 1; its end time is now and its
                                    // start is tokens 13 and 14.
                                    if ((iExercise >= 1) && (iWeight >= 1) && (iReps >= 1)) {
                                        //Set date/time 
                                        ArrayList<String> dt5 = getDateTimeDB();

                                        DbHandlerSessionDet dbSessionDet = new DbHandlerSessionDet(this, sYearDB + "_" + sMonthDB);
                                        // The detail row records the raw weight and reps
                                        // positions, which case "2" and VSESSDATA later turn back
                                        // into names.
                                        dbSessionDet.addDbRecord(dbSessionDet.new SessionDet(sSessionId, sExercise, sExerciseType, sWeight, sReps, sHeartE, sExDateS, sExTimeS, dt5.get(0), dt5.get(1)));
                                        // The parallel lists are rebuilt from the database before
                                        // the best-value check, so they reflect any earlier
                                        // updates.
                                        listExerciseDb.clear();
                                        listExercise.clear();
                                        listExerciseBestA.clear();
                                        listExerciseBestAD.clear();
                                        listExerciseBestB.clear();
                                        listExerciseBestBD.clear();

                                        //refresh Exercise variables 
                                        List<DbHandlerExercise.Exercise> allRecordsE2 = dbExercise.getAllDbRecords();
                                        for (int i = 0; i < allRecordsE2.size(); i++) {
                                            listExerciseDb.add(allRecordsE2.get(i).getID());
                                            listExercise.add(allRecordsE2.get(i).getName());
                                            listExerciseBestA.add(allRecordsE2.get(i).getBestA());
                                            listExerciseBestAD.add(allRecordsE2.get(i).getBestAdate());
                                            listExerciseBestB.add(allRecordsE2.get(i).getBestB());
                                            listExerciseBestBD.add(allRecordsE2.get(i).getBestBdate());
                                        }

                                        //refresh Weight variables 
                                        listWeight.clear();
                                        List<DbHandlerWeight.Weight> allRecordsW2 = dbWeight.getAllDbRecords();
                                        for (int i = 0; i < allRecordsW2.size(); i++) {
                                            listWeight.add(allRecordsW2.get(i).getName());
                                        }

                                        //refresh Reps variables 
                                        listReps.clear();
                                        List<DbHandlerReps.Reps> allRecordsR2 = dbReps.getAllDbRecords();
                                        for (int i = 0; i < allRecordsR2.size(); i++) {
                                            listReps.add(allRecordsR2.get(i).getName());
                                        }

                                        //find the exercise's position from its id
                                        int iExercisePos = listExerciseDb.indexOf(iExercise);

                                        //get best amount record from string arrays
                                        Integer iBesta = Integer.parseInt(listExerciseBestA.get(iExercisePos));
                                        // iExercisePos is the exercise ID's position in the list;
                                        // an unknown ID gives -1 and get throws. Example: best
                                        // "100", weight names "95", "100", "105" and iWeight 3
                                        // read "105", which beats 100.
                                        Integer iCurrent = Integer.parseInt(listWeight.get((iWeight - 1)));

                                        // Only a strictly greater value replaces the best, so a
                                        // tie keeps the earlier best and its date.
                                        if (iCurrent > iBesta) {
                                            listExerciseBestA.set(iExercisePos, String.valueOf(iCurrent));
                                            listExerciseBestAD.set(iExercisePos, dt5.get(0));
                                            //update Exercise in database
                                            DbHandlerExercise.Exercise ex2 = dbExercise.getDbRecord(listExerciseDb.get(iExercisePos));
                                            // The in-memory lists and the database record are both
                                            // updated, so later code in this message sees the new
                                            // best.
                                            ex2.setBestA(String.valueOf(iCurrent));
                                            ex2.setBestAdate(dt5.get(0));
                                            dbExercise.updateDbRecord(ex2);
                                        }

                                        //get best amount reps from string arrays
                                        Integer iBestb = Integer.parseInt(listExerciseBestB.get(iExercisePos));
                                        // Same check for reps: position iReps - 1 in the reps
                                        // table gives the count to compare with the stored best
                                        // reps.
                                        Integer iCurrentb = Integer.parseInt(listReps.get((iReps - 1)));
                                        if (iCurrentb > iBestb) {
                                            listExerciseBestB.set(iExercisePos, String.valueOf(iCurrentb));
                                            listExerciseBestBD.set(iExercisePos, dt5.get(0));
                                            //update Exercise in database
                                            DbHandlerExercise.Exercise ex3 = dbExercise.getDbRecord(listExerciseDb.get(iExercisePos));
                                            ex3.setBestB(String.valueOf(iCurrentb));
                                            ex3.setBestBdate(dt5.get(0));
                                            dbExercise.updateDbRecord(ex3);
                                        }

                                        // Reset after storing so the reply header shows 0 for the
                                        // exercise, weight and reps just recorded.
                                        sExercise = "0";
                                        sWeight = "0";
                                        sReps = "0";
                                    }

                                    // A timed exercise is stored when all four of its date and
                                    // time tokens are non-empty, with the request's own start and
                                    // stop.
                                    if ((sExDateS.length() > 0) && (sExTimeS.length() > 0) && (sExDateE.length() > 0) && (sExTimeE.length() > 0)) {
                                        DbHandlerSessionDet dbSessionDet = new DbHandlerSessionDet(this, sYearDB + "_" + sMonthDB);
                                        dbSessionDet.addDbRecord(dbSessionDet.new SessionDet(sSessionId, sExercise, sExerciseType, sWeight, sReps, sHeartE, sExDateS, sExTimeS, sExDateE, sExTimeE));

                                        listExerciseDb.clear();
                                        listExercise.clear();
                                        listExerciseBestA.clear();
                                        listExerciseBestAD.clear();
                                        listExerciseBestB.clear();
                                        listExerciseBestBD.clear();

                                        //refresh Exercise variables
                                        List<DbHandlerExercise.Exercise> allRecordsE2 = dbExercise.getAllDbRecords();
                                        for (int i = 0; i < allRecordsE2.size(); i++) {
                                            listExerciseDb.add(allRecordsE2.get(i).getID());
                                            listExercise.add(allRecordsE2.get(i).getName());
                                            listExerciseBestA.add(allRecordsE2.get(i).getBestA());
                                            listExerciseBestAD.add(allRecordsE2.get(i).getBestAdate());
                                            listExerciseBestB.add(allRecordsE2.get(i).getBestB());
                                            listExerciseBestBD.add(allRecordsE2.get(i).getBestBdate());
                                        }

                                        //Check best for timed exercise
                                        int iExerciseC = listExerciseDb.indexOf(Integer.parseInt(sExercise));
                                        // The duration string comes from getTimeDuration, and the
                                        // current best is read from the BestA column at the
                                        // exercise's position, in "HH:MM:SS" form.
                                        String sExtimeDiff = getTimeDuration(sExDateS, sExTimeS, sExDateE, sExTimeE);
                                        String sBestTime = listExerciseBestA.get(iExerciseC);

                                        // The best needs at least three colon-separated parts;
                                        // fewer makes saBestTime[1] or [2] throw.
                                        String[] saBestTime = sBestTime.split(":");
                                        saBestTime[0] = saBestTime[0].trim();
                                        String sBestHours = saBestTime[0];
                                        saBestTime[1] = saBestTime[1].trim();
                                        String sBestMinutes = saBestTime[1];
                                        saBestTime[2] = saBestTime[2].trim();
                                        String sBestSeconds = saBestTime[2];
                                        // The three fields are joined as digits and parsed:
                                        // "00:05:30" becomes 530 and "00:06:05" becomes 605, so
                                        // the second counts as greater. A duration of a day or
                                        // more has four fields and only its first three are read.
                                        Integer iBestTime = Integer.parseInt(sBestHours + sBestMinutes + sBestSeconds);

                                        String[] saExTime = sExtimeDiff.split(":");
                                        saExTime[0] = saExTime[0].trim();
                                        String sExHours = saExTime[0];
                                        saExTime[1] = saExTime[1].trim();
                                        String sExMinutes = saExTime[1];
                                        saExTime[2] = saExTime[2].trim();
                                        String sExSeconds = saExTime[2];
                                        Integer iExTimeCurrent = Integer.parseInt(sExHours + sExMinutes + sExSeconds);

                                        // A longer time than the stored best becomes the new best,
                                        // dated with the exercise's stop date.
                                        if (iExTimeCurrent > iBestTime) {
                                            listExerciseBestA.set(iExerciseC, sExHours + ":" + sExMinutes + ":" + sExSeconds);
                                            listExerciseBestAD.set(iExerciseC, sExDateE);
                                            //update Exercise in database
                                            DbHandlerExercise.Exercise ex2a = dbExercise.getDbRecord(listExerciseDb.get(iExerciseC));
                                            ex2a.setBestA(sExHours + ":" + sExMinutes + ":" + sExSeconds);
                                            ex2a.setBestAdate(sExDateE);
                                            dbExercise.updateDbRecord(ex2a);
                                        }

                                        // Clears the timed fields so the next request needs fresh
                                        // tokens 13 to 16 before another timed row is stored.
                                        sExerciseType = "0";
                                        sExDateS = "";
                                        sExTimeS = "";
                                        sExDateE = "";
                                        sExTimeE = "";
                                    }

                                    // After any recording, screen 1 replies with the common header
                                    // and the same sorted exercise list as case "0".
                                    text = text + "Exercise~TITLE~*";
                                    text = setCommonHeader(text);
                                    text = text + "0~End Session~*";

                                    //Read Exercise records from database and create tmp listExercise
                                    List<DbHandlerExercise.Exercise> allRecordsE = dbExercise.getAllDbRecords();
                                    listExerciseTmp.clear();
                                    for (int i = 0; i < allRecordsE.size(); i++) {
                                        listExerciseTmp.add(allRecordsE.get(i).getName() + "~" + i + "~");
                                    }

                                    //Sort listExercise
                                    Collections.sort(listExerciseTmp, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.split("~")[0], b.split("~")[0]));

                                    //Create send string from Exercise database
                                    StringBuilder sbx = new StringBuilder();
                                    for (int i = 0; i < allRecordsE.size(); i++) {
                                        String[] exData = listExerciseTmp.get(i).split("~");
                                        int ix = Integer.parseInt(exData[1].trim());
                                        sbx.append(allRecordsE.get(ix).getID()).append("~").append(allRecordsE.get(ix).getName()).append("~").append(allRecordsE.get(ix).getType()).append("~");
                                        sbx.append(allRecordsE.get(ix).getVtime()).append("~*");
                                    }
                                    sbx.append("0~ENDDATA~*0~ENDDATAFEED~*");

                                    text = text + sbx.toString();
                                    break;

                                // Screen 3 sends every weight record as ID~name~*, in table order.
                                case "3":
                                    text = text + "Weight~TITLE~*";
                                    text = setCommonHeader(text);

                                    //Read Weight records from database
                                    List<DbHandlerWeight.Weight> allRecordsW = dbWeight.getAllDbRecords();

                                    //Create send string from Weight database
                                    StringBuilder sb3 = new StringBuilder();
                                    for (int i = 0; i < allRecordsW.size(); i++) {
                                        sb3.append(allRecordsW.get(i).getID()).append("~").append(allRecordsW.get(i).getName()).append("~*");
                                    }

                                    //Send copletion of message
                                    sb3.append("0~ENDDATA~*0~ENDDATAFEED~*");
                                    text = text + sb3.toString();
                                    break;

                                // Screen 4 sends one page of up to 20 weight records chosen by
                                // token 4.
                                case "4":
                                    text = text + "Weight~TITLE~*";
                                    text = setCommonHeader(text);

                                    //Read listWeight
                                    DbHandlerWeight dbWeightA = new DbHandlerWeight(this);
                                    // Refreshes sSelectIndex from preferences so the value written
                                    // back later matches the stored one.
                                    sSelectIndex = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SelectIndex", "0");
                                    List<DbHandlerWeight.Weight> allRecordsW4 = dbWeightA.getAllDbRecords();

                                    // Page p starts at p * 20. With 45 records: page 1 sends 20 to
                                    // 39, page 2 sends 40 to 44, and page 3 exceeds 45 / 20 = 2,
                                    // so the start becomes 45 and no records are sent; a negative
                                    // page behaves the same.
                                    int iSelPos = Integer.parseInt(sSelectedPos);
                                    int iStart = (iSelPos >= 0 && iSelPos <= allRecordsW4.size() / 20) ? iSelPos * 20 : allRecordsW4.size();
                                    int iEnd = iStart + 20;
                                    if (iEnd > allRecordsW4.size()) iEnd = allRecordsW4.size();

                                    //Create send string from Weight database
                                    StringBuilder sb5 = new StringBuilder();
                                    for (int i = iStart; i < iEnd; i++) {
                                        sb5.append(allRecordsW4.get(i).getID()).append("~").append(allRecordsW4.get(i).getName()).append("~*");
                                    }

                                    //Send copletion of message
                                    sb5.append("0~ENDDATA~*0~ENDDATAFEED~*");
                                    text = text + sb5.toString();
                                    break;

                                // Screen 5 sends every reps record as ID~name~*, in table order.
                                case "5":
                                    text = text + "Reps~TITLE~*";
                                    text = setCommonHeader(text);

                                    //Read Reps records from database
                                    List<DbHandlerReps.Reps> allRecordsR = dbReps.getAllDbRecords();

                                    //Create send string from Reps database
                                    StringBuilder sb4 = new StringBuilder();
                                    for (int i = 0; i < allRecordsR.size(); i++) {
                                        sb4.append(allRecordsR.get(i).getID()).append("~").append(allRecordsR.get(i).getName()).append("~*");
                                    }

                                    //Send copletion of message
                                    sb4.append("0~ENDDATA~*0~ENDDATAFEED~*");
                                    text = text + sb4.toString();
                                    break;

                                // Screen 6 pages the reps records 20 at a time, with the same
                                // start and end rules as screen 4.
                                case "6":
                                    text = text + "Reps~TITLE~*";
                                    text = setCommonHeader(text);

                                    //Read Reps records from database
                                    List<DbHandlerReps.Reps> allRecordsR5 = dbReps.getAllDbRecords();

                                    int iSelPosR = Integer.parseInt(sSelectedPos);
                                    int iStartR = (iSelPosR >= 0 && iSelPosR <= allRecordsR5.size() / 20) ? iSelPosR * 20 : allRecordsR5.size();
                                    int iEndR = iStartR + 20;
                                    if (iEndR > allRecordsR5.size()) iEndR = allRecordsR5.size();

                                    //Create send string from Reps database
                                    StringBuilder sb6 = new StringBuilder();
                                    for (int i = iStartR; i < iEndR; i++) {
                                        sb6.append(allRecordsR5.get(i).getID()).append("~").append(allRecordsR5.get(i).getName()).append("~*");
                                    }

                                    //Send copletion of message
                                    sb6.append("0~ENDDATA~*0~ENDDATAFEED~*");
                                    text = text + sb6.toString();
                                    break;
                            }
                            // Ends case "1" after the screen switch; its reply is sent by the
                            // common code after the switch.
                            break;

                        // Ends the running session: writes its end time and final steps and heart,
                        // summarises its detail rows, clears state and replies with session 0.
                        case "2":
                            iMsgAccepted = 1;

                            //End the session
                            sYearDB = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SessionYr", "");
                            sMonthDB = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SessionMonth", "");
                            // The start date and time come from preferences so the header and the
                            // stored preferences keep the session's real start.
                            sDateS = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("DateS", "");
                            sTimeS = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TimeS", "");

                            //Set date/time
                            ArrayList<String> dt6 = getDateTimeDB();

                            // The session row is found by token 2; the steps and heart written
                            // here are tokens 9 to 12 of this request.
                            DbHandlerSession dbSessionE = new DbHandlerSession(this, sYearDB + "_" + sMonthDB);
                            DbHandlerSession.Session ses = dbSessionE.getDbRecord(Integer.parseInt(sSessionId));
                            ses.setDateE(dt6.get(0));
                            ses.setTimeE(dt6.get(1));
                            ses.setStepsS(sStepsS);
                            ses.setStepsE(sStepsE);
                            ses.setHeartS(sHeartS);
                            ses.setHeartE(sHeartE);
                            dbSessionE.updateDbRecord(ses);

                            // Exercise, weight and reps names are reloaded so detail rows, which
                            // store IDs and positions, can be shown as text.
                            List<DbHandlerExercise.Exercise> allRecordsE3 = dbExercise.getAllDbRecords();
                            listExerciseDb.clear();
                            listExercise.clear();
                            for (int i = 0; i < allRecordsE3.size(); i++) {
                                listExerciseDb.add(allRecordsE3.get(i).getID());
                                listExercise.add(allRecordsE3.get(i).getName());
                            }

                            List<DbHandlerWeight.Weight> allRecordsW3 = dbWeight.getAllDbRecords();
                            listWeight.clear();
                            for (int i = 0; i < allRecordsW3.size(); i++) {
                                listWeight.add(allRecordsW3.get(i).getName());
                            }

                            List<DbHandlerReps.Reps> allRecordsR3 = dbReps.getAllDbRecords();
                            listReps.clear();
                            for (int i = 0; i < allRecordsR3.size(); i++) {
                                listReps.add(allRecordsR3.get(i).getName());
                            }

                            // The totals block starts with the session value, still "2" here,
                            // before the detail items are appended.
                            String sSessionTotals = sSession + "~SESSIONTOTALS~*";
                            // Only the detail rows belonging to this session ID are read.
                            List<DbHandlerSessionDet.SessionDet> allRecordsSD = new DbHandlerSessionDet(this, sYearDB + "_" + sMonthDB).getAllDbRecordsByWhere(sSessionId);
                            StringBuilder sbSD = new StringBuilder();

                            for (int i = 0; i < allRecordsSD.size(); i++) {
                                String sExType = allRecordsSD.get(i).getExerciseType();
                                // Type 1 rows show weight and reps, type 2 rows show a duration;
                                // rows of any other type add nothing.
                                int iExType = Integer.parseInt(sExType);

                                switch (iExType) {
                                    case 1:
                                        int iExIndex = Integer.parseInt(allRecordsSD.get(i).getExercise());
                                        int iWeIndex = Integer.parseInt(allRecordsSD.get(i).getWeight());
                                        int iReIndex = Integer.parseInt(allRecordsSD.get(i).getReps());
                                        // SMSFLDSMS separates the fields inside one item, for
                                        // example "BenchSMSFLDSMS100 lbs 10 Reps  Heart
                                        // 90SMSFLDSMS~SESSIONDET~*".
                                        sbSD.append(listExercise.get(listExerciseDb.indexOf(iExIndex))).append("SMSFLDSMS");
                                        sbSD.append(listWeight.get((iWeIndex - 1))).append(" lbs ");
                                        sbSD.append(listReps.get((iReIndex - 1))).append(" Reps  Heart ");
                                        sbSD.append(allRecordsSD.get(i).getHeartE()).append("SMSFLDSMS~SESSIONDET~*");
                                        break;
                                    case 2:
                                        iExIndex = Integer.parseInt(allRecordsSD.get(i).getExercise());
                                        String sDetTimeS = allRecordsSD.get(i).getTimeS();
                                        String sDetDateS = allRecordsSD.get(i).getDateS();
                                        String sDetTimeE = allRecordsSD.get(i).getTimeE();
                                        String sDetDateE = allRecordsSD.get(i).getDateE();
                                        // The duration is recomputed from the row's stored start
                                        // and stop, not taken from a stored value.
                                        String sExtimeDiff = getTimeDuration(sDetDateS, sDetTimeS, sDetDateE, sDetTimeE);
                                        sbSD.append(listExercise.get(listExerciseDb.indexOf(iExIndex))).append("SMSFLDSMS");
                                        sbSD.append(sExtimeDiff).append("  Heart ");
                                        sbSD.append(allRecordsSD.get(i).getHeartE()).append("SMSFLDSMS~SESSIONDET~*");
                                        break;
                                }
                            }
                            // ENDDATASESSION closes the detail block before the common header and
                            // end markers are added around it.
                            sbSD.append("0~ENDDATASESSION~*");
                            sSessionTotals = sSessionTotals + sbSD.toString();

                            //Clear the data
                            sSession = "0";
                            // State returns to "no session"; year and month are cleared in memory
                            // only, since setSharedPrefA below does not write them and the stored
                            // SessionYr and SessionMonth keep their values for RELOADSESSION.
                            sSessionId = "0";
                            sScreen = "0";
                            sExercise = "0";
                            sExerciseType = "0";
                            sExerciseVtime = "0";
                            sWeight = "0";
                            sReps = "0";
                            sExDateS = "";
                            sExTimeS = "";
                            sExDateE = "";
                            sExTimeE = "";
                            sYearDB = "";
                            sMonthDB = "";

                            // The header reports session 0, and the common header still carries
                            // this session's steps, heart and start time, which are not cleared.
                            text = sSession + "~SESSION~*";
                            text = text + sSessionId + "~SESSIONID~*";
                            text = text + sScreen + "~SCREEN~*";
                            text = text + "Exercise Tracker~TITLE~*";
                            text = setCommonHeader(text);
                            text = text + sSessionTotals;
                            text = text + "0~ENDDATA~*";
                            text = text + "0~ENDDATAFEED~*";
                            // Marks in preferences that the session on this side has ended.
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("SessionWear", "0").apply();
                            // Persists the cleared fields with "Exercise Tracker" as the title;
                            // the year and month arguments are the cleared values but are not
                            // stored by this helper.
                            setSharedPrefA(sYearDB, sMonthDB, sSession, sSessionId, sScreen, "Exercise Tracker", sExercise, sExerciseType, sWeight, sReps, sStepsS, sStepsE, sHeartS, sHeartE, sDateS, sTimeS, sExDateS, sExTimeS, sExDateE, sExTimeE, sExerciseVtime, "18", sSelectIndex);
                            break;

                        // Lists distinct years from the name table; walking from the last row to
                        // the first puts years in reverse table order, and a year already in list2
                        // is skipped.
                        case "VSESSYEAR":
                            iMsgAccepted = 1;

                            List<DbHandlerSessionDbName.SessionName> allRecordsSN2 = new DbHandlerSessionDbName(this).getAllDbRecords();
                            List<String> list2 = new ArrayList<>();

                            for (int i = allRecordsSN2.size() - 1; i >= 0; i--) {
                                boolean bInc = false;
                                for (int k = 0; k < list2.size(); k++) {
                                    if (allRecordsSN2.get(i).getYear().equals(list2.get(k))) {
                                        bInc = true;
                                    }
                                }
                                if (!bInc) {
                                    list2.add(allRecordsSN2.get(i).getYear());
                                }
                            }

                            // The reply has no session header: a fixed first item, one YEARDATA
                            // item per year, then the end markers.
                            text = "0~VSESSYEAR~*";

                            StringBuilder sbYear = new StringBuilder();
                            for (int im = 0; im < list2.size(); im++) {
                                sbYear.append(list2.get(im)).append("~YEARDATA~*");
                            }
                            sbYear.append("0~ENDDATAYEAR~*0~ENDDATAFEED~*");
                            text = text + sbYear.toString();
                            break;

                        case "VSESSMONTH":
                            iMsgAccepted = 1;
                            // Token 2 carries the year; a non-digit value skips the query and the
                            // reply lists no months.
                            sYearDB = sSessionId;
                            List<DbHandlerSessionDbName.SessionName> allRecordsSN3 = new ArrayList<>();
                            if (isDigits(sYearDB)) {
                                allRecordsSN3 = new DbHandlerSessionDbName(this).getAllDbRecordsByWhere(sYearDB);
                            }
                            List<String> list3 = new ArrayList<>();

                            // Months are added from the last matching row to the first, so they
                            // appear in reverse table order.
                            for (int i = allRecordsSN3.size() - 1; i >= 0; i--) {
                                list3.add(allRecordsSN3.get(i).getMonth());
                            }

                            // When the year has exactly one month it is kept in sMonthDB;
                            // otherwise sMonthDB keeps its earlier value.
                            if (list3.size() == 1) {
                                sMonthDB = list3.get(0);
                            }

                            text = sYearDB + "~VSESSMONTH~*";

                            StringBuilder sbMonth = new StringBuilder();
                            for (int im = 0; im < list3.size(); im++) {
                                sbMonth.append(list3.get(im)).append("~MONTHDATA~*");
                            }
                            sbMonth.append("0~ENDDATAMONTH~*0~ENDDATAFEED~*");
                            text = text + sbMonth.toString();
                            break;

                        case "VSESSSEL":
                            iMsgAccepted = 1;

                            // Token 2 is the year and token 3 the month; both must be digits
                            // before a table name is built from them.
                            sYearDB = sSessionId;
                            sMonthDB = sScreen;

                            List<DbHandlerSession.Session> allRecordsVS = new ArrayList<>();
                            if (isDigits(sYearDB) && isDigits(sMonthDB)) {
                                DbHandlerSession dbSessionVS = new DbHandlerSession(this, sYearDB + "_" + sMonthDB);
                                allRecordsVS = dbSessionVS.getAllDbRecords();
                            }
                            List<String> list = new ArrayList<>();

                            for (int i = allRecordsVS.size() - 1; i >= 0; i--) {
                                // Each session becomes ID, start date and start time separated by
                                // SMSFLDSMS, newest table position first.
                                list.add(allRecordsVS.get(i).getID() + "SMSFLDSMS" + allRecordsVS.get(i).getDateS() + "SMSFLDSMS" + allRecordsVS.get(i).getTimeS() + "SMSFLDSMS");
                            }

                            // The first item echoes the table suffix, such as year_month, with the
                            // VSESSSEL key.
                            text = sYearDB + "_" + sMonthDB + "~VSESSSEL~*";

                            StringBuilder sbMS = new StringBuilder();
                            for (int im = 0; im < list.size(); im++) {
                                sbMS.append(list.get(im)).append("~VSESSSELDATA~*");
                            }
                            sbMS.append("0~ENDDATAVSESSSEL~*0~ENDDATAFEED~*");
                            text = text + sbMS.toString();
                            break;

                        case "VSESSDATA":
                            iMsgAccepted = 1;

                            // Tokens 2, 3 and 4 carry year, month and session ID; sSessionId is
                            // overwritten, so a running session's ID is lost from memory after
                            // this command.
                            sYearDB = sSessionId;
                            sMonthDB = sScreen;
                            sSessionId = sSelectedPos;
                            // A non-digit year or month still counts as accepted and gets an empty
                            // reply with only the end markers.
                            if (!isDigits(sYearDB) || !isDigits(sMonthDB)) {
                                text = sYearDB + "_" + sMonthDB + "~VSESSDATA~*";
                                text = text + "0~ENDDATAVSESSDATA~*0~ENDDATAFEED~*";
                                break;
                            }
                            DbHandlerSession dbSessionVD = new DbHandlerSession(this, sYearDB + "_" + sMonthDB);
                            // The session ID must parse as an integer, and getDbRecord must find a
                            // row for the getters below to work.
                            DbHandlerSession.Session sessVD = dbSessionVD.getDbRecord(Integer.parseInt(sSessionId));
                            String dateS = sessVD.getDateS();
                            String timeS = sessVD.getTimeS();
                            String dateE = sessVD.getDateE();
                            String timeE = sessVD.getTimeE();
                            String stepsE = sessVD.getStepsE();
                            String heartE = sessVD.getHeartE();

                            // Total session time from the row's start and end; a session that was
                            // never ended has no end date for getTimeDuration to parse.
                            String timeDuration = getTimeDuration(dateS, timeS, dateE, timeE);

                            List<DbHandlerExercise.Exercise> allRecords = dbExercise.getAllDbRecords();
                            listExerciseDb.clear();
                            listExercise.clear();
                            for (int i = 0; i < allRecords.size(); i++) {
                                listExerciseDb.add(allRecords.get(i).getID());
                                listExercise.add(allRecords.get(i).getName());
                            }

                            List<DbHandlerWeight.Weight> allRecords2aa = dbWeight.getAllDbRecords();
                            listWeight.clear();
                            for (int i = 0; i < allRecords2aa.size(); i++) {
                                listWeight.add(allRecords2aa.get(i).getName());
                            }

                            List<DbHandlerReps.Reps> allRecords3aa = dbReps.getAllDbRecords();
                            listReps.clear();
                            for (int i = 0; i < allRecords3aa.size(); i++) {
                                listReps.add(allRecords3aa.get(i).getName());
                            }

                            // Four fixed detail lines: start, end, total time, and final steps and
                            // heart, each as a VSESSDATADET item.
                            text = sYearDB + "_" + sMonthDB + "~VSESSDATA~*";
                            text = text + dateS + " " + timeS + " ~VSESSDATADET~*";
                            text = text + dateE + " " + timeE + "~VSESSDATADET~*";
                            text = text + "Session Time " + timeDuration + "~VSESSDATADET~*";
                            text = text + "Steps " + stepsE + " Heart " + heartE + "~VSESSDATADET~*";

                            List<DbHandlerSessionDet.SessionDet> allRecordsSD5 = new DbHandlerSessionDet(this, sYearDB + "_" + sMonthDB).getAllDbRecordsByWhere(sSessionId);

                            StringBuilder sbVSD = new StringBuilder();
                            for (int i = 0; i < allRecordsSD5.size(); i++) {
                                String sExType = allRecordsSD5.get(i).getExerciseType();
                                int iExType = Integer.parseInt(sExType);

                                switch (iExType) {
                                    case 1:
                                        int iExIndex = Integer.parseInt(allRecordsSD5.get(i).getExercise());
                                        int iWeIndex = Integer.parseInt(allRecordsSD5.get(i).getWeight());
                                        int iReIndex = Integer.parseInt(allRecordsSD5.get(i).getReps());
                                        // Same rows as the summary in case "2", but fields are
                                        // joined with spaces and each row is one VSESSDATADET
                                        // item.
                                        sbVSD.append(listExercise.get(listExerciseDb.indexOf(iExIndex))).append(" ");
                                        sbVSD.append(listWeight.get((iWeIndex - 1))).append(" lbs ");
                                        sbVSD.append(listReps.get((iReIndex - 1))).append(" Reps  Heart ");
                                        sbVSD.append(allRecordsSD5.get(i).getHeartE()).append("~VSESSDATADET~*");
                                        break;
                                    case 2:
                                        iExIndex = Integer.parseInt(allRecordsSD5.get(i).getExercise());
                                        String sDetTimeS = allRecordsSD5.get(i).getTimeS();
                                        String sDetDateS = allRecordsSD5.get(i).getDateS();
                                        String sDetTimeE = allRecordsSD5.get(i).getTimeE();
                                        String sDetDateE = allRecordsSD5.get(i).getDateE();
                                        String sExtimeDiff = getTimeDuration(sDetDateS, sDetTimeS, sDetDateE, sDetTimeE);
                                        sbVSD.append(listExercise.get(listExerciseDb.indexOf(iExIndex))).append(" ");
                                        sbVSD.append(sExtimeDiff).append("  Heart ");
                                        sbVSD.append(allRecordsSD5.get(i).getHeartE()).append("~VSESSDATADET~*");
                                        break;
                                }

                            }
                            // End markers for this reply type, after the last detail item.
                            sbVSD.append("0~ENDDATAVSESSDATA~*0~ENDDATAFEED~*");
                            text = text + sbVSD.toString();

                            break;

                    }
                }
            }

            // Only accepted requests get a reply; it goes to the stored source node on the same
            // path.
            if(iMsgAccepted == 1) {
                //Send the response back to the sender node
                Wearable.getMessageClient(this).sendMessage(nodeId, PATH_WITH_FEATURE, text.getBytes());
            }
            else {
                // Requests that matched no command, or WATCHLIFESTATS payloads, go to the
                // superclass handler unanswered.
                super.onMessageReceived(messageEvent);
            }

        } else {
            // Messages on other paths are left entirely to the superclass.
            super.onMessageReceived(messageEvent);
        }

    }

    //Helper method to set shared prefrences
    public void setSharedPref(String sYearDB, String sMonthDB, String sSession, String sSessionId, String sScreen, String sTitle, String sExercise, String sExerciseType, String sWeight, String sReps, String sStepsS, String sStepsE, String sHeartS, String sHeartE, String sDateS, String sTimeS, String sExDateS, String sExTimeS, String sExDateE, String sExTimeE, String sExerciseVtime, String sFeedLine, String sSelectIndex) {

        // Writes all 22 preference keys from its arguments, each with its own edit and apply, so
        // each write is queued separately rather than committed together.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("SessionYr", sYearDB).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("SessionMonth", sMonthDB).apply();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Session", sSession).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("SessionId", sSessionId).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Screen", sScreen).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Title", sTitle).apply();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Exercise", sExercise).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExerciseType", sExerciseType).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExerciseVtime", sExerciseVtime).apply();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Weight", sWeight).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Reps", sReps).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("StepsS", sStepsS).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("StepsE", sStepsE).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("HeartS", sHeartS).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("HeartE", sHeartE).apply();
        // DateS and TimeS are read back by case "2" to keep the session start in the final header.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("DateS", sDateS).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("TimeS", sTimeS).apply();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExDateS", sExDateS).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExTimeS", sExTimeS).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExDateE", sExDateE).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExTimeE", sExTimeE).apply();

        // FeedLine and SelectIndex are stored but only SelectIndex is read back in this class, on
        // screen 4.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("FeedLine", sFeedLine).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("SelectIndex", sSelectIndex).apply();
    }

    //Helper method to set shared prefrences, keeping the stored year and month
    public void setSharedPrefA(String sYearDB, String sMonthDB, String sSession, String sSessionId, String sScreen, String sTitle, String sExercise, String sExerciseType, String sWeight, String sReps, String sStepsS, String sStepsE, String sHeartS, String sHeartE, String sDateS, String sTimeS, String sExDateS, String sExTimeS, String sExDateE, String sExTimeE, String sExerciseVtime, String sFeedLine, String sSelectIndex) {

        // Same keys as setSharedPref except SessionYr and SessionMonth, whose arguments are
        // accepted and not stored, so the previous year and month stay in preferences.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Session", sSession).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("SessionId", sSessionId).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Screen", sScreen).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Title", sTitle).apply();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Exercise", sExercise).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExerciseType", sExerciseType).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExerciseVtime", sExerciseVtime).apply();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Weight", sWeight).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Reps", sReps).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("StepsS", sStepsS).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("StepsE", sStepsE).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("HeartS", sHeartS).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("HeartE", sHeartE).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("DateS", sDateS).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("TimeS", sTimeS).apply();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExDateS", sExDateS).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExTimeS", sExTimeS).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExDateE", sExDateE).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExTimeE", sExTimeE).apply();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("FeedLine", sFeedLine).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("SelectIndex", sSelectIndex).apply();
    }

    //Helper to check that a year or month value consists of digits only
    private static boolean isDigits(String s) {
        // Guards the table names built from request tokens: null, empty and "12a" give false,
        // "123" gives true.
        return s != null && s.matches("\\d+");
    }

    //Helper to append the common header to the response
    public String setCommonHeader(String text) {
        // Appends 15 items in a fixed order, each as value~KEY~*, using whatever the fields hold
        // at the time of the call.
        text = text + sExercise + "~EXERCISE~*";
        text = text + sExerciseType + "~EXERCISETYPE~*";
        text = text + sExerciseVtime + "~EXERCISEVTIME~*";
        text = text + sWeight + "~WEIGHT~*";
        text = text + sReps + "~REPS~*";
        text = text + sStepsS + "~STEPSS~*";
        text = text + sStepsE + "~STEPSE~*";
        text = text + sHeartS + "~HEARTS~*";
        text = text + sHeartE + "~HEARTE~*";
        text = text + sDateS + "~DATES~*";
        text = text + sTimeS + "~TIMES~*";
        text = text + sExDateS + "~EXDATES~*";
        text = text + sExTimeS + "~EXTIMES~*";
        text = text + sExDateE + "~EXDATEE~*";
        text = text + sExTimeE + "~EXTIMEE~*";

        return text;
    }

    //Helper method to get the year/month from system clock
    public static ArrayList<String> getMonthYearDB() {

        // The clock is formatted with tilde separators, then split; only the first two tokens,
        // year and zero-padded month, are kept.
        ArrayList<String> alDate = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy~MM~dd~HH~mm~ss~", Locale.US);
        String dateNow = sdf.format(calendar.getTime());
        String delims = "~";
        String[] tokens = dateNow.split(delims);

        String sYr = tokens[0].trim();
        String sM = tokens[1].trim();

        alDate.add(sYr);
        alDate.add(sM);
        return alDate;

    }

    //Helper method to get the current date (MM/dd/yyyy) and time (h:mm:ss AM/PM)
    public static ArrayList<String> getDateTimeDB() {
        // Returns date then time, built from the same tilde-split clock string as getMonthYearDB.
        ArrayList<String> alDate = new ArrayList<>();
        String sm = "";

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy~MM~dd~HH~mm~ss~", Locale.US);
        String dateNow = sdf.format(calendar.getTime());

        String delims = "~";
        String[] tokens = dateNow.split(delims);

        String sY = tokens[0].trim();
        String sMo = tokens[1].trim();
        String sD = tokens[2].trim();
        String sH = tokens[3].trim();
        String sMin = tokens[4].trim();
        String sS = tokens[5].trim();
        String sDateTime;
        String sDate;
        int iRem;
        int iH = Integer.parseInt(sH);

        // Converts the 24-hour value: 14 becomes "2" PM, 12 stays "12" PM, "00" becomes "12" AM,
        // and 9 stays "09" AM with its leading zero.
        if (iH > 12) {
            iRem = iH - 12;
            sm = " PM";
            sDateTime = iRem + ":" + sMin + ":" + sS + sm;
        } else {
            if (sH.equals("12")) {
                sm = " PM";
                sDateTime = sH + ":" + sMin + ":" + sS + sm;
            } else {
                sm = " AM";
                if (sH.equals("00")) {
                    sH = "12";
                }
                sDateTime = sH + ":" + sMin + ":" + sS + sm;
            }
        }

        // Date in MM/dd/yyyy form with zero-padded month and day, the form getTimeDuration
        // expects.
        sDate = sMo + "/" + sD + "/" + sY;
        alDate.add(sDate);
        alDate.add(sDateTime);
        return alDate;
    }

    //Helper method to get duration of exercise in hh:mm:ss, or dd:hh:mm:ss when a day or more
    public String getTimeDuration(String dateStart, String timeStart, String dateStop, String timeStop) {
        // Parses two dates in M/d/yyyy form and two times in h:mm:ss AM/PM form, and formats the
        // gap between them.
        String outputTime = "";

        //Parse the input string for the different fields
        String[] saDateStart = dateStart.split("/");

        // Each date needs three slash-separated parts; fewer throws ArrayIndexOutOfBoundsException
        // and a non-numeric part throws NumberFormatException.
        saDateStart[0] = saDateStart[0].trim();
        int iMonthS = Integer.parseInt(saDateStart[0]);

        saDateStart[1] = saDateStart[1].trim();
        int iDayS = Integer.parseInt(saDateStart[1]);

        saDateStart[2] = saDateStart[2].trim();
        int iYearS = Integer.parseInt(saDateStart[2]);

        String[] saDateStop = dateStop.split("/");

        saDateStop[0] = saDateStop[0].trim();
        int iMonthE = Integer.parseInt(saDateStop[0]);

        saDateStop[1] = saDateStop[1].trim();
        int iDayE = Integer.parseInt(saDateStop[1]);

        saDateStop[2] = saDateStop[2].trim();
        int iYearE = Integer.parseInt(saDateStop[2]);

        String[] saTimeStart = timeStart.split(":");

        saTimeStart[0] = saTimeStart[0].trim();
        int iHourS = Integer.parseInt(saTimeStart[0]);

        saTimeStart[1] = saTimeStart[1].trim();
        int iMinuteS = Integer.parseInt(saTimeStart[1]);

        // Converts to 24-hour time: "2:00:00 PM" gives 14, "12:00:00 AM" gives 0 and "12:00:00 PM"
        // stays 12; any text without "pm" is treated as AM.
        if (saTimeStart[2].toLowerCase().contains("pm")) {
            if (iHourS != 12) {
                iHourS = iHourS + 12;
            }
        } else if (iHourS == 12) {
            iHourS = 0;
        }
        // The third part holds seconds and the AM/PM marker, as in "07 PM", so it is split on the
        // space to read the seconds.
        String[] saSecondsStart = saTimeStart[2].split(" ");
        String sSecondsStart = saSecondsStart[0].trim();
        int iSecondS = Integer.parseInt(sSecondsStart);

        String[] saTimeStop = timeStop.split(":");

        saTimeStop[0] = saTimeStop[0].trim();
        int iHourE = Integer.parseInt(saTimeStop[0]);

        saTimeStop[1] = saTimeStop[1].trim();
        int iMinuteE = Integer.parseInt(saTimeStop[1]);

        if (saTimeStop[2].toLowerCase().contains("pm")) {
            if (iHourE != 12) {
                iHourE = iHourE + 12;
            }
        } else if (iHourE == 12) {
            iHourE = 0;
        }
        String[] saSecondsStop = saTimeStop[2].split(" ");
        String sSecondsStop = saSecondsStop[0].trim();
        int iSecondE = Integer.parseInt(sSecondsStop);

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        // Clearing zeroes every field, including milliseconds, so the difference is a whole number
        // of seconds.
        c1.clear();
        c2.clear();
        // Calendar months are zero-based, hence the minus one; both times are read in the default
        // time zone.
        c1.set(iYearS, iMonthS - 1, iDayS, iHourS, iMinuteS, iSecondS);
        c2.set(iYearE, iMonthE - 1, iDayE, iHourE, iMinuteE, iSecondE);
        long difference = c2.getTimeInMillis() - c1.getTimeInMillis();
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Example: 1:02:03 PM to 2:05:09 PM on the same day is 3786000 ms, giving 6 seconds, 63 %
        // 60 = 3 minutes and 1 hour, formatted below as "01:03:06".
        long elapsedSeconds = difference / secondsInMilli % 60;
        long elapsedMinutes = difference / minutesInMilli % 60;
        long elapsedHours = difference / hoursInMilli % 24;
        long elapsedDays = difference / daysInMilli;

        String sElHou;
        String sElMin;
        String sElSec;

        // Values up to 9 get a leading zero so each field is at least two digits.
        if (elapsedHours <= 9) {
            sElHou = "0" + elapsedHours;
        } else {
            sElHou = String.valueOf(elapsedHours);
        }

        if (elapsedMinutes <= 9) {
            sElMin = "0" + elapsedMinutes;
        } else {
            sElMin = String.valueOf(elapsedMinutes);
        }

        if (elapsedSeconds <= 9) {
            sElSec = "0" + elapsedSeconds;
        } else {
            sElSec = String.valueOf(elapsedSeconds);
        }

        //If elapsedDays is zero then HH:MM:SS else DD:HH:MM:SS
        if (elapsedDays == 0) {
            // A days field is added only for a gap of one day or more: 26 hours gives
            // "01:02:00:00".
            outputTime = sElHou + ":" + sElMin + ":" + sElSec;
        } else {
            String sElDay;
            if (elapsedDays <= 9) {
                sElDay = "0" + elapsedDays;
            } else {
                sElDay = String.valueOf(elapsedDays);
            }
            outputTime = sElDay + ":" + sElHou + ":" + sElMin + ":" + sElSec;
        }

        return outputTime;
    }

    //Helper method to get the watch time
    public static String getWlTimeDB() {

        // Returns only a 12-hour clock time from the same tilde-split format as getDateTimeDB.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy~MM~dd~HH~mm~ss~", Locale.US);
        String dateNow = sdf.format(calendar.getTime());

        String delims = "~";
        String[] tokens = dateNow.split(delims);

        String sH = tokens[3].trim();
        String sMin = tokens[4].trim();
        String sS = tokens[5].trim();
        String sTime;
        int iRem;
        int iH = Integer.parseInt(sH);

        // Hours above 12 are reduced and padded: 14 gives "02" PM and 22 gives "10" PM; 12 stays
        // "12" PM and "00" becomes "12" AM.
        if (iH > 12) {
            iRem = iH - 12;
            if (iRem <= 9) {
                sTime = "0" + iRem + ":" + sMin + ":" + sS + " PM";
            } else {
                sTime = iRem + ":" + sMin + ":" + sS + " PM";
            }
        } else {
            if (sH.equals("12")) {
                sTime = sH + ":" + sMin + ":" + sS + " PM";
            } else {
                if (sH.equals("00")) {
                    sH = "12";
                }
                sTime = sH + ":" + sMin + ":" + sS + " AM";
            }
        }
        return sTime;
    }

}
