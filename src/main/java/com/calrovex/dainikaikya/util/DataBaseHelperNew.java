/*
 * Manages the app's SQLite file at a fixed path. createDataBase makes the file and the NewsSection
 * and Visitors tables when the file is absent, since onCreate and onUpgrade do nothing. The section
 * methods then store section rows, upsert them by SectionId, track a per-section visit count and
 * list the most visited sections. Each write method opens a writable connection and closes it, and
 * the helper, before returning.
 */
package com.calrovex.dainikaikya.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrovex.dainikaikya.classes.FrequentlySection;
import com.calrovex.dainikaikya.classes.Section;

import java.io.IOException;
import java.util.ArrayList;

public class DataBaseHelperNew extends SQLiteOpenHelper {

	/**
	 * Absolute paths under the app's package directory; checkDataBase and openDataBase join
	 * DB_PATH with DB_NAME.
	 */
	public static String DB_PATH = "/data/data/com.calrovex.dainikaikya/databases/";
	public static String DATA_PATH = "/data/data/com.calrovex.dainikaikya/files/";
     public static String DB_NAME = "GlobalMarathi.sqlite";
	
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Column order SectionId, SectionName, PublishedNewsCount, Sequence, VisitedCount. The readers
	 * use positions 0 to 4, so adding or moving a column shifts them.
	 */
	private String str_NewsSection = "CREATE TABLE NewsSection(SectionId INTEGER PRIMARY KEY , SectionName TEXT,PublishedNewsCount TEXT,Sequence TEXT,VisitedCount INTEGER )";

	/** The visitor log that the barcode methods write, update and check. */
	private String str_Visitors = "CREATE TABLE Visitors(VisitorsId INTEGER PRIMARY KEY, EventId TEXT, BarcodeId TEXT, LogTime TEXT, IsSync TEXT)";

	public DataBaseHelperNew(Context context) {

		// Version 1 with empty onCreate and onUpgrade, so this helper never creates or migrates
		// tables itself.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}


	/**
	 * Must run before the NewsSection and Visitors methods are used on a fresh install. If the
	 * file already opens, nothing happens.
	 */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();
		if (dbExist) {
			
		} else {

			// Lets SQLiteOpenHelper create the file and its databases directory before it is
			// reopened by path.
			getReadableDatabase();

			myDataBase = SQLiteDatabase.openOrCreateDatabase(DB_PATH + DB_NAME, null);

			myDataBase.execSQL(str_NewsSection);
			myDataBase.execSQL(str_Visitors);

			System.out.println("dATA Base Created..............................");

		}
	}

	
	/**
	 * Treats any failure to open read-only as "absent". A file that exists but cannot be opened
	 * also counts as absent.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}
		if (checkDB != null) {
			checkDB.close();
		}
		// The reference stays non-null after close, so this still reports whether the open
		// succeeded.
		return checkDB != null ? true : false;
	}

	public void openDataBase() throws SQLException {

		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	public void InsertVisitorsInfo(String Eventid, String BarcodeId,String LogTime,String IsSync) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("EventId", Eventid);
		values.put("BarcodeId", BarcodeId);
		values.put("LogTime", LogTime);
		values.put("IsSync", IsSync);

		db.insert("Visitors", null, values);
		// Each write closes the connection and the helper, so the next call opens a fresh
		// connection.
		db.close();
		this.close();

	}

	/**
	 * Update data record .
	 */
	public void UpdateRecordVisitors(String VisitorsIid) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("IsSync", "1");

		// Marks the row with the given VisitorsId as synced by setting IsSync to "1".
		db.update("Visitors", values, "VisitorsId = ?", new String[] { String.valueOf(VisitorsIid) });

