/*
 * Shows each exercise's best values in a list sorted by name, with a banner ad below. Names are
 * tagged with their record index and sorted case-insensitively, and the index then finds the
 * record that builds a row of three lines: name, best A with its date, and best B with its date.
 * Type 1 rows add lbs and Reps units. The rows go through SelectAdapterMenu with no highlight, the
 * screen background color and large text, and the list height comes from the screen height.
 */
package com.teldaren.appdev.exercisetracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionActivity extends AppCompatActivity {
    // Display best
    private final List<MenuDisplay> listChoiceSel = new ArrayList<>();
    // Tmp list
    private final List<String> listExerciseTmp = new ArrayList<>();


    Typeface typefaceTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);

        // Main Screen
        View rootLayoutView = findViewById(android.R.id.content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ListView listViewChoice = findViewById(R.id.listViewChoice);
        DbHandlerExercise dbExercise = new DbHandlerExercise(this);

        rootLayoutView.setBackgroundColor(ContextCompat.getColor(this, R.color.app_screen_color));
        TextView TextTitle = findViewById(R.id.textView1);
        TextTitle.setText(R.string.exerciseBest);
        TextTitle.setTextColor(ContextCompat.getColor(this,R.color.app_title_color));
        typefaceTitle = Typeface.createFromAsset(getAssets(), "fonts/zQuattrocento-Bold.ttf");
        TextTitle.setTypeface(typefaceTitle);

        // Tag each name with its index so the sorted list maps back to the records
        List<DbHandlerExercise.Exercise> allExercises = dbExercise.getAllDbRecords();
        for (int i = 0; i < allExercises.size(); i++) {
            String sName = allExercises.get(i).getName() + "~" + i + "~";
            listExerciseTmp.add(sName);
        }

        // Only the names are compared, so a name sorts before longer names it starts, and equal
        // names keep their record order.
        Collections.sort(listExerciseTmp, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.split("~")[0], b.split("~")[0]));

        for (int i = 0; i < allExercises.size(); i++) {
            // After the split, parts[1] is the record index; "Row~3~" gives 3.
            String[] parts = listExerciseTmp.get(i).split("~");
            int iExercise = Integer.parseInt(parts[1].trim());
            // For a type 1 record the row reads the name, then best A followed by " lbs " and its
            // date, then best B followed by " Reps " and its date; other types get no units.
            String sExercise = allExercises.get(iExercise).getName() + "\n";
            sExercise += allExercises.get(iExercise).getBestA();
            if(allExercises.get(iExercise).getType().equals("1")){
                sExercise += " lbs " ;
            }
            sExercise += " "+ allExercises.get(iExercise).getBestAdate();
            sExercise += "\n"+ allExercises.get(iExercise).getBestB();
            if(allExercises.get(iExercise).getType().equals("1")){
                sExercise += " Reps " ;
            }
            sExercise += " "+ allExercises.get(iExercise).getBestBdate();
            // Text-size flag 1 makes each row 25 in size.
            listChoiceSel.add(new MenuDisplay(sExercise, ContextCompat.getColor(this, R.color.app_screen_color), 1));
        }

        SelectAdapterMenu SelectAdapterChoice = new SelectAdapterMenu(this, 0, listChoiceSel);
        // -1 overrides the adapter's default of 0, so no row is highlighted.
        SelectAdapterChoice.setSelectedPosition(-1);
        listViewChoice.setAdapter(SelectAdapterChoice);



        MobileAds.initialize(this, initializationStatus -> {
        });

        AdView adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // The "npa" extra set to "1" asks AdMob for non-personalized ads.
        extras.putString("npa", "1");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);

        // Get display dimensions
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // heightPixels is the display height in pixels and feeds the list height below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;


        // Main List
        ViewGroup.LayoutParams params = listViewChoice.getLayoutParams();
        // The list gets the screen height minus a fixed 1780 pixels, and a quarter of the screen
        // at least; for example, a 2400-pixel-high screen gives 620 and a 1280-pixel one 320.
        params.height = Math.max(height - 1780, height / 4);
        listViewChoice.setLayoutParams(params);
        listViewChoice.requestLayout();

    }


    @Override
    protected void onStart(){
        super.onStart();
    }


    @Override
    protected void onResume(){
        super.onResume();
    }


    @Override
    protected void onPause(){
        super.onPause();
    }
}
