package com.obdario.control.tools;

/**
 * File helpers; see FileUtils2.
 */
public class FileTools {

    /** Makes an empty file (and its folder) unless it exists. */
    public static boolean createFile(String path) {
        return FileUtils2.createFile(path);
    }
}
