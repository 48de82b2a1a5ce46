/*
 * Holds shared string keys and a preferences name used across the app.
 */
package com.telredex.hidephotosvault.d;

public class Constants {
    public static String FOLDER_NAME_KEY="folderName";
    public static String ADS_KEY="ads1";
    public static String PREFS_NAME="MyAppPrfs";
}
