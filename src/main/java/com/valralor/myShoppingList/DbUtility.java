/*
 * Wraps one SQLite database with four tables: lists and their items, old lists with per-item
 * frequencies, phone numbers, and preferences. DatabaseHelper creates any missing tables, and the
 * constructor forces that step once. Each public method fetches its own connection through the
 * helper and stores it in the shared db field. Writes usually close that connection afterwards;
 * queries leave it open, because the returned Cursor still reads from it, so callers close the
 * cursor. Text arguments go through sqlLiteralValue, often after their quotes are widened, so they
 * match names stored with doubled quotes.
 */
package com.valralor.myShoppingList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

public class DbUtility {

	private static final String TAG = "mygrocerydbtag";
	private static final String DATABASE_NAME = "mygrocerydb";

	/*
	 * always upgrade when changing anything from db
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * Holds whichever connection the latest call opened; every method overwrites it, so no
	 * connection is kept between calls.
	 */
	private SQLiteDatabase db;
	private DatabaseHelper mOpenHelper;

	/**
	 * getWritableDatabase runs onCreate for a new file and onUpgrade when DATABASE_VERSION is
	 * higher than the stored version.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper { 
		DatabaseHelper(Context context) { super(context, DATABASE_NAME, null,DATABASE_VERSION); }

		@Override
		public void onCreate(SQLiteDatabase db) {	
			/*
			 * helper option for dropping all tables to insure db from messy table creation
			 * 
			 * always set to false unless tables need to be dropped and redone
			 */
			boolean reset = false;
			// With reset true, the four tables are dropped and none are recreated in the same
			// call. A missing table makes its DROP TABLE throw, which the constructor's catch
			// absorbs.
			if(reset){
				dropTable(db, "preferences");
				dropTable(db, "list");
				dropTable(db, "replicate");
				dropTable(db, "oldlists");
			}
			else{
				// Each statement uses IF NOT EXISTS, so running this again on an existing database
				// leaves the current tables and rows untouched.
				db.execSQL("CREATE TABLE IF NOT EXISTS preferences(preferences TEXT,replication TEXT, optionone TEXT, optiontwo TEXT, optionthree TEXT, optionfour TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS list(date INTEGER, listname TEXT, item TEXT, description TEXT, textcolor TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS replicate(number TEXT, name TEXT,isdroid TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS oldlists(listname TEXT,item TEXT, frequency INTEGER)");

			}

		}//end onCreate
		public void dropTable(SQLiteDatabase db, String tableName){
			db.execSQL("DROP TABLE " + tableName);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			/*
			 * only called when DATABASE_VERSION is upgraded
			 * 
			 * creates any missing tables
			 */
			onCreate(db);
		}
	}//end of DatabseHelper

	/**
	 * Calling onCreate directly adds missing tables even when the stored version did not change.
	 * The connection is then closed, because later methods reopen their own.
	 */
	public DbUtility(Context context) {
		mOpenHelper = new DatabaseHelper(context);	
		db = mOpenHelper.getWritableDatabase();
		try{
			mOpenHelper.onCreate(db);	
		}
		catch (Exception e){
			System.err.println("table exists.");
		}
		db.close();

	}

	/**
	 * The row is stored exactly as the given ContentValues hold it; the newList argument plays no
	 * part in the insert.
	 */
	public void addNewList(String newList, ContentValues values) {
		db = mOpenHelper.getWritableDatabase();
		db.insert("list", null, values);
		db.close();
	}

	public void deleteList(String list){
		db = mOpenHelper.getWritableDatabase();
		// Only doubled quotes are collapsed here, so "Joe''s" is bound as "Joe's".
		db.delete("list", "listname=?", new String[]{sqlLiteralValue(list)});
		db.close();
	}

	public void deleteItem(String listName, String item){
		db = mOpenHelper.getWritableDatabase();
		
		// Each single quote becomes four, and sqlLiteralValue halves that again. For example,
		// "Joe's" becomes "Joe''''s", which is bound as "Joe''s" and so matches a name stored with
		// doubled quotes.
		listName = listName.replaceAll("'", "''''"); 
		item = item.replaceAll("'", "''''"); 
		db.delete("list", "listname=? AND item=?", new String[]{sqlLiteralValue(listName), sqlLiteralValue(item)});
		db.close();
	}
	
	public void insertIntoTable(String table, ContentValues values) {
		db = mOpenHelper.getWritableDatabase();

		db.insert(table, null, values);
		db.close();
	}

	/**
	 * Only rows with an empty item column are returned, sorted by date from oldest to newest.
	 * AddNewItem relies on that order when it reads the most recent list from the last row.
	 */
	public Cursor getLists() {
		db = mOpenHelper.getReadableDatabase();

		String[] projection = new String[] {"listname"};
		Cursor cursor = db.query("list", projection, "item=''", null, null, null, "date"); 

		return cursor;
	}//end of getLists

	public void updateListDate(String list){

		db = mOpenHelper.getWritableDatabase();
		
		list = list.replaceAll("'", "''''"); 
		
		ContentValues values = new ContentValues();

		// The stamp is the current time in milliseconds, so getLists will put this list last.
		values.put("date", Calendar.getInstance().getTimeInMillis());

		db.update("list", values, "listname=? AND item=''", new String[]{sqlLiteralValue(list)});

		db.close();
	}


	/**
	 * No filter is applied, so item rows are returned along with the empty-item rows, all sorted
	 * by date.
	 */
	public Cursor getRecentList() {
		db = mOpenHelper.getReadableDatabase();
		String[] projection = new String[] {"listname"};

		Cursor cursor = db.query("list", projection, null, null, null, null, "date");

		return cursor;
	}

	public Cursor getList() {
		db = mOpenHelper.getReadableDatabase();

		// Rows of the same list come together; within a list, textcolor values sort in descending
		// order.
		Cursor cursor = db.query("list", null, null, null, null, null, "listname, textcolor DESC"); 

		return cursor;
	}

	public Cursor getList(String listName) {
		db = mOpenHelper.getReadableDatabase();
		listName = listName.replaceAll("'", "''''"); 
		Cursor cursor = db.query("list", null, "listname=?", new String[]{sqlLiteralValue(listName)}, null, null, "textcolor DESC, date"); 

		return cursor;
	}


	public Cursor getItem(String listName, String item) {
		db = mOpenHelper.getReadableDatabase();
		listName = listName.replaceAll("'", "''''"); 
		item = item.replaceAll("'", "''''"); 
		Cursor cursor;
		// With a blank list name, the item is matched in every list, so the cursor can hold more
		// than one row.
		if(listName.trim().equals("")){
			cursor = db.query("list", null, "item=?", new String[]{sqlLiteralValue(item)}, null, null, null);
		}
		else{
			cursor = db.query("list", null, "listname=? AND item=?", new String[]{sqlLiteralValue(listName), sqlLiteralValue(item)}, null, null, null);
		}
		
		return cursor;
	}//end of getItem

	public Cursor getTable(String table) {
		db = mOpenHelper.getReadableDatabase();

		Cursor cursor = db.query(table, null, null, null, null, null, null); 

		return cursor;
	}

	public Cursor returnPreferences() {
		db = mOpenHelper.getReadableDatabase();

		Cursor cursor = db.query("preferences", null, null, null, null, null, null); 

		return cursor;
	}//end of returnPreferences

	public void updatePreferences(ContentValues values) {
		db = mOpenHelper.getWritableDatabase();

		// Changes only the row whose preferences column holds the text "preferences"; if there is
		// no such row, nothing is written.
		db.update("preferences", values , "preferences='preferences'", null);
	}//end of Update the preferences

	/**
	 * Returns false only if insert throws; in that case the method returns before the close.
	 */
	public boolean addItemToList(ContentValues values) {
		db = mOpenHelper.getWritableDatabase();
		boolean state = false;

		try{
			db.insert("list", null, values);
			state = true;
		}
		catch (Exception e){
			return state;
		}
		db.close();

		return true;
	}//end of adding	item to list

	public void updateList(String listName, ContentValues values) {
		db = mOpenHelper.getWritableDatabase();

		// The name's quotes are not widened first, so "Joe''s" is matched as "Joe's".
		db.update("list", values, "listname=?", new String[]{sqlLiteralValue(listName)});
	}

	public void updateItem(String listName, String item, ContentValues values) {
		db = mOpenHelper.getWritableDatabase();
		listName = listName.replaceAll("'", "''''"); 
		item = item.replaceAll("'", "''''"); 

		db.update("list", values, "listname=? AND item=?", new String[]{sqlLiteralValue(listName), sqlLiteralValue(item)});
		db.close();
	}

	public Cursor getReplicate(){
		db = mOpenHelper.getReadableDatabase();

		Cursor cursor = db.query("replicate", null, null, null, null, null, null); 

		return cursor;
	}

	public void addNumber(ContentValues values) {
		db = mOpenHelper.getWritableDatabase();

		db.insert("replicate", null, values);
		db.close();
	}//end of addNumber

	public void removeNumber(String number){
		db = mOpenHelper.getWritableDatabase();
		// Numbers are matched as text, after any doubled quotes are collapsed.
		db.delete("replicate", "number=?", new String[]{sqlLiteralValue(number)});
		db.close();
	}

	public Cursor getNumber(String number){
		db = mOpenHelper.getReadableDatabase();

		Cursor cursor = db.query("replicate", null, "number=?", new String[]{sqlLiteralValue(number)}, null, null, null); 

		return cursor;
	}//end of getNumber

	public Cursor oldListGetList(String listName){
		db = mOpenHelper.getReadableDatabase();
		listName = listName.replaceAll("'", "''''"); 

		Cursor cursor = db.query("oldlists", null, "listname=?", new String[]{sqlLiteralValue(listName)}, null, null, null);

		return cursor;
	}//end of oldListGetList

	public Cursor oldListGetListNames(){
		db = mOpenHelper.getReadableDatabase();
		String[] projection = new String[]{"listname"};
		// Rows with an empty item column give the list names, in alphabetical order.
		Cursor cursor = db.query("oldlists", projection, "item=''", null, null, null, "listname");

		return cursor;
	}//end of oldListGetListNames

	public Cursor oldListGetItem(String list, String item) {
		db = mOpenHelper.getReadableDatabase();

		// Unlike the single-argument overload, the arguments are not widened, so a doubled quote
		// in the input is matched as one quote.
		Cursor cursor = db.query("oldlists", null, "listname=? AND item=?", new String[]{sqlLiteralValue(list), sqlLiteralValue(item)}, null, null, null);

		return cursor;
	}//end of oldListGetItem

	public Cursor oldListGetItem(String item) {
		db = mOpenHelper.getReadableDatabase();
		item = item.replaceAll("'", "''''"); 
		Cursor cursor = db.query("oldlists", null, "item=?", new String[]{sqlLiteralValue(item)}, null, null, null);

		return cursor;
	}//end of oldListGetItem

	public void oldListAddItemToList(ContentValues values) {
		db = mOpenHelper.getWritableDatabase();

		db.insert("oldlists", null, values);
		db.close();
	}//end of oldListAddItemToList

	public void oldListDeleteList(String list){
		db = mOpenHelper.getWritableDatabase();
		list = list.replaceAll("'", "''''"); 

		db.delete("oldlists", "listname=?", new String[]{sqlLiteralValue(list)});
		db.close();
	}

	public void oldListDeleteItem(String list, String item){
		db = mOpenHelper.getWritableDatabase();
		list = list.replaceAll("'", "''''"); 
		item = item.replaceAll("'", "''''"); 

		db.delete("oldlists", "listname=? AND item=?", new String[]{sqlLiteralValue(list), sqlLiteralValue(item)});
		db.close();
	}

	public Cursor oldListGetItems(String listName, boolean alphabet){
		db = mOpenHelper.getReadableDatabase();
		String where = null;
		String orderBy = null;
		String[] whereArgs = null;
		// A null name selects every old list, ordered by item or by frequency from highest to
		// lowest. A given name also filters to that list, with the same two orders placed after
		// listname.
		if(listName != null){
			listName = listName.replaceAll("'", "''''"); 
			if(alphabet) 
				orderBy = "listname, item";
			else 
				orderBy = "listname, frequency DESC";
			where = "listname=?";
			whereArgs = new String[]{sqlLiteralValue(listName)};

		}
		else{
			if(alphabet) 
				orderBy = "item";
			else 
				orderBy = "frequency DESC";
		}
		Cursor cursor = db.query("oldlists", null, where, whereArgs, null, null, orderBy);

		return cursor;
	}//end of oldListGetItems

	public void oldListUpdateItem(String list, String item, ContentValues values) {
		db = mOpenHelper.getWritableDatabase();

		db.update("oldlists", values, "listname=? AND item=?", new String[]{sqlLiteralValue(list), sqlLiteralValue(item)});
		db.close();
	}//end of oldListUpdateItem

	public void oldListUpdateItemCount(String strItem, ContentValues values) {
		db = mOpenHelper.getWritableDatabase();

		// Every row holding this item, in any old list, gets the same new values.
		db.update("oldlists", values, "item=?", new String[]{sqlLiteralValue(strItem)});
		db.close();
	}//end of oldListUpdateItemCount

	/*
	 * value that the given text stands for inside a quoted SQL string literal
	 */
	private static String sqlLiteralValue(String text) {
		// Collapses each pair of quotes into one: "a''''b" becomes "a''b", while a lone quote in
		// "a'b" stays as it is.
		return text.replace("''", "'");
	}

}//end of DbUtility
