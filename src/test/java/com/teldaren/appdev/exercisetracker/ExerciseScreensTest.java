/*
 * Drives the Exercises screen through adding, renaming and deleting exercises, each behind a Yes
 * or No box, and checks the toasts, the spinner contents and the rows in the exercise table. The
 * Exercise Records list is checked for its sort order, its row text for weight and timed
 * exercises, and its height on a small screen. The home screen's options menu is checked for
 * opening the privacy link only when an app can handle it, and for opening the Shortware screen
 * and leaving it by the up arrow.
 */
package com.teldaren.appdev.exercisetracker;

import static com.teldaren.appdev.exercisetracker.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Exercises screen, the Exercise Records screen and the home screen's options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseScreensTest {
    @After
    public void tearDown() {
        closeAll();
    }

    private static Spinner spinner(ExerciseActivity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * Reads every entry of the exercise spinner's adapter as a String, in adapter order.
     */
    private static List<String> exercisesShown(ExerciseActivity screen) {
        Adapter adapter = spinner(screen, R.id.spinner1).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    /**
     * Counts rows in the exercise table itself, independent of what the spinner shows.
     */
    private static int exercisesSaved() {
        return new DbHandlerExercise(context()).getAllDbRecords().size();
    }

    /** Taps the button, then the Yes or No of the box it opens. */
    private static void confirm(ExerciseActivity screen, int button, boolean yes) {
        screen.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * type and alert are spinner positions, not stored values: positions 0 and 0 save type 1 with
     * 0 alert seconds, and 1 and 1 save type 2 with 15, as the assertions below show.
     */
    private static void fill(ExerciseActivity screen, String name, int type, int alert) {
        ((EditText) screen.findViewById(R.id.editText1)).setText(name);
        spinner(screen, R.id.spinner2a).setSelection(type);
        spinner(screen, R.id.spinner3a).setSelection(alert);
    }

    @Test
    public void addUpdateAndDeleteExercises() {
        MainActivity app = launch();
        tap(app, "Exercises");
        ExerciseActivity screen = next(app, ExerciseActivity.class);
        assertEquals("Exercises", text(screen, R.id.textView1));
        // The screen opens on the first seeded exercise.
        assertEquals("Bench Press", text(screen, R.id.editText1));

        spinner(screen, R.id.spinner1).setSelection(exercisesShown(screen).indexOf("Treadmill"));
        // idle lets the spinner's new selection reach the screen before its fields are read.
        idle();
        assertEquals("Treadmill", text(screen, R.id.editText1));
        assertEquals("Timed", spinner(screen, R.id.spinner2a).getSelectedItem());
        assertEquals("60 Seconds", spinner(screen, R.id.spinner3a).getSelectedItem());

        fill(screen, "Squat", 0, 0);
        confirm(screen, R.id.button1, false);
        // Answering No leaves the 14 seeded exercises unchanged.
        assertEquals(14, exercisesSaved());
        assertEquals("No Clicked", ShadowToast.getTextOfLatestToast());
        confirm(screen, R.id.button1, true);
        assertEquals("Squat Added", ShadowToast.getTextOfLatestToast());
        assertEquals("Squat", spinner(screen, R.id.spinner1).getSelectedItem());
        DbHandlerExercise.Exercise squat = exercise("Squat");
        // A new weight exercise starts with 0 alert seconds and 0 for both bests.
        assertEquals(Arrays.asList("1", "0", "0", "0"),
                Arrays.asList(squat.getType(), squat.getVtime(), squat.getBestA(), squat.getBestB()));

        fill(screen, "Jog", 1, 1);
        confirm(screen, R.id.button1, true);
        DbHandlerExercise.Exercise jog = exercise("Jog");
        // A timed exercise starts its first best as a zero duration instead of 0.
        assertEquals(Arrays.asList("2", "15", "00:00:00"), Arrays.asList(jog.getType(), jog.getVtime(), jog.getBestA()));

        spinner(screen, R.id.spinner1).setSelection(exercisesShown(screen).indexOf("Squat"));
        idle();
        fill(screen, "Front Squat", 0, 0);
        confirm(screen, R.id.button2, false);
        assertEquals("Squat", exercise("Squat").getName());
        confirm(screen, R.id.button2, true);
        assertEquals("Front Squat Updated", ShadowToast.getTextOfLatestToast());
        // Update keeps the row's id and its place in the spinner, index 14 after the 14 seeded
        // rows.
        assertEquals(squat.getID(), exercise("Front Squat").getID());
        assertEquals("Front Squat", exercisesShown(screen).get(14));

        confirm(screen, R.id.button3, false);
        // 14 seeded rows plus Squat and Jog make 16 before the delete and 15 after it.
        assertEquals(16, exercisesSaved());
        confirm(screen, R.id.button3, true);
        assertEquals("Front Squat Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(15, exercisesSaved());
        assertEquals(15, exercisesShown(screen).size());
        assertTrue(!exercisesShown(screen).contains("Front Squat"));
        // With Front Squat gone, the screen shows Jog, the entry that followed it.
        assertEquals("Jog", text(screen, R.id.editText1));
    }

    @Test
    public void recordsListEveryExerciseSortedWithItsBests() {
        close(launch());
        DbHandlerExercise exercises = new DbHandlerExercise(context());
        DbHandlerExercise.Exercise bench = exercise("Bench Press");
        bench.setBestA("100");
        bench.setBestAdate("12/17/2026");
        bench.setBestB("8");
        bench.setBestBdate("12/16/2026");
        exercises.updateDbRecord(bench);
        DbHandlerExercise.Exercise plank = exercise("Plank");
        plank.setBestA("00:02:30");
        plank.setBestAdate("12/15/2026");
        exercises.updateDbRecord(plank);
        // A lowercase weight-type name with zero bests and no dates, used to test sorting and
        // empty dates.
        exercises.addDbRecord(exercises.new Exercise("1", "abs roll", "0", "0", "", "0", ""));

        MainActivity app = launch();
        tap(app, "Exercise Records");
        SessionActivity records = next(app, SessionActivity.class);
        assertEquals("Exercise Records", text(records, R.id.textView1));
        List<String> rows = menuRows(records);
        assertEquals(15, rows.size());
        // Rows sort without regard to case: abs roll comes first, although plain character order
        // would put a lowercase name after every capitalised one.
        assertEquals("abs roll\n0 lbs  \n0 Reps  ", rows.get(0));
        assertEquals("Bench Press\n100 lbs  12/17/2026\n8 Reps  12/16/2026", rows.get(1));
        // A timed row shows its duration and date on the second line and leaves the third line
        // blank; Plank is 7th of the 15 sorted names.
        assertEquals("Plank\n00:02:30 12/15/2026\n ", rows.get(6));
        assertEquals("Walk\n00:00:00 \n ", rows.get(14));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void recordsListTakesAQuarterOfASmallerScreen() {
        MainActivity app = launch();
        tap(app, "Exercise Records");
        SessionActivity records = next(app, SessionActivity.class);
        // 360 by 640 dp at xhdpi, twice the base density, is 720 by 1280 px, so the list must be
        // at least 1280 / 4 = 320 px tall.
        assertTrue(String.valueOf(menu(records).getHeight()), menu(records).getHeight() >= 1280 / 4);
    }

    @Test
    public void optionsMenuOpensPrivacyPageAndShortwareScreen() {
        MainActivity app = launch();
        shadowOf(app).clickMenuItem(R.id.action_privacy);
        // With no app able to open the privacy link, the menu item starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.action_privacy_url)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for this exact VIEW intent makes it resolvable, so the second
        // click starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        shadowOf(app).clickMenuItem(R.id.action_privacy);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/privacy", started.getDataString());

        shadowOf(app).clickMenuItem(R.id.action_shortware);
        ShortwareActivity shortware = next(app, ShortwareActivity.class);
        assertEquals("Shortware", text(shortware, R.id.textView1));
        // The toolbar's up arrow arrives as the home item and finishes the screen.
        shadowOf(shortware).clickMenuItem(android.R.id.home);
        assertTrue(shortware.isFinishing());
    }
}
