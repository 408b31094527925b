/*
 * Seeds three tables when each is found empty: sample exercises, weights from 5 to 400 in steps of
 * 5, and reps from 1 to 100. Each table is checked on its own, so a table that already has rows
 * gets nothing added while the others can still be filled.
 */
package com.teldaren.appdev.exercisetracker;

import android.content.Context;

import java.util.List;

class FirstRun {
    /**
     * Creates the databases.
     * The user can add or delete exercises.
     *
     * @param context The context.
     */
    static void createDatabases(Context context) {
        DbHandlerExercise dbExercise;
        dbExercise = new DbHandlerExercise(context);

        DbHandlerWeight dbWeight;
        dbWeight = new DbHandlerWeight(context);

        DbHandlerReps dbReps;
        dbReps = new DbHandlerReps(context);

        //  Fill Exercise DB
        List<DbHandlerExercise.Exercise> dbExer = dbExercise.getAllDbRecords();
        // Field order is type, name, alert seconds, best A, blank, best B, blank, the same order
        // ExerciseActivity uses. Type 1 rows use "0" for the alert and both bests; type 2 rows use
        // 15 or 60 alert seconds, "00:00:00" for best A and a blank best B, the defaults setFields
        // produces.
        if (dbExer.size() == 0) {
            // Exercise db
            //  Sample exercise.
            //  Type:1 Weight lifting.  Type:2 Timed.
            dbExercise.addDbRecord( dbExercise.new Exercise("1", "Bench Press", "0", "0", "", "0", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("1", "Bicep Curl", "0", "0", "", "0", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("1", "Tricep Curl", "0", "0", "", "0", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("1", "Row", "0", "0", "", "0", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("1", "Pull Up", "0", "0", "", "0", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("1", "Chin Up", "0", "0", "", "0", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("2", "Plank", "15", "00:00:00", "", "", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("2", "Plank Left Side", "15", "00:00:00", "", "", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("2", "Plank Right Side", "15", "00:00:00", "", "", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("2", "Treadmill", "60", "00:00:00", "", "", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("2", "Walk", "60", "00:00:00", "", "", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("2", "Run", "60", "00:00:00", "", "", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("2", "Eliptical", "60", "00:00:00", "", "", ""));
            dbExercise.addDbRecord(dbExercise.new Exercise("2", "Cycling", "60", "00:00:00", "", "", ""));
        }

        //  Fill Weight DB
        List<DbHandlerWeight.Weight> dbWe = dbWeight.getAllDbRecords();
        if (dbWe.size() == 0) {
            int iWeight;
            // Adds 80 records: 5, 10, and so on up to 400.
            for(iWeight=5; iWeight <= 400; iWeight = iWeight+5){
                dbWeight.addDbRecord( dbWeight.new Weight(String.valueOf(iWeight)));
            }
        }

        //  Fill Reps DB
        List<DbHandlerReps.Reps> dbR = dbReps.getAllDbRecords();
        if (dbR.size() == 0) {
            int iReps;
            // Adds 100 records, from 1 to 100.
            for(iReps=1; iReps <= 100; iReps++){
                dbReps.addDbRecord( dbReps.new Reps(String.valueOf(iReps)));
            }
        }
    }
}
