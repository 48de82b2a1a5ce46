/*
 * Stores hidden-photo records in one SQLite table of four columns: an autoincrement id, the hidden
 * copy's path, the folder name and the original path. The database name is a path under
 * PhotoVault.vaultRoot. Each method opens the writable database itself, and getPhotosInFolder
 * turns rows back into HiddenPhoto objects by column position.
 */
package com.telredex.hidephotosvault.d;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telredex.hidephotosvault.c.HiddenPhoto;

import java.util.ArrayList;
import java.util.List;

public class PhotoDbHelper extends SQLiteOpenHelper {


    /**
     * getPhotosInFolder reads columns by index 0 to 3, so this column order must match those
     * reads.
     */
    String createTableSql="CREATE TABLE hidePhoto(id INTEGER PRIMARY KEY AUTOINCREMENT,imgCurrentPath TEXT,folderName TEXT,imgPath TEXT)";

    public PhotoDbHelper(Context context) {
        super(context, PhotoVault.vaultRoot +"PhotoVault", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    /**
     * Empty, so a change of version number would keep the old table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    /**
     * SQLite fills the id column, so any id on the passed photo is ignored.
     */
    public void insertPhoto(HiddenPhoto photo){
         SQLiteDatabase db = this.getWritableDatabase();
         ContentValues cv=new ContentValues();
         cv.put("imgCurrentPath",photo.getCurrentPath());
         cv.put("imgPath",photo.getImagePath());
         cv.put("folderName",photo.getFolderName());
         db.insert("hidePhoto",null,cv);

    }

    public void deletePhoto(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from hidePhoto where id=?", new Object[]{String.valueOf(id)});
    }

    public boolean updateFolderName(String folderName,String id){
        SQLiteDatabase db= this.getWritableDatabase();
        // Returns true whether or not a row matched.
        db.execSQL("update hidePhoto SET folderName=? where id=? ", new Object[]{String.valueOf(folderName), String.valueOf(id)});
        return true;
    }

    public List<HiddenPhoto> getPhotosInFolder(String folderName){

        List<HiddenPhoto> list=new ArrayList<>();

        SQLiteDatabase db= this.getWritableDatabase();
        // A null folderName becomes the text "null", and rows whose folder is SQL NULL never match
        // a string argument.
        Cursor cursor=db.rawQuery("SELECT * FROM "+"hidePhoto"+" where folderName=?",new String[]{String.valueOf(folderName)});
        while (cursor.moveToNext()){
            HiddenPhoto photo=new HiddenPhoto();
            photo.setId(cursor.getString(0));
            photo.setCurrentPath(cursor.getString(1));
            photo.setFolderName(cursor.getString(2));
            photo.setImagePath(cursor.getString(3));
            list.add(photo);
        }
        cursor.close();
        return list;
    }

}
