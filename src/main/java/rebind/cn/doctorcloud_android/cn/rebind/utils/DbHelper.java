/*
 * Defines the app's local SQLite schema through SQLiteOpenHelper. onCreate builds the Timer,
 * BookingRemind and PillDetail tables the first time the database file is opened. onUpgrade runs
 * when the version passed to the constructor is higher than the stored one; it drops all three
 * tables and rebuilds them, so stored rows are lost on each schema upgrade.
 */
package rebind.cn.doctorcloud_android.cn.rebind.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sqlTimer = "create table Timer  (id integer primary key autoincrement, timeInfo text not null, timeText" +
                " text not null,currentTime integer not null,run integer not null);";
        db.execSQL(sqlTimer);
        String sqlBookingRemind = "create table BookingRemind  (id integer primary key autoincrement, registrationID" +
                " integer not null, doctorName text not null,remindTime" +
                " text not null,daySeq integer not null,orderDate integer not null,patientID integer not null);";
        db.execSQL(sqlBookingRemind);
        // PillDetail has no primary key, and tid is a plain integer column, so several rows can
        // share one tid.
        String sqlPillDetail = "create table PillDetail (tid integer not null, pillName text not null," +
                "dosage text not null);";
        db.execSQL(sqlPillDetail);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists Timer");
        db.execSQL("drop table if exists BookingRemind");
        db.execSQL("drop table if exists PillDetail");
        onCreate(db);
    }

}
