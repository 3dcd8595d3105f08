/*
 * Opens amartdelivery.db as schema version 1 and creates the orderdata table; SQLiteOpenHelper
 * runs onCreate only when the file is new, so an existing database keeps its table as it was.
 */
package com.galbeno.amartdelivery.UsefullClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds orderdata, the cache of the orders last fetched. OrderListFragment inserts and reads its
 * columns by position, in this order.
 */
public class SQLiteDB extends SQLiteOpenHelper {

    public SQLiteDB(Context context) {
        super(context, "amartdelivery.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All twelve columns are text, price and coordinates included, so values go in and come
        // out as the strings the server sent.
        db.execSQL("create table orderdata(order_id text, mobile text, name text, price text, date text,"
                + " latitude text, longitude text, area text, landmark text, house text, geo_location text,"
                + " order_type text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
