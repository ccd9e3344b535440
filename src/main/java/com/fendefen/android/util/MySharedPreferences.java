/*
 * Wraps one private SharedPreferences file, named by name, in static methods that store int and
 * String values under keys the caller supplies. Each writer opens an editor and calls commit
 * before it returns, so a read that follows sees the new value. The readers return 0 or the empty
 * string when a key is missing. cleanData removes numbered keys built from a prefix, and cleanAll
 * empties the whole file.
 */
package com.fendefen.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences extends Activity{

	/**
	 * name and mode are public and not final, so changing either one sends every later call to a
	 * different file or mode.
	 */
	public static String name="FamilyPlanning";
	public static int mode = MODE_PRIVATE;
	
	
	public static void setKeyValue(Context mContext,String key,int value) {
		
		SharedPreferences sp = mContext.getSharedPreferences(name,mode);
		SharedPreferences.Editor edit=sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	
	public static void setKeyValueString(Context mContext,String key,String value) {
		
		SharedPreferences sp = mContext.getSharedPreferences(name,mode);
		SharedPreferences.Editor edit=sp.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	public static String getKeyValueString(Context mContext,String key){
		SharedPreferences sp = mContext.getSharedPreferences(name,mode);
		return sp.getString(key, "");
		
		
	}

	public static int getKeyValue(Context mContext,String key){
		
		SharedPreferences sp = mContext.getSharedPreferences(name,mode);

		return sp.getInt(key, 0);
		
		
	}
	
	public static void cleanData(Context mContext,String key) {
		SharedPreferences sp = mContext.getSharedPreferences(name,mode);
		SharedPreferences.Editor edit=sp.edit();
		// Removes key+1 through key+99. With key "score" that is "score1" to "score99", while
		// "score0" and "score100" are kept.
		for(int i=1;i<100;i++)
		{
		edit.remove(key+i);
		edit.commit();
		}
	}
	
	public static void cleanAll(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(name,mode);
		SharedPreferences.Editor edit=sp.edit();
		// Wipes every key in the file, the exam id included, not just scores.
		edit.clear();
		edit.commit();
	}
	
	public static void removeScore(Context mContext,String key){
		SharedPreferences sp = mContext.getSharedPreferences(name,mode);
		SharedPreferences.Editor edit=sp.edit();
		edit.remove(key);
		edit.commit();
	}
		
}
