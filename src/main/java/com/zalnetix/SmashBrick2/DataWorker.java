/*
 * Seeds the game database from bundled SQL assets as background work. doWork opens each listed
 * script under the assets "data" folder in order and runs each line that is not exactly empty as
 * its own statement. All four scripts share one transaction, so an exception in any open, read or
 * execSQL rolls back every insert and the worker reports failure. db.onDestroy is called once the
 * transaction has ended, whichever way it went.
 */
package com.zalnetix.SmashBrick2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DataWorker extends Worker {
    public Context context;

    public DataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        DB db = new DB(context);
        // Scripts run in this order inside the one transaction, and each must hold one complete
        // statement per line, because lines are executed one at a time.
        String[] sqlList = {"BORDER.sql", "EMPTYBORDER.sql", "NOTBRICKS.sql", "BRICKS_STAGE_1.sql"};
        SQLiteDatabase sqLiteDatabase = db.getWritable();
        InputStreamReader inStream = null;
        BufferedReader buffreader = null;
        // Stays failure unless the transaction is marked successful, so a rollback is reported.
        Result result = Result.failure();

        try {
            sqLiteDatabase.beginTransaction();
            for(int i = 0; i < sqlList.length; i++) {
                String line;
                String dbPath = sqlList[i];
                inStream = new InputStreamReader(db.context.getApplicationContext().getAssets().open("data/" + dbPath));
                buffreader = new BufferedReader(inStream);
                while((line = buffreader.readLine()) != null) {
                    if(!line.equals("")) {
                        sqLiteDatabase.execSQL(line.trim());
                    }
                }
                buffreader.close();
                Log.d("insertData", "insertData: " + dbPath);
            }
            // Marking the transaction successful here is what lets endTransaction commit; if
            // anything above throws, this is skipped and the whole batch is rolled back.
            sqLiteDatabase.setTransactionSuccessful();
            result = Result.success();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Ends the transaction on every path, so the database is never left inside an open
            // transaction.
            sqLiteDatabase.endTransaction();
            if(inStream != null)
                try { inStream.close(); } catch(Exception e) { e.printStackTrace(); }
            if(buffreader != null)
                try { buffreader.close(); } catch(Exception e) { e.printStackTrace(); }
        }

        db.onDestroy();
        return result;
    }
}
