package com.zalvidor.appbase.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zalvidor.appbase.BaseApplication;

import java.sql.SQLException;

/**
 * Local database access.
 */
public class DBHelper {

    private DBHelper() {
    }

    /**
     * The app's ORMLite database file "appbase.db". Tables are made on demand with
     * {@link #createTableIfNotExits(Class)}; DAOs come from the inherited getDao(Class).
     */
    public static class DBFileHelper extends OrmLiteSqliteOpenHelper {

        private static final String DATABASE_NAME = "appbase.db";
        private static final int DATABASE_VERSION = 1;

        private static DBFileHelper instance;

        private DBFileHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /** The helper of the application's database. */
        public static synchronized DBFileHelper getInstance() {
            if (instance == null) {
                Context context = BaseApplication.getBaseAppContext();
                if (context == null) {
                    throw new IllegalStateException("BaseApplication has not been created yet");
                }
                instance = new DBFileHelper(context.getApplicationContext());
            }
            return instance;
        }

        /** Creates the table of the @DatabaseTable class unless it exists. */
        public void createTableIfNotExits(Class<?> clazz) throws SQLException {
            TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            // Tables are created on demand by createTableIfNotExits.
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            // Only version 1 exists so far.
        }
    }
}
