/*
 * Tests Dictionary, Word and WordListSelector, both on small lists from WordLists and on the
 * bundled lists. It covers the length limits, case rules, how a base word's sub-words are found
 * and listed, one-time guessing, and the fall-back to the British list.
 */
package org.dratevan.wordtwirl.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordTest {

    @Test
    public void dictionaryKeepsThreeToSixLetterWords() throws Exception {
        // Only words of three to six letters are kept, so an (2) and bananas (7) are dropped.
        // Lookups are case-sensitive against the lower-case list, so BAN is not found.
        Dictionary dictionary = new Dictionary(WordLists.withWords("an", "ban", "nana", "banana", "bananas"));
        assertFalse(dictionary.containsWord("an"));
        assertTrue(dictionary.containsWord("ban"));
        assertTrue(dictionary.containsWord("nana"));
        assertTrue(dictionary.containsWord("banana"));
        assertFalse(dictionary.containsWord("bananas"));
        assertFalse(dictionary.containsWord("BAN"));
        // banana is the only six-letter word kept, so the random pick is fixed.
        assertEquals("banana", dictionary.getRandomWord6());
    }

    @Test
    public void wordFindsEachWordInsideTheBaseWordOnce() throws Exception {
        Dictionary dictionary = new Dictionary(WordLists.withWords("banana", "nab", "ban", "ana", "nana", "nan", "abba", "bib"));
        Word word = new Word(dictionary);
        // The base word comes back upper-cased even though the list is lower case.
        assertEquals("BANANA", word.getBaseWord());
        // abba needs two b's and bib an i, so neither is inside; ana, found from several
        // positions, is listed once.
        assertEquals(Arrays.asList("ANA", "BAN", "NAB", "NAN", "NANA", "BANANA"), word.getWords());
        assertEquals(6, word.getWordCount());
        char[] letters = new char[6];
        for (int i = 0; i < 6; i++) {
            letters[i] = word.getLetters().get(i);
        }
        // Sorting the six letters makes the check independent of the order getLetters returns them
        // in.
        Arrays.sort(letters);
        assertEquals("AAABNN", new String(letters));

        assertTrue(word.isCorrectWord("NAB"));
        // A correct word counts once only, so the second NAB is refused. Lower-case input is
        // refused, and ABBA was never a sub-word.
        assertFalse(word.isCorrectWord("NAB"));
        assertFalse(word.isCorrectWord("nan"));
        assertFalse(word.isCorrectWord("ABBA"));
    }

    @Test
    public void wordListSelectorNamesAndFiles() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("British", WordListSelector.getWordListString(context));
        assertTrue(new Dictionary(context).containsWord("colour"));

        WordListSelector.changeWordList("North American", context);
        assertEquals("North American", WordListSelector.getWordListString(context));
        Dictionary northAmerican = new Dictionary(context);
        assertTrue(northAmerican.containsWord("color"));
        assertFalse(northAmerican.containsWord("colour"));

        WordListSelector.changeWordList("Klingon", context);
        // An unknown name switches back to British rather than keeping North American, and a
        // stored index of 7 gives British too, so bad values fall back instead of failing.
        assertEquals("British", WordListSelector.getWordListString(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("cur_word_list", 7).commit();
        assertEquals("British", WordListSelector.getWordListString(context));
        assertTrue(new Dictionary(context).containsWord("colour"));
    }
}
