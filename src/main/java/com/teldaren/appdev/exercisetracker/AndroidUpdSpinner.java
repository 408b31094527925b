package com.teldaren.appdev.exercisetracker;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

class AndroidUpdSpinner {
    /**
     * iIndex must lie within the adapter's item count; both selections animate because of the true
     * argument.
     */
    static void updateSpinners(ArrayAdapter<String> dataAdapter, Spinner spinner, int iIndex) {
        //Select the first item, then the requested one, refreshing the adapter after each
        spinner.setSelection(0, true);
        dataAdapter.notifyDataSetChanged();
        spinner.setSelection(iIndex, true);
        dataAdapter.notifyDataSetChanged();
    }
}
