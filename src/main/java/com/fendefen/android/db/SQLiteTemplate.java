package com.fendefen.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作模板：查询结果由 RowMapper 转为对象
 */
public class SQLiteTemplate {

	private static final String TAG = SQLiteTemplate.class.getSimpleName();

	private DBManager dBManager;
	/**
	 * execSQL runs inside a transaction when true.
	 */
	private boolean isTransaction;

	private SQLiteTemplate(DBManager dBManager, boolean isTransaction) {
		this.dBManager = dBManager;
		this.isTransaction = isTransaction;
	}

	/**
	 * Each call makes a new template, but all of them share the one connection of the DBManager.
	 */
	public static SQLiteTemplate getInstance(DBManager dBManager, boolean isTransaction) {
		return new SQLiteTemplate(dBManager, isTransaction);
	}

	/**
	 * Runs one statement; an SQL error is only logged.
	 */
	public void execSQL(String sql) {
		// This shared connection is used by every template.
		SQLiteDatabase db = dBManager.getDatabase();
		try {
			if (isTransaction) {
				// Only this statement runs inside the transaction.
				db.beginTransaction();
			}
			db.execSQL(sql);
			if (isTransaction) {
				// Skipped when execSQL throws, so endTransaction rolls the statement back.
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			Log.e(TAG, sql + ": " + e);
		} finally {
			if (isTransaction) {
				// In finally so the transaction is ended even after an error; otherwise the
				// connection would stay inside it.
				db.endTransaction();
			}
		}
	}

	/**
	 * @return the new row id, or -1 on error
	 */
	public long insert(String table, ContentValues values) {
		return dBManager.getDatabase().insert(table, null, values);
	}

	public int updateById(String table, String id, ContentValues values) {
		// The id is bound as an argument to "_id=?". The return value is the number of rows
		// changed, and 0 when no row has that id.
		return dBManager.getDatabase().update(table, values, "_id=?", new String[] { id });
	}

	/**
	 * @return the number of rows deleted
	 */
	public int deleteByCondition(String table, String whereClause, String[] whereArgs) {
		// A null whereClause deletes every row, the same as deleteTableByName.
		return dBManager.getDatabase().delete(table, whereClause, whereArgs);
	}

	/**
	 * Deletes every row of the table; the table stays.
	 */
	public int deleteTableByName(String table) {
		return dBManager.getDatabase().delete(table, null, null);
	}

	/**
	 * @return the number of rows the query yields; args may be null
	 */
	public int getCount(String sql, String[] args) {
		// The query is wrapped as a subquery: "select a from t where b=?" becomes "select count(*)
		// from (select a from t where b=?)". So sql must be one select with no trailing semicolon,
		// and args fill its placeholders.
		Cursor cursor = dBManager.getDatabase().rawQuery("select count(*) from (" + sql + ")", args);
		try {
			// count(*) always yields one row; the 0 only covers a cursor with no row.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			// In finally so the cursor is released even when the query or the read throws.
			cursor.close();
		}
	}

	/**
	 * @return the first row mapped, or null when there is no row
	 */
	public <T> T queryForObject(RowMapper<T> rowMapper, String sql, String[] args) {
		Cursor cursor = dBManager.getDatabase().rawQuery(sql, args);
		try {
			if (cursor.moveToFirst()) {
				return rowMapper.mapRow(cursor, 0);
			}
			return null;
		} finally {
			// Closed even when mapRow throws.
			cursor.close();
		}
	}

	/**
	 * @return every row mapped, in order; an empty list when there is none
	 */
	public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = dBManager.getDatabase().rawQuery(sql, args);
		try {
			// The cursor starts before the first row, so moveToNext visits each row once.
			// getPosition gives the 0-based index.
			while (cursor.moveToNext()) {
				list.add(rowMapper.mapRow(cursor, cursor.getPosition()));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 把游标当前行转为对象
	 */
	public interface RowMapper<T> {
		T mapRow(Cursor cursor, int index);
	}

}
