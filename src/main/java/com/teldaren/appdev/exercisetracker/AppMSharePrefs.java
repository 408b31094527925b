/*
 * Stores and reads the app's settings and counters as strings in the default SharedPreferences,
 * with one fixed key per static getter and setter pair. Each getter opens the default preferences
 * for the given Context and returns the saved value or a hard-coded default, so callers see that
 * default until the matching setter has run once. Each setter saves through apply(), which updates
 * the in-memory values at once and writes to disk in the background. Numbers, flags and indexes
 * are all kept as text, so parsing is left to the caller. getApps gathers the eight sApp slots
 * into one list.
 */
package com.teldaren.appdev.exercisetracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * Keeps no state of its own: every call looks the preferences up again, so two reads in a row can
 * differ if some other code wrote the same key in between.
 */
class AppMSharePrefs {
    /**
     * Returns "0" until setShowAd stores a value; the key text must match the setter's exactly,
     * since preference keys are case-sensitive strings.
     */
    static String getShowAd(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sShowAd", "0");
    }

    /**
     * apply() returns at once and reports no success or failure; a getShowAd called right after
     * this in the same process already sees the new value, even before the disk write finishes.
     */
    static void setShowAd(Context AppContext, String sShowAd){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sShowAd", sShowAd).apply();
    }

    /**
     * Returns the literal "NOID" when nothing is saved, so a caller tells an unset id from a saved
     * one by comparing with that text, not with null or an empty string.
     */
    static String getInstallId(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sInstallId", "NOID");
    }

    /**
     * Passing null removes the key under the SharedPreferences editor contract, after which
     * getInstallId returns "NOID" again.
     */
    static void setInstallId(Context AppContext, String sInstallId){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sInstallId", sInstallId).apply();
    }

    /**
     * Uses its own key, separate from sInstallId but with the same "NOID" default, so the two ids
     * are saved and read independently of each other.
     */
    static String getInstallIdWear(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sInstallIdWear", "NOID");
    }

    static void setInstallIdWear(Context AppContext, String sInstallIdWear){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sInstallIdWear", sInstallIdWear).apply();
    }

