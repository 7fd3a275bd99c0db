/*
 * Holds a SQLite cache of operator lists keyed by service type. insertOperator writes rows one at
 * a time, countNumberOfRecord tells whether a type has any rows, and fetchAllOperatorByType reads
 * a type back as OperatorList objects. Rows are keyed by (type, code), so one code can appear
 * under several types.
 */
package com.belnodex.multirecharge.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnodex.multirecharge.pojo.OperatorList;
import com.belnodex.multirecharge.pojo.operator.OperatorData;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches each service's operator list (type "operator_mobile", "operator_dth", ...) so a screen
 * fetches it from the server only on its first visit.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "operators";

    public DBHelper(Context context) {
        super(context, "multirecharge.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets an operator code be stored once per type. It also makes a
        // repeated insert for the same type and code replace the row rather than add a duplicate.
        db.execSQL("CREATE TABLE " + TABLE + " (type TEXT NOT NULL, code TEXT NOT NULL, name TEXT, "
                + "PRIMARY KEY (type, code))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of database version discards all cached rows together with the old schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Stores one operator under type; storing the same code again replaces the row. */
    public void insertOperator(OperatorData operatorData, String type) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("code", operatorData.getOurCode());
        values.put("name", operatorData.getOperatorName());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<OperatorList> fetchAllOperatorByType(String type) {
        List<OperatorList> operators = new ArrayList<>();
        // The query has no ORDER BY, so rows come back in whatever order SQLite returns them. An
        // unknown type gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"code", "name"}, "type = ?",
                new String[]{type}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                operators.add(new OperatorList(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return operators;
    }

    /** 1 when operators of this type are stored, 0 when none are. */
    public int countNumberOfRecord(String type) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "type = ?", new String[]{type}) > 0 ? 1 : 0;
    }
}
