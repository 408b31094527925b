/*
 * Seeds sessions through TestApp's save helpers, opens View Sessions from the home screen and
 * checks how the year, month and session spinners, the summary fields and the detail list follow
 * each pick. The three delete buttons are tested for a session, a month and a year, each behind a
 * Yes or No box, including the cascades when a deletion empties its month or its year. Deleted
 * months are checked both on screen and by whether their database files still exist.
 */
package com.teldaren.appdev.exercisetracker;

import static com.teldaren.appdev.exercisetracker.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * View Sessions: browsing saved sessions by year, month and session, and deleting them.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionViewTest {
    /**
     * The detail list's first row, shown even when a session has no sets.
     */
    private static final String HEADING = "Exercise|Weight|Reps|Heart";
    private String first;
    private String second;

    /**
     * Four sessions: two in November 2026, the first with two sets and the second with one, plus
     * one each in December 2025 and December 2026.
     */
    private void saveSessions() {
        first = saveSession("2026", "11", "9:00:00 AM", "10:15:30 AM");
        // Exercise ids 1, 7 and 4 are shown below as Bench Press, Plank and Row, and weights 20
        // and 10 as 100 and 50.
        saveDetail("2026", "11", first, "1", "1", "20", "8", "90", "9:05:00 AM", "9:06:00 AM");
        saveDetail("2026", "11", first, "7", "2", "0", "0", "", "9:10:00 AM", "9:11:00 AM");
        second = saveSession("2026", "11", "6:00:00 PM", "6:30:00 PM");
        saveDetail("2026", "11", second, "4", "1", "10", "12", "", "6:05:00 PM", "6:06:00 PM");
        saveSession("2025", "12", "7:00:00 AM", "7:20:00 AM");
        saveSession("2026", "12", "8:00:00 AM", "8:40:00 AM");
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * Saves the sessions, then launches the app and opens View Sessions from the home menu.
     */
    private SessionViewActivity open() {
        saveSessions();
        MainActivity app = launch();
        tap(app, "View Sessions");
        return next(app, SessionViewActivity.class);
    }

    private static List<String> items(SessionViewActivity screen, int spinner) {
        Adapter adapter = ((Spinner) screen.findViewById(spinner)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    /** What the screen shows of the chosen session: end date, end time, total time, steps. */
    private static List<String> shown(SessionViewActivity screen) {
        return Arrays.asList(text(screen, R.id.textView2).trim(), text(screen, R.id.textView3).trim(),
                text(screen, R.id.textView4).trim(), text(screen, R.id.textView5).trim());
    }

    /** The session that the session spinner shows. */
    private static String sessionShown(SessionViewActivity screen) {
        return ((TextView) ((Spinner) screen.findViewById(R.id.session_spinner1)).getSelectedView()).getText().toString();
    }

    private static List<String> details(SessionViewActivity screen) {
        return rows((ListView) screen.findViewById(R.id.listViewChoice));
    }

    /** Touches the spinner and picks the item at the position, as a user does. */
    private static void choose(SessionViewActivity screen, int spinnerId, int position) {
        Spinner spinner = screen.findViewById(spinnerId);
        // A touch-down event is sent before the selection change, as a user's tap would be.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(position);
        idle();
    }

    private static void delete(SessionViewActivity screen, int button, boolean yes) {
        screen.findViewById(button).performClick();
        // idle before reading the latest dialog lets the confirmation box open first.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        idle();
    }

    private static int sessionsSaved(String yearMonth) {
        return new DbHandlerSession(context(), yearMonth).getAllDbRecords().size();
    }

    /**
     * Checks the database file on disk, so a deleted month shows up as a missing file.
     */
    private static boolean databaseExists(String name) {
        return context().getDatabasePath(name).exists();
    }

    @Test
    public void browseByYearMonthAndSession() {
        SessionViewActivity screen = open();
        assertEquals("View Sessions", text(screen, R.id.textView1));
        // Years and months are listed newest first, and the screen opens on the latest month's
        // session.
        assertEquals(Arrays.asList("2026", "2025"), items(screen, R.id.session_spinner_year));
        assertEquals(Arrays.asList("12", "11"), items(screen, R.id.session_spinner_month));
        assertEquals(Collections.singletonList("12/10/2026 8:00:00 AM"), items(screen, R.id.session_spinner1));
        // The December 2026 session ran from 8:00 to 8:40, giving 00:40:00.
        assertEquals(Arrays.asList("12/10/26", "8:40:00 AM", "00:40:00", "1200"), shown(screen));
        assertEquals(Collections.singletonList(HEADING), details(screen));

        choose(screen, R.id.session_spinner_month, 1);
        assertEquals(Arrays.asList("11/10/2026 6:00:00 PM", "11/10/2026 9:00:00 AM"),
                items(screen, R.id.session_spinner1));
        // Within a month the later session is listed and shown first: the 6 PM session with its
        // Row set.
        assertEquals(Arrays.asList(HEADING, "Row|50|12|"), details(screen));

        choose(screen, R.id.session_spinner1, 1);
        // 9:00:00 AM to 10:15:30 AM gives 01:15:30; the Plank set from 9:10 to 9:11 shows as
        // 00:01:00 with empty reps and heart.
        assertEquals(Arrays.asList("11/10/26", "10:15:30 AM", "01:15:30", "1200"), shown(screen));
        assertEquals(Arrays.asList(HEADING, "Bench Press|100|8|90", "Plank|00:01:00||"), details(screen));

        choose(screen, R.id.session_spinner_year, 1);
        // Picking 2025 limits the months to its one month and shows that month's only session.
        assertEquals(Collections.singletonList("12"), items(screen, R.id.session_spinner_month));
        assertEquals(Arrays.asList("12/10/25", "7:20:00 AM", "00:20:00", "1200"), shown(screen));
    }

    @Test
    public void withNoSessionSavedViewSessionsSaysSo() {
        MainActivity app = launch();
        tap(app, "View Sessions");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("No Exercise Sessions to View",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Only the box appears; no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deleteSessionMonthAndYearAfterYes() {
        SessionViewActivity screen = open();
        choose(screen, R.id.session_spinner_month, 1);

        delete(screen, R.id.button3, false);
        // No keeps both November sessions.
        assertEquals(2, sessionsSaved("2026_11"));

        delete(screen, R.id.button3, true);
        // Yes removes the shown 6 PM session and its details, and the remaining session is then
        // shown.
        assertEquals(Collections.singletonList("11/10/2026 9:00:00 AM"), items(screen, R.id.session_spinner1));
        assertEquals("11/10/2026 9:00:00 AM", sessionShown(screen));
        assertEquals(Arrays.asList(HEADING, "Bench Press|100|8|90", "Plank|00:01:00||"), details(screen));
        assertEquals(1, sessionsSaved("2026_11"));
        assertEquals(0, new DbHandlerSessionDet(context(), "2026_11").getAllDbRecordsByWhere(second).size());
        assertEquals(2, new DbHandlerSessionDet(context(), "2026_11").getAllDbRecordsByWhere(first).size());

        delete(screen, R.id.button2, true);
        assertEquals(Collections.singletonList("12"), items(screen, R.id.session_spinner_month));
        assertEquals(Arrays.asList("12/10/26", "8:40:00 AM", "00:40:00", "1200"), shown(screen));
        // Deleting the month removes both its session and its detail database files; December's
        // file is untouched.
        assertFalse(databaseExists("ExerTracSession2026_11"));
        assertFalse(databaseExists("ExerTracSessionDet2026_11"));
        assertTrue(databaseExists("ExerTracSession2026_12"));

        delete(screen, R.id.button1, true);
        assertEquals("Session 2026 Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("2025"), items(screen, R.id.session_spinner_year));
        assertEquals(Arrays.asList("12/10/25", "7:20:00 AM", "00:20:00", "1200"), shown(screen));
        assertFalse(databaseExists("ExerTracSession2026_12"));
        // With 2026 gone, one record is left in the database-name table.
        assertEquals(1, new DbHandlerSessionDbName(context()).getAllDbRecords().size());
    }

    @Test
    public void deletingAMonthShowsTheFirstSessionOfTheMonthLeft() {
        SessionViewActivity screen = open();
        choose(screen, R.id.session_spinner_month, 1);
        choose(screen, R.id.session_spinner1, 1);
        delete(screen, R.id.button2, true);
        assertEquals(Collections.singletonList("12"), items(screen, R.id.session_spinner_month));
        // After the month is deleted the screen moves to December and shows its first session, not
        // the position chosen before.
        assertEquals("12/10/2026 8:00:00 AM", sessionShown(screen));
        assertEquals(Arrays.asList("12/10/26", "8:40:00 AM", "00:40:00", "1200"), shown(screen));
    }

    @Test
    public void deletingTheLastSessionOfAMonthDeletesTheMonth() {
        SessionViewActivity screen = open();
        delete(screen, R.id.button3, true);
        // December 2026 had one session, so deleting it removes the month and November is the only
        // month left.
        assertEquals(Collections.singletonList("11"), items(screen, R.id.session_spinner_month));
        assertEquals(Arrays.asList("11/10/2026 6:00:00 PM", "11/10/2026 9:00:00 AM"),
                items(screen, R.id.session_spinner1));
        assertFalse(databaseExists("ExerTracSession2026_12"));
        // 2026 still has November, so the year stays.
        assertEquals(Arrays.asList("2026", "2025"), items(screen, R.id.session_spinner_year));
    }

    @Test
    public void deletingTheLastMonthOfAYearDeletesTheYear() {
        SessionViewActivity screen = open();
        choose(screen, R.id.session_spinner_year, 1);
        delete(screen, R.id.button2, true);
        // 2025 had only December, so deleting that month removes the year too.
        assertEquals(Collections.singletonList("2026"), items(screen, R.id.session_spinner_year));
        assertFalse(databaseExists("ExerTracSession2025_12"));
        assertEquals(Arrays.asList("12", "11"), items(screen, R.id.session_spinner_month));
    }
}
