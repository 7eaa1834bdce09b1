/*
 * Keeps SDK events in a local SQLite table through one shared helper obtained from getInstance.
 * Inserts are queued onto a single background thread, while reads and deletes run on the caller's
 * thread. All three synchronize on the helper and close the database when done, so each call
 * reopens it. getAllSdkEvents returns up to 200 stored rows and deleteMultipleSdkEvents removes
 * rows by the ids of the events given. Statements on a non-null database go through
 * SQLiteInstrumentation, and failures are only logged.
 */
package com.brisario.mobileprotect.model;

import static com.brisario.mobileprotect.MobileProtectConstants.MOBILEPROTECT_DB_NAME;
import static com.brisario.mobileprotect.MobileProtectConstants.MOBILEPROTECT_LOG;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MobileProtectDbHandler extends SQLiteOpenHelper {

    // executor used to run database insert operations sequentially
    private final ExecutorService databaseWriteExecutor = Executors.newSingleThreadExecutor();

    // DB VERSION
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = MOBILEPROTECT_DB_NAME;

    // Table Name
    private static final String TABLE_SDK_EVENT = "sdk_event";

    // MobileProtect Event Table Columns name
    private static final String KEY_EVENT_ID = "eventId";
    private static final String KEY_EVENT_TIMESTAMP = "event_timestamp";
    private static final String KEY_EVENT_TYPE = "event_type";
    private static final String KEY_EVENT_CONTEXT = "event_context";

    /**
     * Lazily created singleton, guarded by the static synchronized getInstance.
     */
    private static MobileProtectDbHandler mpDbHandlerInstance = null;

    private MobileProtectDbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized MobileProtectDbHandler getInstance(Context context) {
        if (mpDbHandlerInstance == null) {
            // Stores the application context, so the singleton does not keep whatever Context the
            // caller passed in, such as an Activity.
            mpDbHandlerInstance = new MobileProtectDbHandler(context.getApplicationContext());
        }
        return mpDbHandlerInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the indices 0 to 3 that getAllSdkEvents reads; the timestamp is
        // kept as TEXT and parsed back to a long on read.
        String CREATE_SDK_EVENTS_TABLE = "CREATE TABLE " + TABLE_SDK_EVENT +
                "(" +
                KEY_EVENT_ID + " TEXT PRIMARY KEY," +
                KEY_EVENT_TIMESTAMP + " TEXT," +
                KEY_EVENT_TYPE + " TEXT," +
                KEY_EVENT_CONTEXT + " TEXT" +
                ")";

        // db is typed SQLiteDatabase, so for any non-null value the instrumented call runs the
        // statement.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_SDK_EVENTS_TABLE);
        }else SQLiteInstrumentation.execSQL(db, CREATE_SDK_EVENTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SDK_EVENT);
        }
        else SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + TABLE_SDK_EVENT);
        // Upgrading discards every stored event: the table is dropped and onCreate builds it again
        // empty.
        onCreate(db);
    }

    /**
     * Returns before the row is written; the insert runs later on the single-thread executor, so
     * inserts keep their call order but may land after a following read.
     */
    synchronized void insertSdkEvent(final SdkEvent sdkEvent) {
        databaseWriteExecutor.execute(() -> {
            // Try-with-resources closes the database after each insert; the handler's lock keeps
            // a read or delete from closing it meanwhile.
            synchronized (this) {
                try (SQLiteDatabase db = this.getWritableDatabase()) {
                    ContentValues values = new ContentValues();
                    values.put(KEY_EVENT_ID, sdkEvent.getEventId());
                    values.put(KEY_EVENT_TIMESTAMP, sdkEvent.getEventTimeStamp());
                    values.put(KEY_EVENT_TYPE, sdkEvent.getEventType());
                    JSONObject eventContextJson = sdkEvent.getEventContext().getEventContextJson();
                    // The event context is stored as JSON text and rebuilt by
                    // EventContext.getEventContextFromJson when read.
                    values.put(KEY_EVENT_CONTEXT, !(eventContextJson instanceof JSONObject) ? eventContextJson.toString() : JSONObjectInstrumentation.toString(eventContextJson));
                    if (!(db instanceof SQLiteDatabase)) {
                        db.insert(TABLE_SDK_EVENT, null, values);
                    }else SQLiteInstrumentation.insert(db,TABLE_SDK_EVENT, null, values);


                } catch (Exception e) {
                    // A failed insert is only logged; the event is lost and the caller is not
                    // told.
                    Log.d(MOBILEPROTECT_LOG, e.getMessage());
                }
            }
        });

    }


    public synchronized List<SdkEvent> getAllSdkEvents() {
        // LIMIT 200 caps one call; further rows stay in the table until earlier ones are deleted
        // and a later call reads them.
        List<SdkEvent> sdkEvents = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SDK_EVENT + " LIMIT 200";

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(selectQuery, null);
            }else cursor = SQLiteInstrumentation.rawQuery(db,selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    SdkEvent sdkEvent = new SdkEvent();
                    sdkEvent.setEventId(cursor.getString(0));
                    // A non-numeric timestamp or invalid context JSON throws here and ends the
                    // loop; the catch then returns only the rows read before it.
                    sdkEvent.setEventTimeStamp(Long.parseLong(cursor.getString(1)));
                    sdkEvent.setEventType(cursor.getString(2));
                    sdkEvent.setEventContext(EventContext.getEventContextFromJson(new JSONObject(cursor.getString(3))));
                    sdkEvents.add(sdkEvent);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e){
            Log.d(MOBILEPROTECT_LOG, e.getMessage());
        }
        finally {
            if(cursor !=null){
                cursor.close();
            }
            if( db != null){
                // Closing here means the next insert, read or delete reopens the database.
                db.close();
            }
        }
        return sdkEvents;
    }

    public synchronized void deleteMultipleSdkEvents(List<SdkEvent> sdkEventList){

        SQLiteDatabase database = null;
        try{
            int size = sdkEventList.size();
            String[] idsToDelete = new String[size];

            for (int i = 0; i < size; i++) {
                SdkEvent mpEvent = sdkEventList.get(i);
                idsToDelete[i] = mpEvent.getEventId(); // Store the IDs
            }
            database = this.getWritableDatabase();
            // An empty list makes makePlaceholders throw, which is caught and logged, so nothing
            // is deleted; the ids go in as bound arguments, one per placeholder.
            String sql = "DELETE FROM " + TABLE_SDK_EVENT + " WHERE " + KEY_EVENT_ID + " IN ("+ makePlaceholders(size) + ")";
            if (!(database instanceof SQLiteDatabase)) {
                database.execSQL(sql,idsToDelete);
            }else SQLiteInstrumentation.execSQL(database,sql,idsToDelete);
        }catch(Exception e){
            Log.d(MOBILEPROTECT_LOG, e.getMessage());
        }
        finally {
            if(database != null){
                database.close();
            }
        }
    }

    /**
     * Builds len comma-separated placeholders: for len 3 the capacity is 5 and the result is
     * ?,?,?; len must be at least 1, since 0 gives a negative capacity.
     */
    String makePlaceholders(int len) {
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append("?");
        for (int i = 1; i < len; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

}
