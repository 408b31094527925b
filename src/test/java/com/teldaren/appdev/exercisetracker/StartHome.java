/*
 * Robolectric starts whatever activity the package manager gives as the app's launch target,
 * prints the title and each menu row, and saves the whole window as a PNG. It uses native graphics
 * mode, so drawing the decor view into a bitmap gives real pixels.
 */
package com.teldaren.appdev.exercisetracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: Robolectric, as the app's host, launches the manifest's launcher
 * activity, prints what the home screen shows and saves it as target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is read from the manifest, so no activity class is named here; with no
        // launcher entry it would be null and the next line would throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out before they are read and drawn.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();

        System.out.println("Launched " + launcher.getSimpleName());
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.AppsTitle)).getText());
        ListAdapter menu = ((ListView) activity.findViewById(R.id.listViewChoice)).getAdapter();
        for (int i = 0; i < menu.getCount(); i++) {
            // Each adapter item is cast to MenuDisplay; an item of any other type fails the run
            // with a ClassCastException.
            System.out.println("  " + ((MenuDisplay) menu.getItem(i)).getName());
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so it must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/home-screen.png");
        controller.pause().stop().destroy();
    }
}
