/*
 * Screen for managing the exercise table. It loads every exercise record into spinner1 and shows
 * the chosen one in the name editor and the type and alert spinners. It adds, updates or deletes a
 * record once the user confirms a message box. list and listDb run in parallel: position i holds a
 * name and that record's ID as a string, so every change must touch both at the same index. Each
 * button stores an action code in iBtn before opening the box, and the shared dialogClickListener
 * reads that code on the positive button. setFields turns the widgets into strings before a record
 * is built or changed.
 */
package com.teldaren.appdev.exercisetracker;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ExerciseActivity extends AppCompatActivity {
    private DbHandlerExercise dbExercise;

    private EditText textName;  // Exercise Name
    /**
     * Position of the current exercise in spinner1, kept as a string and parsed back with
     * Integer.parseInt by Update and Delete; "0" when nothing has been chosen.
     */
    private String selectItem = "0";

    private Button buttonUpdate;
    private Button buttonDel;

    Typeface typefaceTitle;

    private Spinner spinner1;
    /**
     * Names shown in spinner1; listDb holds the matching record IDs at the same indexes.
     */
    private final List<String> list = new ArrayList<>();
    private final List<String> listDb = new ArrayList<>();
    /**
     * Wraps list directly, so any edit to list needs notifyDataSetChanged before the spinner shows
     * it.
     */
    private ArrayAdapter<String> dataAdapter = null;

    private Spinner spinnerType;
    private final List<String> listType = new ArrayList<>();
    private List<String> listTypeDb = new ArrayList<>();

    private Spinner spinnerAlert;
    private final List<String> listAlert = new ArrayList<>();
    private List<String> listAlertDb = new ArrayList<>();

    /**
     * Action waiting for confirmation: 0 none, 1 add, 2 update, 3 delete; every confirmed branch
     * resets it to 0.
     */
    private int iBtn = 0;                     // Message Box Button
    private String sName = "";
    private String sType = "";
    private String sVtime = "";   // Alert Time
    private String sBestA = "";
    private String sBestB = "";

    // Alert Message Box Buttons
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    // The same listener serves all three boxes, so iBtn tells it which action was
                    // confirmed.
                    switch (iBtn){
                        case 1:   // Add
                            iBtn = 0;
                            // Must run before the record is built, so sName to sBestB reflect the
                            // current editor and spinners. The type code goes first and the name
                            // second, the same order FirstRun uses.
                            setFields();
                            long lID = dbExercise.addDbRecord(dbExercise.new Exercise(sType, sName, sVtime, sBestA, "", sBestB, ""));

                            // The new name and the ID returned by addDbRecord are appended
                            // together, which keeps list and listDb aligned.
                            list.add(sName);
                            listDb.add(String.valueOf(lID));

                            Toast.makeText(ExerciseActivity.this,sName+" Added", Toast.LENGTH_SHORT).show();

                            // The new item is last, so its index is the size minus one; with 3
                            // existing items it is 3.
                            int iSize = list.size() - 1;
                            AndroidUpdSpinner.updateSpinners(dataAdapter, spinner1, iSize);

                            // The list now has at least one item, so update and delete become
                            // usable even if they were disabled after the list was emptied.
                            buttonUpdate.setEnabled(true);
                            buttonDel.setEnabled(true);
                            break;
                        case 2:   // Update
                            iBtn = 0;

                            int iChoice = Integer.parseInt(selectItem);
                            int iDBID = Integer.parseInt(listDb.get(iChoice)); // ID
                            // IDs below 1 are skipped and no record is read or written.
                            if(iDBID<1){
                                break;
                            }

                            DbHandlerExercise.Exercise exe;
                            exe = dbExercise.getDbRecord(iDBID);

                            // Only name, type and alert time are copied from the widgets; the best
                            // values stored in the record stay as they were.
                            setFields();
                            exe.setName(sName);
                            exe.setType(sType);
                            exe.setVtime(sVtime);
                            dbExercise.updateDbRecord(exe);

                            // The spinner entry is replaced in place, so listDb needs no change.
                            list.set(iChoice, sName);
                            dataAdapter.notifyDataSetChanged();

                            Toast.makeText(ExerciseActivity.this,sName+" Updated", Toast.LENGTH_SHORT).show();

                            AndroidUpdSpinner.updateSpinners(dataAdapter, spinner1, iChoice);
                            break;
                        case 3:  // Delete
                            iBtn = 0;
                            // The old last index is taken before removal so the code can tell
                            // whether the deleted item was last.
                            int iSize1 = list.size() - 1;
                            int iChoice1 = Integer.parseInt(selectItem);
                            int iDBID1 = Integer.parseInt(listDb.get(iChoice1)); // ID
                            if(iDBID1<1){
                                break;
                            }

                            dbExercise.deleteDbRecord(iDBID1);

                            Toast.makeText(ExerciseActivity.this,list.get(iChoice1)+" Deleted", Toast.LENGTH_SHORT).show();

                            list.remove(iChoice1);
                            listDb.remove(iChoice1);
                            dataAdapter.notifyDataSetChanged();

                            // When the last item is deleted, the selection moves back one;
                            // deleting index 4 of 5 items selects index 3. Otherwise the same
                            // index now shows the next item.
                            if(iChoice1 == iSize1){
                                iChoice1--;
                            }

                            // With nothing left, the editor is cleared and update and delete are
                            // disabled, because both read listDb at selectItem.
                            if(list.size()==0){
                                selectItem = "0";
                                textName.setText("");
                                buttonUpdate.setEnabled(false);
                                buttonDel.setEnabled(false);
                            }else{
                                AndroidUpdSpinner.updateSpinners(dataAdapter, spinner1, iChoice1);
                            }
                            break;
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    Toast.makeText(ExerciseActivity.this, "No Clicked", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);

        View rootLayoutView = findViewById(android.R.id.content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Button buttonAdd = findViewById(R.id.button1);
        buttonUpdate = findViewById(R.id.button2);
        buttonDel = findViewById(R.id.button3);

        spinner1 = findViewById(R.id.spinner1);  // Exercises
        spinnerType = findViewById(R.id.spinner2a); // Type Vtime:Seconds
        spinnerAlert = findViewById(R.id.spinner3a);  // Alert Spinner
        textName = findViewById(R.id.editText1); // Editor
        // Shared by the spinner listener, the dialog listener and the fill loop below.
        dbExercise = new DbHandlerExercise(this);

        rootLayoutView.setBackgroundColor(ContextCompat.getColor(this, R.color.app_screen_color));
        TextView TextTitle = findViewById(R.id.textView1);
        TextTitle.setText(R.string.exercise_activity_title);
        TextTitle.setTextColor(ContextCompat.getColor(this,R.color.app_title_color));
        typefaceTitle = Typeface.createFromAsset(getAssets(), "fonts/zQuattrocento-Bold.ttf");
        TextTitle.setTypeface(typefaceTitle);

        // Fill Exercises Spinner
        List<DbHandlerExercise.Exercise> allExercises = dbExercise.getAllDbRecords();
        // Record order fixes spinner positions; position i maps to listDb entry i.
        for (int i = 0; i < allExercises.size(); i++) {
            list.add(allExercises.get(i).getName());
            listDb.add(String.valueOf(allExercises.get(i).getID()));
        }

        dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, list); //InnerSpinner
        dataAdapter.setDropDownViewResource(R.layout.spinner_layout);  //InnerSpinner
        spinner1.setAdapter(dataAdapter);

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
                // Select exercise
                selectItem = String.valueOf(position);
                // Maps the spinner position to a record ID through listDb, then loads the full
                // record.
                int iDBID = Integer.parseInt(listDb.get(position)); // ID
                DbHandlerExercise.Exercise exe;
                exe = dbExercise.getDbRecord(iDBID);

                textName.setText(exe.getName());

                // Type codes start at 1 and spinner positions at 0, so type "2" selects position
                // 1.
                int iType = Integer.parseInt(exe.getType());
                spinnerType.setSelection(iType-1);

                // Stored alert seconds map back to spinner positions: "15" gives 1, "60" gives 2,
                // and any other value, such as "0", is used as the position as it is.
                int iTime = Integer.parseInt(exe.getVtime());
                if(iTime==15) { iTime = 1;                }
                if(iTime==60) { iTime = 2;  }
                spinnerAlert.setSelection(iTime);

                buttonUpdate.setEnabled(true);
                buttonDel.setEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Spinner Type
        String[] types = getResources().getStringArray(R.array.exercise_type_array);
        // Each type entry gets code i+1, the same code setFields derives from the spinner
        // position.
        for (int i = 0; i < types.length; i++) {
            listType.add(types[i]);
            listTypeDb.add(String.valueOf(i+1));
        }
        ArrayAdapter<String> dataTypeAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, listType);
        dataTypeAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinnerType.setAdapter(dataTypeAdapter);


        // Spinner for Alert
        String[] alert = getResources().getStringArray(R.array.exercise_type_alert_array);
        // A blank entry at position 0 means no alert, so array entries start at position 1; this
        // matches the 0, 15 and 60 mapping in setFields and the listener.
        listAlert.add("");
        listAlertDb.add(String.valueOf(0));
        for (int i = 0; i < alert.length; i++) {
            listAlert.add(alert[i]);
            listAlertDb.add(String.valueOf(i+1));
        }
        ArrayAdapter<String> dataAlertAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, listAlert);
        dataAlertAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinnerAlert.setAdapter(dataAlertAdapter);


        // Each button only records its action and asks for confirmation; the work happens in
        // dialogClickListener.
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iBtn = 1;
                AndroidMsgBox.MsgBox(ExerciseActivity.this, dialogClickListener, "Add New Exercise?");
            }
        });

        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iBtn = 2;
                AndroidMsgBox.MsgBox(ExerciseActivity.this, dialogClickListener, "Update Exercise?");
                }
        });

        buttonDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iBtn = 3;
                AndroidMsgBox.MsgBox(ExerciseActivity.this, dialogClickListener, "Delete Exercise?");
                }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Copies the editor and spinners into sName to sBestB. Type 1 stores "0" in sVtime, sBestA and
     * sBestB. Other types map alert positions 0, 1 and 2 to "0", "15" and "60".
     */
    public void setFields () {
        sName = textName.getText().toString();
        int iType = spinnerType.getSelectedItemPosition();
        // Adding one turns the position into the stored type code, so the first entry becomes "1".
        iType++;
        sType = String.valueOf(iType);

        if(iType == 1){
            sVtime="0";   // Alert Seconds
            sBestA="0";
            sBestB="0";
        }else{
            int iTime = spinnerAlert.getSelectedItemPosition();
            sBestA="00:00:00";
            sBestB="";
            // Any other alert position leaves sVtime as the previous call set it.
            if(iTime == 0){ sVtime="0";   }
            if(iTime == 1){ sVtime="15";   }
            if(iTime == 2){ sVtime="60";   }
        }
    }
}
