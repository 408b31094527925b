package com.teldaren.appdev.exercisetracker;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.teldaren.appdev.exercisetracker.DbHandlerExercise.Exercise;
import com.teldaren.appdev.exercisetracker.DbHandlerReps.Reps;
import com.teldaren.appdev.exercisetracker.DbHandlerSession.Session;
import com.teldaren.appdev.exercisetracker.DbHandlerSessionDbName.SessionName;
import com.teldaren.appdev.exercisetracker.DbHandlerSessionDet.SessionDet;
import com.teldaren.appdev.exercisetracker.DbHandlerWeight.Weight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * View and Delete workouts  by Year, Month, and Session
 */

public class SessionViewActivity extends AppCompatActivity {

    /**
     * Data layout: these records list the year and month pairs that have data. Each pair has its
     * own session and session-detail databases, opened under the name year_month.
     */
    private DbHandlerSessionDbName dbSessionDbName; // database - diff dbs by month
    private DbHandlerSession dbSession; // database - session for the month
    private DbHandlerSessionDet dbSessionDet; // database - session detail for the month

    private SelectAdapterDetDisplay selectedAdapterDetDisplay;

    private TextView textDateE;     // session end date/time
    private TextView textTimeE;
    private TextView textTimeT;     // session total time
    private TextView textStepsT;    // steps for session

    private Button buttonDelYear;     // delete year data button
    private Button buttonDelMonth;    // delete month data button
    private Button buttonDelSession;  // delete session data button

    Spinner spinnerSessionYr;         // year spinner
    Spinner spinnerSessionMonth;      // month spinner
    Spinner spinnerSession;           // session spinner

    ArrayAdapter<String> dataAdapterYear;  // year spinner data
    ArrayAdapter<String> dataAdapterMonth; // month spinner data
    ArrayAdapter<String> dataAdapter;      // session spinner data

    private ListView listViewChoice;    // listview to display session details

    /**
     * An empty string means no year or month is chosen. displaySession and the spinner listeners
     * test for it before using the per-month databases.
     */
    private String sYearDB = "";
    private String sMonthDB = "";

    /**
     * Raised just before an adapter is re-attached or a selection is moved in code, so the next
     * selection that spinner fires is handled as if the user had picked it. Each listener lowers
     * its own flag once it handles one.
     */
    boolean userSelectOverRideYear = false;   // handle the next spinner selection even without a touch
    boolean userSelectOverRideMonth = false;
    boolean userSelectOverRideSession = false;

    /**
     * Records which delete button opened the confirmation dialog: 1 year, 2 month, 3 session, 0
     * none. The dialog listener reads it and resets it to 0.
     */
    private int iBtn = 0;    // delete button click

    /**
     * Each position index below must point at the entry matching sYearDB, sMonthDB or the shown
     * session, because the delete paths remove entries by that index.
     */
    private final List<String> listDbYear = new ArrayList<>();  // db names (year)
    private int ilistDbYearPos = 0;
    private final List<String> listDbMonth = new ArrayList<>(); // db names (month) by year
    private int ilistDbMonthPos = 0;

    private final List<SessionDetDisplay> listChoiceSel = new ArrayList<>();    // for screen display - session det
    /**
     * Index-aligned with listChoiceSel, including a "0" placeholder for the heading row.
     */
    private final List<String> listChoiceSelDb = new ArrayList<>();      // for db access - session det _id

    private final List<String> list = new ArrayList<>();    // session spinner
    /**
     * Kept index-aligned with list: list holds the spinner text and listDb holds the session
     * record id at the same position.
     */
    private final List<String> listDb = new ArrayList<>();  // for db access - session _id
    private int ilistDbSessionPos = 0;

    private final List<String> listExercise = new ArrayList<>(); // get exercise names
    private final List<Integer> listExerciseDb = new ArrayList<>(); // exercise ids beside the names
    private final List<String> listWeight = new ArrayList<>(); // get weight names
    private final List<String> listReps = new ArrayList<>(); // get reps names

