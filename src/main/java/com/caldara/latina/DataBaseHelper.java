/*
 * SQLiteOpenHelper at version 1 whose onCreate builds the database by running the bundled SQL
 * script, after which getRows runs raw read queries against it. As with any SQLiteOpenHelper,
 * onCreate runs only when the database file does not exist yet.
 */
package com.caldara.latina;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the Bible database. On first use it is built from assets/biblia.sql, one statement per
 * line.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "biblia.db";
	private static final String DB_SCRIPT = "biblia.sql";
	private Context context;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DB_SCRIPT), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped, and every other line goes to execSQL on its own, so a
				// statement split over several lines would fail.
				if (line.trim().length() > 0)
					db.execSQL(line);
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException("No se pudo crear la base de datos", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor getRows(String sql) {
		return getReadableDatabase().rawQuery(sql, null);
	}
}
