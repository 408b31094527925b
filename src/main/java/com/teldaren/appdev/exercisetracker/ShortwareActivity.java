/*
 * Shows a fixed screen made of a toolbar, a coloured background and a styled title, and closes
 * itself when the toolbar's up arrow is pressed, which returns to the screen that started it.
 */
package com.teldaren.appdev.exercisetracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Screen opened from the home screen's options menu: the toolbar with its back arrow and a title.
 */
public class ShortwareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortware);

        // The framework's content frame holds the inflated layout, so colouring it colours the
        // whole screen body under the toolbar.
        View rootLayoutView = findViewById(android.R.id.content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Checked before use because the getter may return null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        rootLayoutView.setBackgroundColor(ContextCompat.getColor(this, R.color.app_screen_color));
        TextView TextTitle = findViewById(R.id.textView1);
        TextTitle.setText(R.string.action_shortware);
        TextTitle.setTextColor(ContextCompat.getColor(this, R.color.app_title_color));
        TextTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zQuattrocento-Bold.ttf"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled above arrives with the framework's home id; every other item falls
        // through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
