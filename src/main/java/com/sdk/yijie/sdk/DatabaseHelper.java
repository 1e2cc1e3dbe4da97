/*
 * Opens, creates and versions an SQLite database at a path chosen by the subclass, caching a
 * single connection. getWritableDatabase opens or creates the file and runs onCreate or onUpgrade
 * when the stored version differs; getReadableDatabase reuses that connection or falls back to a
 * read-only open. The initializing flag blocks re-entry from the callbacks and makes close fail
 * while an open is in progress.
 */
package com.sdk.yijie.sdk;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;

import java.io.File;

public abstract class DatabaseHelper {
    private final CursorFactory factory;
    private SQLiteDatabase database = null;
    private boolean initializing = false;
    private final int version;

    public abstract void onCreate(SQLiteDatabase db);
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public abstract File getDatabaseFile();

    public void onOpen(SQLiteDatabase db) {
    }
    public DatabaseHelper(CursorFactory factory, int version) {
        if (version < 1) throw new IllegalArgumentException("Version must be >= 1, was " + version);
        this.factory = factory;
        this.version = version;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // A cached read-only connection does not count, so it is reopened writable below.
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return database;
        }
        
        if (initializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }
        SQLiteDatabase db = null;
        try {
            initializing = true;
            db = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile().getPath(), factory);
            int version = db.getVersion();
            // Stored version 0 means a new file and gets onCreate; any other mismatch, higher or
            // lower, goes to onUpgrade. The new version is written inside the same transaction, so
            // a failing callback rolls back both.
            if (version != this.version) {
				db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, version, this.version);
                    }
                    db.setVersion(this.version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
        }
		catch (Throwable e) {
            // On failure the half-opened connection is closed and the previous cached one is kept.
            initializing = false;
			if (db != null)
			 	db.close();
			throw e;
        }
        initializing = false;

		// Replaces any earlier cached connection, such as a read-only one, after closing it.
		if (database != null){
			try{
				database.close();
			}
			catch (Exception e){}
		}
        database = db;
        return db;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        if (database != null && database.isOpen()) {
            return database;
        }

		if (initializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }
        
        SQLiteDatabase db = null;
        try {
            // Only SQLiteException falls through to the read-only attempt; other errors propagate.
            return getWritableDatabase();
        }
		catch (SQLiteException e) {}

        try {
            initializing = true;
			String path = getDatabaseFile().getPath();
            db = SQLiteDatabase.openDatabase(path, factory, SQLiteDatabase.OPEN_READONLY);
            // A read-only file cannot be created or migrated, so its version must already match.
            if (db.getVersion() != version) {
                throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to " + version + ": " + path);
            }
            onOpen(db);
            database = db;
        }
		finally {
            initializing = false;
            // Closes the new connection when it was not kept, for example after the version check
            // threw.
            if (db != null && db != database)
            	db.close();
        }

        return database;
    }

	public synchronized void close() {
        if (initializing) throw new IllegalStateException("Closed during initialization");
        if (database != null && database.isOpen()) {
           	database.close();
            database = null;
        }
   	}
}