    /**
     * Kept under its own key beside sInstallIdWear so a caller can hold a current and a previous
     * value; both start as "NOID", so they compare equal until either one is set.
     */
    static String getInstallIdWearLast(Context AppContext) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sInstallIdWearLast", "NOID");
    }

    static void setInstallIdWearLast(Context AppContext, String sInstallIdWearLast){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sInstallIdWearLast", sInstallIdWearLast).apply();
    }

    /**
     * Returns "0" until setAppPaid runs; the value is text, so "0" and "00" count as different to
     * any caller that compares strings instead of parsing them.
     */
    static String getAppPaid(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sAppPaid", "0");
    }

    static void setAppPaid(Context AppContext, String sAppPaid){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sAppPaid", sAppPaid).apply();
    }

    /**
     * Same "0" default as sAppPaid, but nothing in this class links the two keys, so keeping them
     * consistent with each other is left to the callers.
     */
    static String getAppPaidVerify(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sAppPaidVerify", "0");
    }

    static void setAppPaidVerify(Context AppContext, String sAppPaidVerify){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sAppPaidVerify", sAppPaidVerify).apply();
    }

    /**
     * Default is the literal "NOKEY", unlike the "0" defaults of sAppPaid and sAppPaidVerify, so
     * an unset key is recognised by that text.
     */
    static String getAppPaidKey(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sAppPaidKey", "NOKEY");
    }

    static void setAppPaidKey(Context AppContext, String sAppPaidKey){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sAppPaidKey", sAppPaidKey).apply();
    }

    /**
     * Returns "0" until setWearInstalled stores a value; like the other flags here it is text, not
     * a boolean.
     */
    static String getWearInstalled(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWearInstalled", "0");
    }

    static void setWearInstalled(Context AppContext, String sWearInstalled){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWearInstalled", sWearInstalled).apply();
    }

    /**
     * Unlike most counters in this class the default is "-1", so a never-set value parses to -1
     * and stays distinguishable from a saved count of 0.
     */
    static String getMyAdCount(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sMyAdCount", "-1");
    }

    /**
     * Stores text only, so incrementing takes read, parse, add and write back: for example "-1"
     * parses to -1, plus 1 gives 0, which is saved as "0".
     */
    static void setMyAdCount(Context AppContext, String sMyAdCount){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sMyAdCount", sMyAdCount).apply();
    }

    /**
     * Returns "0" until setHeartMin has stored a value; the caller parses the text into a number
     * itself.
     */
    static String getHeartMin(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sHeartMin", "0");
    } //Load

    static void setHeartMin(Context AppContext, String sHeartMin){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sHeartMin", sHeartMin).apply();
    } //Save

    /**
     * Returns "0" until setWaterDay has stored a value.
     */
    static String getWaterDay(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWaterDay", "0");
    } //Load

    static void setWaterDay(Context AppContext, String sWaterDay){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWaterDay", sWaterDay).apply();
    } //Save

    /**
     * The two water bounds have different defaults: sWaterStart gives "7" and sWaterEnd gives
     * "20", so reading both before any save yields the pair 7 and 20 after parsing.
     */
    static String getWaterStart(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWaterStart", "7");
    } //Load

    static void setWaterStart(Context AppContext, String sWaterStart){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWaterStart", sWaterStart).apply();
    } //Save

    /**
     * No check here that the saved end exceeds the saved start; setWaterStart and setWaterEnd
     * write independently, so any ordering rule between them lives in the callers.
     */
    static String getWaterEnd(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWaterEnd", "20");
    } //Load

    static void setWaterEnd(Context AppContext, String sWaterEnd){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWaterEnd", sWaterEnd).apply();
    } //Save

    /**
     * Returns "0" until setWaterTotal has stored a value; a running total must be read, parsed,
     * updated and written back by the caller.
     */
    static String getWaterTotal(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWaterTotal", "0");
    } //Load

    static void setWaterTotal(Context AppContext, String sWaterTotal){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWaterTotal", sWaterTotal).apply();
    } //Save

    /**
     * Returns "0" until setStepWTotal has stored a value, like the other totals in this class.
     */
    static String getStepWTotal(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sStepWTotal", "0");
    } //Load

    static void setStepWTotal(Context AppContext, String sStepWTotal){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sStepWTotal", sStepWTotal).apply();
    } //Save

    /**
     * Default is an empty string rather than "0", so parsing an unset colour as a number throws
     * NumberFormatException; callers must check for the empty case first.
     */
    static String getBackColor(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sBackColor", "");
    }

    static void setBackColor(Context AppContext, String sBackColor){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sBackColor", sBackColor).apply();
    }

    /**
     * Kept under a separate key from sBackColor; nothing here keeps the index and the colour text
     * in step, so setting only one leaves the other at its old value.
     */
    static String getBackColorIndex(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sBackColorIndex", "");
    }

    static void setBackColorIndex(Context AppContext, String sBackColorIndex){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sBackColorIndex", sBackColorIndex).apply();
    }

    /**
     * Same empty-string default as sBackColor, with the same need to check before parsing.
     */
    static String getForeColor(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sForeColor", "");
    }

    static void setForeColor(Context AppContext, String sForeColor){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sForeColor", sForeColor).apply();
    }

    /**
     * Like sBackColorIndex, it is saved independently of its colour text, so both setters must be
     * called to keep the pair matching.
     */
    static String getForeColorIndex(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sForeColorIndex", "");
    }

    static void setForeColorIndex(Context AppContext, String sForeColorIndex){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sForeColorIndex", sForeColorIndex).apply();
    }

    /**
     * Returns "0" until setHourMode stores a value; any other mode is whatever text a caller
     * saves.
     */
    static String getHourMode(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sHourMode", "0");
    }

    static void setHourMode(Context AppContext, String sHourMode){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sHourMode", sHourMode).apply();
    }

    /**
     * sPresets, sPresetIndex, sPresetTotal and sPresetUse all default to the empty string; the
     * layout of the preset text is decided entirely by the callers that write it.
     */
    static String getPresets(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sPresets", "");
    }

    static void setPresets(Context AppContext, String sPresets){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sPresets", sPresets).apply();
    }

    /**
     * Empty by default, so a caller turning this into a number must handle the unset case before
     * parsing.
     */
    static String getPresetIndex(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sPresetIndex", "");
    }

    static void setPresetIndex(Context AppContext, String sPresetIndex){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sPresetIndex", sPresetIndex).apply();
    }

    static String getPresetTotal(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sPresetTotal", "");
    }

    static void setPresetTotal(Context AppContext, String sPresetTotal){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sPresetTotal", sPresetTotal).apply();
    }

    static String getPresetUse(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sPresetUse", "");
    }

    static void setPresetUse(Context AppContext, String sPresetUse){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sPresetUse", sPresetUse).apply();
    }

    /**
     * Only preset key with a non-empty default: it returns "1" when unset, while its four
     * neighbours return an empty string.
     */
    static String getPresetDefault(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sPresetDefault", "1");
    }

    static void setPresetDefault(Context AppContext, String sPresetDefault){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sPresetDefault", sPresetDefault).apply();
    }

    /**
     * Builds a fresh list on every call, so callers may change it without touching the stored
     * values. The order is fixed: index 0 holds sApp1 through index 7 holding sApp8, and the size
     * is always 8, with "" for any slot never set. For example, if only setApp3 was called with
     * "x", the result is "", "", "x", "", "", "", "", "".
     */
    static ArrayList<String> getApps(Context AppContext){
        ArrayList<String> aApps = new ArrayList<String>();
        aApps.clear();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        // Each add reads the same key as the matching getAppN, so the list and the single getters
        // always agree for one snapshot of the preferences.
        aApps.add(mPrefs.getString("sApp1", ""));
        aApps.add(mPrefs.getString("sApp2", ""));
        aApps.add(mPrefs.getString("sApp3", ""));
        aApps.add(mPrefs.getString("sApp4", ""));
        aApps.add(mPrefs.getString("sApp5", ""));
        aApps.add(mPrefs.getString("sApp6", ""));
        aApps.add(mPrefs.getString("sApp7", ""));
        aApps.add(mPrefs.getString("sApp8", ""));
        return aApps;
    }

    /**
     * Reads the same value as element 0 of getApps, without building the whole list.
     */
    static String getApp1(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sApp1", "");
    }

    /**
     * This class saves the app slots one at a time; rewriting several means calling each setAppN
     * in turn, each doing its own apply().
     */
    static void setApp1(Context AppContext, String sApp1){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sApp1", sApp1).apply();
    }

    static String getApp2(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sApp2", "");
    }

    static void setApp2(Context AppContext, String sApp2){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sApp2", sApp2).apply();
    }

    static String getApp3(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sApp3", "");
    }

    static void setApp3(Context AppContext, String sApp3){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sApp3", sApp3).apply();
    }

    static String getApp4(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sApp4", "");
    }

    static void setApp4(Context AppContext, String sApp4){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sApp4", sApp4).apply();
    }

    static String getApp5(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sApp5", "");
    }

    static void setApp5(Context AppContext, String sApp5){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sApp5", sApp5).apply();
    }

    static String getApp6(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sApp6", "");
    }

    static void setApp6(Context AppContext, String sApp6){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sApp6", sApp6).apply();
    }

    static String getApp7(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sApp7", "");
    }

    static void setApp7(Context AppContext, String sApp7){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sApp7", sApp7).apply();
    }

    static String getApp8(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sApp8", "");
    }

    /**
     * Last of the eight slots: getApps reads exactly sApp1 to sApp8, so a value stored under any
     * other sApp key would not appear in its list.
     */
    static void setApp8(Context AppContext, String sApp8){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sApp8", sApp8).apply();
    }

    /**
     * Every sWl key in this group defaults to "0" until its setter runs.
     */
    static String getWlInstall(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWlInstall", "0");
    }

    static void setWlInstall(Context AppContext, String sWlInstall){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWlInstall", sWlInstall).apply();
    }

    static String getWlHeart(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWlHeart", "0");
    }

    static void setWlHeart(Context AppContext, String sWlHeart){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWlHeart", sWlHeart).apply();
    }

    static String getWlHeartMin(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWlHeartMin", "0");
    }

    static void setWlHeartMin(Context AppContext, String sWlHeartMin){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWlHeartMin", sWlHeartMin).apply();
    }

    static String getWlSteps(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWlSteps", "0");
    }

    static void setWlSteps(Context AppContext, String sWlSteps){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWlSteps", sWlSteps).apply();
    }

    static String getWlWater(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWlWater", "0");
    }

    static void setWlWater(Context AppContext, String sWlWater){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWlWater", sWlWater).apply();
    }

    static String getWlDay(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWlDay", "0");
    }

    static void setWlDay(Context AppContext, String sWlDay){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWlDay", sWlDay).apply();
    }

    /**
     * Stored under its own key beside sWlHeart, so a caller can keep a previous value next to the
     * current one; both start at "0".
     */
    static String getWlHeartLast(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWlHeartLast", "0");
    }

    static void setWlHeartLast(Context AppContext, String sWlHeartLast){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWlHeartLast", sWlHeartLast).apply();
    }

    /**
     * Paired with sWlHeartMin in the same way, with the same "0" default for both keys.
     */
    static String getWlHeartMinLast(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWlHeartMinLast", "0");
    }

    static void setWlHeartMinLast(Context AppContext, String sWlHeartMinLast){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWlHeartMinLast", sWlHeartMinLast).apply();
    }

    /**
     * Paired with sWlSteps, separately keyed, so updating one of them leaves the other unchanged.
     */
    static String getWlStepsLast(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("sWlStepsLast", "0");
    }

    static void setWlStepsLast(Context AppContext, String sWlStepsLast){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("sWlStepsLast", sWlStepsLast).apply();
    }

    /**
     * The si keys from here down each default to "0", so an index read before any save parses to
     * position 0.
     */
    static String getiIndexSet(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("siIndexSet", "0");
    }

    static void setiIndexSet(Context AppContext, String siIndexSet){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("siIndexSet", siIndexSet).apply();
    }

    static String getiIndexCurrent(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("siIndexCurrent", "0");
    }

    static void setiIndexCurrent(Context AppContext, String siIndexCurrent){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("siIndexCurrent", siIndexCurrent).apply();
    }

    /**
     * Held as text: a position of 3 is saved as "3" and must be parsed back to 3 by the caller
     * before use.
     */
    static String getiSelectedPos(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("siSelectedPos", "0");
    }

    static void setiSelectedPos(Context AppContext, String siSelectedPos){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("siSelectedPos", siSelectedPos).apply();
    }

    static String getiIndexExercise(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("siIndexExercise", "0");
    }

    static void setiIndexExercise(Context AppContext, String siIndexExercise){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("siIndexExercise", siIndexExercise).apply();
    }

    /**
     * The A and B forms of the weight and reps indexes use separate keys with the same "0"
     * default, so each can be saved and restored without affecting the other.
     */
    static String getiIndexWeightA(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("siIndexWeightA", "0");
    }

    static void setiIndexWeightA(Context AppContext, String siIndexWeightA){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("siIndexWeightA", siIndexWeightA).apply();
    }

    static String getiIndexWeightB(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("siIndexWeightB", "0");
    }

    static void setiIndexWeightB(Context AppContext, String siIndexWeightB){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("siIndexWeightB", siIndexWeightB).apply();
    }

    static String getiIndexRepsA(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("siIndexRepsA", "0");
    }

    static void setiIndexRepsA(Context AppContext, String siIndexRepsA){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("siIndexRepsA", siIndexRepsA).apply();
    }

    static String getiIndexRepsB(Context AppContext){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        return mPrefs.getString("siIndexRepsB", "0");
    }

    /**
     * Like every setter here it writes to the one default preferences store that all methods
     * share, so each key string must stay unique across this class.
     */
    static void setiIndexRepsB(Context AppContext, String siIndexRepsB){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AppContext);
        mPrefs.edit().putString("siIndexRepsB", siIndexRepsB).apply();
    }
}
