/*
 * Reads and writes strings in the private preferences file "MyPref". Album images live under one
 * key as a JSON array through Gson; addAlbumImage reads the list, appends and saves it whole.
 * Writes use commit, so they finish before the method returns.
 */
package com.telredex.hidephotosvault.d;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferenceStore {

    private SharedPreferences preferences;
    public PreferenceStore(Context context) {
        preferences=context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
    }

    public static void savePreference(Context context, String key, String value){
        SharedPreferences preferences= context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getPreference(Context context, String key){
        SharedPreferences preferences= context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
        // A missing key gives the text "0", not null.
        return preferences.getString(key,"0");
    }

    public static void saveAlbumImages(Context context, List<String> albumImages){
        SharedPreferences preferences= context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(albumImages);
        editor.putString("albumImages", json);
        editor.commit();
    }

    /**
     * Returns null when the key has never been written. The Gson array is copied into an ArrayList
     * because Arrays.asList gives a fixed-size list, on which addAlbumImage's add would throw.
     */
    public static List<String> getAlbumImages(Context context){
        SharedPreferences preferences= context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
        if (preferences.contains("albumImages")) {
            String json = preferences.getString("albumImages", null);
            Gson gson = new Gson();
            String[] albumNames = gson.fromJson(json, String[].class);

            List<String> albumList = Arrays.asList(albumNames);
            albumList = new ArrayList<>(albumList);
            return albumList;
        }else {
            return null;
        }
    }

    /**
     * Starts from an empty list on the first call and appends without checking for duplicates, so
     * the same path added twice is stored twice.
     */
    public static void addAlbumImage(Context context,String albumImage){
        List<String> albumList=getAlbumImages(context);
        if (albumList==null){
            albumList=new ArrayList<>();
        }
        albumList.add(albumImage);
        PreferenceStore.saveAlbumImages(context,albumList);
    }

}
