/*
 * Gives the names of the subfolders directly under filesDir/downloads; the isDirectory filter
 * leaves out plain files there.
 */
package com.veltaren.android.service;

import android.content.Context;

import java.io.File;

public class DownloadManager {

    /** Each downloaded asset has a folder, named by its id, in the app's "downloads" folder. */
    public static String[] getDownloadFolders(final Context context) {
        File[] folders = new File(context.getFilesDir(), "downloads").listFiles(File::isDirectory);
        // listFiles gives null when the folder is missing or can't be read, and that case becomes
        // an empty array.
        if (folders == null) {
            return new String[0];
        }
        String[] names = new String[folders.length];
        for (int i = 0; i < folders.length; i++) {
            names[i] = folders[i].getName();
        }
        return names;
    }
}
