/*
 * Each test plays the watch by passing text messages to DataLayerListenerService through
 * watchSays, which returns the one reply the service sent. Replies are chains of value~TAG~*
 * fields. The first test walks a whole watch session: check, start, picker lists, recorded sets,
 * reload and end. The others cover a session deleted on the phone, browsing saved sessions,
 * non-numeric browse arguments, the refusal while the phone records, and the home screen mirroring
 * a watch session. They share the SessionWear and SessionId preferences, the monthly tables named
 * by yearMonth, and the process-wide message client.
 */
package com.teldaren.appdev.exercisetracker;

import static com.teldaren.appdev.exercisetracker.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The watch's messages to DataLayerListenerService, and the home screen's mirror of a watch
 * session. The watch is a device: the test plays its part.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    /**
     * Every session-screen reply checked here ends with this pair; browse replies end with only
     * its second field.
     */
    private static final String END = "0~ENDDATA~*0~ENDDATAFEED~*";

    @After
    public void tearDown() {
        // Activities a test left open, such as the home screen with its faster timer, are
        // destroyed here so they do not run into the next test.
        closeAll();
    }

    @Test
    public void sessionMessagesRunAWatchSession() {
        DataLayerListenerService service = service();
        String check = watchSays(service, "CHKSESSION");
        assertTrue(check, check.startsWith("0~SESSION~*0~SESSIONID~*0~SCREEN~*Exercise Tracker~TITLE~*"));
        assertTrue(check, check.endsWith(END));
        // messages that are not the phone's to answer get no answer, whatever came before
        for (String other : new String[]{"WATCHLIFESTATS~72", "NEWCODE"}) {
            // watchSays throws unless exactly one answer was sent, so the message "answers: 0"
            // proves the service stayed silent.
            assertEquals("answers: 0", assertThrows(AssertionError.class, () -> watchSays(service, other)).getMessage());
        }

        // Message "0" starts a session: it sets SessionWear to 1 and adds a row to this month's
        // session table, and the next line reads that row's id.
        String start = watchSays(service, "0");
        assertEquals("1", pref("SessionWear"));
        String session = String.valueOf(new DbHandlerSession(context(), yearMonth()).getAllDbRecords().get(0).getID());
        assertTrue(start, start.startsWith("1~SESSION~*" + session + "~SESSIONID~*1~SCREEN~*Exercise~TITLE~*"));
        // Entries read id~name~type~number, sorted by name after 0~End Session, so the ids are not
        // in order.
        assertTrue(start, start.contains("~*0~End Session~*1~Bench Press~1~0~*2~Bicep Curl~1~0~*6~Chin Up~1~0~*"
                + "14~Cycling~2~60~*13~Eliptical~2~60~*7~Plank~2~15~*8~Plank Left Side~2~15~*9~Plank Right Side~2~15~*"));
        assertTrue(start, start.endsWith("11~Walk~2~60~*" + END));

        // Form 1~session~screen asks for a picker: screen 3 lists index~weight pairs, with each
        // weight five times its index, so index 80 gives 400.
        String weights = watchSays(service, "1~" + session + "~3");
        assertTrue(weights, weights.contains("Weight~TITLE~*") && weights.contains("~*1~5~*2~10~*")
                && weights.endsWith("80~400~*" + END));
        // A trailing group g narrows the list to indexes 20g+1 through 20g+20: group 1 runs from
        // 21 (105) to 40 (200), which leaves out 20.
        String group = watchSays(service, "1~" + session + "~4~1");
        assertTrue(group, group.contains("~*21~105~*") && group.endsWith("40~200~*" + END) && !group.contains("~*20~100~*"));
        String reps = watchSays(service, "1~" + session + "~5");
        assertTrue(reps, reps.contains("Reps~TITLE~*") && reps.endsWith("100~100~*" + END));
        // Reps values equal their index, and group 4 gives 81 to 100 by the same rule.
        String repsGroup = watchSays(service, "1~" + session + "~6~4");
        assertTrue(repsGroup, repsGroup.contains("~*81~81~*") && repsGroup.endsWith("100~100~*" + END)
                && !repsGroup.contains("~*80~80~*"));

        // This records exercise 1 (Bench Press), type 1, with weight index 20, reps 8 and heart
        // 95; index 20 becomes 100, which becomes the exercise's best with the 8 reps.
        String set = watchSays(service, "1~" + session + "~1~0~1~1~20~8~~~~95");
        assertTrue(set, set.contains("Exercise~TITLE~*0~EXERCISE~*"));
        assertEquals(Arrays.asList("100", "8"), Arrays.asList(exercise("Bench Press").getBestA(), exercise("Bench Press").getBestB()));
        // A timed set carries start and end date-times; the 2:30 between 10:00:00 and 10:02:30
        // becomes Plank's best, dated with the set.
        watchSays(service, "1~" + session + "~1~0~7~2~0~0~~~~~12/17/2026~10:00:00 AM~12/17/2026~10:02:30 AM");
        assertEquals("00:02:30", exercise("Plank").getBestA());
        assertEquals("12/17/2026", exercise("Plank").getBestAdate());

        String reload = watchSays(service, "RELOADSESSION");
        assertTrue(reload, reload.startsWith("1~SESSION~*" + session + "~SESSIONID~*1~SCREEN~*Exercise~TITLE~*"));
        // While the session runs, LOADPREFS gives the same reply as RELOADSESSION.
        assertEquals(reload, watchSays(service, "LOADPREFS"));

        // Form 2 ends the session; of its trailing numbers, 1500 is stored as the session's end
        // steps.
        String end = watchSays(service, "2~" + session + "~0~0~0~0~0~0~1000~1500~70~90");
        assertTrue(end, end.startsWith("0~SESSION~*0~SESSIONID~*0~SCREEN~*Exercise Tracker~TITLE~*"));
        // Each saved set comes back as name, SMSFLDSMS, text, SMSFLDSMS, ~SESSIONDET; the plank's
        // empty heart leaves "Heart " with nothing after it.
        assertTrue(end, end.contains("2~SESSIONTOTALS~*Bench PressSMSFLDSMS100 lbs 8 Reps  Heart 95SMSFLDSMS~SESSIONDET~*"
                + "PlankSMSFLDSMS00:02:30  Heart SMSFLDSMS~SESSIONDET~*0~ENDDATASESSION~*"));
        assertEquals("0", pref("SessionWear"));
        DbHandlerSession.Session saved = new DbHandlerSession(context(), yearMonth()).getDbRecord(Integer.parseInt(session));
        // The end date is the phone's current date, not one sent in the message.
        assertEquals(MainActivity.getDateTimeDB().get(0), saved.getDateE());
        assertEquals("1500", saved.getStepsE());
        assertEquals(2, new DbHandlerSessionDet(context(), yearMonth()).getAllDbRecordsByWhere(session).size());
    }

    @Test
    public void theWatchEndsASessionDeletedOnThePhone() {
        DataLayerListenerService service = service();
        watchSays(service, "0");
        // SessionId holds the id of the session the watch started, which the end message must
        // name.
        String session = pref("SessionId");
        new DbHandlerSession(context(), yearMonth()).deleteDbRecord(Integer.parseInt(session));
        // The row is already deleted, yet the bare end message still resets to session 0 and lists
        // no sets.
        String end = watchSays(service, "2~" + session);
        assertTrue(end, end.startsWith("0~SESSION~*0~SESSIONID~*") && end.contains("2~SESSIONTOTALS~*0~ENDDATASESSION~*"));
        assertEquals("0", pref("SessionWear"));
    }

    @Test
    public void browseMessagesListYearsMonthsSessionsAndDetails() {
        // saveSession dates every session on the 10th, which is where the 11/10/2026 strings below
        // come from.
        String first = saveSession("2026", "11", "9:00:00 AM", "10:15:30 AM");
        saveDetail("2026", "11", first, "1", "1", "20", "8", "90", "9:05:00 AM", "9:06:00 AM");
        saveDetail("2026", "11", first, "7", "2", "0", "0", "", "9:10:00 AM", "9:11:00 AM");
        String second = saveSession("2026", "11", "6:00:00 PM", "6:30:00 PM");
        saveSession("2025", "12", "7:00:00 AM", "7:20:00 AM");
        saveSession("2026", "12", "8:00:00 AM", "8:40:00 AM");
        close(launch());
        DataLayerListenerService service = service();

        // Years come newest first, and each appears once: 2025 appears through its single December
        // session.
        assertEquals("0~VSESSYEAR~*2026~YEARDATA~*2025~YEARDATA~*0~ENDDATAYEAR~*0~ENDDATAFEED~*",
                watchSays(service, "VSESSYEAR"));
        assertEquals("2026~VSESSMONTH~*12~MONTHDATA~*11~MONTHDATA~*0~ENDDATAMONTH~*0~ENDDATAFEED~*",
                watchSays(service, "VSESSMONTH~2026"));
        // The month's sessions come in reverse of saving order, second before first, each as id,
        // date and start time.
        assertEquals("2026_11~VSESSSEL~*"
                        + second + "SMSFLDSMS11/10/2026SMSFLDSMS6:00:00 PMSMSFLDSMS~VSESSSELDATA~*"
                        + first + "SMSFLDSMS11/10/2026SMSFLDSMS9:00:00 AMSMSFLDSMS~VSESSSELDATA~*"
                        + "0~ENDDATAVSESSSEL~*0~ENDDATAFEED~*",
                watchSays(service, "VSESSSEL~2026~11"));
        // The session time is end minus start: 10:15:30 minus 9:00:00 gives 01:15:30. Weight index
        // 20 again reads as 100 lbs, and the plank's 9:10 to 9:11 reads as 00:01:00.
        assertEquals("2026_11~VSESSDATA~*11/10/2026 9:00:00 AM ~VSESSDATADET~*"
                        + "11/10/2026 10:15:30 AM~VSESSDATADET~*Session Time 01:15:30~VSESSDATADET~*"
                        + "Steps 1200 Heart ~VSESSDATADET~*Bench Press 100 lbs 8 Reps  Heart 90~VSESSDATADET~*"
                        + "Plank 00:01:00  Heart ~VSESSDATADET~*0~ENDDATAVSESSDATA~*0~ENDDATAFEED~*",
                watchSays(service, "VSESSDATA~2026~11~" + first));
    }

    @Test
    public void browseMessagesTakeOnlyDigitsForYearAndMonth() {
        saveSession("2026", "11", "9:00:00 AM", "10:15:30 AM");
        DataLayerListenerService service = service();
        // The echoed arguments keep their text as sent, but a year or month with any non-digit
        // lists no rows.
        assertEquals("abc~VSESSMONTH~*0~ENDDATAMONTH~*0~ENDDATAFEED~*", watchSays(service, "VSESSMONTH~abc"));
        assertEquals("2026_1 1~VSESSSEL~*0~ENDDATAVSESSSEL~*0~ENDDATAFEED~*", watchSays(service, "VSESSSEL~2026~1 1"));
        assertEquals("20x6_11~VSESSDATA~*0~ENDDATAVSESSDATA~*0~ENDDATAFEED~*", watchSays(service, "VSESSDATA~20x6~11~1"));
    }

    @Test
    public void whileThePhoneRecordsTheWatchIsToldSo() {
        MainActivity app = launch();
        tap(app, "Start Session");
        DataLayerListenerService service = service();
        // While the phone's own session runs, a start and a browse message both get 9999 and END;
        // SessionWear stays unset and the table keeps only the phone's session.
        assertEquals("9999~SESSION~*" + END, watchSays(service, "0"));
        assertEquals("9999~SESSION~*" + END, watchSays(service, "VSESSYEAR"));
        assertNull(pref("SessionWear"));
        assertEquals(1, new DbHandlerSession(context(), yearMonth()).getAllDbRecords().size());
    }

    @Test
    public void homeScreenMirrorsTheWatchSession() throws Exception {
        MainActivity app = launch();
        // the home screen's refresh, sooner than every 5 seconds
        app.stoptimertask();
        // The 300 ms waits below count on this faster refresh.
        app.startTimer(50);
        DataLayerListenerService service = service();
        watchSays(service, "0");
        String session = pref("SessionId");
        waitTicks(300);
        // During a watch session the menu shrinks to Exercises and the status reads Watch Session;
        // the grid stays empty until a set arrives.
        assertEquals(Collections.singletonList("Exercises"), menuRows(app));
        assertEquals("Watch Session", text(app, R.id.textDspStatus));
        assertEquals(Collections.emptyList(), gridRows(app));

        watchSays(service, "1~" + session + "~1~0~1~1~20~8~~~~95");
        waitTicks(300);
        assertEquals(Collections.singletonList("Bench Press|100|8|95"), gridRows(app));
        watchSays(service, "1~" + session + "~1~0~7~2~0~0~~~~~12/17/2026~10:00:00 AM~12/17/2026~10:02:30 AM");
        waitTicks(300);
        // A timed set shows its duration in the weight column and leaves reps and heart empty.
        assertEquals(Arrays.asList("Bench Press|100|8|95", "Plank|00:02:30||"), gridRows(app));
        tap(app, "Exercises");
        // The home screen is still refreshed with ExerciseActivity opened over it, so the end
        // below shows up on it.
        next(app, ExerciseActivity.class);

        watchSays(service, "2~" + session);
        waitTicks(300);
        // Once the watch ends the session, the full menu returns and the status is cleared.
        assertEquals(Arrays.asList("Start Session", "View Sessions", "Exercises", "Exercise Records"), menuRows(app));
        assertEquals("", text(app, R.id.textDspStatus));
    }
}
