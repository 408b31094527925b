package com.teldaren.appdev.exercisetracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: they start the app as its launcher does, tap rows as a user would, read what the
 * screens show, and play the watch's part by handing the service messages.
 */
final class TestApp {
    static final String PATH = "/exertracker_config/ExerTracker";

    private static final List<ActivityController<?>> started = new ArrayList<>();

    private TestApp() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    static MainActivity launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the activity that the given one asked for last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Ends every activity started here, so no timer of theirs outlives the test. */
    static void closeAll() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** Closes the app's screen as the system does when the app goes away. */
    static void close(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Leaves the activity for another screen and comes back to it. */
    static void leaveAndReturn(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop();
                controller.restart().start().resume();
            }
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for real time to pass, so the app's timer ticks, then runs what they posted. */
    static void waitTicks(long millis) throws InterruptedException {
        Thread.sleep(millis);
        idle();
    }

    static ListView menu(Activity activity) {
        return activity.findViewById(R.id.listViewChoice);
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MenuDisplay) {
                rows.add(((MenuDisplay) item).getName());
            } else {
                SessionDetDisplay det = (SessionDetDisplay) item;
                rows.add(det.getExercise() + "|" + det.getWeight() + "|" + det.getReps() + "|" + det.getHeart());
            }
        }
        return rows;
    }

    static List<String> menuRows(Activity activity) {
        return rows(menu(activity));
    }

    /** The rows of MainActivity's session grid. */
    static List<String> gridRows(Activity activity) {
        return rows(activity.findViewById(R.id.listViewChoicea));
    }

    /** Taps the row that shows the given text. */
    static void tap(ListView list, String text) {
        int position = rows(list).indexOf(text);
        if (position < 0) {
            throw new AssertionError("no row " + text + " in " + rows(list));
        }
        shadowOf(list).performItemClick(position);
        idle();
    }

    static void tap(Activity activity, String... texts) {
        for (String text : texts) {
            tap(menu(activity), text);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context()).getString(key, null);
    }

    static void setPref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString(key, value).apply();
    }

    static String yearMonth() {
        List<String> ym = MainActivity.getMonthYearDB();
        return ym.get(0) + "_" + ym.get(1);
    }

    static DbHandlerExercise.Exercise exercise(String name) {
        for (DbHandlerExercise.Exercise exercise : new DbHandlerExercise(context()).getAllDbRecords()) {
            if (exercise.getName().equals(name)) {
                return exercise;
            }
        }
        throw new AssertionError("no exercise " + name);
    }

    /** Hands the service one message from the watch and returns the service's answer. */
    static String watchSays(DataLayerListenerService service, String data) {
        MessageClient client = Wearable.getMessageClient(context());
        client.getSentMessages().clear();
        service.onMessageReceived(new MessageEvent() {
            @Override
            public String getPath() {
                return PATH;
            }

            @Override
            public byte[] getData() {
                return data.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getSourceNodeId() {
                return "watch-node";
            }
        });
        if (client.getSentMessages().size() != 1) {
            throw new AssertionError("answers: " + client.getSentMessages().size());
        }
        MessageClient.SentMessage sent = client.getSentMessages().get(0);
        if (!sent.nodeId.equals("watch-node") || !sent.path.equals(PATH)) {
            throw new AssertionError("sent to " + sent.nodeId + " " + sent.path);
        }
        return new String(sent.data, StandardCharsets.UTF_8);
    }

    static DataLayerListenerService service() {
        return Robolectric.buildService(DataLayerListenerService.class).create().get();
    }

    /** Saves a finished session on the 10th of the month, as the app saves one, and returns its id. */
    static String saveSession(String year, String month, String timeS, String timeE) {
        DbHandlerSessionDbName names = new DbHandlerSessionDbName(context());
        if (names.getAllDbRecordsByWhereAnd(year, month).isEmpty()) {
            names.addDbRecord(names.new SessionName(year, month));
        }
        DbHandlerSession sessions = new DbHandlerSession(context(), year + "_" + month);
        String date = month + "/10/" + year;
        return String.valueOf(sessions.addDbRecord(sessions.new Session(date, timeS, date, timeE, "", "1200", "", "")));
    }

    /** Saves a weight set (ids of exercise, weight and reps) or, with type 2, a timed exercise. */
    static void saveDetail(String year, String month, String session, String exercise, String type,
                           String weight, String reps, String heart, String timeS, String timeE) {
        DbHandlerSessionDet details = new DbHandlerSessionDet(context(), year + "_" + month);
        String date = month + "/10/" + year;
        details.addDbRecord(details.new SessionDet(session, exercise, type, weight, reps, heart, date, timeS, date, timeE));
    }
}
