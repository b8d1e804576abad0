/*
 * A debug screen for the app database. On open, it opens a database through AppDatabaseHelper and
 * logs its paths. A button deletes a database file with a fixed name and logs whether the delete
 * succeeded.
 */
package com.obdario.debug;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.obdario.R;
import com.obdario.common.db.AppDatabaseHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseActivity;

import java.io.File;

public class DebugAppDBTestActivity extends BaseActivity {
    public static final String TAG = "DebugAppDBTestActivity";
    private String dbName = "";

    private TextView dbInfoView;

    /**
     * Context.deleteDatabase removes the named database file and returns false when nothing was
     * deleted; the result is only logged.
     */
    private void deleteDb(String dbName) {
        boolean res = deleteDatabase(dbName);
        AppLogs.log(TAG, res + "");
    }

    private void showDbInfo(String dbName) {
        // The helper is opened with the dbName field, while the parameter is used only for the
        // getDatabasePath lookup below. getWritableDatabase opens or creates the file, so its path
        // can be logged.
        AppDatabaseHelper appDatabaseHelper = AppDatabaseHelper.getHelper(this, this.dbName);
        SQLiteDatabase appDB = appDatabaseHelper.getWritableDatabase();
        String dbPath = appDB.getPath();
        AppLogs.log(TAG, "PATH:" + dbPath);

        File databaseFile =  getDatabasePath(dbName);
        AppLogs.log(TAG, "getDatabasePath():" + databaseFile);

        // Makes sure the app's databases directory exists at a fixed absolute path.
        FileUtils2.ensureDir("/data/user/0/com.obdario/databases/");

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ms_activity_debug_app_dbtest);

        dbInfoView = findViewById(R.id.textViewDBInfo);
        findViewById(R.id.btnDBDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDb("1000000000_users.db");
            }
        });

        showDbInfo(dbName + "_users.db");
    }


}