		db.close();
		this.close();

	}
	
	
	public boolean CheckIsDataAlreadyInDBorNot(String dataFieldValue) {
		SQLiteDatabase db = this.getWritableDatabase();
		String checkQuery = "Select * from Visitors where BarcodeId = ?";
		Cursor cursor = db.rawQuery(checkQuery, new String[] { String.valueOf(dataFieldValue) });
		// True when at least one Visitors row has this BarcodeId; duplicates also count as true.
		if (cursor.getCount() <= 0) {
			cursor.close();
			return false;
		}

		cursor.close();
		return true;
	}

	
	public void InsertNewsSection(String secid, String SecName,
			String pubnewsCount, String seq, int tot) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("SectionId", secid);
		values.put("SectionName", SecName);
		values.put("PublishedNewsCount", pubnewsCount);
		values.put("Sequence", seq);

		// An update-then-insert upsert. If a row with this SectionId exists, its name, count and
		// sequence are refreshed and VisitedCount is kept. For example, section "5" seen before
		// keeps its visits; tot is used only when no row matched.
		int retval = db.update("NewsSection", values,
				"SectionId = ?", new String[] { String.valueOf(secid) });

		// retval = number of records successfully updated

		if (retval == 0) {
			// insert operation here

			values.put("VisitedCount", tot);

			db.insert("NewsSection", null, values);

		}
		db.close();
		this.close();

	}

	public ArrayList<Section> getNewsSection() {
		try {
			ArrayList<Section> arrayListSection = new ArrayList<Section>();
			String selectQuery = "SELECT * FROM NewsSection";
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			// Rows come back in SQLite's natural order, and VisitedCount is not copied into
			// Section.
			if (cursor.moveToFirst()) {
				do {
					Section section = new Section();
					section.setSectionId(cursor.getString(0));
					section.setSectionName(cursor.getString(1));
					section.setPublishedNewsCount(cursor.getString(2));
					section.setSequence(cursor.getString(3));
					arrayListSection.add(section);

				} while (cursor.moveToNext());

			}

			cursor.close();
			return arrayListSection;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was caught, so callers must handle null as well as an
		// empty list.
		return null;
	}

	public ArrayList<FrequentlySection> FrequentlygetNewsSection() {
		try {
			ArrayList<FrequentlySection> arrayListSection = new ArrayList<FrequentlySection>();
			// Skips sections never visited, sorts by visits descending with ties broken by name,
			// and keeps at most five. For example, counts A=7, C=3, B=3, D=0 give A, B, C.
			String selectQuery = "SELECT   * FROM  NewsSection where VisitedCount>0 Order By VisitedCount desc,SectionName limit 5 ";
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					FrequentlySection section = new FrequentlySection();
					section.setSectionId(cursor.getString(0));
					section.setSectionName(cursor.getString(1));
					section.setPublishedNewsCount(cursor.getString(2));
					section.setSequence(cursor.getString(3));
					section.setVisitedCount(cursor.getInt(4));
					arrayListSection.add(section);

				} while (cursor.moveToNext());

			}

			cursor.close();
			return arrayListSection;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Overwrites VisitedCount with cnt rather than adding to it. An increment means passing
	 * getNewsSectionCount(secid) + 1.
	 */
	public void IncreaseVisitedCount(String secid, int cnt) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("VisitedCount", cnt);

		db.update("NewsSection", values, "SectionId = ?", new String[] { String.valueOf(secid) });

		System.out.println("Record Succ Updated.......................");
		db.close();
		this.close();

	}

	
	/**
	 * Returns the VisitedCount of the matching section, or 0 if no row matches. SectionId is the
	 * primary key, so the loop runs at most once.
	 */
	public int getNewsSectionCount(String secid) {
		int cnt = 0;
		String selectQuery = "SELECT * FROM NewsSection WHERE SectionId = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(secid) });
		if (cursor.moveToFirst()) {
			do {
				cnt = cursor.getInt(4);
				System.out.println("Count--->" + cnt);
			} while (cursor.moveToNext());

		}

		cursor.close();
		return cnt;

	}


	/**
	 * Removes every NewsSection row but keeps the table, so later inserts still work.
	 */
	public void DeleteTable() {

		SQLiteDatabase db = this.getWritableDatabase();
		String qry = "DELETE FROM NewsSection";
		db.execSQL(qry);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
