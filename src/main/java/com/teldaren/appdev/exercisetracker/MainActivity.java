/*
 * Runs the main screen as a state machine: on each tap the menu ListView is rebuilt according to
 * sSession and sScreen, leading from the main menu into a session and then through exercise,
 * weight and reps choices, or a stopwatch for timed exercises, while session, detail and
 * best-score rows are written through the database handlers. setPrefs copies the menu state into
 * default SharedPreferences, and onStart calls reloadSession to rebuild that screen while
 * "SessionMobile" is "1". A repeating Timer posts each tick to the main thread, where it mirrors a
 * "SessionWear" session into the grid or shows elapsed time. Static helpers stamp the date and
 * time as text, and getTimeDuration turns two stamps into a duration.
 */
package com.teldaren.appdev.exercisetracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class MainActivity extends AppCompatActivity {

    private ImageView mImageView;
    private TextView mTextView;
    private TextView mTextViewStatus;
    private Button buttonUpgrade;

    private ListView listViewMenu;
    private ListView listViewChoiceHeader;
    private ListView listViewChoice;

    /**
     * The menu adapter is replaced by a new instance on nearly every screen change, and the field
     * is always updated with it, so later notifyDataSetChanged and setSelectedPosition calls reach
     * the adapter that is currently attached to listViewMenu.
     */
    private SelectAdapterMenu selectedAdapterMenu;
    /**
     * Adapter for the one fixed header row of column titles built in onCreate; it is set once and
     * not rebuilt.
     */
    private SelectAdapterDetDisplay selectedAdapterDetHeader;
    /**
     * Adapter over listChoiceSel for the session grid; it is created when a session starts, when a
     * session is reloaded and when the watch layout is built, so it can still be null before any
     * of these runs.
     */
    private SelectAdapterDetDisplay selectedAdapterDetDisplay;

    /**
     * Reassigned with a new handler each time the exercise lists or menu are rebuilt; best-score
     * updates read and write exercise rows through whichever instance was made last.
     */
    private DbHandlerExercise dbExercise;

    /**
     * 1 while the screen shows the watch layout (only an "Exercises" row plus the grid), 0 for the
     * normal layout; stoptimertask and the timer tick restore the four-row main menu only when it
     * is 1.
     */
    private Integer iMenuScreen = 0;
    /**
     * Null whenever no timer is scheduled; startTimer checks this, so a running timer must be
     * cancelled and nulled before a timer with another interval can start.
     */
    private Timer timer;
    /**
     * Rebuilt by initializeTimerTask on each startTimer call, because a TimerTask cannot be
     * scheduled again once its Timer has been cancelled.
     */
    private TimerTask timerTask;
    /**
     * Static so that other code can reach the system vibrator; it is assigned in onCreate, and the
     * stopwatch tick uses it for the interval buzzes.
     */
    public static Vibrator vibrator;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * Timer thread run where the views may be touched.
     */
    final Handler handler = new Handler();

    private final int iAppPaidVerify = 0;

    /**
     * Read from AppMSharePrefs in onCreate and again in each onStart; Integer.parseInt throws
     * NumberFormatException if the stored text is not an integer.
     */
    private int iAppPaid;

    //******************** reload application memory 1***************************
    private int iAppStart = 0;
    /**
     * Copy of the "SessionWear" preference, re-read on every tap and every timer tick; "1"
     * switches the screen to the watch layout.
     */
    private String sSessionWear = "0";
    /**
     * Position of the last tapped menu row; it is saved as "siSelectedPos", and reloadSession
     * reuses it in cases "4" and "6" as the group index that was chosen before the app stopped.
     */
    private Integer iSelectedPos = 0;
    /**
     * 0 until a full weight and reps choice has been made for the current exercise (set to 1 at
     * the end of case "6"); while 1, each rebuilt menu highlights and scrolls to iIndexCurrent
     * instead of the top.
     */
    private Integer iIndexSet = 0;
    /**
     * Menu position to highlight on the next rebuilt menu when iIndexSet is 1, copied from one of
     * the remembered positions below as the user moves from menu to menu.
     */
    private Integer iIndexCurrent = 0;
    /**
     * Menu position of the exercise last chosen on the exercise menu; a tap on that same position
     * keeps the remembered weight and reps positions, and any other position resets them all to 0.
     */
    private Integer iIndexExercise = 0;
    /**
     * iIndexWeightA and iIndexWeightB hold the chosen weight group and the weight within it;
     * iIndexRepsA and iIndexRepsB hold the reps group and the reps within it, all as menu
     * positions.
     */
    private Integer iIndexWeightA = 0;
    private Integer iIndexWeightB = 0;
    private Integer iIndexRepsA = 0;
    private Integer iIndexRepsB = 0;
    /**
     * "0" when no session is being recorded and "1" during a session; the tap handler switches on
     * it first and also has a branch for "2".
     */
    private String sSession = "0";
    /**
     * Row id returned when the session row was added, kept as text; it is parsed back with
     * Integer.parseInt to fetch the row when the session ends and to select its detail rows.
     */
    private String sSessionId = "0";
    /**
     * Which menu a tap applies to: "3" exercises, "4" weight groups, "5" weights in a group, "6"
     * reps groups, "1" reps in a group or a running stopwatch, "30" the Start Exercise row. The
     * values "20" and "100" are only ever written to the preferences, for reloadSession.
     */
    private String sScreen = "0";
    /**
     * Title shown in mTextView for the current menu; it is set before each rebuild so the title
     * and the menu change together.
     */
    private String sScreenTitle = "";
    private String sExerciseTitle = "";
    /**
     * Interval chosen for the exercise, copied from its row; the stopwatch tick buzzes only for
     * the values "15", "30" and "60".
     */
    private String sExerciseVtime = "";
    /**
     * Type copied from the exercise row; "2" marks a timed exercise run with the stopwatch, and
     * the detail rows store type 1 for weight and reps and 2 for timed entries.
     */
    private String sExerciseType = "";
    /**
     * sExercise, sWeight and sReps hold the chosen exercise, weight and reps row ids as text; "0"
     * means nothing chosen yet, and a weight and reps entry is only written when all three are at
     * least 1.
     */
    private String sExercise = "";
    private String sWeight = "";
    private String sReps = "";
    /**
     * Steps and heart values for the session; they are written into the session row only by the
     * "2" branch of the tap handler and are otherwise left empty.
     */
    private String sStepsS = "";
    private String sStepsE = "";
    private String sHeartS = "";
    private String sHeartE = "";
    /**
     * Session start stamp from getDateTimeDB, in the "MM/dd/yyyy" and "h:mm:ss AM" forms that
     * getTimeDuration parses; a non-empty sDateS is what lets the timer show the running session
     * time.
     */
    private String sDateS = "";
    private String sTimeS = "";
    /**
     * Start and end stamps of a stopwatch run, from getDateTime(0, 1); the start pair is saved in
     * the preferences so a reload keeps counting from the original start.
     */
    private String sExDateS = "";
    private String sExTimeS = "";
    private String sExDateE = "";
    private String sExTimeE = "";
    // session
    private String sYearDB = "";
    /**
     * sYearDB and sMonthDB hold a four-digit year and a two-digit month; joined as year + "_" +
     * month they name the table set that holds the sessions and session details of that month.
     */
    private String sMonthDB = "";
    //********************(memory 1)**end****************


    private int iMenuHeight = 0, iTextHeightA = 0, iTextHeightB = 0, iDetHeight = 0, iAdHeight = 0;
    /**
     * 0 until the watch layout has been built once; after that each tick only appends the newest
     * detail row instead of rebuilding the whole grid.
     */
    private Integer iSessionWearDsp = 0;
    /**
     * Index of the last detail row already shown for the watch session; a tick appends a row only
     * when the newest index is larger than this.
     */
    private Integer iSessionWearCnt = 0;
    /**
     * Seconds field of the stopwatch display, parsed on each tick; the vibration switch reads it
     * to buzz at 0, 15, 30 and 45 seconds.
     */
    private Integer iCurrentSecond = 0;
    Typeface typefaceTitle;

    /**
     * These four lists run in step and describe the menu rows that follow any fixed rows:
     * saListMenuDb holds a row id, or for a group a "firstId~lastId~" pair, and the others hold
     * the label, type and interval of the same row.
     */
    private final ArrayList<String> saListMenuItem = new ArrayList<>();
    private final ArrayList<String> saListMenuDb = new ArrayList<>();
    private final ArrayList<String> saListExerciseVtime = new ArrayList<>();
    private final ArrayList<String> saListExerciseType = new ArrayList<>();

    /**
     * Backing list of the menu adapter; it is cleared and refilled on each screen change, before a
     * new adapter is attached over it.
     */
    private final List<MenuDisplay> listMenu = new ArrayList<>();
    /**
     * Holds the single header row with the column titles, shown in its own ListView above the
     * grid.
     */
    private final List<SessionDetDisplay> listChoiceHeader = new ArrayList<>();
    /**
     * Grid rows of the current session, one per detail row; listChoiceSelDb holds the matching
     * detail row ids at the same positions when they are filled from the database.
     */
    private final List<SessionDetDisplay> listChoiceSel = new ArrayList<>();
    private final List<String> listChoiceSelDb = new ArrayList<>();

    /**
     * Scratch list for the name sort; each entry is a name followed by "~", its index in the
     * database list, and "~".
     */
    private final List<String> listExerciseTmp = new ArrayList<>();
    /**
     * These lists are in database order; an exercise is at the position of its id in
     * listExerciseDb. BestA and BestB are updated here in step with the database writes.
     */
    private final List<Integer> listExerciseDb = new ArrayList<>();
    private final List<String> listExercise = new ArrayList<>();
    private final List<String> listExerciseBestA = new ArrayList<>();
    private final List<String> listExerciseBestAD = new ArrayList<>();
    private final List<String> listExerciseBestB = new ArrayList<>();
    private final List<String> listExerciseBestBD = new ArrayList<>();
    /**
     * Weight and reps names in database order; a weight or reps row id n is looked up at index n -
     * 1, so the ids must run 1, 2, 3 and so on in that order.
     */
    private final List<String> listWeight = new ArrayList<>();
    private final List<String> listReps = new ArrayList<>();

    /**
     * Builds the layout, creates the install id and first-run data, loads the exercise, weight and
     * reps lists, shows either the watch layout or the main menu, records the layout heights, and
     * installs the tap handler that drives every menu change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        View view = this.findViewById(android.R.id.content);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // installation id if not yet exist
        if (AppMSharePrefs.getInstallId(getApplicationContext()).equals("NOID")) {
            // "NOID" is what the preferences return before an id was stored; the new id is a
            // random UUID with its hyphens removed, giving 32 hex characters, and it is created
            // only once per install.
            String sInstallId = String.valueOf(UUID.randomUUID()).replace("-", "");
            AppMSharePrefs.setInstallId(getApplicationContext(), sInstallId);
        }
        iAppPaid = Integer.parseInt(AppMSharePrefs.getAppPaid(getApplicationContext()));

        // create database, if not exist
        dbExercise = new DbHandlerExercise(this);
        // An empty exercise table is taken as the first run: FirstRun fills the databases, and
        // iAppStart records the case with 2.
        if (dbExercise.getAllDbRecords().size() == 0) {
            FirstRun.createDatabases(this);
            iAppStart = 2;
        }

        // set up controls
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // The lookups must come before any visibility or text change below; the grid ListViews
        // start hidden until a session or the watch layout needs them.
        mTextView = findViewById(R.id.AppsTitle);
        mTextViewStatus = findViewById(R.id.textDspStatus);
        listViewMenu = findViewById(R.id.listViewChoice);
        listViewChoiceHeader = findViewById(R.id.listViewChoiceaa);
        listViewChoice = findViewById(R.id.listViewChoicea);
        buttonUpgrade = findViewById(R.id.buttonInfo);
        mImageView = findViewById(R.id.image1);

        // hide controls by default
        buttonUpgrade.setVisibility(View.GONE);
        listViewChoiceHeader.setVisibility(View.GONE);
        listViewChoice.setVisibility(View.GONE);

        // set up screen name
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.app_screen_color));
        mTextView.setTextColor(ContextCompat.getColor(this, R.color.app_title_color));
        // The title font is loaded from the app assets once and kept in typefaceTitle.
        typefaceTitle = Typeface.createFromAsset(getAssets(), "fonts/zQuattrocento-Bold.ttf");
        mTextView.setTypeface(typefaceTitle);
        mTextViewStatus.setTextColor(Color.BLACK);

        // set-up grid fields
        SessionDetDisplay detDisplay = new SessionDetDisplay("Exercise", "Weight", "Reps", "Heart");
        // The header row holds the fixed column titles and sits in its own list, so it stays in
        // place while the grid below it scrolls.
        listChoiceHeader.add(detDisplay);
        selectedAdapterDetHeader = new SelectAdapterDetDisplay(MainActivity.this, 0, listChoiceHeader);
        listViewChoiceHeader.setAdapter(selectedAdapterDetHeader);

        //******************************** ad banner ******************************************
        MobileAds.initialize(this, initializationStatus -> {
        });
        // The banner asks for non-personalized ads through the network extras bundle;
        // MobileAds.initialize is given an empty completion callback and the ad is loaded right
        // away.
        AdView mAdView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        extras.putString("npa", "1"); // non-personalized ads
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
        //******************************** ad banner ******************************************

        DbHandlerExercise dbExerciseAll = new DbHandlerExercise(this);
        // These loops fill the in-memory lists in database order; later code finds an exercise
        // through the position of its id in listExerciseDb, and weight and reps names at id - 1.
        DbHandlerWeight dbWeight = new DbHandlerWeight(this);
        DbHandlerReps dbReps = new DbHandlerReps(this);

        List<DbHandlerExercise.Exercise> alldata = dbExerciseAll.getAllDbRecords();
        for (int i = 0; i < alldata.size(); i++) {
            listExerciseDb.add(alldata.get(i).getID());
            listExercise.add(alldata.get(i).getName());
            listExerciseBestA.add(alldata.get(i).getBestA());
            listExerciseBestAD.add(alldata.get(i).getBestAdate());
            listExerciseBestB.add(alldata.get(i).getBestB());
            listExerciseBestBD.add(alldata.get(i).getBestBdate());
        }
        List<DbHandlerWeight.Weight> alldataweight = dbWeight.getAllDbRecords();
        for (int i = 0; i < alldataweight.size(); i++) {
            listWeight.add(alldataweight.get(i).getName());
        }
        List<DbHandlerReps.Reps> alldatareps = dbReps.getAllDbRecords();
        for (int i = 0; i < alldatareps.size(); i++) {
            listReps.add(alldatareps.get(i).getName());
        }


        // session wear (0 off, 1 active)
        SharedPreferences sharedPreferencesWear = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // "SessionWear" is "1" while a session from the watch is active; the screen then shows
        // only an "Exercises" row plus the grid, otherwise the four main menu rows.
        sSessionWear = sharedPreferencesWear.getString("SessionWear", "0");
        if (sSessionWear.equals("1")) {
            iMenuScreen = 1;
            mTextViewStatus.setText(R.string.sessionWear);
            MenuDisplay menuDisp = new MenuDisplay("Exercises");
            listMenu.add(menuDisp);
            mImageView.setVisibility(View.GONE);
            listViewChoiceHeader.setVisibility(View.VISIBLE);
            listViewChoice.setVisibility(View.VISIBLE);
        } else {
            iMenuScreen = 0;
            MenuDisplay menuDisp = new MenuDisplay("Start Session");
            listMenu.add(menuDisp);
            menuDisp = new MenuDisplay("View Sessions");
            listMenu.add(menuDisp);
            menuDisp = new MenuDisplay("Exercises");
            listMenu.add(menuDisp);
            menuDisp = new MenuDisplay("Exercise Records");
            listMenu.add(menuDisp);
            listViewChoiceHeader.setVisibility(View.GONE);
            listViewChoice.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
        }
        selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
        // -1 highlights no row.
        selectedAdapterMenu.setSelectedPosition(-1);
        listViewMenu.setAdapter(selectedAdapterMenu);

        // The heights are read from the layout params before anything changes them; they size the
        // grid later and restore the menu to its first height when the watch layout is left.
        iMenuHeight = listViewMenu.getLayoutParams().height;
        iTextHeightA = mTextView.getLayoutParams().height;
        iTextHeightB = mTextViewStatus.getLayoutParams().height;
        iDetHeight = listViewChoiceHeader.getLayoutParams().height;
        iAdHeight = mAdView.getLayoutParams().height;

        // Every tap lands here; the outer switch on sSession chooses between the main menu and the
        // session menus, and inside a session a switch on sScreen chooses which menu was tapped.
        listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored first because every branch reads the field and setPrefs saves it;
                // reloadSession later uses it as the chosen group.
                iSelectedPos = position;

                // Session values (0)nothing saved into session, (1)entered in a session, (2)pause exercise
                switch (sSession) {

                    // app start or cancel session
                    case "0": {
                        // The preference is read again at tap time, since the watch may have
                        // started or ended a session since the last timer tick.
                        SharedPreferences sharedPreferencesSession = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        sSessionWear = sharedPreferencesSession.getString("SessionWear", "0");
                        if (sSessionWear.equals("1")) {
                            mTextViewStatus.setText(R.string.sessionWear);
                            // watch did start exercises
                            if (iMenuScreen == 1) {
                                // start exercises
                                Intent intent = new Intent(MainActivity.this, ExerciseActivity.class);
                                // In the watch layout the only row is "Exercises", so any tap
                                // there opens the exercise list.
                                startActivity(intent);
                            }
                        } else {
                            // Cancels the idle timer before a main menu choice; without this, the
                            // startTimer(1000) call when a session starts would do nothing because
                            // a timer would still be running.
                            stoptimertask();
                            switch (iSelectedPos) {
                                // Main menu rows: 0 Start Session, 1 View Sessions, 2 Exercises, 3
                                // Exercise Records.
                                case 0: {
                                    // mark mobile session as active
                                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("SessionMobile", "1").apply();
                                    // session database name - year and month (yyyy_mm)
                                    ArrayList<String> sYearMonthDb = getMonthYearDB();
                                    // getMonthYearDB returns the four-digit year at index 0 and
                                    // the two-digit month at index 1.
                                    sYearDB = sYearMonthDb.get(0);
                                    sMonthDB = sYearMonthDb.get(1);
                                    // populate session name database table (yyyy_mm)
                                    DbHandlerSessionDbName dbSessionName = new DbHandlerSessionDbName(MainActivity.this);
                                    // One name row is kept per year and month; it is added only
                                    // when none exists yet, so a second session in the same month
                                    // reuses the same tables.
                                    List<DbHandlerSessionDbName.SessionName> alldataSession = dbSessionName.getAllDbRecordsByWhereAnd(sYearDB, sMonthDB);
                                    if (alldataSession.size() == 0) {
                                        dbSessionName.addDbRecord(dbSessionName.new SessionName
                                                (sYearDB, sMonthDB));
                                    }
                                    // populate session detail table - yyyy_mm
                                    DbHandlerSession dbSession = new DbHandlerSession(MainActivity.this, sYearDB + "_" + sMonthDB);
                                    // set the session date and time start
                                    ArrayList<String> dateTimeValue = getDateTimeDB();
                                    // getDateTimeDB returns the date at index 0 and the time at
                                    // index 1.
                                    sDateS = dateTimeValue.get(0);
                                    sTimeS = dateTimeValue.get(1);
                                    // start entering values into session, get this session id
                                    sSessionId = String.valueOf(dbSession.addDbRecord(dbSession.new Session
                                            (sDateS, sTimeS, "", "", sStepsS, sStepsE, sHeartS, sHeartE)));
                                    // we are in session
                                    sSession = "1";
                                    // "100" is saved so that reloadSession rebuilds the exercise
                                    // menu, as after a set
                                    sScreen = "100";
                                    setPrefs();
                                    // set initial exercise menu screen
                                    sScreen = "3";
                                    // The exercise-menu defaults below match those reloadSession
                                    // sets before it reads the saved preferences.
                                    sScreenTitle = "Exercise";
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
                                    sScreen = "3";
                                    // Each rebuild clears the scratch list and the parallel menu
                                    // lists before refilling them; otherwise rows from the
                                    // previous menu would remain and shift the position mapping.
                                    listExerciseTmp.clear();
                                    saListMenuDb.clear();
                                    saListMenuItem.clear();
                                    saListExerciseType.clear();
                                    saListExerciseVtime.clear();
                                    listMenu.clear();
                                    selectedAdapterMenu.notifyDataSetChanged();
                                    // get exercise from database
                                    dbExercise = new DbHandlerExercise(MainActivity.this);
                                    List<DbHandlerExercise.Exercise> alldata = dbExercise.getAllDbRecords();
                                    for (int i = 0; i < alldata.size(); i++) {
                                        // Each name is tagged with its position in alldata, the
                                        // list is sorted by name ignoring case, and the tag is split off
                                        // to map each sorted row back to its record. For example,
                                        // "squat~0~" and "Bench~1~" sort with Bench first, giving
                                        // ix 1 then 0. Names must not contain "~", the tag
                                        // separator.
                                        listExerciseTmp.add(alldata.get(i).getName() + "~" + i + "~");
                                    }
                                    // Sorting only by the part before the first "~" orders names
                                    // without letting the index tag affect the result.
                                    Collections.sort(listExerciseTmp, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.split("~")[0], b.split("~")[0]));
                                    // The loop runs over alldata.size(), which equals the size of
                                    // listExerciseTmp because one tag was added per record.
                                    for (int i = 0; i < alldata.size(); i++) {
                                        String exData[] = listExerciseTmp.get(i).split("~");
                                        int ix = Integer.parseInt(exData[1].trim());
                                        // The parallel lists now follow the sorted order, so
                                        // sorted position i describes the exercise shown at menu
                                        // row i + 2.
                                        saListMenuDb.add(String.valueOf(alldata.get(ix).getID()));
                                        saListMenuItem.add(alldata.get(ix).getName());
                                        saListExerciseType.add(alldata.get(ix).getType());
                                        saListExerciseVtime.add(alldata.get(ix).getVtime());
                                    }
                                    // Two fixed rows, "Exercises" at 0 and "End Session" at 1,
                                    // come before the exercises; case "3" subtracts 2 from the
                                    // tapped position for this reason.
                                    MenuDisplay menuDisp = new MenuDisplay("Exercises");
                                    listMenu.add(menuDisp);
                                    menuDisp = new MenuDisplay("End Session");
                                    listMenu.add(menuDisp);
                                    for (int i = 0; i < saListMenuItem.size(); i++) {
                                        menuDisp = new MenuDisplay(saListMenuItem.get(i));
                                        listMenu.add(menuDisp);
                                    }

                                    // populate select adapter
                                    mTextViewStatus.setVisibility(View.VISIBLE);
                                    mTextView.setVisibility(View.VISIBLE);
                                    mTextView.setText(sScreenTitle);
                                    mImageView.setVisibility(View.GONE);
                                    listViewChoiceHeader.setVisibility(View.VISIBLE);
                                    listViewChoice.setVisibility(View.VISIBLE);
                                    buttonUpgrade.setVisibility(View.GONE);
                                    // set new adapter
                                    selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                                    listViewMenu.setAdapter(selectedAdapterMenu);
                                    // if a exercise change - wgts and reps
                                    if (iIndexSet == 1) {
                                        // After a full weight and reps pass, the menu returns to
                                        // the remembered position instead of the top.
                                        selectedAdapterMenu.setSelectedPosition(iIndexCurrent);
                                        listViewMenu.setSelection(iIndexCurrent);
                                    } else {
                                        selectedAdapterMenu.setSelectedPosition(-1);
                                        listViewMenu.setSelection(0);
                                    }
                                    selectedAdapterMenu.notifyDataSetChanged();
                                    // grid screen settings
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    // The grid gets the height of the window less the recorded
                                    // heights and a fixed 640 pixels; for example, a window of
                                    // 2000 pixels and recorded heights summing to 600 give 2000 -
                                    // 1240 = 760 pixels.
                                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                    final int iWindowHeight = displayMetrics.heightPixels;
                                    final int iTotalHeight = iMenuHeight + iTextHeightA + iTextHeightB + iDetHeight + iAdHeight + 640;
                                    ViewGroup.LayoutParams layoutParams = listViewChoice.getLayoutParams();
                                    layoutParams.height = iWindowHeight - iTotalHeight;
                                    listViewChoice.setLayoutParams(layoutParams);
                                    listViewChoice.requestLayout();
                                    mImageView.setVisibility(View.GONE);
                                    listViewChoiceHeader.setVisibility(View.VISIBLE);
                                    listViewChoice.setVisibility(View.VISIBLE);
                                    // set adapter
                                    listChoiceSel.clear();
                                    // A new session starts with an empty grid, and the grid
                                    // adapter is rebuilt over the cleared list.
                                    listChoiceSelDb.clear();
                                    selectedAdapterDetDisplay = new SelectAdapterDetDisplay(MainActivity.this, 0, listChoiceSel);
                                    listViewChoice.setAdapter(selectedAdapterDetDisplay);
                                    // start timer
                                    startTimer(1000);
                                    // The session now runs with a one-second timer, which shows
                                    // the running session time in the status line.
                                    break;
                                }
                                case 1: {
                                    // view session
                                    // check databases for sessions
                                    DbHandlerSessionDbName dbSessionName = new DbHandlerSessionDbName(MainActivity.this);
                                    // The session viewer opens only when at least one year and
                                    // month name row exists, meaning a session was started at some
                                    // time; otherwise a dialog says there is nothing to view.
                                    List<DbHandlerSessionDbName.SessionName> alldataSession = dbSessionName.getAllDbRecords();
                                    if (alldataSession.size() >= 1) {
                                        // a session or more saved
                                        Intent intent = new Intent(MainActivity.this, SessionViewActivity.class);
                                        startActivity(intent);
                                    } else {
                                        alert("No Exercise Sessions to View");
                                    }
                                    break;
                                }
                                case 2: {
                                    // exercises
                                    Intent intent = new Intent(MainActivity.this, ExerciseActivity.class);
                                    // Opens the exercise list screen.
                                    startActivity(intent);
                                    break;
                                }
                                case 3: {
                                    // exercise scores
                                    Intent intent2 = new Intent(MainActivity.this, SessionActivity.class);
                                    // Opens SessionActivity from the Exercise Records row.
                                    startActivity(intent2);
                                    break;
                                }
                            }
                        }
                        break;
                    }

                    // in a session recording
                    case "1": {
                        // sScreen names the menu that is currently shown, so each case handles a
                        // tap on that menu and then builds the next one.
                        switch (sScreen) {
                            // exercise menu screen, add exercise detail to session
                            case "1": {

                                // time, wgts, reps exercise choice, add detail to database
                                if (sExerciseType.equals("2")) {

                                    // stopwatch complete
                                    stoptimertask();
                                    // get end exercise date time
                                    ArrayList<String> ExerciseDateTime = getDateTime(0, 1);
                                    // Reached when the stopwatch row "End Exercise" is tapped; the
                                    // timer is stopped and the end is stamped with getDateTime(0,
                                    // 1), the same four-digit-year form used for the start, which
                                    // getTimeDuration expects.
                                    sScreen = "1";
                                    sExDateE = ExerciseDateTime.get(0);
                                    sExTimeE = ExerciseDateTime.get(1);

                                    // we have all required details - populate session details
                                    if ((sExDateS.length() > 0) && (sExTimeS.length() > 0) && (sExDateE.length() > 0) && (sExTimeE.length() > 0)) {

                                        // The detail row is written only when both start and end
                                        // stamps exist; weight and reps go in with whatever
                                        // sWeight and sReps currently hold.
                                        DbHandlerSessionDet dbSessionDet = new DbHandlerSessionDet(MainActivity.this, sYearDB + "_" + sMonthDB);
                                        dbSessionDet.addDbRecord(dbSessionDet.new SessionDet
                                                (sSessionId, sExercise, sExerciseType, sWeight, sReps, sHeartE, sExDateS, sExTimeS, sExDateE, sExTimeE));

                                        // Clears the stopwatch display that the timer ticks were
                                        // updating.
                                        mTextViewStatus.setText("");
                                        // determine if this is a best score
                                        loadExerciseLists();
                                        // Reloading first makes the best-score lists match the
                                        // database; indexOf gives -1 for an unknown id, and the
                                        // get calls below would then throw.
                                        int iExercisePos = listExerciseDb.indexOf(Integer.parseInt(sExercise));
                                        // get time duration
                                        String sTimeDuration = getTimeDuration(sExDateS, sExTimeS, sExDateE, sExTimeE);
                                        // A stored best time such as "00:05:30" becomes the number
                                        // 530 by joining its three fields, and "01:00:00" becomes
                                        // 10000; with two-digit fields this keeps the order of the
                                        // durations, so one integer comparison decides the best.
                                        int iOldScoreS = Integer.parseInt(
                                                listExerciseBestA.get(iExercisePos).split(":")[0].trim() +
                                                        listExerciseBestA.get(iExercisePos).split(":")[1].trim() +
                                                        listExerciseBestA.get(iExercisePos).split(":")[2].trim());
                                        int iNewScoreS = Integer.parseInt(
                                                sTimeDuration.split(":")[0].trim()
                                                        + sTimeDuration.split(":")[1].trim()
                                                        + sTimeDuration.split(":")[2].trim());
                                        // Only a strictly longer time replaces the best; an equal
                                        // time keeps the older date.
                                        if (iNewScoreS > iOldScoreS) {
                                            // The in-memory list and the database row are updated
                                            // together, keeping the lists in step with the
                                            // database as their javadoc requires.
                                            listExerciseBestA.set(iExercisePos, sTimeDuration.split(":")[0].trim() + ":"
                                                    + sTimeDuration.split(":")[1].trim() + ":"
                                                    + sTimeDuration.split(":")[2].trim());
                                            // The date of the best is the date the run ended.
                                            listExerciseBestAD.set(iExercisePos, ExerciseDateTime.get(0));
                                            // The exercise row is read again by id, changed and
                                            // written back, so only the best-time fields differ
                                            // from the stored row.
                                            DbHandlerExercise.Exercise exerciseRecord = dbExercise.getDbRecord(listExerciseDb.get(iExercisePos));
                                            exerciseRecord.setBestA(sTimeDuration.split(":")[0].trim() + ":"
                                                    + sTimeDuration.split(":")[1].trim() + ":"
                                                    + sTimeDuration.split(":")[2].trim());
                                            exerciseRecord.setBestAdate(ExerciseDateTime.get(0));
                                            dbExercise.updateDbRecord(exerciseRecord);
                                        }

                                        // save selected exercise into list
                                        SessionDetDisplay detDisplay = new SessionDetDisplay(listExercise.get(iExercisePos), sTimeDuration, "", "");
                                        // Timed rows show the duration in the weight column and
                                        // leave reps and heart empty.
                                        listChoiceSel.add(detDisplay);
                                        selectedAdapterDetDisplay.notifyDataSetChanged();

                                        // reset variables
                                        sExerciseType = "0";
                                        // Clearing the start stamp and the type ends the stopwatch
                                        // display, so later ticks show the session time again.
                                        sExDateS = "";
                                        sExTimeS = "";
                                        sExDateE = "";
                                        sExTimeE = "";
                                        // save state to preferences
                                        setPrefs();
                                    }
                                    // The timer was stopped above and is started again here
                                    // whether or not a row was written.
                                    startTimer(1000);

                                } else {

                                    // reps chosen, add detail to database
                                    sReps = saListMenuDb.get(iSelectedPos);

                                    // we are changing exercises
                                    if (iIndexSet == 1) {
                                        // When a full pass has been made before, the highlight
                                        // goes back to the exercise's own menu row once the
                                        // exercise menu is rebuilt below.
                                        iIndexCurrent = iIndexExercise;
                                    }
                                    // Remembers which reps row was tapped inside the group for the
                                    // next pass.
                                    iIndexRepsB = iSelectedPos;

                                    // The ids are parsed from text; "0" in any of them means that
                                    // choice was not made and no row is written.
                                    int iExercise = Integer.parseInt(sExercise);
                                    int iWeight = Integer.parseInt(sWeight);
                                    int iReps = Integer.parseInt(sReps);

                                    // we have all required details - populate session details, save best scores
                                    if (iExercise >= 1 && iWeight >= 1 && iReps >= 1) {

                                        // Weight and reps entries take their end stamp from the
                                        // clock now, in the same date and time form as the session
                                        // stamps.
                                        ArrayList<String> ExerciseDateTime = getDateTimeDB();
                                        DbHandlerSessionDet dbSessionDet = new DbHandlerSessionDet(MainActivity.this, sYearDB + "_" + sMonthDB);
                                        dbSessionDet.addDbRecord(dbSessionDet.new SessionDet
                                                (sSessionId, sExercise, sExerciseType, sWeight, sReps, sHeartE, sExDateS, sExTimeS,
                                                        ExerciseDateTime.get(0), ExerciseDateTime.get(1)));

                                        // determine if this is a best score
                                        loadExerciseLists();
                                        // The lists are reloaded before the lookup, so an exercise
                                        // added elsewhere since the screen was built is found.
                                        int iExercisePos = listExerciseDb.indexOf(iExercise);
                                        // For weight and reps exercises the bests are plain
                                        // integers, unlike the "HH:mm:ss" text of timed exercises;
                                        // Integer.parseInt throws if the stored text is not a
                                        // whole number.
                                        int iExerciseBestA = Integer.parseInt(listExerciseBestA.get(iExercisePos));
                                        int iExerciseBestB = Integer.parseInt(listExerciseBestB.get(iExercisePos));
                                        // The weight id is turned into its name through position
                                        // id - 1 and parsed as a number; for names "5", "10",
                                        // "15", id 3 gives 15, which becomes best A if it is
                                        // greater than the stored best.
                                        int iWeightX = Integer.parseInt(listWeight.get(iWeight - 1));
                                        if (iWeightX > iExerciseBestA) {
                                            listExerciseBestA.set(iExercisePos, String.valueOf(iWeightX));
                                            listExerciseBestAD.set(iExercisePos, ExerciseDateTime.get(0));
                                            DbHandlerExercise.Exercise exerciseRecord = dbExercise.getDbRecord(listExerciseDb.get(iExercisePos));
                                            exerciseRecord.setBestA(String.valueOf(iWeightX));
                                            exerciseRecord.setBestAdate(ExerciseDateTime.get(0));
                                            dbExercise.updateDbRecord(exerciseRecord);
                                        }
                                        // The reps best is checked on its own, so one entry can
                                        // raise best A, best B, both or neither, each with its own
                                        // date.
                                        int iRepsX = Integer.parseInt(listReps.get(iReps - 1));
                                        if (iRepsX > iExerciseBestB) {
                                            listExerciseBestB.set(iExercisePos, String.valueOf(iRepsX));
                                            listExerciseBestBD.set(iExercisePos, ExerciseDateTime.get(0));
                                            DbHandlerExercise.Exercise exerciseRecord = dbExercise.getDbRecord(listExerciseDb.get(iExercisePos));
                                            exerciseRecord.setBestB(String.valueOf(iRepsX));
                                            exerciseRecord.setBestBdate(ExerciseDateTime.get(0));
                                            dbExercise.updateDbRecord(exerciseRecord);
                                        }

                                        // save selected exercise info into list
                                        SessionDetDisplay detDisplay = new SessionDetDisplay(listExercise.get(iExercisePos),
                                                listWeight.get(iWeight - 1), listReps.get(iReps - 1), "");
                                        // The grid row shows the names of the exercise, weight and
                                        // reps rather than their ids.
                                        listChoiceSel.add(detDisplay);
                                        selectedAdapterDetDisplay.notifyDataSetChanged();

                                        // reset variables
                                        sExercise = "0";
                                        // Resetting the choices means the next entry needs a full
                                        // new choice before anything is written.
                                        sWeight = "0";
                                        sReps = "0";
                                        // save state to preferences
                                        setPrefs();
                                    }
                                }

                                // replace listview menu options
                                sScreenTitle = "Exercise";
                                // Both branches continue here and rebuild the sorted exercise
                                // menu, with the same steps as when the session starts.
                                sScreen = "3";
                                listExerciseTmp.clear();
                                saListMenuDb.clear();
                                saListMenuItem.clear();
                                saListExerciseType.clear();
                                saListExerciseVtime.clear();
                                listMenu.clear();
                                selectedAdapterMenu.notifyDataSetChanged();

                                // get exercise from database
                                dbExercise = new DbHandlerExercise(MainActivity.this);
                                List<DbHandlerExercise.Exercise> alldata1 = dbExercise.getAllDbRecords();
                                for (int i = 0; i < alldata1.size(); i++) {
                                    listExerciseTmp.add(alldata1.get(i).getName() + "~" + i + "~");
                                }
                                Collections.sort(listExerciseTmp, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.split("~")[0], b.split("~")[0]));
                                for (int i = 0; i < alldata1.size(); i++) {
                                    String[] exData = listExerciseTmp.get(i).split("~");
                                    int ix = Integer.parseInt(exData[1].trim());
                                    saListMenuDb.add(String.valueOf(alldata1.get(ix).getID()));
                                    saListMenuItem.add(alldata1.get(ix).getName());
                                    saListExerciseType.add(alldata1.get(ix).getType());
                                    saListExerciseVtime.add(alldata1.get(ix).getVtime());
                                }

                                MenuDisplay menuDisp = new MenuDisplay("Exercises");
                                listMenu.add(menuDisp);
                                menuDisp = new MenuDisplay("End Session");
                                listMenu.add(menuDisp);
                                for (int i = 0; i < saListMenuItem.size(); i++) {
                                    menuDisp = new MenuDisplay(saListMenuItem.get(i));
                                    listMenu.add(menuDisp);
                                }

                                mTextViewStatus.setVisibility(View.VISIBLE);
                                mTextView.setVisibility(View.VISIBLE);
                                mTextView.setText(sScreenTitle);
                                // As when the session starts, the fixed rows come first and the
                                // exercises follow from row 2.
                                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                                listViewMenu.setAdapter(selectedAdapterMenu);
                                if (iIndexSet == 1) {
                                    selectedAdapterMenu.setSelectedPosition(iIndexCurrent);
                                    listViewMenu.setSelection(iIndexCurrent);
                                } else {
                                    selectedAdapterMenu.setSelectedPosition(-1);
                                    listViewMenu.setSelection(0);
                                }
                                // set-up detail fields
                                selectedAdapterMenu.notifyDataSetChanged();
                                // The exercise menu is saved as "100" so reloadSession rebuilds
                                // it, then sScreen goes back to "3" in memory so the next tap is
                                // handled as an exercise choice.
                                sScreen = "100";
                                setPrefs();
                                sScreen = "3";

                                break;
                            }
                            case "3": {

                                // Row 0 opens the exercise list, row 1 ends the session, and any
                                // other row is an exercise at sorted index position - 2.
                                if (iSelectedPos == 0) {

                                    // 0) exercises
                                    Intent intent = new Intent(MainActivity.this, ExerciseActivity.class);
                                    startActivity(intent);

                                } else if (iSelectedPos == 1) {

                                    // 1) end session - update end date/time and cleanup
                                    stoptimertask();
                                    // The end stamp is written into the session row found through
                                    // the saved id.
                                    ArrayList<String> dateTimeValueE = getDateTimeDB();
                                    String sDateE = dateTimeValueE.get(0);
                                    String sTimeE = dateTimeValueE.get(1);
                                    DbHandlerSession dbSession = new DbHandlerSession(MainActivity.this, sYearDB + "_" + sMonthDB);
                                    DbHandlerSession.Session sessionRecord = dbSession.getDbRecord(Integer.parseInt(sSessionId));
                                    sessionRecord.setDateE(sDateE);
                                    sessionRecord.setTimeE(sTimeE);
                                    dbSession.updateDbRecord(sessionRecord);
                                    // The remembered positions no longer apply, so the next
                                    // session starts with menus at the top.
                                    iIndexSet = 0;
                                    sScreenTitle = "Exercise Tracker";
                                    // sSession goes back to "0" in memory; setPrefs saves the menu
                                    // fields, and whether the next onStart reloads a session is
                                    // decided by "SessionMobile", set to "0" below.
                                    sSession = "0";
                                    setPrefs();
                                    // procedure for ending a session
                                    sScreen = "1";
                                    // The main menu is rebuilt with the same four rows as in
                                    // onCreate, and the grid is emptied and hidden again.
                                    saListMenuDb.clear();
                                    saListMenuItem.clear();
                                    saListExerciseType.clear();
                                    saListExerciseVtime.clear();
                                    listMenu.clear();
                                    selectedAdapterMenu.notifyDataSetChanged();
                                    MenuDisplay menuDisp = new MenuDisplay("Start Session");
                                    listMenu.add(menuDisp);
                                    menuDisp = new MenuDisplay("View Sessions");
                                    listMenu.add(menuDisp);
                                    menuDisp = new MenuDisplay("Exercises");
                                    listMenu.add(menuDisp);
                                    menuDisp = new MenuDisplay("Exercise Records");
                                    listMenu.add(menuDisp);
                                    selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                                    listViewMenu.setAdapter(selectedAdapterMenu);
                                    selectedAdapterMenu.setSelectedPosition(-1);
                                    listViewMenu.setSelection(0);
                                    mTextViewStatus.setVisibility(View.VISIBLE);
                                    mTextView.setVisibility(View.VISIBLE);
                                    mTextViewStatus.setText("");
                                    mTextView.setText(sScreenTitle);
                                    listChoiceSel.clear();
                                    selectedAdapterDetDisplay.notifyDataSetChanged();
                                    listViewChoiceHeader.setVisibility(View.GONE);
                                    listViewChoice.setVisibility(View.GONE);
                                    mImageView.setVisibility(View.VISIBLE);
                                    // ************ session stop stopwatch *****************
                                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                            .edit().putString("SessionMobile", "0").apply();
                                    // The idle five-second timer resumes, which watches for a
                                    // session started on the watch.
                                    startTimer(5000);
                                } else {

                                    // Subtracting 2 skips the two fixed rows; a tap on row 4 picks
                                    // sorted exercise index 2.
                                    sExerciseTitle = saListMenuItem.get(iSelectedPos - 2);
                                    sExercise = saListMenuDb.get(iSelectedPos - 2);
                                    sExerciseType = saListExerciseType.get(iSelectedPos - 2);
                                    sExerciseVtime = saListExerciseVtime.get(iSelectedPos - 2);

                                    // wgts, reps or time
                                    if (sExerciseType.equals("2")) {

                                        // pause for stopwatch
                                        stoptimertask();
                                        // Timed exercise: the timer is stopped and the menu is
                                        // reduced to the single "Start Exercise" row, waiting for
                                        // the user to begin.
                                        sScreenTitle = sExerciseTitle;
                                        saListMenuDb.clear();
                                        saListMenuItem.clear();
                                        saListExerciseType.clear();
                                        saListExerciseVtime.clear();
                                        listMenu.clear();
                                        selectedAdapterMenu.notifyDataSetChanged();
                                        MenuDisplay menuDisp;
                                        menuDisp = new MenuDisplay("Start Exercise");
                                        listMenu.add(menuDisp);

                                        selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                                        listViewMenu.setAdapter(selectedAdapterMenu);
                                        mTextViewStatus.setVisibility(View.VISIBLE);
                                        mTextView.setVisibility(View.VISIBLE);
                                        mTextView.setText(sScreenTitle);

                                        // pause
                                        sScreen = "20";
                                        // "20" is saved so reloadSession shows "Start Exercise"
                                        // again, while "30" in memory makes the next tap start the
                                        // stopwatch.
                                        setPrefs();
                                        sScreen = "30";
                                        // The status line shows the exerciseTime text while the
                                        // stopwatch waits to start.
                                        mTextViewStatus.setText(R.string.exerciseTime);

                                    } else {

                                        // wgt choice
                                        if (iIndexExercise.equals(iSelectedPos)) {
                                            // The same exercise again: the highlight goes to the
                                            // weight group chosen last time.
                                            iIndexCurrent = iIndexWeightA;
                                        } else {
                                            // we are in new exercise
                                            iIndexSet = 0;
                                            // A different exercise: all remembered positions are
                                            // reset, and this exercise's row becomes the one to
                                            // compare against next time.
                                            iIndexCurrent = 0;
                                            iIndexExercise = iSelectedPos;
                                            iIndexWeightA = 0;
                                            iIndexWeightB = 0;
                                            iIndexRepsA = 0;
                                            iIndexRepsB = 0;
                                        }

                                        // wgt choice
                                        sScreenTitle = "Weight";
                                        // Saved while sScreen is still "3", so reloadSession
                                        // replays this tap and builds the weight groups.
                                        setPrefs();
                                        sScreen = "4";
                                        saListMenuDb.clear();
                                        saListMenuItem.clear();
                                        saListExerciseType.clear();
                                        saListExerciseVtime.clear();
                                        listMenu.clear();
                                        selectedAdapterMenu.notifyDataSetChanged();

                                        // current weights in database, in groups of 20
                                        DbHandlerWeight dbWeight = new DbHandlerWeight(MainActivity.this);
                                        // Weights are shown in groups of up to 20, each labelled
                                        // "first - last" with ids "firstId~lastId~"; with 45
                                        // weights, the groups cover records 1-20, 21-40 and 41-45,
                                        // and group k starts at record k * 20, as case "4"
                                        // expects.
                                        List<DbHandlerWeight.Weight> alldata = dbWeight.getAllDbRecords();
                                        int iCount = 0;
                                        String sWgtIds = "";
                                        String sWgtValues = "";
                                        for (int i = 0; i < alldata.size(); i++) {
                                            iCount = iCount + 1;
                                            // The first record of a group opens it; the 20th or
                                            // the last record closes it, so a one-record final
                                            // group is labelled "name - name".
                                            if (iCount == 1) {
                                                sWgtIds = alldata.get(i).getID() + "~";
                                                sWgtValues = alldata.get(i).getName();
                                            }
                                            if (iCount == 20 || i == alldata.size() - 1) {
                                                sWgtIds = sWgtIds + alldata.get(i).getID() + "~";
                                                sWgtValues = sWgtValues + " - " + alldata.get(i).getName();
                                                saListMenuDb.add(sWgtIds);
                                                saListMenuItem.add(sWgtValues);
                                                iCount = 0;
                                            }
                                        }

                                    }
                                    // add menu items to adapter
                                    for (int i = 0; i < saListMenuItem.size(); i++) {
                                        // For a timed exercise the parallel lists were cleared
                                        // above, so this loop adds nothing and only "Start
                                        // Exercise" is shown.
                                        MenuDisplay menuDisp = new MenuDisplay(saListMenuItem.get(i));
                                        listMenu.add(menuDisp);
                                    }

                                    mTextViewStatus.setVisibility(View.VISIBLE);
                                    mTextView.setVisibility(View.VISIBLE);
                                    mTextView.setText(sScreenTitle);
                                    selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                                    listViewMenu.setAdapter(selectedAdapterMenu);
                                    // The highlight rule used by all the menus: after a full pass,
                                    // show the remembered row, otherwise no highlight and scroll
                                    // to the top.
                                    if (iIndexSet == 1) {
                                        selectedAdapterMenu.setSelectedPosition(iIndexCurrent);
                                        listViewMenu.setSelection(iIndexCurrent);
                                    } else {
                                        selectedAdapterMenu.setSelectedPosition(-1);
                                        listViewMenu.setSelection(0);
                                    }
                                    selectedAdapterMenu.notifyDataSetChanged();
                                }

                                break;
                            }
                            // A weight group was tapped; the weights of that group are listed
                            // next.
                            case "4": {

                                // weight choice
                                if (iIndexWeightA.equals(iSelectedPos)) {
                                    // The same group again keeps the weight chosen last time as
                                    // the highlight; a different group resets the weight position
                                    // to the top.
                                    if (iIndexSet == 1) {
                                        iIndexCurrent = iIndexWeightB;
                                    }
                                } else {
                                    iIndexWeightB = 0;
                                    iIndexCurrent = iIndexWeightB;
                                }
                                // Saved so that the next pass through this menu can tell whether
                                // the same group was chosen.
                                iIndexWeightA = iSelectedPos;
                                // weight 2nd choice
                                sScreenTitle = "Weight";
                                // Saved while sScreen is "4", with iSelectedPos as the group, so
                                // reloadSession can list the same group again.
                                setPrefs();
                                sScreen = "5";
                                saListMenuDb.clear();
                                saListMenuItem.clear();
                                saListExerciseType.clear();
                                saListExerciseVtime.clear();
                                listMenu.clear();
                                selectedAdapterMenu.notifyDataSetChanged();

                                // last list choice
                                DbHandlerWeight dbWeight = new DbHandlerWeight(MainActivity.this);
                                List<DbHandlerWeight.Weight> alldata = dbWeight.getAllDbRecords();
                                // Group k covers records k * 20 to k * 20 + 19, cut at the end of
                                // the list; with 45 records, group 2 covers indexes 40 to 44.
                                int iCountFirst = (iSelectedPos * 20);
                                int iCountLast = iCountFirst + 20;
                                if (iCountLast > alldata.size()) {
                                    iCountLast = alldata.size();
                                }
                                for (int i = iCountFirst; i < iCountLast; i++) {
                                    // Within a group, each row holds one weight id, which case "5"
                                    // stores in sWeight.
                                    saListMenuDb.add(String.valueOf(alldata.get(i).getID()));
                                    saListMenuItem.add(alldata.get(i).getName());
                                }
                                for (int i = 0; i < saListMenuItem.size(); i++) {
                                    MenuDisplay menuDisp = new MenuDisplay(saListMenuItem.get(i));
                                    listMenu.add(menuDisp);
                                }

                                mTextViewStatus.setVisibility(View.VISIBLE);
                                mTextView.setVisibility(View.VISIBLE);
                                mTextView.setText(sScreenTitle);
                                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                                listViewMenu.setAdapter(selectedAdapterMenu);
                                if (iIndexSet == 1) {
                                    selectedAdapterMenu.setSelectedPosition(iIndexCurrent);
                                    listViewMenu.setSelection(iIndexCurrent);
                                } else {
                                    selectedAdapterMenu.setSelectedPosition(-1);
                                    listViewMenu.setSelection(0);
                                }
                                selectedAdapterMenu.notifyDataSetChanged();

                                break;
                            }
                            // A weight was tapped; its id becomes sWeight, and the reps groups are
                            // listed next.
                            case "5": {
                                // weight 2nd choice, final choice
                                sWeight = saListMenuDb.get(iSelectedPos);

                                // now off to reps
                                iIndexCurrent = iIndexRepsA;
                                // The weight row is remembered, and the highlight moves to the
                                // reps group chosen last time.
                                iIndexWeightB = iSelectedPos;
                                // reps choice
                                sScreenTitle = "Reps";
                                // Saved after sWeight is set, so a reload carries the chosen
                                // weight into the reps menus.
                                setPrefs();
                                sScreen = "6";
                                saListMenuDb.clear();
                                saListMenuItem.clear();
                                saListExerciseType.clear();
                                saListExerciseVtime.clear();
                                listMenu.clear();
                                selectedAdapterMenu.notifyDataSetChanged();

                                // current reps in database, in groups of 20
                                DbHandlerReps dbReps = new DbHandlerReps(MainActivity.this);
                                // Reps are grouped in 20s in the same way as weights, with
                                // "firstId~lastId~" ids and "first - last" labels.
                                List<DbHandlerReps.Reps> alldataX = dbReps.getAllDbRecords();
                                int iCountX = 0;
                                String sRepIds = "";
                                String sRepValues = "";
                                for (int i = 0; i < alldataX.size(); i++) {
                                    iCountX = iCountX + 1;
                                    if (iCountX == 1) {
                                        sRepIds = alldataX.get(i).getID() + "~";
                                        sRepValues = alldataX.get(i).getName();
                                    }
                                    if (iCountX == 20 || i == alldataX.size() - 1) {
                                        sRepIds = sRepIds + alldataX.get(i).getID() + "~";
                                        sRepValues = sRepValues + " - " + alldataX.get(i).getName();
                                        saListMenuDb.add(sRepIds);
                                        saListMenuItem.add(sRepValues);
                                        iCountX = 0;
                                    }
                                }
                                for (int i = 0; i < saListMenuItem.size(); i++) {
                                    MenuDisplay menuDisp = new MenuDisplay(saListMenuItem.get(i));
                                    listMenu.add(menuDisp);
                                }

                                mTextViewStatus.setVisibility(View.VISIBLE);
                                mTextView.setVisibility(View.VISIBLE);
                                mTextView.setText(sScreenTitle);
                                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                                listViewMenu.setAdapter(selectedAdapterMenu);
                                if (iIndexSet == 1) {
                                    selectedAdapterMenu.setSelectedPosition(iIndexCurrent);
                                    listViewMenu.setSelection(iIndexCurrent);
                                } else {
                                    selectedAdapterMenu.setSelectedPosition(-1);
                                    listViewMenu.setSelection(0);
                                }
                                selectedAdapterMenu.notifyDataSetChanged();

                                break;
                            }
                            // A reps group was tapped; the reps of that group are listed next, and
                            // sScreen becomes "1" so the following tap records the entry.
                            case "6": {
                                // reps choice
                                if (iIndexRepsA.equals(iSelectedPos)) {
                                    // The same group again keeps the reps row chosen last time as
                                    // the highlight; a different group resets it to the top.
                                    if (iIndexSet == 1) {
                                        iIndexCurrent = iIndexRepsB;
                                    }
                                } else {
                                    iIndexRepsB = 0;
                                    iIndexCurrent = iIndexRepsB;
                                }
                                iIndexRepsA = iSelectedPos;
                                sScreenTitle = "Reps";
                                setPrefs();
                                sScreen = "1";
                                saListMenuDb.clear();
                                saListMenuItem.clear();
                                saListExerciseType.clear();
                                saListExerciseVtime.clear();
                                listMenu.clear();
                                selectedAdapterMenu.notifyDataSetChanged();

                                // last list choice
                                DbHandlerReps dbRepsX = new DbHandlerReps(MainActivity.this);
                                List<DbHandlerReps.Reps> alldataRepsX = dbRepsX.getAllDbRecords();
                                // The same group range as for weights: k * 20 up to 20 records,
                                // cut at the list end.
                                int iCountFirstX = (iSelectedPos * 20);
                                int iCountLastX = iCountFirstX + 20;
                                if (iCountLastX > alldataRepsX.size()) {
                                    iCountLastX = alldataRepsX.size();
                                }
                                for (int i = iCountFirstX; i < iCountLastX; i++) {
                                    saListMenuDb.add(String.valueOf(alldataRepsX.get(i).getID()));
                                    saListMenuItem.add(alldataRepsX.get(i).getName());
                                }
                                for (int i = 0; i < saListMenuItem.size(); i++) {
                                    MenuDisplay menuDisp = new MenuDisplay(saListMenuItem.get(i));
                                    listMenu.add(menuDisp);
                                }

                                mTextViewStatus.setVisibility(View.VISIBLE);
                                mTextView.setVisibility(View.VISIBLE);
                                mTextView.setText(sScreenTitle);
                                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                                listViewMenu.setAdapter(selectedAdapterMenu);
                                if (iIndexSet == 1) {
                                    selectedAdapterMenu.setSelectedPosition(iIndexCurrent);
                                    listViewMenu.setSelection(iIndexCurrent);
                                } else {
                                    selectedAdapterMenu.setSelectedPosition(-1);
                                    listViewMenu.setSelection(0);
                                }
                                selectedAdapterMenu.notifyDataSetChanged();
                                // Set only here, after the reps menu is built, so highlights start
                                // from the first full pass through exercise, weight and reps.
                                iIndexSet = 1;

                                break;
                            }
                            // "Start Exercise" was tapped: the menu becomes "End Exercise" and the
                            // stopwatch starts.
                            case "30": {

                                // start exercise chosen, start the stopwatch
                                listMenu.clear();
                                selectedAdapterMenu.notifyDataSetChanged();
                                MenuDisplay menuDisp = new MenuDisplay("End Exercise");
                                listMenu.add(menuDisp);
                                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                                listViewMenu.setAdapter(selectedAdapterMenu);
                                // The timer is stopped and started again so the one-second ticks
                                // begin now; startTimer alone does nothing while a timer exists.
                                stoptimertask();
                                // get exercise start date/time
                                ArrayList<String> ExerciseDateTime = getDateTime(0, 1);
                                // The start stamp uses the same getDateTime(0, 1) form as the end
                                // stamp, which getTimeDuration compares.
                                sExDateS = ExerciseDateTime.get(0);
                                sExTimeS = ExerciseDateTime.get(1);
                                // Saved while sScreen is still "30", together with the start
                                // stamp, so reloadSession shows "End Exercise" and the stopwatch
                                // keeps counting from the saved start.
                                setPrefs();
                                sScreen = "1";
                                startTimer(1000);
                                break;
                            }
                        }
                        break;
                    }

                    // This branch takes the session start from the "DateS" and "TimeS"
                    // preferences, stamps the end time now and writes the end, steps and heart
                    // values into the session row found through sSessionId.
                    case "2": {
                        // app paused

                        sDateS = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("DateS", "");
                        // An empty string is used when the key was never written.
                        sTimeS = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("TimeS", "");

                        // set the session date and time stop
                        ArrayList<String> dateTimeValueE = getDateTimeDB();
                        String sDateE = dateTimeValueE.get(0);
                        String sTimeE = dateTimeValueE.get(1);
                        // populate session details
                        DbHandlerSession dbSession = new DbHandlerSession(MainActivity.this);
                        // This handler is built without a year and month table name, unlike the
                        // other DbHandlerSession instances here.
                        DbHandlerSession.Session sessionRecord = dbSession.getDbRecord(Integer.parseInt(sSessionId));
                        sessionRecord.setDateE(sDateE);
                        sessionRecord.setTimeE(sTimeE);
                        sessionRecord.setStepsS(sStepsS);
                        sessionRecord.setStepsE(sStepsE);
                        sessionRecord.setHeartS(sHeartS);
                        sessionRecord.setHeartE(sHeartE);
                        dbSession.updateDbRecord(sessionRecord);

                        break;
                    }
                }
            }
        });
    }


    /**
     * Inflates the action bar menu that holds the privacy and Shortware items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The privacy item opens a URL from the string resources; Shortware opens its own activity;
     * any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_privacy) {
            Uri address = Uri.parse(getString(R.string.action_privacy_url));
            Intent openlinkIntent = new Intent(Intent.ACTION_VIEW, address);
            // resolveActivity returns null when no app can open the link; the intent is then not
            // started, which avoids ActivityNotFoundException.
            if (openlinkIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(openlinkIntent);
            }
            return true;
        } else if (id == R.id.action_shortware) {
            // Opens ShortwareActivity.
            Intent intent = new Intent(MainActivity.this, ShortwareActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the screen becomes visible; since onStop cancels the timer, a timer is
     * started here again, either by reloadSession or directly.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // get iAppPaid status
        iAppPaid = Integer.parseInt(AppMSharePrefs.getAppPaid(getApplicationContext()));
        // are we in a session still
        SharedPreferences sharedPreferencesSession = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // "SessionMobile" is "1" from Start Session until End Session, so a session outlives the
        // activity and is rebuilt from the database and the saved menu state.
        String sSessionMobile = sharedPreferencesSession.getString("SessionMobile", "0");
        // reloadSession starts its own one-second timer except when the saved screen is "20";
        // outside a session the five-second timer only watches for a watch session.
        if (sSessionMobile.equals("1")){
            // yes, we are in session
            reloadSession();
        } else {
            // no, we are not in session
            startTimer(5000);
        }
    }


    /**
     * When no session is running, marks iAppStart with 1 and makes sure the title, status and menu
     * views are visible.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sharedPreferencesSession = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String sSessionMobile = sharedPreferencesSession.getString("SessionMobile", "0");
        if (sSessionMobile.equals("0")) {
            iAppStart = 1;
            controlsVisible();
        }
    }


    /**
     * Only calls through; the timer is stopped in onStop instead.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The timer is cancelled directly rather than through stoptimertask, so the menu and status
     * text are left as they are for the next onStart.
     */
    @Override
    protected void onStop() {
        // stop timer
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onStop();
    }


    /**
     * Schedules the task after a first delay of iTimerInterval milliseconds and then every
     * iTimerInterval milliseconds; for example 1000 ticks once a second, first after one second.
     * If a timer already exists, nothing changes, including its interval.
     */
    public void startTimer(int iTimerInterval) {
        // set a new Timer only if none is running
        if (timer == null) {
            // A cancelled Timer cannot be reused, so a new Timer and a new task are made on each
            // start.
            timer = new Timer();
            //initialize the TimerTask's job
            initializeTimerTask();
            //schedule the timer, after delay, repeat in milliseconds
            timer.schedule(timerTask, iTimerInterval, iTimerInterval);
        }
    }

    /**
     * Cancels and nulls the timer, clears the status line and, if the watch layout was showing,
     * restores the four-row main menu at its first height; nothing happens when no timer is
     * running.
     */
    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
            mTextViewStatus.setText("");
            // Restoring the layout here keeps the screen consistent when the timer that kept the
            // watch layout up is stopped.
            if (iMenuScreen == 1) {
                // return main menu screen
                iMenuScreen = 0;
                listViewChoiceHeader.setVisibility(View.GONE);
                listViewChoice.setVisibility(View.GONE);
                // The menu height goes back to the value recorded in onCreate, undoing the
                // 200-pixel height set for the watch layout.
                ViewGroup.LayoutParams layoutParams = listViewMenu.getLayoutParams();
                layoutParams.height = iMenuHeight;
                listViewMenu.setLayoutParams(layoutParams);
                listViewMenu.requestLayout();
                listMenu.clear();
                MenuDisplay menuDisp = new MenuDisplay("Start Session");
                listMenu.add(menuDisp);
                menuDisp = new MenuDisplay("View Sessions");
                listMenu.add(menuDisp);
                menuDisp = new MenuDisplay("Exercises");
                listMenu.add(menuDisp);
                menuDisp = new MenuDisplay("Exercise Records");
                listMenu.add(menuDisp);
                selectedAdapterMenu.notifyDataSetChanged();
                selectedAdapterMenu.setSelectedPosition(-1);
                listViewMenu.setAdapter(selectedAdapterMenu);
                mImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each tick runs on the Timer thread and only posts a runnable; all view and list work then
     * happens on the main thread. The watch branch mirrors the latest watch session into the grid,
     * and the other branch restores the main menu if needed and shows session or stopwatch time.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Posting is needed because views may be changed only from the thread that created
                // them.
                handler.post(() -> {
                    SharedPreferences shPrefEx = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // The flag is read on every tick, so the screen switches layout within one
                    // interval after the watch starts or ends a session.
                    sSessionWear = shPrefEx.getString("SessionWear", "0");
                    // watch
                    if (sSessionWear.equals("1")) {
                        // iMenuScreen is set to 1 on each tick while the flag is on, so a tap or a
                        // later tick knows the watch layout is active.
                        mTextViewStatus.setText(R.string.sessionWear);
                        iMenuScreen = 1;
                        // create screen, fill variables
                        // Exercise database
                        loadExerciseLists();
                        // get latest session
                        // check databases for session and get max session name
                        DbHandlerSessionDbName dbSessionName = new DbHandlerSessionDbName(MainActivity.this);
                        // The last name row is taken as the newest month and the last session row
                        // as the newest session; with no rows, get(-1) throws
                        // IndexOutOfBoundsException.
                        List<DbHandlerSessionDbName.SessionName> alldataMax = dbSessionName.getAllDbRecords();
                        int iMaxIndex = alldataMax.size() - 1;
                        sYearDB = alldataMax.get(iMaxIndex).getYear();
                        sMonthDB = alldataMax.get(iMaxIndex).getMonth();
                        DbHandlerSession dbSession = new DbHandlerSession(MainActivity.this, sYearDB + "_" + sMonthDB);
                        List<DbHandlerSession.Session> alldataMaxSess = dbSession.getAllDbRecords();
                        int iMaxSessionIndex = alldataMaxSess.size() - 1;
                        // The id of the newest session selects its detail rows below.
                        sSessionId = String.valueOf(alldataMaxSess.get(iMaxSessionIndex).getID());
                        // get session details
                        List<DbHandlerSessionDet.SessionDet> alldataDet = new DbHandlerSessionDet(MainActivity.this, sYearDB + "_" + sMonthDB)
                            .getAllDbRecordsByWhere(sSessionId);
                        // Index of the newest detail row, or -1 when the session has none.
                        int iMaxSessionDetIndex = alldataDet.size() - 1;
                        // show last exercise only
                        if ((iMaxSessionDetIndex > iSessionWearCnt) && (iSessionWearDsp == 1)) {
                            // Entered only when the layout is built and a row newer than
                            // iSessionWearCnt exists, and then only the newest row is appended;
                            // type 1 shows weight and reps names, type 2 a duration, and other
                            // types add nothing.
                            switch (Integer.parseInt(alldataDet.get(iMaxSessionDetIndex).getExerciseType())) {
                                case 1:
                                    // wgt and reps
                                    int iExerciseR = Integer.parseInt(alldataDet.get(iMaxSessionDetIndex).getExercise());
                                    int iWeightR = Integer.parseInt(alldataDet.get(iMaxSessionDetIndex).getWeight());
                                    int iRepsR = Integer.parseInt(alldataDet.get(iMaxSessionDetIndex).getReps());
                                    // The exercise name comes through the position of its id in
                                    // listExerciseDb, and the weight and reps names from index id
                                    // - 1.
                                    String sExerciseNameR1 = listExercise.get(listExerciseDb.indexOf(iExerciseR));
                                    String sWeightNameR1 = listWeight.get(iWeightR - 1);
                                    String sRepsNameR1 = listReps.get(iRepsR - 1);
                                    String sHeartNameR1 = alldataDet.get(iMaxSessionDetIndex).getHeartE();
                                    SessionDetDisplay detDisplayR1 = new SessionDetDisplay
                                            (sExerciseNameR1, sWeightNameR1, sRepsNameR1, sHeartNameR1);
                                    listChoiceSel.add(detDisplayR1);
                                    listChoiceSelDb.add(String.valueOf(alldataDet.get(iMaxSessionDetIndex).getID()));
                                    break;
                                case 2:
                                    // time event
                                    int iExerciseT = Integer.parseInt(alldataDet.get(iMaxSessionDetIndex).getExercise());
                                    // The duration is worked out from the start and end stamps
                                    // stored in the detail row.
                                    String timeDuration1 = getTimeDuration(
                                            alldataDet.get(iMaxSessionDetIndex).getDateS(), alldataDet.get(iMaxSessionDetIndex).getTimeS(),
                                            alldataDet.get(iMaxSessionDetIndex).getDateE(), alldataDet.get(iMaxSessionDetIndex).getTimeE());
                                    String sExerciseNameT = listExercise.get(listExerciseDb.indexOf(iExerciseT));
                                    String sHeartNameT1 = alldataDet.get(iMaxSessionDetIndex).getHeartE();
                                    SessionDetDisplay detDisplayT1 = new SessionDetDisplay(sExerciseNameT, timeDuration1, "", sHeartNameT1);
                                    listChoiceSel.add(detDisplayT1);
                                    listChoiceSelDb.add(String.valueOf(alldataDet.get(iMaxSessionDetIndex).getID()));
                                    break;
                            }
                            // Appending to the list the adapter already holds only needs a
                            // refresh.
                            selectedAdapterDetDisplay.notifyDataSetChanged();
                        } else {
                            // The first watch tick builds the layout: a one-row menu 200 pixels
                            // high, a grid below it, and every detail row of the session.
                            if (iSessionWearDsp == 0) {

                                // do screen display set up here
                                iSessionWearDsp = 1;
                                mTextViewStatus.setText(R.string.sessionWear);
                                listMenu.clear();
                                MenuDisplay menuDisp = new MenuDisplay("Exercises");
                                listMenu.add(menuDisp);
                                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                                listViewMenu.setAdapter(selectedAdapterMenu);
                                selectedAdapterMenu.setSelectedPosition(-1);
                                listViewMenu.setSelection(0);
                                // set layout of screen
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                int iWindowHeight = displayMetrics.heightPixels;
                                ViewGroup.LayoutParams layoutParams = listViewMenu.getLayoutParams();
                                // The grid height uses the same formula as a phone session, with
                                // 200 in place of the recorded menu height; for a 2000-pixel
                                // window and other heights summing to 500, the grid gets 2000 -
                                // 1340 = 660 pixels.
                                layoutParams.height = 200;
                                listViewMenu.setLayoutParams(layoutParams);
                                listViewMenu.requestLayout();
                                // new screen settings
                                layoutParams = listViewChoice.getLayoutParams();
                                layoutParams.height = iWindowHeight
                                        - (iTextHeightA + 200 + iTextHeightB + iDetHeight + iAdHeight + 640);
                                listViewChoice.setLayoutParams(layoutParams);
                                listViewChoice.requestLayout();
                                mImageView.setVisibility(View.GONE);
                                listViewChoiceHeader.setVisibility(View.VISIBLE);
                                listViewChoice.setVisibility(View.VISIBLE);
                                // set adapter with available choices
                                listChoiceSel.clear();
                                // Both lists are cleared so the full rebuild does not add the
                                // session's rows twice.
                                listChoiceSelDb.clear();
                                // Adds one grid row per detail row of the session, with the same
                                // type switch as the single-row branch above.
                                for (int i = 0; i < alldataDet.size(); i++) {
                                    switch (Integer.parseInt(alldataDet.get(i).getExerciseType())) {
                                        case 1:
                                            // wgt and reps
                                            int iExerciseR = Integer.parseInt(alldataDet.get(i).getExercise());
                                            int iWeightR = Integer.parseInt(alldataDet.get(i).getWeight());
                                            int iRepsR = Integer.parseInt(alldataDet.get(i).getReps());
                                            String sExerciseNameR1 = listExercise.get(listExerciseDb.indexOf(iExerciseR));
                                            String sWeightNameR1 = listWeight.get(iWeightR - 1);
                                            String sRepsNameR1 = listReps.get(iRepsR - 1);
                                            String sHeartNameR1 = alldataDet.get(i).getHeartE();
                                            SessionDetDisplay detDisplayR1 = new SessionDetDisplay
                                                    (sExerciseNameR1, sWeightNameR1, sRepsNameR1, sHeartNameR1);
                                            listChoiceSel.add(detDisplayR1);
                                            listChoiceSelDb.add(String.valueOf(alldataDet.get(i).getID()));
                                            break;
                                        case 2:
                                            // time event
                                            int iExerciseT = Integer.parseInt(alldataDet.get(i).getExercise());
                                            String timeDuration1 = getTimeDuration(
                                                    alldataDet.get(i).getDateS(), alldataDet.get(i).getTimeS(),
                                                    alldataDet.get(i).getDateE(), alldataDet.get(i).getTimeE());
                                            String sExerciseNameT = listExercise.get(listExerciseDb.indexOf(iExerciseT));
                                            String sHeartNameT1 = alldataDet.get(i).getHeartE();
                                            SessionDetDisplay detDisplayT1 = new SessionDetDisplay(sExerciseNameT, timeDuration1, "", sHeartNameT1);
                                            listChoiceSel.add(detDisplayT1);
                                            listChoiceSelDb.add(String.valueOf(alldataDet.get(i).getID()));
                                            break;
                                    }
                                }
                            }
                            // set list of displayed exercises
                            selectedAdapterDetDisplay = new SelectAdapterDetDisplay(MainActivity.this, 0, listChoiceSel);
                            // Reached on each tick that appends nothing, so the grid adapter is
                            // rebuilt over the same list on those ticks.
                            listViewChoice.setAdapter(selectedAdapterDetDisplay);
                        }
                        // Stores the newest index seen so far, so the next tick appends only rows
                        // added after it.
                        iSessionWearCnt = iMaxSessionDetIndex;

                    } else {
                        // clear watch status value
                        mTextViewStatus.setText("");
                        // The watch session has ended: the grid and its rows are cleared and the
                        // main menu is restored at its first height.
                        if (iMenuScreen == 1) {
                            // return main menu screen
                            iMenuScreen = 0;
                            // Resetting this makes the next watch session build its layout and
                            // full grid again.
                            iSessionWearDsp = 0;
                            listChoiceSel.clear();
                            listChoiceSelDb.clear();
                            listViewChoiceHeader.setVisibility(View.GONE);
                            listViewChoice.setVisibility(View.GONE);
                            // The menu height is set back to the value recorded in onCreate.
                            ViewGroup.LayoutParams layoutParams = listViewMenu.getLayoutParams();
                            layoutParams.height = iMenuHeight;
                            listViewMenu.setLayoutParams(layoutParams);
                            listViewMenu.requestLayout();
                            listMenu.clear();
                            MenuDisplay menuDisp = new MenuDisplay("Start Session");
                            listMenu.add(menuDisp);
                            menuDisp = new MenuDisplay("View Sessions");
                            listMenu.add(menuDisp);
                            menuDisp = new MenuDisplay("Exercises");
                            listMenu.add(menuDisp);
                            menuDisp = new MenuDisplay("Exercise Records");
                            listMenu.add(menuDisp);
                            selectedAdapterMenu.notifyDataSetChanged();
                            selectedAdapterMenu.setSelectedPosition(-1);
                            listViewMenu.setAdapter(selectedAdapterMenu);
                            mImageView.setVisibility(View.VISIBLE);
                        }
                        // update the stopwatch or session time display
                        if (sSession.equals("1")) {
                            // During a phone session, type "2" means a stopwatch is running; any
                            // other type shows the running session time.
                            switch (sExerciseType) {
                                case "2":

                                    // ************* stopwatch display ********************
                                    ArrayList<String> sExerciseDateTimeS = getDateTime(0, 1);
                                    // The end stamp moves forward on every tick, so the duration
                                    // shown is the time since the stopwatch start.
                                    sExDateE = sExerciseDateTimeS.get(0);
                                    sExTimeE = sExerciseDateTimeS.get(1);
                                    String sTimeDuration = getTimeDuration(sExDateS, sExTimeS, sExDateE, sExTimeE);

                                    // The duration holds no spaces, so parts[0] is the whole
                                    // "HH:mm:ss" or "dd:HH:mm:ss" text.
                                    String[] parts = sTimeDuration.split(" ");

                                    String[] partsStopW = parts[0].split(":");
                                    // The seconds are always the last field; for "00:01:15" they
                                    // are 15, and with days, as in "01:00:01:15", they are still
                                    // 15.
                                    if (partsStopW.length == 3) iCurrentSecond = Integer.parseInt(partsStopW[2].trim());
                                    if (partsStopW.length == 4) iCurrentSecond = Integer.parseInt(partsStopW[3].trim());
                                    mTextViewStatus.setText(parts[0]);

                                    // With interval "15" it buzzes at 0, 15, 30 and 45 seconds,
                                    // with "30" at 0 and 30, and with "60" only at 0; the buzz on
                                    // the full minute lasts 300 ms, the others 100 ms.
                                    switch (iCurrentSecond) {
                                        case 0:
                                            // vibrate
                                            if (sExerciseVtime.equals("15") || sExerciseVtime.equals("30") || sExerciseVtime.equals("60")) {
                                                vibrator.vibrate(300);
                                            }
                                            break;
                                        case 15:
                                            // vibrate
                                            if (sExerciseVtime.equals("15")) {
                                                vibrator.vibrate(100);
                                            }
                                            break;
                                        case 30:
                                            // vibrate
                                            if (sExerciseVtime.equals("15") || sExerciseVtime.equals("30")) {
                                                vibrator.vibrate(100);
                                            }
                                            break;
                                        case 45:
                                            // vibrate
                                            if (sExerciseVtime.equals("15")) {
                                                vibrator.vibrate(100);
                                            }
                                            break;
                                    }
                                    break;

                                default:

                                    // session timer has been created
                                    if (!sDateS.equals("")) {
                                        // The session time runs from the saved session start to
                                        // the time now, shown after the "STime " prefix.
                                        ArrayList<String> sExerciseDateTimeX = getDateTime(0, 1);
                                        String sMsgX = "STime ";
                                        sMsgX = sMsgX + getTimeDuration(sDateS, sTimeS, sExerciseDateTimeX.get(0), sExerciseDateTimeX.get(1));
                                        mTextViewStatus.setText(sMsgX);
                                    }

                                    break;
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Formats the current time with "~" between the fields and splits it, returning a four-digit
     * year at index 0 and a two-digit month at index 1, the parts of the monthly table names.
     */
    public static ArrayList<String> getMonthYearDB() {

        ArrayList<String> aYearMonth = new ArrayList<>();
        String delims = "~";
        Calendar currentDate = Calendar.getInstance();
        // Locale.US keeps the digits ASCII, so the parts split and parse the same way on every
        // device.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy~MM~dd~HH~mm~ss~", Locale.US);
        String dateNow = formatter.format(currentDate.getTime());
        String[] tokens = dateNow.split(delims);
        String sYear = tokens[0].trim();
        String sMonth = tokens[1].trim();
        aYearMonth.add(sYear);
        aYearMonth.add(sMonth);

        return aYearMonth;
    }

    /**
     * Returns the date as "MM/dd/yyyy", or "MM/dd/yy" when iGetTwoYr is 1, then a 12-hour time,
     * with seconds unless iGetSeconds is 0, and then the seconds alone. For 14:05:09 the time is
     * "2:05:09 PM"; for 09:05:09 it is "09:05:09 AM".
     */
    public static ArrayList<String> getDateTime(Integer iGetTwoYr, Integer iGetSeconds) {

        ArrayList<String> aDateTime = new ArrayList<>();
        String delims = "~";
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy~MM~dd~HH~mm~ss~", Locale.US);
        // two-digit year
        if (iGetTwoYr == 1) {
            // A two-digit year is only chosen when iGetTwoYr is 1; getTimeDuration would read such
            // a year as a year in the first century.
            formatter = new SimpleDateFormat("yy~MM~dd~HH~mm~ss~", Locale.US);
        }
        String dateNow = formatter.format(currentDate.getTime());
        String[] tokens = dateNow.split(delims);
        String sYear = tokens[0].trim();
        String sMonth = tokens[1].trim();
        String sDate = tokens[2].trim();
        String sHour = tokens[3].trim();
        String sMinute = tokens[4].trim();
        String sSeconds = tokens[5].trim();
        String sAmPm = "";

        // Hours 13 to 23 lose 12 and their leading zero, 12 stays as "12 PM", 00 becomes "12 AM",
        // and 01 to 11 keep their leading zero, so the hour text is one or two digits long.
        int hour = Integer.parseInt(sHour);
        if (hour > 12) {
            sHour = String.valueOf(hour - 12);
            if (iGetSeconds == 0) {
                sAmPm = sHour + ":" + sMinute + " PM";
            } else {
                sAmPm = sHour + ":" + sMinute + ":" + sSeconds + " PM";
            }
        } else if (sHour.equals("12")) {
            if (iGetSeconds == 0) {
                sAmPm = sHour + ":" + sMinute + " PM";
            } else {
                sAmPm = sHour + ":" + sMinute + ":" + sSeconds + " PM";
            }
        } else {
            if (sHour.equals("00")) {
                sHour = "12";
            }
            if (iGetSeconds == 0) {
                sAmPm = sHour + ":" + sMinute + " AM";
            } else {
                sAmPm = sHour + ":" + sMinute + ":" + sSeconds + " AM";
            }
        }
        // Index 0 is the date, 1 the time with its AM or PM suffix, and 2 the seconds field.
        aDateTime.add(sMonth + "/" + sDate + "/" + sYear);
        aDateTime.add(sAmPm);
        aDateTime.add(sSeconds);
        return aDateTime;

    }

    /**
     * Works like getDateTime with a four-digit year and seconds, but returns only the date and the
     * time; these stamps are stored in session and detail rows and are read back by
     * getTimeDuration.
     */
    public static ArrayList<String> getDateTimeDB() {

        ArrayList<String> aDateTime = new ArrayList<>();
        String delims = "~";
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy~MM~dd~HH~mm~ss~", Locale.US);
        String dateNow = formatter.format(currentDate.getTime());
        String[] tokens = dateNow.split(delims);
        String sYear = tokens[0].trim();
        String sMonth = tokens[1].trim();
        String sDate = tokens[2].trim();
        String sHour = tokens[3].trim();
        String sMinute = tokens[4].trim();
        String sSeconds = tokens[5].trim();
        String sAmPm = "";

        int hour = Integer.parseInt(sHour);
        if (hour > 12) {
            sHour = String.valueOf(hour - 12);
            sAmPm = sHour + ":" + sMinute + ":" + sSeconds + " PM";
        } else if (sHour.equals("12")) {
            sAmPm = sHour + ":" + sMinute + ":" + sSeconds + " PM";
        } else {
            if (sHour.equals("00")) {
                sHour = "12";
            }
            sAmPm = sHour + ":" + sMinute + ":" + sSeconds + " AM";
        }
        // For 23:59:58 the result is the date and "11:59:58 PM".
        aDateTime.add(sMonth + "/" + sDate + "/" + sYear);
        aDateTime.add(sAmPm);
        return aDateTime;

    }

    /**
     * Parses a start and an end stamp in the "MM/dd/yyyy" and "h:mm:ss AM" forms, turns them back
     * to 24-hour time, and returns the difference as "HH:mm:ss", or as "dd:HH:mm:ss" from one day
     * on.
     */
    public String getTimeDuration(String sDateS, String sTimeS, String sDateE, String sTimeE) {

        String sYearS, sDateMonthS, sDateDayS;
        String sYearE, sDateMonthE, sDateDayE;

        int iHoursS, iMinutesS, iSecondsS;
        int iHoursE, iMinutesE, iSecondsE;

        // date
        String delimsDate = "/";
        // The date parts are month, day and year, in the order the stamp helpers write them.
        String[] tokensDate = sDateS.split(delimsDate);
        sDateMonthS = tokensDate[0].trim();
        sDateDayS = tokensDate[1].trim();
        sYearS = tokensDate[2].trim();
        tokensDate = sDateE.split(delimsDate);
        sDateMonthE = tokensDate[0].trim();
        sDateDayE = tokensDate[1].trim();
        sYearE = tokensDate[2].trim();

        //time
        String delims = ":";

        // Splitting on ":" leaves the seconds and the suffix together in tokens[2], such as "09
        // PM", so the suffix is checked there and the seconds are split off after it.
        String[] tokens = sTimeS.split(delims);
        iHoursS = Integer.parseInt(tokens[0].trim());
        iMinutesS = Integer.parseInt(tokens[1].trim());
        // 12 PM stays 12, other PM hours gain 12, and 12 AM becomes 0; so "2:05:09 PM" becomes
        // 14:05:09 and "12:30:00 AM" becomes 00:30:00.
        if (tokens[2].toLowerCase().contains("pm")) {
            if (iHoursS != 12) {
                iHoursS = iHoursS + 12;
            }
        } else {
            if (iHoursS == 12) {
                iHoursS = 0;
            }
        }
        String[] tokensSeconds = tokens[2].split(" ");
        iSecondsS = Integer.parseInt(tokensSeconds[0].trim());

        tokens = sTimeE.split(delims);
        iHoursE = Integer.parseInt(tokens[0].trim());
        iMinutesE = Integer.parseInt(tokens[1].trim());
        if (tokens[2].toLowerCase().contains("pm")) {
            if (iHoursE != 12) {
                iHoursE = iHoursE + 12;
            }
        } else {
            if (iHoursE == 12) {
                iHoursE = 0;
            }
        }
        tokensSeconds = tokens[2].split(" ");
        iSecondsE = Integer.parseInt(tokensSeconds[0].trim());

        // get difference
        Calendar calStart = Calendar.getInstance();
        // Both calendars are cleared first so that no milliseconds or other fields from the time
        // now are left in them; the months are 0-based, hence the - 1.
        Calendar calEnd = Calendar.getInstance();
        calStart.clear();
        calEnd.clear();
        calStart.set(Integer.parseInt(sYearS), Integer.parseInt(sDateMonthS) - 1,
                Integer.parseInt(sDateDayS), iHoursS, iMinutesS, iSecondsS);
        calEnd.set(Integer.parseInt(sYearE), Integer.parseInt(sDateMonthE) - 1,
                Integer.parseInt(sDateDayE), iHoursE, iMinutesE, iSecondsE);
        long milliStart = calStart.getTimeInMillis();
        long milliEnd = calEnd.getTimeInMillis();
        // The difference in milliseconds is split into whole days, then hours, minutes and seconds
        // as remainders; for example 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        long diff = milliEnd - milliStart;

        long dys = diff / (24 * 60 * 60 * 1000);
        long hours = diff / (60 * 60 * 1000) % 24;
        long minutes = diff / (60 * 1000) % 60;
        long seconds = diff / (1000) % 60;

        // HH:mm:ss, or dd:HH:mm:ss when at least one day
        String msDays, msHours, msMinutes, msSeconds;

        // Each part is padded to two digits; from 10 on it is written as it is.
        msHours = (hours > 9 ? String.valueOf(hours) : "0" + hours);
        msMinutes = (minutes > 9 ? String.valueOf(minutes) : "0" + minutes);
        msSeconds = (seconds > 9 ? String.valueOf(seconds) : "0" + seconds);
        // Without a full day the result has three fields; from one day on a day field is put in
        // front, as in "01:01:01:01".
        if (dys == 0) {
            return msHours + ":" + msMinutes + ":" + msSeconds;
        } else {
            msDays = (dys > 9 ? String.valueOf(dys) : "0" + dys);
            return msDays + ":" + msHours + ":" + msMinutes + ":" + msSeconds;
        }
    }

    /**
     * Reloads the exercise lists from the database, so that they hold the exercises as they are
     * now. An exercise is found in them at the position of its id in listExerciseDb.
     */
    private void loadExerciseLists() {
        // Clearing first keeps all six lists the same length after the reload.
        listExerciseDb.clear();
        listExercise.clear();
        listExerciseBestA.clear();
        listExerciseBestAD.clear();
        listExerciseBestB.clear();
        listExerciseBestBD.clear();
        dbExercise = new DbHandlerExercise(MainActivity.this);
        List<DbHandlerExercise.Exercise> alldata = dbExercise.getAllDbRecords();
        for (int i = 0; i < alldata.size(); i++) {
            listExerciseDb.add(alldata.get(i).getID());
            listExercise.add(alldata.get(i).getName());
            listExerciseBestA.add(alldata.get(i).getBestA());
            listExerciseBestAD.add(alldata.get(i).getBestAdate());
            listExerciseBestB.add(alldata.get(i).getBestB());
            listExerciseBestBD.add(alldata.get(i).getBestBdate());
        }
    }

    /**
     * Shows a dialog with the message and one "OK" button, which closes it.
     */
    void alert(String msg) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(MainActivity.this);
        alertbox.setMessage(msg);
        alertbox.setNeutralButton("OK", null);
        alertbox.create().show();
    }

    /**
     * Rebuilds a phone session after the activity returns: it finds the newest session in the
     * database, restores the saved menu state, rebuilds the exercise menu and the grid, then
     * replays the saved screen so the menu the user left comes back. Like the watch tick, it
     * throws if there is no name or session row.
     */
    void reloadSession() {

        // ****************** reload session *************************************************

        // get latest session
        // check databases for session and get max session name
        DbHandlerSessionDbName dbSessionName = new DbHandlerSessionDbName(MainActivity.this);
        // The last name row and the last session row are taken as the session in progress.
        List<DbHandlerSessionDbName.SessionName> alldataMax = dbSessionName.getAllDbRecords();
        int iMaxIndex = alldataMax.size() - 1;
        sYearDB = alldataMax.get(iMaxIndex).getYear();
        sMonthDB = alldataMax.get(iMaxIndex).getMonth();
        DbHandlerSession dbSession = new DbHandlerSession(MainActivity.this, sYearDB + "_" + sMonthDB);
        List<DbHandlerSession.Session> alldataMaxSess = dbSession.getAllDbRecords();
        int iMaxSessionIndex = alldataMaxSess.size() - 1;
        sSessionId = String.valueOf(alldataMaxSess.get(iMaxSessionIndex).getID());
        // get session details
        DbHandlerSession.Session sessionRecord = dbSession.getDbRecord(Integer.parseInt(sSessionId));
        // The session start stamp lets the timer tick show the running session time again.
        sDateS = sessionRecord.getDateS();
        sTimeS = sessionRecord.getTimeS();

        // set screen default variables
        sSession = "1";
        // Defaults are set first and loadPrefs then overwrites the saved fields; fields that are
        // not saved, such as the end stamps and steps, keep these defaults.
        sScreen = "3";
        sScreenTitle = "Exercise";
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

        loadPrefs();

        // Both the sorted menu lists and the database-order exercise lists are rebuilt here, since
        // the activity may have been recreated with them empty.
        listExerciseTmp.clear();
        saListMenuDb.clear();
        saListMenuItem.clear();
        saListExerciseType.clear();
        saListExerciseVtime.clear();
        listExerciseDb.clear();
        listExercise.clear();
        listExerciseBestA.clear();
        listExerciseBestAD.clear();
        listExerciseBestB.clear();
        listExerciseBestBD.clear();
        listMenu.clear();
        selectedAdapterMenu.notifyDataSetChanged();

        // get exercise from database
        dbExercise = new DbHandlerExercise(MainActivity.this);
        // The exercise menu is built sorted by name, as in the tap handler, with the two fixed
        // rows in front.
        List<DbHandlerExercise.Exercise> alldata = dbExercise.getAllDbRecords();
        // get exercises from database in other sort order
        for (int i = 0; i < alldata.size(); i++) {
            listExerciseTmp.add(alldata.get(i).getName() + "~" + i + "~");
        }
        Collections.sort(listExerciseTmp, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.split("~")[0], b.split("~")[0]));
        for (int i = 0; i < alldata.size(); i++) {
            String[] exData = listExerciseTmp.get(i).split("~");
            int ix = Integer.parseInt(exData[1].trim());
            saListMenuDb.add(String.valueOf(alldata.get(ix).getID()));
            saListMenuItem.add(alldata.get(ix).getName());
            saListExerciseType.add(alldata.get(ix).getType());
            saListExerciseVtime.add(alldata.get(ix).getVtime());
        }
        // These lists stay in database order, unlike the sorted menu; an exercise is found at the
        // position of its id in listExerciseDb.
        for (int i = 0; i < alldata.size(); i++) {
            listExerciseDb.add(alldata.get(i).getID());
            listExercise.add(alldata.get(i).getName());
            listExerciseBestA.add(alldata.get(i).getBestA());
            listExerciseBestAD.add(alldata.get(i).getBestAdate());
            listExerciseBestB.add(alldata.get(i).getBestB());
            listExerciseBestBD.add(alldata.get(i).getBestBdate());
        }

        MenuDisplay menuDisp = new MenuDisplay("Exercises");
        listMenu.add(menuDisp);
        menuDisp = new MenuDisplay("End Session");
        listMenu.add(menuDisp);
        for (int i = 0; i < saListMenuItem.size(); i++) {
            menuDisp = new MenuDisplay(saListMenuItem.get(i));
            listMenu.add(menuDisp);
        }

        // populate select adapter
        mTextViewStatus.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(sScreenTitle);
        selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
        listViewMenu.setAdapter(selectedAdapterMenu);
        selectedAdapterMenu.setSelectedPosition(-1);
        selectedAdapterMenu.notifyDataSetChanged();

        // grid screen settings
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int iWindowHeight = displayMetrics.heightPixels;
        // The grid height uses the same formula as a new session, with the recorded menu height.
        final int iTotalHeight = iMenuHeight + iTextHeightA + iTextHeightB + iDetHeight + iAdHeight + 640;
        ViewGroup.LayoutParams layoutParams = listViewChoice.getLayoutParams();
        layoutParams.height = iWindowHeight - iTotalHeight;
        listViewChoice.setLayoutParams(layoutParams);
        listViewChoice.requestLayout();
        mImageView.setVisibility(View.GONE);
        listViewChoiceHeader.setVisibility(View.VISIBLE);
        listViewChoice.setVisibility(View.VISIBLE);
        // set adapter
        listChoiceSel.clear();
        selectedAdapterDetDisplay =
                new SelectAdapterDetDisplay(MainActivity.this, 0, listChoiceSel);
        listViewChoice.setAdapter(selectedAdapterDetDisplay);
        // set-up detail fields
        // session details - get count of same and to display
        DbHandlerSessionDet dbSessionDet = new DbHandlerSessionDet(MainActivity.this, sYearDB + "_" + sMonthDB);
        // The grid is filled with every detail row of the session, with the same type switch as
        // the watch branch of the timer.
        List<DbHandlerSessionDet.SessionDet> alldataDet = dbSessionDet.getAllDbRecordsByWhere(sSessionId);
        for (int i = 0; i < alldataDet.size(); i++) {
            switch (Integer.parseInt(alldataDet.get(i).getExerciseType())) {
                case 1:
                    // wgt and reps
                    int iExerciseR = Integer.parseInt(alldataDet.get(i).getExercise());
                    int iWeightR = Integer.parseInt(alldataDet.get(i).getWeight());
                    int iRepsR = Integer.parseInt(alldataDet.get(i).getReps());
                    String sExerciseNameR1 = listExercise.get(listExerciseDb.indexOf(iExerciseR));
                    String sWeightNameR1 = listWeight.get(iWeightR - 1);
                    String sRepsNameR1 = listReps.get(iRepsR - 1);
                    String sHeartNameR1 = alldataDet.get(i).getHeartE();
                    SessionDetDisplay detDisplayR1 = new SessionDetDisplay
                            (sExerciseNameR1, sWeightNameR1, sRepsNameR1, sHeartNameR1);
                    listChoiceSel.add(detDisplayR1);
                    listChoiceSelDb.add(String.valueOf(alldataDet.get(i).getID()));
                    break;
                case 2:
                    // time event
                    int iExerciseT = Integer.parseInt(alldataDet.get(i).getExercise());
                    String timeDuration1 = getTimeDuration(
                            alldataDet.get(i).getDateS(), alldataDet.get(i).getTimeS(),
                            alldataDet.get(i).getDateE(), alldataDet.get(i).getTimeE());
                    String sExerciseNameT = listExercise.get(listExerciseDb.indexOf(iExerciseT));
                    String sHeartNameT1 = alldataDet.get(i).getHeartE();
                    SessionDetDisplay detDisplayT1 = new SessionDetDisplay(sExerciseNameT, timeDuration1, "", sHeartNameT1);
                    listChoiceSel.add(detDisplayT1);
                    listChoiceSelDb.add(String.valueOf(alldataDet.get(i).getID()));
                    break;
            }
        }
        selectedAdapterDetDisplay.notifyDataSetChanged();

        // rebuild the menu screen saved in the preferences
        boolean bStartTimer = true;
        // Each case replays the tap that was being handled when setPrefs saved sScreen, so the
        // menu built is the one that tap would have shown next; any other saved value leaves the
        // exercise menu built above.
        switch (sScreen) {
            // Saved "3" means an exercise with weights was chosen, so the weight groups are shown.
            case "3": {
                // weight groups
                sScreenTitle = "Weight";
                sScreen = "4";
                saListMenuDb.clear();
                saListMenuItem.clear();
                saListExerciseType.clear();
                saListExerciseVtime.clear();
                listMenu.clear();
                selectedAdapterMenu.notifyDataSetChanged();

                // current weights in database, in groups of 20
                List<DbHandlerWeight.Weight> alldataWeight = new DbHandlerWeight(MainActivity.this).getAllDbRecords();
                // The same grouping into 20s as in the tap handler.
                int iCount = 0;
                String sWgtIds = "";
                String sWgtValues = "";
                for (int i = 0; i < alldataWeight.size(); i++) {
                    iCount = iCount + 1;
                    if (iCount == 1) {
                        sWgtIds = alldataWeight.get(i).getID() + "~";
                        sWgtValues = alldataWeight.get(i).getName();
                    }
                    if (iCount == 20 || i == alldataWeight.size() - 1) {
                        sWgtIds = sWgtIds + alldataWeight.get(i).getID() + "~";
                        sWgtValues = sWgtValues + " - " + alldataWeight.get(i).getName();
                        saListMenuDb.add(sWgtIds);
                        saListMenuItem.add(sWgtValues);
                        iCount = 0;
                    }
                }
                for (int i = 0; i < saListMenuItem.size(); i++) {
                    menuDisp = new MenuDisplay(saListMenuItem.get(i));
                    listMenu.add(menuDisp);
                }

                mTextViewStatus.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(sScreenTitle);
                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                listViewMenu.setAdapter(selectedAdapterMenu);
                if (iIndexSet == 1) {
                    selectedAdapterMenu.setSelectedPosition(iIndexCurrent);
                    listViewMenu.setSelection(iIndexCurrent);
                } else {
                    selectedAdapterMenu.setSelectedPosition(-1);
                    listViewMenu.setSelection(0);
                }
                selectedAdapterMenu.notifyDataSetChanged();
                break;
            }
            case "4": {
                // weight choice within the chosen group
                if (iIndexWeightA.equals(iSelectedPos)) {
                    // Saved "4" means a weight group was chosen; the saved iSelectedPos is that
                    // group, and its weights are listed.
                    if (iIndexSet == 1) {
                        iIndexCurrent = iIndexWeightB;
                    }
                } else {
                    iIndexWeightB = 0;
                    iIndexCurrent = 0;
                }
                iIndexWeightA = iSelectedPos;
                sScreenTitle = "Weight";
                sScreen = "5";
                saListMenuDb.clear();
                saListMenuItem.clear();
                saListExerciseType.clear();
                saListExerciseVtime.clear();
                listMenu.clear();
                selectedAdapterMenu.notifyDataSetChanged();

                // last list choice
                List<DbHandlerWeight.Weight> alldataWeight = new DbHandlerWeight(MainActivity.this).getAllDbRecords();
                // Group k covers records k * 20 up to 20 records, cut at the end of the list.
                int iCountFirst = (iSelectedPos * 20);
                int iCountLast = iCountFirst + 20;
                if (iCountLast > alldataWeight.size()) {
                    iCountLast = alldataWeight.size();
                }
                for (int i = iCountFirst; i < iCountLast; i++) {
                    saListMenuDb.add(String.valueOf(alldataWeight.get(i).getID()));
                    saListMenuItem.add(alldataWeight.get(i).getName());
                }
                for (int i = 0; i < saListMenuItem.size(); i++) {
                    menuDisp = new MenuDisplay(saListMenuItem.get(i));
                    listMenu.add(menuDisp);
                }

                mTextViewStatus.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(sScreenTitle);
                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                listViewMenu.setAdapter(selectedAdapterMenu);
                if (iIndexSet == 1) {
                    selectedAdapterMenu.setSelectedPosition(iIndexCurrent);
                    listViewMenu.setSelection(iIndexCurrent);
                } else {
                    selectedAdapterMenu.setSelectedPosition(-1);
                    listViewMenu.setSelection(0);
                }
                selectedAdapterMenu.notifyDataSetChanged();
                break;
            }
            // Saved "5" means a weight was chosen; sWeight came back from the preferences, and the
            // reps groups are shown.
            case "5": {
                // reps groups
                sScreenTitle = "Reps";
                sScreen = "6";
                saListMenuDb.clear();
                saListMenuItem.clear();
                saListExerciseType.clear();
                saListExerciseVtime.clear();
                listMenu.clear();
                selectedAdapterMenu.notifyDataSetChanged();

                // current reps in database, in groups of 20
                List<DbHandlerReps.Reps> alldataReps = new DbHandlerReps(MainActivity.this).getAllDbRecords();
                int iCountX = 0;
                String sRepIds = "";
                String sRepValues = "";
                for (int i = 0; i < alldataReps.size(); i++) {
                    iCountX = iCountX + 1;
                    if (iCountX == 1) {
                        sRepIds = alldataReps.get(i).getID() + "~";
                        sRepValues = alldataReps.get(i).getName();
                    }
                    if (iCountX == 20 || i == alldataReps.size() - 1) {
                        sRepIds = sRepIds + alldataReps.get(i).getID() + "~";
                        sRepValues = sRepValues + " - " + alldataReps.get(i).getName();
                        saListMenuDb.add(sRepIds);
                        saListMenuItem.add(sRepValues);
                        iCountX = 0;
                    }
                }
                for (int i = 0; i < saListMenuItem.size(); i++) {
                    menuDisp = new MenuDisplay(saListMenuItem.get(i));
                    listMenu.add(menuDisp);
                }

                mTextViewStatus.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(sScreenTitle);
                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                listViewMenu.setAdapter(selectedAdapterMenu);
                if (iIndexSet == 1) {
                    selectedAdapterMenu.setSelectedPosition(iIndexCurrent);
                    listViewMenu.setSelection(iIndexCurrent);
                } else {
                    selectedAdapterMenu.setSelectedPosition(-1);
                    listViewMenu.setSelection(0);
                }
                selectedAdapterMenu.notifyDataSetChanged();
                break;
            }
            // Saved "6" means a reps group was chosen; the saved iSelectedPos is the group, and
            // its reps are listed.
            case "6": {
                // reps choice within the chosen group
                if (iIndexRepsA.equals(iSelectedPos)) {
                    if (iIndexSet == 1) {
                        iIndexCurrent = iIndexRepsB;
                    }
                } else {
                    iIndexRepsB = 0;
                    iIndexCurrent = 0;
                }
                iIndexRepsA = iSelectedPos;
                sScreenTitle = "Reps";
                sScreen = "1";
                saListMenuDb.clear();
                saListMenuItem.clear();
                saListExerciseType.clear();
                saListExerciseVtime.clear();
                listMenu.clear();
                selectedAdapterMenu.notifyDataSetChanged();

                // last list choice
                List<DbHandlerReps.Reps> alldataReps = new DbHandlerReps(MainActivity.this).getAllDbRecords();
                int iCountFirstX = (iSelectedPos * 20);
                int iCountLastX = iCountFirstX + 20;
                if (iCountLastX > alldataReps.size()) {
                    iCountLastX = alldataReps.size();
                }
                for (int i = iCountFirstX; i < iCountLastX; i++) {
                    saListMenuDb.add(String.valueOf(alldataReps.get(i).getID()));
                    saListMenuItem.add(alldataReps.get(i).getName());
                }
                for (int i = 0; i < saListMenuItem.size(); i++) {
                    menuDisp = new MenuDisplay(saListMenuItem.get(i));
                    listMenu.add(menuDisp);
                }

                mTextViewStatus.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(sScreenTitle);
                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                listViewMenu.setAdapter(selectedAdapterMenu);
                if (iIndexSet == 1) {
                    selectedAdapterMenu.setSelectedPosition(iIndexCurrent);
                    listViewMenu.setSelection(iIndexCurrent);
                } else {
                    selectedAdapterMenu.setSelectedPosition(-1);
                    listViewMenu.setSelection(0);
                }
                selectedAdapterMenu.notifyDataSetChanged();
                // As in the tap handler, the highlights start after a full pass.
                iIndexSet = 1;
                break;
            }
            // Saved "20" means a timed exercise was chosen but not started; the screen waits for
            // "Start Exercise", so no timer is started.
            case "20": {
                // timed exercise chosen, not yet started
                int iExerciseY = Integer.parseInt(sExercise);
                // The exercise name is found through the position of the saved id in
                // listExerciseDb.
                sScreenTitle = listExercise.get(listExerciseDb.indexOf(iExerciseY));
                mTextView.setText(sScreenTitle);
                saListMenuDb.clear();
                saListMenuItem.clear();
                saListExerciseType.clear();
                saListExerciseVtime.clear();
                listMenu.clear();
                selectedAdapterMenu.notifyDataSetChanged();
                menuDisp = new MenuDisplay("Start Exercise");
                listMenu.add(menuDisp);
                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                listViewMenu.setAdapter(selectedAdapterMenu);
                mTextViewStatus.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(sScreenTitle);
                mTextViewStatus.setText(R.string.exerciseTime);
                sScreen = "30";
                // With the timer off the status line keeps the exerciseTime text until the
                // stopwatch starts.
                bStartTimer = false;
                break;
            }
            // Saved "30" means the stopwatch was running; its start stamp came back from the
            // preferences, so the time shown continues from the original start.
            case "30": {
                // timed exercise running
                int iExerciseY = Integer.parseInt(sExercise);
                sScreenTitle = listExercise.get(listExerciseDb.indexOf(iExerciseY));
                mTextView.setText(sScreenTitle);
                listMenu.clear();
                selectedAdapterMenu.notifyDataSetChanged();
                menuDisp = new MenuDisplay("End Exercise");
                listMenu.add(menuDisp);
                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                listViewMenu.setAdapter(selectedAdapterMenu);
                // Any running timer is stopped so that startTimer below schedules fresh one-second
                // ticks.
                stoptimertask();
                sScreen = "1";
                break;
            }
            // Saved "100" means the exercise menu was showing, either after a recorded entry or at
            // session start.
            case "100": {
                // exercise menu
                sScreenTitle = "Exercise";
                sScreen = "3";
                listExerciseTmp.clear();
                saListMenuDb.clear();
                saListMenuItem.clear();
                saListExerciseType.clear();
                saListExerciseVtime.clear();
                listMenu.clear();
                selectedAdapterMenu.notifyDataSetChanged();

                // get exercise from database
                dbExercise = new DbHandlerExercise(MainActivity.this);
                List<DbHandlerExercise.Exercise> alldataEx = dbExercise.getAllDbRecords();
                for (int i = 0; i < alldataEx.size(); i++) {
                    listExerciseTmp.add(alldataEx.get(i).getName() + "~" + i + "~");
                }
                Collections.sort(listExerciseTmp, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.split("~")[0], b.split("~")[0]));
                for (int i = 0; i < alldataEx.size(); i++) {
                    String[] exData = listExerciseTmp.get(i).split("~");
                    int ix = Integer.parseInt(exData[1].trim());
                    saListMenuDb.add(String.valueOf(alldataEx.get(ix).getID()));
                    saListMenuItem.add(alldataEx.get(ix).getName());
                    saListExerciseType.add(alldataEx.get(ix).getType());
                    saListExerciseVtime.add(alldataEx.get(ix).getVtime());
                }
                menuDisp = new MenuDisplay("Exercises");
                listMenu.add(menuDisp);
                menuDisp = new MenuDisplay("End Session");
                listMenu.add(menuDisp);
                for (int i = 0; i < saListMenuItem.size(); i++) {
                    menuDisp = new MenuDisplay(saListMenuItem.get(i));
                    listMenu.add(menuDisp);
                }

                mTextViewStatus.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(sScreenTitle);
                selectedAdapterMenu = new SelectAdapterMenu(MainActivity.this, 0, listMenu);
                listViewMenu.setAdapter(selectedAdapterMenu);
                if (iIndexSet == 1) {
                    selectedAdapterMenu.setSelectedPosition(iIndexCurrent);
                    listViewMenu.setSelection(iIndexCurrent);
                } else {
                    selectedAdapterMenu.setSelectedPosition(-1);
                    listViewMenu.setSelection(0);
                }
                selectedAdapterMenu.notifyDataSetChanged();
                break;
            }
        }
        // Every case except "20" leaves the flag set, so the one-second timer runs.
        if (bStartTimer) {
            startTimer(1000);
        }

    }

    /**
     * Makes the title, the status line and the menu list visible again.
     */
    private void controlsVisible() {

        // ******* visible selective controls *****************
        mTextView.setVisibility(View.VISIBLE);
        mTextViewStatus.setVisibility(View.VISIBLE);
        listViewMenu.setVisibility(View.VISIBLE);

    }

    /**
     * Reads back the menu state that setPrefs saved, under the same keys; the index values are
     * stored as text and parsed, so text that is not a whole number makes Integer.parseInt throw.
     */
    private void loadPrefs() {

        sScreen = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Screen", "0");
        sExercise = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Exercise", "0");
        sExerciseType = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("ExerciseType", "0");
        sExerciseVtime = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("ExerciseVtime", "0");
        sWeight = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Weight", "0");
        sReps = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Reps", "0");
        // The stopwatch start defaults to empty, which the type "2" entry check treats as no run
        // started.
        sExDateS = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("ExDateS", "");
        sExTimeS = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("ExTimeS", "");
        // The remembered menu positions and iSelectedPos come back together, so reloadSession can
        // replay the last tap.
        iIndexSet = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("siIndexSet", "0"));
        iIndexCurrent = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("siIndexCurrent", "0"));
        iSelectedPos = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("siSelectedPos", "0"));
        iIndexExercise = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("siIndexExercise", "0"));
        iIndexWeightA = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("siIndexWeightA", "0"));
        iIndexWeightB = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("siIndexWeightB", "0"));
        iIndexRepsA = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("siIndexRepsA", "0"));
        iIndexRepsB = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("siIndexRepsB", "0"));

    }

    /**
     * Writes the menu state under the keys loadPrefs reads; each put is applied on its own, and
     * apply changes the in-memory preferences at once while the disk write happens in the
     * background.
     */
    private void setPrefs() {

        // sScreen is saved as it is at the call, which is why callers set or restore it around the
        // call to choose the screen reloadSession replays.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Screen", sScreen).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Exercise", sExercise).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExerciseType", sExerciseType).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExerciseVtime", sExerciseVtime).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Weight", sWeight).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("Reps", sReps).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExDateS", sExDateS).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ExTimeS", sExTimeS).apply();
        // The index fields are stored as text to match how loadPrefs reads them back with
        // getString.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("siIndexSet", String.valueOf(iIndexSet)).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("siIndexCurrent", String.valueOf(iIndexCurrent)).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("siSelectedPos", String.valueOf(iSelectedPos)).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("siIndexExercise", String.valueOf(iIndexExercise)).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("siIndexWeightA", String.valueOf(iIndexWeightA)).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("siIndexWeightB", String.valueOf(iIndexWeightB)).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("siIndexRepsA", String.valueOf(iIndexRepsA)).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("siIndexRepsB", String.valueOf(iIndexRepsB)).apply();

    }

}
