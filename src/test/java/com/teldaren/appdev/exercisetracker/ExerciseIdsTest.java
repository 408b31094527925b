/*
 * Checks that a set recorded after an exercise row has been deleted is still labelled with, and
 * raises the bests of, the exercise that was picked. Each test first deletes Bench Press through
 * the exercise database handler, then records sets either by tapping MainActivity's menu rows or
 * by feeding "~"-separated messages to the watch listener service. Results are read back from the
 * session grid, the View Sessions detail list, the exercise table's bests and the totals text the
 * service returns, and a neighbouring exercise's untouched best shows that no set landed on the
 * wrong id.
 */
package com.teldaren.appdev.exercisetracker;

import static com.teldaren.appdev.exercisetracker.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Sets are stored with the exercise's database id: they must name the right exercise once the
 * exercise table no longer holds ids 1..n, on the phone and from the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseIdsTest {
    @After
    public void tearDown() {
        closeAll();
    }

    private static void deleteBenchPress() {
        // Launching and closing the app once lets first-run seeding fill the exercise table before
        // Bench Press, its first row, is deleted, so list positions and database ids no longer
        // line up.
        close(launch());
        new DbHandlerExercise(context()).deleteDbRecord(exercise("Bench Press").getID());
    }

    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Types the name, presses the add button and confirms, leaving the type spinner on its first
     * entry, which is saved as a weight exercise; finishing the screen lets leaveAndReturn bring
     * MainActivity back with the new name in its menu.
     */
    private static void addWeightExercise(ExerciseActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.editText1)).setText(name);
        screen.findViewById(R.id.button1).performClick();
        answerYes();
        screen.finish();
    }

    @Test
    public void phoneSetsNameTheRightExerciseAfterADeletion() {
        deleteBenchPress();
        MainActivity app = launch();
        tap(app, "Start Session");
        tap(app, "Bicep Curl", "5 - 100", "100", "1 - 20", "8");
        tap(app, "Cycling", "Start Exercise", "End Exercise");

        List<String> grid = gridRows(app);
        // Rows read exercise|weight|reps|heart; Tricep Curl keeping its zero best shows the Bicep
        // Curl set was not stored under a neighbouring id.
        assertEquals("Bicep Curl|100|8|", grid.get(0));
        assertTrue(grid.get(1), grid.get(1).startsWith("Cycling|00:00:0"));
        assertEquals("100", exercise("Bicep Curl").getBestA());
        assertEquals("0", exercise("Tricep Curl").getBestA());

        tap(app, "End Session", "View Sessions");
        // Row 0 of the session's list is the heading, so the sets start at index 1.
        List<String> shown = rows((ListView) next(app, SessionViewActivity.class).findViewById(R.id.listViewChoice));
        assertEquals("Bicep Curl|100|8|", shown.get(1));
        assertTrue(shown.get(2), shown.get(2).startsWith("Cycling|00:00:0"));
    }

    @Test
    public void exercisesAddedOnTheExercisesScreenCanBeRecorded() {
        deleteBenchPress();
        MainActivity app = launch();
        tap(app, "Exercises");
        addWeightExercise(next(app, ExerciseActivity.class), "Squat");
        leaveAndReturn(app);

        tap(app, "Start Session");
        tap(app, "Squat", "5 - 100", "60", "1 - 20", "5");
        tap(app, "Exercises");
        addWeightExercise(next(app, ExerciseActivity.class), "Lunge");
        leaveAndReturn(app);
        assertTrue(menuRows(app).contains("Lunge"));
        tap(app, "Lunge", "5 - 100", "20", "1 - 20", "12");
        assertEquals(Arrays.asList("Squat|60|5|", "Lunge|20|12|"), gridRows(app));
        assertEquals("60", exercise("Squat").getBestA());
        assertEquals("12", exercise("Lunge").getBestB());
    }

    @Test
    public void watchSetsNameTheRightExerciseAfterADeletion() {
        deleteBenchPress();
        DataLayerListenerService service = service();
        watchSays(service, "0");
        String session = pref("SessionId");
        int bicep = exercise("Bicep Curl").getID();
        int cycling = exercise("Cycling").getID();
        // The message carries the exercise's database id; 20 in the weight field is the 20th
        // seeded weight, and with weights rising by 5 from 5 that is 100, the best asserted below.
        watchSays(service, "1~" + session + "~1~0~" + bicep + "~1~20~8");
        // The timed set runs from 10:00:00 AM to 10:21:30 AM on one day, giving the 00:21:30 best.
        watchSays(service, "1~" + session + "~1~0~" + cycling + "~2~0~0~~~~~"
                + "12/17/2026~10:00:00 AM~12/17/2026~10:21:30 AM");

        assertEquals("100", exercise("Bicep Curl").getBestA());
        assertEquals("0", exercise("Tricep Curl").getBestA());
        assertEquals("00:21:30", exercise("Cycling").getBestA());
        // The reply to this request is the session's totals text, in which each exercise name is
        // joined to its summary by SMSFLDSMS.
        String totals = watchSays(service, "2~" + session);
        assertTrue(totals, totals.contains("Bicep CurlSMSFLDSMS100 lbs 8 Reps  Heart "));
        assertTrue(totals, totals.contains("CyclingSMSFLDSMS00:21:30  Heart "));
    }
}
