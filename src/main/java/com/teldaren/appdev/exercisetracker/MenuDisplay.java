/*
 * Holds the text, background color and text-size flag for one row drawn by SelectAdapterMenu, with
 * a white background and normal size unless given.
 */
package com.teldaren.appdev.exercisetracker;

import android.graphics.Color;

/**
 * Model class for a menu row.
 */
class MenuDisplay {
    private String _sName;
    private int _iBackColor;
    /**
     * A value of 1 makes SelectAdapterMenu set the text size to 25; other values leave the
     * layout's size.
     */
    private int _iTextSize;   // 0:normal  1: 25

    MenuDisplay(String sName) {
        this._sName = sName;
        this._iBackColor = Color.WHITE;
        this._iTextSize = 0;
    }

    MenuDisplay(String sName, int iBackColor) {
        this._sName = sName;
        this._iBackColor = iBackColor;
        this._iTextSize = 0;
    }

    MenuDisplay(String sName, int iBackColor, int iTextSize) {
        this._sName = sName;
        this._iBackColor = iBackColor;
        this._iTextSize = iTextSize;
    }

    String getName() {
        return this._sName;
    }

    void setName(String sName) {
        this._sName = sName;
    }

    int getBackColor() {
        return this._iBackColor;
    }

    void setBackColor(int iBackColor) {
        this._iBackColor = iBackColor;
    }

    int getTextSize() { return this._iTextSize; }

    void setTextSize(int iTextSize) {
        this._iTextSize = iTextSize;
    }
}
