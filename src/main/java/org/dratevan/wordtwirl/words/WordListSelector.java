/*
 * Stores the chosen word list as an int preference and turns it into either a display name or an
 * opened asset stream. Index 0 means the British list and CSW12.txt, and index 1 means the North
 * American list and OSPD4.txt. changeWordList writes the index and the other two methods read it,
 * using 0 when it is unset. Dictionary reads its words through getWordList.
 */
package org.dratevan.wordtwirl.words;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;

public final class WordListSelector {

    private static String britishName = "British";
    private static String northAmericanName = "North American";
    private static String defaultWordListName = britishName;
    private static String britishWordFile = "CSW12.txt";
    private static String ospdWordFile = "OSPD4.txt";
    private static String defaultWordFile = britishWordFile;
    /**
     * Preference key shared by the writer and both readers; renaming it makes saved choices read
     * as the default.
     */
    private static String currentListPref = "cur_word_list";

    private WordListSelector() {}

    public static void changeWordList(String s, Context c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();

        int curList;
        // Any name other than the two display names maps to index 0, so an unknown string selects
        // the British list.
        if (s.equals(britishName))
            curList = 0;
        else if (s.equals(northAmericanName))
            curList = 1;
        else
            curList = 0;

        editor.putInt(currentListPref, curList);
        // commit writes synchronously, so a Dictionary built right afterwards reads the new
        // choice.
        editor.commit();
    }

    public static String getWordListString(Context c) {
        String listString;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        int selectedList = prefs.getInt(currentListPref, 0);

        switch(selectedList)
        {
            case 0:
                listString = britishName;
                break;
            case 1:
                listString = northAmericanName;
                break;
            default:
                listString = defaultWordListName;
                break;
        }

        return listString;
    }

    public static InputStream getWordList(Context c) {
        InputStream is = null;
        String wordFile;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        int selectedList = prefs.getInt(currentListPref, 0);

        switch(selectedList)
        {
            case 0:
                wordFile = britishWordFile;
                break;
            case 1:
                wordFile = ospdWordFile;
                break;
            default:
                wordFile = defaultWordFile;
                break;
        }

        AssetManager assets = c.getAssets();

        // When opening the asset fails, is stays null and that null is returned to the caller.
        try {
            is = assets.open(wordFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return is;
    }

}
