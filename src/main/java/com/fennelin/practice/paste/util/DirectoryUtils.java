/*
 * Creates the folder at the given path, together with any missing parent folders, when it does not
 * exist yet.
 */
package com.fennelin.practice.paste.util;

import java.io.File;

public class DirectoryUtils {

    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
