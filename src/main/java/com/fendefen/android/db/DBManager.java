package com.fendefen.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.fendefen.android.R;

/**
 * 题库数据库管理：数据库文件在 SD 卡 /Fendefen/databases/ 下（由启动页从 R.raw.maritime 拷贝）。
 * The file is opened on first use, not here, because the start screen creates this object before
 * it copies the file. One connection is shared by all threads and never closed.
 */
public class DBManager {

	private static DBManager dbManager;
	private String path;
	private SQLiteDatabase database;

	/**
	 * Only the first call's name builds the path. Later calls return that same instance whatever
	 * name they pass.
	 */
	public static synchronized DBManager getInstance(Context ctx, String name) {
		if (dbManager == null) {
			dbManager = new DBManager(ctx.getApplicationContext(), name);
		}
		return dbManager;
	}

	private DBManager(Context ctx, String name) {
		path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ ctx.getString(R.string.dir) + ctx.getString(R.string.db_dir)
				+ "/" + name;
	}

	/**
	 * The open database, opened on the first call.
	 */
	public synchronized SQLiteDatabase getDatabase() {
		// Reopens when the shared connection was closed elsewhere, instead of handing back a
		// closed database.
		if (database == null || !database.isOpen()) {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		return database;
	}

}
