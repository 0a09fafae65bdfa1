/*
 * Opens "sdk.db" at version 1 and creates its single message status table, keyed by message id
 * with a status and a timestamp.
 */
package com.belvinia.gpns.android.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushSdkDatabase extends SQLiteOpenHelper {

	public static final String SDK_DATABASE_NAME = "sdk.db";

	public static final String SDK_MESSAGESTATUS_TABLE_NAME = "tbl_messtatus";

	private static final int SDK_DATABASE_VERSION = 1;

	public PushSdkDatabase(Context context) {
		super(context, SDK_DATABASE_NAME, null, SDK_DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// messageid is the primary key, so a second insert of the same id fails.
		db.execSQL("create table " + SDK_MESSAGESTATUS_TABLE_NAME
				+ "(messageid text primary key,"
				+ "status integer not null,timestamp integer);");
		db.setLockingEnabled(false);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, losing every stored status before it is recreated.
		db.execSQL("DROP TABLE IF EXISTS " + SDK_MESSAGESTATUS_TABLE_NAME);
		onCreate(db);
	}

}
