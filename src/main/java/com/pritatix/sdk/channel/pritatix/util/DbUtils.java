/*
 * Keeps saved accounts in a local SQLite table in the app's files directory, reached through one
 * lazily created shared instance. Each public method first calls openDb, which reopens the shared
 * connection if it is null or closed and creates the table when sqlite_master lists none, then
 * does its work. Rows are one per username, because inserting removes any row with that name
 * first. The last row the query returns is treated as the current login by isUserLogin and
 * userLogout.
 */
package com.pritatix.sdk.channel.pritatix.util;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	/**
	 * Created on the first call to defaultDB and kept for the life of the process.
	 */
	private static DbUtils _instance = null; 
	
	/**
	 * Shared connection for every method; openDb reopens it whenever it is null or already closed.
	 */
	SQLiteDatabase db; 
	String createDatabaseSql = "create table pritatix_sdk_user (id integer primary key autoincrement, username varchar(50),userpwd varchar(50),sid varchar(50),bind varchar(50), userkey varchar(255))"; 
	String insertDatabaseSql = "insert into pritatix_sdk_user (username, userpwd,sid,bind,userkey) values ( ? , ?, ?, ?, ?)"; 
	String queryDatabaseSql = "select * from pritatix_sdk_user";
	String queryBySidDatabaseSql = "select * from pritatix_sdk_user";
	String dropDatabaseSql="DROP TABLE IF EXISTS pritatix_sdk_user";
	/**
	 * Yields one row whose count is non-zero when the table exists and 0 when it does not.
	 */
	String tableIsExist = "SELECT COUNT(*) FROM sqlite_master where type='table' and name='pritatix_sdk_user'";
	
	
	/**
	 * Synchronized so that two threads making the first call at once still create only one
	 * instance.
	 */
	public static synchronized DbUtils defaultDB() {
		if (_instance == null) {
			_instance = new DbUtils();
		}
		return _instance;
	}

	/**
	 * 打开数据库，如果表不存在，则创建表
	 */
	private boolean openDb(Activity activity) {
		// Set to false when opening, the existence check or the create throws; the error is
		// logged, not rethrown.
		boolean flag = true;
		try {
			if(db == null||!db.isOpen()){
				String path = activity.getFilesDir().toString() + "/leitingsdk.db3";
				db = SQLiteDatabase.openOrCreateDatabase(path, null);
			}
			
			//判断是否需要创建表
			Cursor cur = db.rawQuery(tableIsExist, null);
			boolean has = false;
			if(cur.moveToNext()){
				int count = cur.getInt(0);
				if(count>0){
					has=true;
				}
			}
			cur.close();
			// Needed because createDatabaseSql has no IF NOT EXISTS and would throw on an existing
			// table.
			if(!has){
				db.execSQL(createDatabaseSql); 
			}
		} catch (Exception e) {
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "openDb  异常信息", e);
			flag = false;
		}
		return flag;
	}
	
	public List<UserBean> getSavedAccount(Activity activity){
		openDb(activity);
		// queryAllAccount closes the connection itself before returning the list.
		return queryAllAccount(db);
	}
	
	public void deleteAll(Activity activity){
		openDb(activity);
		// A null where clause deletes every row while keeping the table.
		db.delete("pritatix_sdk_user", null, null);
		close();
	}
	
	public String getPwdByUsername(Activity activity,String username){
		openDb(activity);
		List<UserBean> users = queryAllAccount(db);
		for (UserBean user : users) {
			if(user.getUsername().equals(username)){
				return user.getUserpwd();
			}
		}
		// Empty string, not null, when no saved row has this username.
		return "";
	}
	
	public void newUserLogin(Activity activity,UserBean user){
		openDb(activity);
		try {
			insertData(db,user);
		} catch (Exception e) {
			// On a failed insert, reopens the connection, drops and recreates the table, which
			// discards every saved row, and retries the insert once. A second failure is
			// swallowed.
			openDb(activity);
			try {
				db.execSQL(dropDatabaseSql);
				db.execSQL(createDatabaseSql); 
				insertData(db,user);
			} catch (Exception e1) {
			}
		}
		close();
	}
	
	public boolean isUserLogin(Activity activity,UserBean user) {
		openDb(activity);
		boolean flag = false;
		try {
			// A match also copies the stored row's fields into user, so the caller gets the saved
			// sid and password.
			flag = queryIsExistData(db,user);
		} catch (Exception e) {
			e.printStackTrace();
		}
		close();
		return flag;
	}
	
	public void userLogout(Activity activity) {
		openDb(activity);
		try {
			Cursor cursor = db.rawQuery(queryDatabaseSql, null); 
			// Only the last row returned is cleared. Its username is kept while password and sid
			// are blanked, so the account still shows in the saved list.
			if (cursor.moveToLast()) { 
				String username = cursor.getString(cursor.getColumnIndex("username")); 
				
				ContentValues values = new ContentValues(); 
				
				values.put("username", username);
				values.put("userpwd", "");
				values.put("sid", "");
				db.update("pritatix_sdk_user", values, "username=?", new String[] { username });
			}
			cursor.close(); 
		} catch (Exception e) { 
			e.printStackTrace();
		}
		close();
	}
	
	private void insertData(SQLiteDatabase db,UserBean user) {
		boolean isExist = false;
		Cursor cur = db.rawQuery(queryDatabaseSql, null); 
		while(cur.moveToNext()){
			if(cur.getString(cur.getColumnIndex("username")).equals(user.getUsername())){
				isExist= true;
				break;
			}
		}
		cur.close();
		// Deleting before inserting keeps one row per username; the re-added row gets a new
		// autoincrement id.
		if(isExist){
			//如果数据表中存在，就把数据删除
			db.delete("pritatix_sdk_user", "username=?", new String[]{user.getUsername()});
		}
		// 添加
		db.execSQL(insertDatabaseSql, new String[] { user.getUsername(), user.getUserpwd(), user.getSid(), user.getBind(),user.getKey() }); 
		close();
	}
	
	/**
	 * Builds one UserBean per row in cursor order; an empty table gives an empty list.
	 */
	private List<UserBean> queryAllAccount(SQLiteDatabase db){
		List<UserBean> users = new ArrayList<UserBean>();
		Cursor cur = db.rawQuery(queryDatabaseSql, null); 
		while(cur.moveToNext()){
			UserBean user = new UserBean(); 
			user.setUsername(cur.getString(cur.getColumnIndex("username")));
			user.setUserpwd(cur.getString(cur.getColumnIndex("userpwd")));
			user.setSid(cur.getString(cur.getColumnIndex("sid"))); 
			user.setBind(cur.getString(cur.getColumnIndex("bind")));
			user.setKey(cur.getString(cur.getColumnIndex("userkey")));
			users.add(user); 
			
		}
		cur.close(); 
		close();
		return users;
	}
	
	private boolean queryIsExistData(SQLiteDatabase db,UserBean user) {
		boolean flag = false; 
		Cursor cursor = db.rawQuery(queryDatabaseSql, null); 
		// Only the last row is compared. A null or empty username or sid on the input matches
		// anything. For example, input with an empty username and sid "abc" matches a last row
		// whose sid is "abc" whatever its username.
		if (cursor.moveToLast()) { 
			// 判断和传入的是否一致
			if((user.getUsername() == null || "".equals(user.getUsername())|| cursor.getString(cursor.getColumnIndex("username")).equals(user.getUsername()))
				&&(user.getSid() == null || "".equals(user.getSid())|| cursor.getString(cursor.getColumnIndex("sid")).equals(user.getSid()))	){
				// The input bean is overwritten with the stored values; checkLogin relies on this
				// to get the sid for its cookie.
				user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				user.setUserpwd(cursor.getString(cursor.getColumnIndex("userpwd")));
				user.setSid(cursor.getString(cursor.getColumnIndex("sid"))); 
				user.setBind(cursor.getString(cursor.getColumnIndex("bind")));
				user.setKey(cursor.getString(cursor.getColumnIndex("userkey")));
				
				flag=true;
			} 
		} 
		cursor.close();
		return flag;
	}
	
	private void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
