/*
 * Immutable holder for one row of a session's detail list: the constructor takes four display
 * strings once and the getters hand them back unchanged, with no parsing or checks.
 */
package com.teldaren.appdev.exercisetracker;

/**
 * Model class for a session detail row: exercise, weight (or duration), reps and heart.
 */
class SessionDetDisplay {
    private final String _sExercise;
    private final String _sWeight;
    private final String _sReps;
    private final String _sHeart;

    /**
     * Nulls and empty strings are stored exactly as given.
     */
    SessionDetDisplay(String sExercise, String sWeight, String sReps, String sHeart) {
        this._sExercise = sExercise;
        this._sWeight = sWeight;
        this._sReps = sReps;
        this._sHeart = sHeart;
    }

    String getExercise() {
        return this._sExercise;
    }

    String getWeight() {
        return this._sWeight;
    }

    String getReps() {
        return this._sReps;
    }

    String getHeart() {
        return this._sHeart;
    }
}
