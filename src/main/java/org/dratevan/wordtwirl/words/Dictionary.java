/*
 * Loads the selected word list into a set of entries of 3 to 6 characters, then answers membership
 * checks and picks a random six-letter base word. The constructor fills the set that both methods
 * read; Word calls getRandomWord6 once per round and containsWord for each letter arrangement it
 * tries.
 */
package org.dratevan.wordtwirl.words;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Random;

public class Dictionary {

    /**
     * Holds each distinct line of the list whose length is 3 to 6; lookups are case-sensitive
     * against the file's own spelling.
     */
    private HashSet<String> words;

    public Dictionary(Context c) {
        words = new HashSet<>();
        BufferedReader input = new BufferedReader( new InputStreamReader(WordListSelector.getWordList(c)) );
        String word;

        try {
            while( ( word = input.readLine() ) != null) {
                //3 to 6 letters only
                int len = word.length();
                if(2<len && len<=6)
                    words.add(word);
            }
            input.close();
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    //Get word with 6 letters to base game on, must be a single word (no apostrophe) and only 6 letters.
    public String getRandomWord6() {

        HashSet<String> subset = new HashSet<>();

        for (String str: words) {
            if (str.length() == 6)
                if (!str.contains("'"))
                    subset.add(str);
        }

        // Throws IllegalArgumentException when no qualifying word exists, because nextInt needs a
        // positive bound; otherwise walking the set to that position gives each candidate an equal
        // chance.
        int randomIndex = new Random().nextInt(subset.size());

        int i = 0;
        for(String str: subset) {
            if (i == randomIndex)
                return str;
            i++;
        }

        return null;
    }

    public Boolean containsWord(String word){
        if(words.contains(word))
            return true;
        else
            return false;
    }
}
