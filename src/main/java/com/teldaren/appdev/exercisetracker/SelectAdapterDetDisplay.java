/*
 * Draws SessionDetDisplay rows into four text columns and highlights at most one row in cyan. The
 * selected position is -1 when no row is selected, and every change to it calls
 * notifyDataSetChanged so visible rows redraw with the new colors.
 */
package com.teldaren.appdev.exercisetracker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Adapter for session details.
 */
public class SelectAdapterDetDisplay extends ArrayAdapter<SessionDetDisplay> {
    /**
     * Starts at -1, so no row is highlighted until one is chosen.
     */
    private int selectedPos = -1; // Selected position

    SelectAdapterDetDisplay(Context context, int textViewResourceId, List<SessionDetDisplay> sessions) {
        super(context, textViewResourceId, sessions);
    }

    void setSelectedPosition(int pos) {
        // Toggle selection
        if (selectedPos == pos) {
            selectedPos = -1;
        } else {
            selectedPos = pos;
        }
        notifyDataSetChanged();
    }

    void clearSelectedPosition() {
        selectedPos = -1;
        notifyDataSetChanged();
    }

    int getSelectedPosition() {
        return selectedPos;
    }

    /**
     * Returns the item at the given position without checking the selection.
     */
    SessionDetDisplay getSelectedSession(int pos) {
        return getItem(pos);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reuses a recycled row when there is one and inflates a new one only when needed.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sessiondetdisplay, parent, false);
        }

        TextView FirstText = convertView.findViewById(R.id.FirstText);
        TextView SecondText = convertView.findViewById(R.id.SecondText);
        TextView ThirdText = convertView.findViewById(R.id.ThirdText);
        TextView FourthText = convertView.findViewById(R.id.FourthText);

        // Both branches set all four backgrounds because a recycled row keeps whatever color it
        // had before.
        if (selectedPos == position) {
            // Make it cyan when selected
            FirstText.setBackgroundColor(Color.CYAN);
            SecondText.setBackgroundColor(Color.CYAN);
            ThirdText.setBackgroundColor(Color.CYAN);
            FourthText.setBackgroundColor(Color.CYAN);
        } else {
            // Default color white
            FirstText.setBackgroundColor(Color.WHITE);
            SecondText.setBackgroundColor(Color.WHITE);
            ThirdText.setBackgroundColor(Color.WHITE);
            FourthText.setBackgroundColor(Color.WHITE);
        }

        SessionDetDisplay item = getItem(position);
        // A null item leaves the text the recycled row already held.
        if(item!=null){
            FirstText.setText(item.getExercise());
            SecondText.setText(item.getWeight());
            ThirdText.setText(item.getReps());
            FourthText.setText(item.getHeart());
        }
        return convertView;
    }
}
