/*
 * Launches MainActivity on a fresh install and checks what the first run leaves behind: the seeded
 * exercise, weight and reps tables, and the home menu with its title, logo and ad views. A second
 * test shows that the exercise table is seeded again only once it has no rows at all, and that
 * this reseeding leaves the weight and reps tables at their first-run sizes.
 */
package com.teldaren.appdev.exercisetracker;

import static com.teldaren.appdev.exercisetracker.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start from the manifest's launcher entry.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static final List<String> HOME = Arrays.asList("Start Session", "View Sessions", "Exercises", "Exercise Records");

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * Joins name, type and alert seconds for each row, so one list comparison checks all three.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (DbHandlerExercise.Exercise exercise : new DbHandlerExercise(context()).getAllDbRecords()) {
            names.add(exercise.getName() + "/" + exercise.getType() + "/" + exercise.getVtime());
        }
        return names;
    }

    @Test
    public void firstRunSeedsTheTablesAndShowsTheHomeMenu() {
        MainActivity app = launch();
        // Type 1 rows are weight exercises with 0 alert seconds; type 2 rows are timed and alert
        // every 15 or 60 seconds.
        assertEquals(Arrays.asList("Bench Press/1/0", "Bicep Curl/1/0", "Tricep Curl/1/0", "Row/1/0",
                "Pull Up/1/0", "Chin Up/1/0", "Plank/2/15", "Plank Left Side/2/15", "Plank Right Side/2/15",
                "Treadmill/2/60", "Walk/2/60", "Run/2/60", "Eliptical/2/60", "Cycling/2/60"), names());
        List<DbHandlerWeight.Weight> weights = new DbHandlerWeight(context()).getAllDbRecords();
        assertEquals(80, weights.size());
        // 80 weights from 5 to 400, and 100 reps from 1 to 100.
        assertEquals(Arrays.asList("5", "400"), Arrays.asList(weights.get(0).getName(), weights.get(79).getName()));
        List<DbHandlerReps.Reps> reps = new DbHandlerReps(context()).getAllDbRecords();
        assertEquals(100, reps.size());
        assertEquals(Arrays.asList("1", "100"), Arrays.asList(reps.get(0).getName(), reps.get(99).getName()));

        assertEquals(HOME, menuRows(app));
        TextView title = app.findViewById(R.id.AppsTitle);
        assertEquals("Exercise Tracker", title.getText().toString());
        // Any typeface other than the default shows that the title font was applied.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        assertEquals(View.VISIBLE, app.findViewById(R.id.image1).getVisibility());
        assertEquals("Ad", text(app, R.id.adView));
    }

    @Test
    public void onlyAnEmptyExerciseTableIsSeededAgain() {
        close(launch());
        DbHandlerExercise exercises = new DbHandlerExercise(context());
        exercises.deleteDbRecord(exercise("Row").getID());
        close(launch());
        // Removing one row of 14 leaves 13 after the next launch, so a part-filled table is not
        // topped up.
        assertEquals(13, names().size());

        for (DbHandlerExercise.Exercise exercise : exercises.getAllDbRecords()) {
            exercises.deleteDbRecord(exercise.getID());
        }
        MainActivity app = launch();
        assertEquals(14, names().size());
        // Reseeding the exercises does not add to the weight or reps tables.
        assertEquals(80, new DbHandlerWeight(context()).getAllDbRecords().size());
        assertEquals(100, new DbHandlerReps(context()).getAllDbRecords().size());
        assertEquals(HOME, menuRows(app));
    }
}
