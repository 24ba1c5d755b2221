/*
 * Writes the given words, one per line, into a temporary zip laid out like an APK. It then returns
 * a context whose AssetManager reads from that zip, so a Dictionary built with it loads only those
 * words.
 */
package org.dratevan.wordtwirl.words;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.RuntimeEnvironment;

/** A context whose assets hold a test's own small word list as the British list, the default. */
public class WordLists {

    /**
     * Each call makes a fresh file that is removed when the JVM exits; the words are written as
     * UTF-8 as given, neither checked nor sorted.
     */
    public static Context withWords(String... words) throws IOException {
        File apk = File.createTempFile("words", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/CSW12.txt"));
            zip.write(String.join("\n", words).getBytes("UTF-8"));
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}
