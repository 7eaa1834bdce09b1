/*
 * Stand-in for NewRelic's agent (not served): each call does what the plain call does.
 */
package com.newrelic.agent.android.instrumentation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteInstrumentation {

    public static void execSQL(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }

    public static void execSQL(SQLiteDatabase database, String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    public static long insert(SQLiteDatabase database, String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public static Cursor rawQuery(SQLiteDatabase database, String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }
}