    Typeface typefaceTitle; // title font

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_session_view);

        int i, j;

        View rootLayoutView = this.findViewById(android.R.id.content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        spinnerSessionYr = findViewById(R.id.session_spinner_year);
        spinnerSessionMonth = findViewById(R.id.session_spinner_month);
        spinnerSession = findViewById(R.id.session_spinner1);
        listViewChoice = findViewById(R.id.listViewChoice);

        // for session detail display
        DbHandlerExercise dbExercise = new DbHandlerExercise(this);
        DbHandlerWeight dbWeight = new DbHandlerWeight(this);
        DbHandlerReps dbReps = new DbHandlerReps(this);

        textDateE = findViewById(R.id.textView2);    // session end date/time
        textTimeE = findViewById(R.id.textView3);
        textTimeT = findViewById(R.id.textView4);    // session total time
        textStepsT = findViewById(R.id.textView5);   // steps for the session

        buttonDelYear = findViewById(R.id.button1);    // delete year data button
        buttonDelMonth = findViewById(R.id.button2);   // delete month data button
        buttonDelSession = findViewById(R.id.button3); // delete session data button

        buttonDelYear.setEnabled(false);     // put buttons into disabled state
        buttonDelMonth.setEnabled(false);
        buttonDelSession.setEnabled(false);

        rootLayoutView.setBackgroundColor(ContextCompat.getColor(this, R.color.app_screen_color));

        TextView text1 = findViewById(R.id.textView1);
        text1.setText(R.string.title_session_view);
        text1.setTextColor(ContextCompat.getColor(this, R.color.app_title_color));

        typefaceTitle = Typeface.createFromAsset(getAssets(), "fonts/zQuattrocento-Bold.ttf");
        text1.setTypeface(typefaceTitle);

        SpinnerYearListener spinnerYListener = new SpinnerYearListener();
        spinnerSessionYr.setOnTouchListener(spinnerYListener);
        spinnerSessionYr.setOnItemSelectedListener(spinnerYListener);

        SpinnerMonthListener spinnerMListener = new SpinnerMonthListener();
        spinnerSessionMonth.setOnTouchListener(spinnerMListener);
        spinnerSessionMonth.setOnItemSelectedListener(spinnerMListener);

        SpinnerSessionListener spinnerSListener = new SpinnerSessionListener();
        spinnerSession.setOnTouchListener(spinnerSListener);
        spinnerSession.setOnItemSelectedListener(spinnerSListener);

        dbSessionDbName = new DbHandlerSessionDbName(this);

        List<SessionName> listAll = dbSessionDbName.getAllDbRecords();
        // Name records are read last to first, and a year is added only the first time it is seen.
        // Each year appears once, in reverse of the order read.
        for( i = listAll.size() -1 ; i >= 0; i-- ) {
            boolean bYear = false;
            for( j = 0 ; j < listDbYear.size() ; j++ ) {
                if( listAll.get(i).getYear().equals(listDbYear.get(j)) )
                    bYear = true;
            }
            if(!bYear) listDbYear.add(listAll.get(i).getYear()); // dbs for year
        }

        // The month and session spinners start with one empty entry so they have something to show
        // before a year is picked.
        listDbMonth.add(""); // for spinner

        dataAdapterMonth = new ArrayAdapter<>(this, R.layout.spinner_layout, listDbMonth);
        dataAdapterMonth.setDropDownViewResource(R.layout.spinner_layout);
        spinnerSessionMonth.setAdapter(dataAdapterMonth);

        list.add(""); // for spinner

        // session spinner adapter
        dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinnerSession.setAdapter(dataAdapter);

        // add headings to the session display list view
        SessionDetDisplay sessionDet;
        // Row 0 of the detail list is always the heading row; displaySession re-adds it after each
        // clear.
        sessionDet = new SessionDetDisplay("Exercise", "Weight"
                , "Reps", "Heart");
        listChoiceSel.add(sessionDet);

        // create adapter to associate list view with data
        selectedAdapterDetDisplay = new SelectAdapterDetDisplay(this, 0, listChoiceSel);

        // assign adapter to list view
        listViewChoice.setAdapter(selectedAdapterDetDisplay);

        // Raised before the year adapter is attached, so the selection it fires is acted on and
        // loads the months of the first year.
        userSelectOverRideYear = true;
        userSelectOverRideMonth = true;
        userSelectOverRideSession = true;

        dataAdapterYear = new ArrayAdapter<>(this, R.layout.spinner_layout, listDbYear);
        dataAdapterYear.setDropDownViewResource(R.layout.spinner_layout);
        spinnerSessionYr.setAdapter(dataAdapterYear);

        // Names are kept in database order. Detail rows store the exercise's id, found in
        // listExerciseDb, and 1-based positions into the weight and reps lists.
        List<Exercise> listExerciseNames = dbExercise.getAllDbRecords();
        for(i = 0; i < listExerciseNames.size(); i++) {
            listExerciseDb.add(listExerciseNames.get(i).getID());
            listExercise.add(listExerciseNames.get(i).getName());
        }
        List<Weight> listWeightNames = dbWeight.getAllDbRecords();
        for(i = 0; i < listWeightNames.size(); i++) {
            listWeight.add(listWeightNames.get(i).getName());
        }
        List<Reps> listRepsNames = dbReps.getAllDbRecords();
        for(i = 0; i < listRepsNames.size(); i++) {
            listReps.add(listRepsNames.get(i).getName());
        }

        buttonDelYear.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  iBtn = 1; // year
                                                  AndroidMsgBox.MsgBox(SessionViewActivity.this, dialogClickListener, "Delete Year Data?");
                                              }
                                          }
        );
        buttonDelMonth.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  iBtn = 2; // month
                                                  AndroidMsgBox.MsgBox(SessionViewActivity.this, dialogClickListener, "Delete Month Data?");
                                              }
                                          }
        );
        buttonDelSession.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  iBtn = 3; // session
                                                  AndroidMsgBox.MsgBox(SessionViewActivity.this, dialogClickListener, "Delete Session Data?");
                                              }
                                          }
        );

        // The completion callback is empty; the ad below is requested without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        /*
            Admob - reference the ad to be displayed
        */
        AdView mAdView = findViewById(R.id.adView);

        /*
            Admob - ad request limited to non-personalized ads by adding in extras
        */
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        mAdView.loadAd(adRequest);

    }

    /*
        Get time duration for session, exercise, or rest

        sDateS      date start
        sTimeS      time start
        sDateE      date end
        sTimeE      time end

        Return      return formatted time
    */
    public String getTimeDuration(String sDateS, String sTimeS, String sDateE, String sTimeE) {
        int iMonthS, iDayS, iYearS;
        int iMonthE, iDayE, iYearE;

        // Dates are parsed as MM/dd/yyyy with each part trimmed. Fewer than three parts, or a
        // non-numeric part, throws.
        String[] saDateS = sDateS.split("/");
        iMonthS = Integer.parseInt(saDateS[0].trim());  // MM
        iDayS = Integer.parseInt(saDateS[1].trim());    // dd
        iYearS = Integer.parseInt(saDateS[2].trim());   // yyyy

        String[] saDateE = sDateE.split("/");
        iMonthE = Integer.parseInt(saDateE[0].trim());  // MM
        iDayE = Integer.parseInt(saDateE[1].trim());    // dd
        iYearE = Integer.parseInt(saDateE[2].trim());   // yyyy

        int Hours, HoursE;
        int Minutes, MinutesE;
        int Seconds, SecondsE;
        String[] saTimeS = sTimeS.split(":");
        Hours = Integer.parseInt(saTimeS[0].trim()); // Hour
        Minutes = Integer.parseInt(saTimeS[1].trim()); // Minute
        // Times are expected as "h:mm:ss AM" or "h:mm:ss PM", with the marker in the third field
        // after the seconds. Other PM hours gain 12, 12 PM stays 12 and 12 AM becomes 0, giving a
        // 24-hour clock. For example, "12:05:00 AM" becomes 00:05:00 and "1:05:00 PM" becomes
        // 13:05:00.
        if( saTimeS[2].toLowerCase().contains("pm")) {
            if( Hours != 12 ) Hours += 12;
        }
        else if( Hours == 12 ) Hours = 0;
        // The third field is split on the space so only the seconds digits are parsed and the
        // AM/PM marker is dropped.
        Seconds = Integer.parseInt(saTimeS[2].split(" ")[0].trim()); // Second

        String[] saTimeE = sTimeE.split(":");
        HoursE = Integer.parseInt(saTimeE[0].trim()); // Hour
        MinutesE = Integer.parseInt(saTimeE[1].trim()); // Minute
        if( saTimeE[2].toLowerCase().contains("pm")) {
            if( HoursE != 12 ) HoursE += 12;
        }
        else if( HoursE == 12 ) HoursE = 0;
        SecondsE = Integer.parseInt(saTimeE[2].split(" ")[0].trim()); // Second

        Calendar calStart = Calendar.getInstance();
        Calendar calEnd = Calendar.getInstance();
        // clear() drops every field, including milliseconds, so both instants are built only from
        // the parsed parts and their difference is whole seconds.
        calStart.clear();
        calEnd.clear();

        // Calendar months are zero-based, so the parsed MM is reduced by one.
        calStart.set(iYearS, iMonthS - 1, iDayS, Hours, Minutes, Seconds);
        calEnd.set(iYearE, iMonthE - 1, iDayE, HoursE, MinutesE, SecondsE);

        long TimeS = calStart.getTimeInMillis();
        long TimeE = calEnd.getTimeInMillis();

        // Worked example: a start of 11:58:30 PM and an end of 12:01:05 AM the next day differ by
        // 155000 ms. That is 0 days, 0 hours, 2 minutes and 35 seconds.
        long diff = TimeE - TimeS;
        long diffSeconds = (diff / 1000) % 60;
        long diffMinutes = (diff / (60 * 1000)) % 60;
        long diffHours = (diff / (60 * 60 * 1000)) % 24;
        long diffDays = (diff / (24 * 60 * 60 * 1000));
        String sTime;

        // Hours, minutes and seconds are each zero-padded to two digits, and each gets a leading
        // colon. With no whole days the first colon is dropped. Otherwise the day count goes in
        // front, padded only when below 10. For example, 2 min 35 s gives "00:02:35", 1 day 2 h 3
        // min 4 s gives "01:02:03:04", and 12 days gives "12:" followed by the time.
        if( diffHours <= 9)
            sTime = ":" + "0" + String.valueOf(diffHours);
        else
            sTime = ":" + String.valueOf(diffHours);
        if( diffMinutes <= 9)
            sTime += ":" + "0" + String.valueOf(diffMinutes);
        else
            sTime += ":" + String.valueOf(diffMinutes);
        if( diffSeconds <= 9)
            sTime += ":" + "0" + String.valueOf(diffSeconds);
        else
            sTime += ":" + String.valueOf(diffSeconds);
        if( diffDays == 0) {
            sTime = sTime.substring(1);
        }
        else {
            if (diffDays <= 9)
                sTime = "0" + String.valueOf(diffDays) + sTime;
            else
                sTime = String.valueOf(diffDays) + sTime;
        }
        return sTime;

    }

    /*
        Gets month db names based on the defined year
        and displays in the spinner
    */
    public void displayMonthList() {
        List<SessionName> listAllM;

        // Months are appended without clearing, so callers empty listDbMonth first. They are added
        // in reverse of the order read.
        listAllM = dbSessionDbName.getAllDbRecordsByWhere(sYearDB); // returned list length can vary
        for (int i1 = listAllM.size() -1 ; i1 >= 0; i1--) {
            listDbMonth.add(listAllM.get(i1).getMonth()); // db months for year
        }
        // With a single month, that month is taken as selected here as well.
        if( listDbMonth.size() == 1) sMonthDB = listDbMonth.get(0);
        // Re-attaching the adapter with the override raised makes the month spinner fire a
        // selection that loads that month's sessions.
        userSelectOverRideMonth = true;
        spinnerSessionMonth.setAdapter(dataAdapterMonth);

    }

    /*
        Gets session recs based on the db name (based on year and month)
        and displays the session list in the spinner
    */
    public void displaySessionList() {

        int i1;
        List<Session> listSessions;

        // Both handlers are replaced with ones for the current year_month database. Entries are
        // appended without clearing, so callers call clearDisplaySessionDet first.
        dbSession = new DbHandlerSession(this, sYearDB + "_" + sMonthDB); // by year by month
        dbSessionDet = new DbHandlerSessionDet(this, sYearDB + "_" + sMonthDB); // by year by month

        listSessions = dbSession.getAllDbRecords();
        for (i1 = listSessions.size() -1 ; i1 >= 0; i1--) {
            list.add(listSessions.get(i1).getDateS() + " " + listSessions.get(i1).getTimeS());
            listDb.add(String.valueOf(listSessions.get(i1).getID()));
        }
        dataAdapter.notifyDataSetChanged();
        // The new month's list is shown from its first session.
        ilistDbSessionPos = 0;
        spinnerSession.setSelection(0);

    }

    /*
        Get the session details to display
    */
    public void displaySession() {

        int i1, iExercise;
        String detDuration;

        // Nothing is shown until a year and month are chosen. Past this check, ilistDbSessionPos
        // must be a valid index into listDb, or get throws.
        if( sYearDB.equals("") || sMonthDB.equals("") ) return;

        buttonDelSession.setEnabled(true);

        textDateE.setText("        ");
        textTimeE.setText("           ");
        textTimeT.setText("        ");
        textStepsT.setText("");

        String sSessionId = listDb.get(ilistDbSessionPos);   // get record id
        Session session = dbSession.getDbRecord(Integer.parseInt(sSessionId));  // get data based on db record id
        // An empty end date returns here, leaving the time fields blank and the detail rows not
        // rebuilt.
        String sDateE = session.getDateE();
        if( sDateE.equals("")) return;
        String[] saDateE = sDateE.split("/");
        // The end date is shown as MM/dd/yy, with the year cut to its last two digits.
        String sText = saDateE[0].trim() + "/" + saDateE[1].trim() + "/" + saDateE[2].trim().substring(2);
        textDateE.setText(sText);
        textTimeE.setText(session.getTimeE());
        detDuration = getTimeDuration(session.getDateS(), session.getTimeS(), session.getDateE(), session.getTimeE());
        textTimeT.setText(detDuration);
        textStepsT.setText(session.getStepsE());
        // Both lists are cleared, then the heading row is re-added with a "0" id so they stay
        // index-aligned.
        listChoiceSel.clear(); // clear the array list
        listChoiceSelDb.clear();
        selectedAdapterDetDisplay.notifyDataSetChanged();
        // add headings to the session detail list display
        SessionDetDisplay sessionDet;
        sessionDet = new SessionDetDisplay("Exercise", "Weight", "Reps", "Heart");
        listChoiceSel.add(sessionDet);
        listChoiceSelDb.add("0"); // doesn't matter
        // Detail rows are fetched by the session record id they carry.
        List<SessionDet> listSessionDet = dbSessionDet.getAllDbRecordsByWhere(sSessionId); // record id foreign key to session
        for (i1 = 0; i1 < listSessionDet.size(); i1++) {
            // Type 1 is an exercise row and type 2 a rest row; any other type adds no row. The
            // stored exercise is an id, found in listExerciseDb; the stored weight and reps values
            // are 1-based positions into the name lists, hence the minus one.
            switch (Integer.parseInt(listSessionDet.get(i1).getExerciseType())) {
                case 1: // exercise
                    iExercise = Integer.parseInt(listSessionDet.get(i1).getExercise());
                    int iWeight = Integer.parseInt(listSessionDet.get(i1).getWeight());
                    int iReps = Integer.parseInt(listSessionDet.get(i1).getReps());
                    sessionDet = new SessionDetDisplay(listExercise.get(listExerciseDb.indexOf(iExercise))
                            , listWeight.get(iWeight - 1), listReps.get(iReps - 1)
                            , listSessionDet.get(i1).getHeartE());
                    listChoiceSel.add(sessionDet); // put session row into list db id
                    listChoiceSelDb.add(String.valueOf(listSessionDet.get(i1).getID()));
                    break;
                case 2: // rest
                    iExercise = Integer.parseInt(listSessionDet.get(i1).getExercise());
                    // For a rest row, the weight column shows the rest duration and the reps
                    // column is blank.
                    detDuration = getTimeDuration(listSessionDet.get(i1).getDateS(), listSessionDet.get(i1).getTimeS()
                            , listSessionDet.get(i1).getDateE(), listSessionDet.get(i1).getTimeE());
                    sessionDet = new SessionDetDisplay(listExercise.get(listExerciseDb.indexOf(iExercise))
                            , detDuration, "", listSessionDet.get(i1).getHeartE());
                    listChoiceSel.add(sessionDet); // put session row into list db id
                    listChoiceSelDb.add(String.valueOf(listSessionDet.get(i1).getID()));
                    break;
            }

        }

        // Re-attaching the adapter redraws the list with the rebuilt rows.
        listViewChoice.setAdapter(selectedAdapterDetDisplay);

    }

    /*
        clear display for session list and session detail
    */
    public void clearDisplaySessionDet() {
        // clear display for session list and session detail
        list.clear();
        // list and listDb are cleared together to stay aligned. The heading row is not re-added
        // here; displaySession adds it back.
        listDb.clear();
        dataAdapter.notifyDataSetChanged();
        listChoiceSel.clear();
        listChoiceSelDb.clear();
        selectedAdapterDetDisplay.notifyDataSetChanged();

        textDateE.setText("        ");
        textTimeE.setText("           ");
        textTimeT.setText("        ");
        textStepsT.setText("");
    }
    /*
        clear display for session detail
    */
    public void clearDisplaySessionDetA() {
        // clear display for session detail
        listChoiceSel.clear();
        // Unlike clearDisplaySessionDet, this keeps the session spinner entries.
        listChoiceSelDb.clear();
        selectedAdapterDetDisplay.notifyDataSetChanged();

        textDateE.setText("        ");
        textTimeE.setText("           ");
        textTimeT.setText("        ");
        textStepsT.setText("");
    }

    /*
        delete year data
    */
    public void deleteYear() {
        // For each month of the year, the name record is removed and both per-month database files
        // are deleted. The file names are built the same way as in deleteMonth.
        DbHandlerSessionDbName dbSessionName = new DbHandlerSessionDbName(this);
        List<SessionName> listAllY = dbSessionName.getAllDbRecordsByWhere(sYearDB); // returned list length can vary

        // remove each month's name record and its databases
        for( int i1 = 0; i1 < listAllY.size(); i1++) {
            List<SessionName> sessionName = dbSessionName.getAllDbRecordsByWhereAnd(sYearDB, listAllY.get(i1).getMonth());
            // The lookup by year and month is expected to return at least one record; only the
            // first one is removed.
            dbSessionName.deleteDbRecord(sessionName.get(0).getID()); // remove db month id

            deleteDatabase(SessionViewActivity.this.getDatabasePath("ExerTracSessionDet" + sYearDB
                    + "_" + listAllY.get(i1).getMonth()).getAbsolutePath());
            deleteDatabase(SessionViewActivity.this.getDatabasePath("ExerTracSession" + sYearDB
                    + "_" + listAllY.get(i1).getMonth()).getAbsolutePath());
        }

        // ilistDbYearPos must point at sYearDB here. The following year takes the removed one's
        // place, or the position steps back one if the last year was removed. For example, with
        // three years and the third selected at position 2, the list shrinks to two and position 1
        // is shown.
        listDbYear.remove(ilistDbYearPos); // refresh year
        dataAdapterYear.notifyDataSetChanged(); // refresh year spinner
        // clear display for month, session, and session detail
        sMonthDB = "";
        listDbMonth.clear();
        dataAdapterMonth.notifyDataSetChanged();
        clearDisplaySessionDet();

        // Both branches pick a remaining year and reload its months. With no year left, every
        // delete button is disabled.
        if( listDbYear.size() >= 2) {
            if( ilistDbYearPos > listDbYear.size() - 1 ) ilistDbYearPos -= 1; // end of list
            sYearDB = listDbYear.get(ilistDbYearPos); // adjust, if the end of the list
            buttonDelYear.setEnabled(true);
            displayMonthList();
        }
        else if( listDbYear.size() == 1) {
            ilistDbYearPos = 0;
            sYearDB = listDbYear.get(0); // adjust, if the end of the list
            buttonDelYear.setEnabled(true);
            displayMonthList();
        }
        else {
            buttonDelYear.setEnabled(false);
            buttonDelMonth.setEnabled(false);
            buttonDelSession.setEnabled(false);
        }

    }
    /*
        delete month data
    */
    public void deleteMonth() {
        DbHandlerSessionDbName dbSessionName = new DbHandlerSessionDbName(this);
        // Only the name record and the two database files are removed here. The caller updates
        // listDbMonth, the spinners and the display.
        List<SessionName> listAll = dbSessionName.getAllDbRecordsByWhereAnd(sYearDB, sMonthDB);
            dbSessionName.deleteDbRecord(listAll.get(0).getID()); // remove db month id
        // delete the month's databases
        deleteDatabase(SessionViewActivity.this.getDatabasePath("ExerTracSessionDet" + sYearDB
                + "_" + sMonthDB).getAbsolutePath());
        deleteDatabase(SessionViewActivity.this.getDatabasePath("ExerTracSession" + sYearDB
                + "_" + sMonthDB).getAbsolutePath());

    }
    /*
        delete session data
    */
    public void deleteSession() {
        String sSessionId = listDb.get(ilistDbSessionPos); // session key

        // delete session detail
        List<SessionDet> listSessionDet = dbSessionDet.getAllDbRecordsByWhere(sSessionId);
        for (int i1 = 0; i1 < listSessionDet.size(); i1++) {
            dbSessionDet.deleteDbRecord(listSessionDet.get(i1).getID()); // delete session detail records
        }
        // delete session recs
        dbSession.deleteDbRecord(Integer.parseInt(sSessionId));      // remove selected session record
    }

    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // iBtn is reset before acting, so a later confirmation with no delete button
                    // pressed matches no case.
                    switch (iBtn) {
                        // verify with user
                        case 1: // year
                            iBtn = 0;
                            Toast.makeText(SessionViewActivity.this, "Session " + sYearDB + " Deleted", Toast.LENGTH_SHORT).show();
                            deleteYear();
                            break;
                        case 2: // month
                            // check to see if last month to delete
                            iBtn = 0;
                            // Deleting the only month of a year deletes the whole year instead,
                            // which also removes it from the year spinner.
                            if( listDbMonth.size() == 1) {
                                deleteYear();
                            }
                            else {
                                deleteMonth();
                                Toast.makeText(SessionViewActivity.this, "Session " + sYearDB + " " + sMonthDB + " Deleted", Toast.LENGTH_SHORT).show();
                                // ilistDbMonthPos must point at the deleted month. The month after
                                // it takes its place, or the one before if it was last.
                                listDbMonth.remove(ilistDbMonthPos);
                                if( listDbMonth.size() >= 2) {
                                    // end of the list
                                    if( ilistDbMonthPos > listDbMonth.size() - 1 ) ilistDbMonthPos -= 1;
                                    sMonthDB = listDbMonth.get(ilistDbMonthPos); // adjust, if the end of the list
                                    dataAdapterMonth.notifyDataSetChanged();
                                    clearDisplaySessionDet();
                                    displaySessionList();
                                    displaySession();
                                }
                                else if( listDbMonth.size() == 1) {
                                    ilistDbMonthPos = 0;
                                    sMonthDB= listDbMonth.get(ilistDbMonthPos); // adjust, if the end of the list
                                    dataAdapterMonth.notifyDataSetChanged();
                                    clearDisplaySessionDet();
                                    displaySessionList();
                                    displaySession();
                                } // end of if blocks
                            } // end if else blocks
                            break;
                        case 3: // session
                            iBtn = 0;
                            // One entry in list means this is the month's only session. With one
                            // month left the whole year is deleted. Otherwise the session goes,
                            // and then its month.
                            if( list.size() == 1) {
                                /*
                                it's the last session to delete
                                */
                                if( listDbMonth.size() == 1 ) {
                                    deleteYear();
                                }
                                else {
                                    deleteSession();

                                    list.remove(ilistDbSessionPos); // refresh session spinner
                                    listDb.remove(ilistDbSessionPos); // database table key
                                    clearDisplaySessionDetA(); // clear session detail display
                                    if( listDb.size() >= 2) {
                                        // end of the list
                                        if( ilistDbSessionPos > listDb.size() - 1 ) ilistDbSessionPos -= 1;
                                        displaySession();
                                    }
                                    else if( listDb.size() == 1) {
                                        ilistDbSessionPos = 0;
                                        displaySession();
                                    } // session
                                    else {
                                        // no session to display
                                        dataAdapter.notifyDataSetChanged(); // refresh session spinner
                                        buttonDelSession.setEnabled(false);
                                        // delete month since last session
                                        deleteMonth();
                                        Toast.makeText(SessionViewActivity.this, "Session " + sYearDB + " " + sMonthDB + " Deleted", Toast.LENGTH_SHORT).show();
                                        listDbMonth.remove(ilistDbMonthPos);
                                        if( listDbMonth.size() >= 2) {
                                            // end of the list
                                            if( ilistDbMonthPos > listDbMonth.size() - 1 ) {
                                                ilistDbMonthPos -= 1;
                                                sMonthDB = listDbMonth.get(ilistDbMonthPos); // adjust, if the end of the list
                                                userSelectOverRideMonth = true;
                                                dataAdapterMonth.notifyDataSetChanged(); // refresh month spinner
                                                clearDisplaySessionDet(); // clear session display
                                            }
                                            else {
                                                sMonthDB = listDbMonth.get(ilistDbMonthPos);
                                                dataAdapterMonth.notifyDataSetChanged(); // refresh month spinner
                                                buttonDelMonth.setEnabled(true);
                                                displaySessionList();
                                                displaySession();
                                            }
                                        }
                                        else if( listDbMonth.size() == 1) {
                                            ilistDbMonthPos = 0;
                                            sMonthDB = listDbMonth.get(ilistDbMonthPos); // adjust, if the end of the list
                                            userSelectOverRideMonth = true;
                                            dataAdapterMonth.notifyDataSetChanged(); // refresh month spinner
                                            clearDisplaySessionDet(); // clear session display
                                            displaySessionList();
                                            displaySession();
                                        } // end of if blocks
                                        else {
                                            buttonDelMonth.setEnabled(false); // it's the last month/session
                                        }
                                        // With no months left, the year is dropped from the
                                        // spinner list; its name records went with the month.
                                        if( listDbMonth.size() == 0 ) {
                                            // no months left, remove the year
                                            listDbYear.remove(ilistDbYearPos); // refresh year
                                            if( listDbYear.size() >= 1) {
                                                if( listDbYear.size() == 1) {
                                                    ilistDbYearPos = 0;
                                                }
                                                sYearDB = listDbYear.get(ilistDbYearPos); // adjust, if the end of the list
                                                userSelectOverRideYear = true;
                                                dataAdapterYear.notifyDataSetChanged(); // refresh year spinner
                                            }
                                            else {
                                                dataAdapterYear.notifyDataSetChanged(); // refresh year spinner
                                                buttonDelYear.setEnabled(false);
                                                buttonDelMonth.setEnabled(false);
                                                buttonDelSession.setEnabled(false);
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                deleteSession();

                                list.remove(ilistDbSessionPos); // refresh session spinner
                                listDb.remove(ilistDbSessionPos); // database table key
                                clearDisplaySessionDetA(); // clear session detail display
                                if( listDb.size() >= 2) {
                                    // end of the list
                                    if( ilistDbSessionPos > listDb.size() - 1 ) ilistDbSessionPos -= 1;
                                    displaySession();
                                }
                                else if( listDb.size() == 1) {
                                    ilistDbSessionPos = 0;
                                    displaySession();
                                } // end of if blocks
                                else {
                                    buttonDelSession.setEnabled(false);
                                }
                                // the spinner shows the session now displayed
                                AndroidUpdSpinner.updateSpinners(dataAdapter, spinnerSession, ilistDbSessionPos);
                            }
                            Toast.makeText(SessionViewActivity.this, "Session Deleted", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;

                // Declining deletes nothing.
                case DialogInterface.BUTTON_NEGATIVE:
                    Toast.makeText(SessionViewActivity.this, "No Clicked", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /*
        spinner change event
        the overall year dbs (based on control rec)
    */
    public class SpinnerYearListener implements
            AdapterView.OnItemSelectedListener,
            View.OnTouchListener {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // performClick keeps the click reported for accessibility. Returning false leaves the
            // touch to the spinner so it still opens its drop-down, while the next selection is
            // marked as the user's.
            v.performClick();
            userSelect = true;
            return false;
        }

        /*
            get month list based on the year selected
        */
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // A selection is acted on only after a touch on this spinner or with the override flag
            // raised. Selections the spinner fires on its own are ignored otherwise. Both flags
            // are lowered afterwards either way.
            if( (userSelect) || (userSelectOverRideYear) ) {
                ilistDbYearPos = i;
                sYearDB = listDbYear.get(i); // get the year db from the list
                buttonDelYear.setEnabled(true);
                // A new year invalidates the month and session choice, so both are emptied before
                // the year's months are loaded.
                sMonthDB = "";
                listDbMonth.clear();
                dataAdapterMonth.notifyDataSetChanged();
                clearDisplaySessionDet(); // clear session display
                displayMonthList();
            }
            userSelect = false;
            userSelectOverRideYear = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    /*
        Month spinner
        dbs for year (month dbs)
    */
    public class SpinnerMonthListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.performClick();
            userSelect = true;
            return false;
        }

        @Override
        /*
            get session list based on the selected month
        */
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            if( (userSelect) || (userSelectOverRideMonth) ) {
                // With no year set, the selection is consumed and the flags are lowered, but
                // nothing loads.
                if(!sYearDB.equals("")) {
                    ilistDbMonthPos = i;
                    sMonthDB = listDbMonth.get(i);
                    buttonDelMonth.setEnabled(true);
                    clearDisplaySessionDet(); // clear session display
                    // The handlers are opened on the chosen month's year_month database and kept
                    // in fields for later display and deletion.
                    dbSession = new DbHandlerSession(SessionViewActivity.this, sYearDB + "_" + sMonthDB);
                    dbSessionDet = new DbHandlerSessionDet(SessionViewActivity.this, sYearDB + "_" + sMonthDB);
                    // Sessions are added in the reverse of the order read. list (start date and
                    // start time) and listDb (record id) are filled together, so one index
                    // addresses both.
                    List<Session> listSessions = dbSession.getAllDbRecords(); // added in reverse order
                    for (int i1 = listSessions.size() -1 ; i1 >= 0; i1--) {
                        list.add(listSessions.get(i1).getDateS() + " " + listSessions.get(i1).getTimeS());
                        listDb.add(String.valueOf(listSessions.get(i1).getID()));
                    }
                    // Re-attaching the adapter with the override raised makes the session spinner
                    // fire a selection that is acted on, which shows that session's details.
                    userSelectOverRideSession = true;
                    spinnerSession.setAdapter(dataAdapter);
                }
                userSelect = false;
                userSelectOverRideMonth = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /*
        Session List spinner
         session details based on the selected session
    */
    public class SpinnerSessionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.performClick();
            userSelect = true;
            return false;
        }

        @Override
        /*
            get the current session
        */
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Details load only once both a year and a month are set, because displaySession needs
            // listDb and dbSession, which a month selection fills.
            if( (userSelect) || userSelectOverRideSession) {
                if (!sYearDB.equals("") && !sMonthDB.equals("")) {
                    ilistDbSessionPos = i;
                    displaySession();
                }
                userSelect = false;
                userSelectOverRideSession = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

    }

}
