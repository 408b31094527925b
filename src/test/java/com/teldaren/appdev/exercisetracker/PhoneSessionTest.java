/*
 * Drives MainActivity through whole phone sessions by tapping menu rows, then checks the session
 * grid, the saved detail rows, the exercise bests and the preferences. Weight sets follow
 * exercise, weight group, weight, reps group and reps; timed sets follow Start Exercise and End
 * Exercise against a running clock. Several tests close the app mid-session and launch it again to
 * check the resumed screen, and the last compares the duration arithmetic of the phone, the
 * session viewer and the watch service.
 */
package com.teldaren.appdev.exercisetracker;

import static com.teldaren.appdev.exercisetracker.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

import java.text.SimpleDateFormat;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A session recorded on the phone, tapped through MainActivity as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSessionTest {
    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * Taps the five rows of one weight set in order: exercise, weight group, weight, reps group,
     * reps.
     */
    private static void weightSet(MainActivity app, String exercise, String group, String weight,
                                  String repsGroup, String reps) {
        tap(app, exercise, group, weight, repsGroup, reps);
    }

    @Test
    public void weightSetIsSavedShownAndRaisesBests() {
        MainActivity app = launch();
        tap(app, "Start Session");
        List<String> menu = menuRows(app);
        // A session's menu puts Exercises and End Session first, then the exercises in
        // alphabetical order.
        assertEquals(Arrays.asList("Exercises", "End Session", "Bench Press", "Bicep Curl", "Chin Up",
                "Cycling", "Eliptical", "Plank", "Plank Left Side", "Plank Right Side", "Pull Up", "Row",
                "Run", "Treadmill", "Tricep Curl", "Walk"), menu);

        tap(app, "Bench Press");
        // Weights are listed in groups of 20: 5 to 100, 105 to 200 and so on.
        assertEquals(Arrays.asList("5 - 100", "105 - 200", "205 - 300", "305 - 400"), menuRows(app));
        tap(app, "5 - 100");
        assertEquals(20, menuRows(app).size());
        tap(app, "100");
        assertEquals("Reps", text(app, R.id.AppsTitle));
        assertEquals(Arrays.asList("1 - 20", "21 - 40", "41 - 60", "61 - 80", "81 - 100"), menuRows(app));
        tap(app, "1 - 20");
        tap(app, "8");

        // Each grid row is exercise|weight|reps|heart, with the heart field empty here.
        assertEquals(Arrays.asList("Bench Press|100|8|"), gridRows(app));
        List<DbHandlerSessionDet.SessionDet> saved =
                new DbHandlerSessionDet(context(), yearMonth()).getAllDbRecords();
        assertEquals(1, saved.size());
        // The detail row stores the exercise's database id, not its name.
        assertEquals(String.valueOf(exercise("Bench Press").getID()), saved.get(0).getExercise());
        assertEquals("1", saved.get(0).getExerciseType());
        // The weight is stored as its position in the weight table: 100 is the 20th of 5, 10, 15
        // and so on, so 20 is saved.
        assertEquals("20", saved.get(0).getWeight());
        // Reps run from 1 to 100, so the 8th entry and the value 8 coincide.
        assertEquals("8", saved.get(0).getReps());
        // Index 0 of getDateTimeDB is the date that both bests are stamped with.
        String today = MainActivity.getDateTimeDB().get(0);
        DbHandlerExercise.Exercise bench = exercise("Bench Press");
        assertEquals(Arrays.asList("100", today, "8", today),
                Arrays.asList(bench.getBestA(), bench.getBestAdate(), bench.getBestB(), bench.getBestBdate()));

        // back at the exercises, the one just done highlighted
        assertEquals(menu, menuRows(app));
        assertEquals("Exercise", text(app, R.id.AppsTitle));
        // Position 2, after Exercises and End Session, is Bench Press; its name view carries the
        // selected colour.
        View row = menu(app).getAdapter().getView(2, null, menu(app));
        assertEquals(ContextCompat.getColor(app, R.color.default_selected),
                ((ColorDrawable) row.findViewById(R.id.name).getBackground()).getColor());
    }

    @Test
    public void aShortLastGroupOfWeightsOrRepsIsListedToo() {
        close(launch());
        DbHandlerWeight weights = new DbHandlerWeight(context());
        // Adding a 405 weight and a 101 reps row leaves each table one row past a full group of
        // 20.
        weights.addDbRecord(weights.new Weight("405"));
        DbHandlerReps reps = new DbHandlerReps(context());
        reps.addDbRecord(reps.new Reps("101"));
        List<String> weightGroups = Arrays.asList("5 - 100", "105 - 200", "205 - 300", "305 - 400", "405 - 405");
        List<String> repsGroups = Arrays.asList("1 - 20", "21 - 40", "41 - 60", "61 - 80", "81 - 100", "101 - 101");

        MainActivity app = launch();
        tap(app, "Start Session", "Bench Press");
        assertEquals(weightGroups, menuRows(app));
        // Closing and launching again at each step checks that the resumed screen builds the same
        // groups, including the one-row last group.
        close(app);
        app = launch();
        assertEquals(weightGroups, menuRows(app));
        tap(app, "405 - 405", "405");
        assertEquals(repsGroups, menuRows(app));
        close(app);
        app = launch();
        assertEquals(repsGroups, menuRows(app));
        tap(app, "101 - 101", "101");
        assertEquals(Arrays.asList("Bench Press|405|101|"), gridRows(app));
    }

    @Test
    public void bestsRiseOnlyWithHigherSets() {
        MainActivity app = launch();
        tap(app, "Start Session");
        weightSet(app, "Bench Press", "5 - 100", "100", "1 - 20", "8");
        weightSet(app, "Row", "5 - 100", "50", "1 - 20", "10");
        // lower weight, higher reps: only the reps best rises
        weightSet(app, "Bench Press", "5 - 100", "90", "1 - 20", "12");
        // lower on both: nothing changes
        weightSet(app, "Bench Press", "5 - 100", "5", "1 - 20", "1");

        // Every set appears in the grid in order, whether or not it raised a best.
        assertEquals(Arrays.asList("Bench Press|100|8|", "Row|50|10|", "Bench Press|90|12|",
                "Bench Press|5|1|"), gridRows(app));
        DbHandlerExercise.Exercise bench = exercise("Bench Press");
        assertEquals("100", bench.getBestA());
        assertEquals("12", bench.getBestB());
        assertEquals("50", exercise("Row").getBestA());
        // Tricep Curl's untouched best shows the sets did not spill onto other exercises.
        assertEquals("0", exercise("Tricep Curl").getBestA());
    }

    @Test
    public void timedExerciseTicksAndSavesItsDuration() throws Exception {
        MainActivity app = launch();
        tap(app, "Start Session");
        tap(app, "Plank");
        assertEquals(Arrays.asList("Start Exercise"), menuRows(app));
        assertEquals("Plank", text(app, R.id.AppsTitle));
        tap(app, "Start Exercise");
        assertEquals(Arrays.asList("End Exercise"), menuRows(app));

        // About 2.2 seconds of ticks; accepting 1 to 3 seconds allows for where the clock started
        // within a second.
        waitTicks(2200);
        String shown = text(app, R.id.textDspStatus);
        assertTrue(shown, shown.matches("00:00:0[1-3]"));
        tap(app, "End Exercise");

        List<String> grid = gridRows(app);
        assertEquals(1, grid.size());
        // A timed row has its duration in the weight column and empty reps and heart.
        assertTrue(grid.get(0), grid.get(0).matches("Plank\\|00:00:0[2-4]\\|\\|"));
        String duration = grid.get(0).split("\\|")[1];
        DbHandlerSessionDet.SessionDet saved =
                new DbHandlerSessionDet(context(), yearMonth()).getAllDbRecords().get(0);
        assertEquals("2", saved.getExerciseType());
        assertEquals(String.valueOf(exercise("Plank").getID()), saved.getExercise());
        // The duration shown in the grid becomes Plank's first best, stamped with today's date.
        assertEquals(duration, exercise("Plank").getBestA());
        assertEquals(MainActivity.getDateTimeDB().get(0), exercise("Plank").getBestAdate());
        // Plank Left Side, another timed exercise, keeps its zero best.
        assertEquals("00:00:00", exercise("Plank Left Side").getBestA());
    }

    @Test
    public void endSessionSavesItsEndAndReturnsHome() {
        MainActivity app = launch();
        tap(app, "Start Session");
        weightSet(app, "Bench Press", "5 - 100", "100", "1 - 20", "8");
        tap(app, "End Session");

        assertEquals(Arrays.asList("Start Session", "View Sessions", "Exercises", "Exercise Records"),
                menuRows(app));
        assertEquals("Exercise Tracker", text(app, R.id.AppsTitle));
        // SessionMobile is set back to 0 once the session ends.
        assertEquals("0", pref("SessionMobile"));
        DbHandlerSession.Session session = new DbHandlerSession(context(), yearMonth()).getAllDbRecords().get(0);
        List<String> now = MainActivity.getDateTimeDB();
        assertEquals(now.get(0), session.getDateE());
        // Only the end date is compared exactly; the end time just has to be non-empty.
        assertNotEquals("", session.getTimeE());
        assertEquals(View.VISIBLE, app.findViewById(R.id.image1).getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.listViewChoicea).getVisibility());

        // the next session, resumed before its first tap, takes that tap as an exercise
        tap(app, "Start Session");
        close(app);
        MainActivity again = launch();
        tap(again, "Row");
        assertEquals(Arrays.asList("5 - 100", "105 - 200", "205 - 300", "305 - 400"), menuRows(again));
    }

    @Test
    public void resumeRebuildsTheWeightScreens() {
        MainActivity app = launch();
        tap(app, "Start Session");
        weightSet(app, "Bench Press", "5 - 100", "100", "1 - 20", "8");
        tap(app, "Row", "105 - 200");
        close(app);

        MainActivity again = launch();
        // Relaunched after Row and the 105 - 200 group were chosen, the app reopens on that
        // group's weight list, 20 rows from 105 to 200.
        assertEquals("Weight", text(again, R.id.AppsTitle));
        List<String> weights = menuRows(again);
        assertEquals(Arrays.asList("105", "200"), Arrays.asList(weights.get(0), weights.get(19)));
        assertEquals(Arrays.asList("Bench Press|100|8|"), gridRows(again));
        // The set recorded after resuming is still for Row, so the choice made before the close
        // was kept.
        tap(again, "150", "1 - 20", "10");
        assertEquals(Arrays.asList("Bench Press|100|8|", "Row|150|10|"), gridRows(again));
        assertEquals("150", exercise("Row").getBestA());
    }

    @Test
    public void resumeKeepsTimingAndVibratesOnAlertSeconds() throws Exception {
        MainActivity app = launch();
        tap(app, "Start Session");
        tap(app, "Plank", "Start Exercise");
        close(app);
        // the app comes back 13 seconds after the start; Plank alerts every 15 seconds
        Calendar start = Calendar.getInstance();
        start.add(Calendar.SECOND, -13);
        // Backdating the stored exercise start by 13 seconds, in the date and time formats kept in
        // these preferences, puts the resumed clock two seconds short of Plank's 15-second alert.
        setPref("ExDateS", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(start.getTime()));
        setPref("ExTimeS", new SimpleDateFormat("h:mm:ss a", Locale.US).format(start.getTime()));

        MainActivity again = launch();
        assertEquals("Plank", text(again, R.id.AppsTitle));
        assertEquals(Arrays.asList("End Exercise"), menuRows(again));
        // The running timer is stopped and started again with 100 before waitTicks drives it in
        // the loop below.
        again.stoptimertask();
        again.startTimer(100);
        ShadowVibrator vibrator = shadowOf(MainActivity.vibrator);
        String shown = "";
        // At most 50 waits of 100 ms; the loop ends once 00:00:16 is shown, and no vibration may
        // happen while the clock reads below 00:00:15.
        for (int i = 0; i < 50 && !shown.equals("00:00:16"); i++) {
            waitTicks(100);
            shown = text(again, R.id.textDspStatus);
            if (shown.compareTo("00:00:15") < 0) {
                assertEquals(0, vibrator.getMilliseconds());
            }
        }
        assertEquals("00:00:16", shown);
        // Passing the 15-second alert gives a 100 ms vibration.
        assertEquals(100, vibrator.getMilliseconds());
        tap(again, "End Exercise");
        assertTrue(gridRows(again).get(0).startsWith("Plank|00:00:1"));
    }

    @Test
    public void durationsCrossNoonMidnightAndDays() {
        MainActivity app = launch();
        SessionViewActivity view = Robolectric.buildActivity(SessionViewActivity.class).setup().get();
        DataLayerListenerService service = service();
        // Each case is start date, start time, end date, end time and expected duration; the third
        // spans a day: 09:05:30 AM to 1:07:10 PM the next day is 1 day and 4:01:40, written
        // 01:04:01:40.
        String[][] cases = {
                {"12/17/2026", "11:59:50 AM", "12/17/2026", "12:00:10 PM", "00:00:20"},
                {"12/31/2026", "11:59:50 PM", "01/01/2027", "12:00:10 AM", "00:00:20"},
                {"12/16/2026", "09:05:30 AM", "12/17/2026", "1:07:10 PM", "01:04:01:40"},
        };
        for (String[] c : cases) {
            // The phone, the session viewer and the watch service each compute durations, and all
            // three must agree.
            assertEquals(c[4], app.getTimeDuration(c[0], c[1], c[2], c[3]));
            assertEquals(c[4], view.getTimeDuration(c[0], c[1], c[2], c[3]));
            assertEquals(c[4], service.getTimeDuration(c[0], c[1], c[2], c[3]));
        }
    }
}
