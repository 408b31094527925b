/*
 * Draws MenuDisplay rows into a single TextView, with colors taken from the default shared
 * preferences. The selected row uses AppListSelColor, and all text uses AppTextColor; unselected
 * rows end up with the item's own background color.
 */
package com.teldaren.appdev.exercisetracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Adapter for menu.
 */
public class SelectAdapterMenu extends ArrayAdapter<MenuDisplay> {
    private final Context context;

    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called; pass -1
     * for no highlight.
     */
    private int selectedPos; // Selected position

    SelectAdapterMenu(Context context, int textViewResourceId, List<MenuDisplay> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
    }

    void setSelectedPosition(int pos) {
        // Set selected
        selectedPos = pos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.menurow, parent, false);
        }

        TextView Name = convertView.findViewById(R.id.name);

        // Preferences are read again for every row drawn, so changed colors show on the next
        // redraw.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.context);
        if (selectedPos == position) {
            // Highlight when selected
            int backupColor = ContextCompat.getColor(this.context,R.color.default_selected);
            int iColor = sharedPref.getInt("AppListSelColor", backupColor);
            Name.setBackgroundColor(iColor);
        } else {
            // Default color white
            int backupColor = Color.WHITE;
            // This color only remains when the item is null; otherwise the item's own background
            // replaces it below.
            int iColor = sharedPref.getInt("AppBackColor", backupColor);
            Name.setBackgroundColor(iColor);
        }

        MenuDisplay item = getItem(position);
        if(item!=null){
            Name.setText(item.getName());
            if (selectedPos != position) {
                Name.setBackgroundColor(item.getBackColor());
            }
            int backupColor = Color.BLACK;
            int iColor = sharedPref.getInt("AppTextColor", backupColor);
            Name.setTextColor(iColor);
            // Only flag 1 sets the size; any other value leaves the size untouched.
            if(item.getTextSize() == 1) {
                Name.setTextSize(25);
            }
        }
        return convertView;
    }
}
