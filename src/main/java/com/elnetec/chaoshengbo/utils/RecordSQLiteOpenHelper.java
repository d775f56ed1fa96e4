/*
 * Opens one SQLite database under a fixed file name at schema version 1 and, when that file is
 * first created, builds three tables: records of names, deletion timestamps, and user messages
 * whose read and expired flags are kept as text. Both constructors open the same database with the
 * same name and version.
 */
package com.elnetec.chaoshengbo.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * File name and schema version passed to the superclass by both constructors, so every
     * instance opens the same database file.
     */
    private static String name = "boningTable.db";
    private static Integer version = 1;
    public static int Tag =1;

    public RecordSQLiteOpenHelper(Context context, int Tag) {
        super(context, name, null, version);
    }

    public RecordSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        klog.d("zy", "create datebase   is  user_msg __________________________________________");
        // SQLiteOpenHelper runs onCreate only when the database file does not exist yet, so
        // installs that already hold the file keep whatever tables they were created with.
        db.execSQL("create table records(id integer primary key autoincrement,name varchar(200))");
        // Ids in all three tables come from autoincrement, so inserts can leave the id column out.
        db.execSQL("create table user_delete(id integer primary key autoincrement,deleteTime datetime)");

        klog.d("zy", "create—activity———isSet.只出现一次  _________true");
        // 创建user_msg表
        db.execSQL("create table user_msg(id integer primary key autoincrement," +
                "msg_id text," +
                "tag text," +
                "user_id varchar(200)," +
                "title varchar(200)," +
                "content varchar(200)," +
                "url varchar(200)," +
                "img varchar(200)," +
                "type varchar(200)," +
                "datetime varchar(200)," +
                "isread varchar(200)," +
                "isexpired varchar(200))"
        );


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
