/*
 * Enumerates three named word-list choices; the constants carry no data.
 */
package org.dratevan.wordtwirl.words;

public enum WordList {
    BRIT_A_Z,
    CORNCOB_LOWERCASE,
    OSPD
}
