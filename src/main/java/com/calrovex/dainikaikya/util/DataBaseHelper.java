/*
 * Stores news items in a local SQLite file and reads them back as NewsItem and Preview objects.
 * Three tables with nearly the same columns hold main-page news, news per section and favorites.
 * createTable builds them, and createDataBase calls it when the file cannot be opened, because
 * onCreate does nothing. The insert methods flatten each item into ContentValues, join its image
 * URLs with commas and skip ids already stored. The read methods map each row back into objects.
 * Almost every method opens the helper's database and closes it before returning, so no connection
 * stays open between calls except the separate one openDataBase keeps in myDataBase.
 */
package com.calrovex.dainikaikya.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.pojo.Preview;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The lint suppression covers the hard-coded "/data/data/" path that the constructor uses on old
 * API levels.
 */
@SuppressLint("SdCardPath")
public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * The file name is used by the helper, by the path checks and by the asset copy. It is public,
     * static and not final, so a change affects every instance.
     */
    public static String DB_NAME = "SakalNews.db3";
    /**
     * Empty until the first constructor runs. Each constructor overwrites it, and checkDataBase,
     * copyDataBase and openDataBase join it with DB_NAME.
     */
    public static String DB_PATH = "";
    public static String DATA_PATH = "";

    /**
     * Connection opened only by openDataBase and released by close(). The other methods use the
     * helper's own connection instead.
     */
    private SQLiteDatabase myDataBase;
    private final Context myContext;
    private static final String TABLE_NewsMaster = "NewsMaster";// Name Section News table
    private static final String TABLE_Favorate = "FavorateNews";//Favorate News Table
    private static final String TABLE_MainPage = "MainNewsMaster";//Main Page News Table

    /**
     * Constructor Takes and keeps a reference
     * of the passed context in order to access to the application assets and resources.
     *
     * @param context the application context
     */

    public DataBaseHelper(Context context) {

        // Version 1 is passed to the helper, and onCreate and onUpgrade are both empty. Because of
        // this the tables come only from createTable.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // SDK_INT is an integer API level compared against the double 4.2. Level 5 and above take
        // the first branch, and lower levels use the hard-coded package path.
        if (Build.VERSION.SDK_INT >= 4.2) {
            // dataDir plus "/databases/" makes DB_PATH + DB_NAME name the file inside the app's
            // private data directory.
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";

        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }


    /**
     * Creates the database and its tables if it doesn't exist yet.
     */

    public void createDataBase() throws IOException {

        // Opening the file directly tells whether it is already there. If it is, nothing else
        // happens, so existing data and tables are kept.
        boolean dbExist = checkDataBase();

        if (dbExist) {
            //do nothing - database already exist
        } else {

            // Opening through the helper creates an empty file at the helper's path. It has no
            // tables because onCreate is empty, and createTable fills them in next.
            this.getReadableDatabase();

            try {

                // createTable handles SQLException itself, so only other runtime exceptions reach
                // the catch below.
                createTable();

            } catch (Exception e) {

                // Any exception that reaches this catch is turned into an Error, which callers
                // catching only Exception will not intercept.
                throw new Error("Error copying database");
            }
        }
    }


    /**
     * Check if the database already exist to avoid
     * re-creating it each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */

    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            // This must match the file the helper creates. Otherwise createDataBase would rebuild
            // tables on every start.
            String myPath = DB_PATH + DB_NAME;
            System.out.println("DB-Path  " + myPath);
            // Opening read-write fails with SQLiteException when the file is missing or cannot be
            // opened. That leaves checkDB null.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        } catch (SQLiteException e) {

            e.printStackTrace();
            //database does't exist yet.
        }

        if (checkDB != null) {
            // The probe connection is closed at once, so the check holds nothing open.
            checkDB.close();
        }

        // Returns true only when the open succeeded, not when the tables exist. An empty file left
        // by a failed createTable still counts as existing.
        return checkDB != null;
    }


    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     */
    private void copyDataBase() throws IOException {
        // Copies the asset named DB_NAME over the file at DB_PATH + DB_NAME, replacing whatever
        // bytes were there.
        System.out.println("---In CopyDB---start");
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop. Writing only length bytes
        // keeps the last partial chunk exact: a 3000-byte asset is written as 1024, 1024 and 952
        // bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        // The output is flushed and closed before the input. The copied file is complete once
        // close returns.
        myOutput.close();
        myInput.close();
        System.out.println("---In CopyDB---end");

    }

    /**
     * Opens the file directly, without the helper, so onOpen does not run for this connection. It
     * throws SQLException if the file is missing, so createDataBase has to run first.
     */
    public void openDataBase() throws SQLException {

        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // Replaces any previous reference held in myDataBase.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the openDataBase connection and then the helper's cached one. createTable and the
     * read methods call it too, so either connection can be closed under a caller.
     */
    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();
    }

    /**
     * Left empty, so a fresh file opened through the helper has no tables until createTable runs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Empty, so no schema change is applied when the helper opens the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Synchronized with close() on the same helper instance. With "if not exists", calling it
     * again leaves existing tables and rows untouched.
     */
    public synchronized void createTable() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // The main-page table has no LastUpdateDate column. Its inserts therefore store the
            // item's last-updated date only in timestamp.
            db.execSQL("create table if not exists MainNewsMaster(_id integer primary key autoincrement, NewsId text not null, NewsTitle text, NewsDate text, Thumb text, news_images text, timestamp text, NewsDescription text, NewsText text, NewsDataTags text, SectionId text, ThumbsUpCount text, ThumbsDownCount text, CommentsCount text, IsVideoNews text, ReadMoreLink text, SectionName text, NewsProvider text,NewsSubTitle text, isFavorate text);");
            db.execSQL("create table if not exists NewsMaster(_id integer primary key autoincrement, NewsId text not null, NewsTitle text, NewsDate text, Thumb text, news_images text, timestamp text, NewsDescription text, NewsText text, NewsDataTags text, SectionId text, ThumbsUpCount text, ThumbsDownCount text, CommentsCount text, IsVideoNews text, ReadMoreLink text, SectionName text, NewsProvider text,NewsSubTitle text, LastUpdateDate text,isFavorate text);");

            // Only printed and logged. The FavorateNews table itself is created by the execSQL
            // further down.
            System.out.println("create table if not exists FavorateNews(_id integer primary key autoincrement, NewsId text not null, NewsTitle text, NewsDate text, Thumb text, news_images text, timestamp text, NewsDescription text, NewsText text, NewsDataTags text, SectionId text, ThumbsUpCount text, ThumbsDownCount text, CommentsCount text, IsVideoNews text, ReadMoreLink text, SectionName text, NewsProvider text,NewsSubTitle text, LastUpdateDate text,isFavorate text);");
            Log.d("CreateTable", "create table if not exists NewsMaster(_id integer primary key autoincrement, NewsId text not null, NewsTitle text, NewsDate text, Thumb text, news_images text, timestamp text, NewsDescription text, NewsText text, NewsDataTags text, SectionId text, ThumbsUpCount text, ThumbsDownCount text, CommentsCount text, IsVideoNews text, ReadMoreLink text, SectionName text, NewsProvider text,NewsSubTitle text, LastUpdateDate text,isFavorate text);");
            db.execSQL("create table if not exists FavorateNews(_id integer primary key autoincrement, NewsId text not null, NewsTitle text, NewsDate text, Thumb text, news_images text, timestamp text, NewsDescription text, NewsText text, NewsDataTags text, SectionId text, ThumbsUpCount text, ThumbsDownCount text, CommentsCount text, IsVideoNews text, ReadMoreLink text, SectionName text, NewsProvider text,NewsSubTitle text, LastUpdateDate text,isFavorate text);");
            // Closes the connection just used, and also myDataBase if openDataBase had opened it.
            close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arrays.asList is a view over the given array, so Collections.reverse also reverses the
     * caller's array in place. {a, b, c} becomes {c, b, a}, and the method returns a new array
     * with that same order.
     */
    public static Object[] reverse(Object[] inputArray) {
        List<?> list = Arrays.asList(inputArray);
        Collections.reverse(list);
        return list.toArray();
    }

    /**
     * Removes every row from all three tables and keeps the tables. Favorites are cleared too.
     */
    public void deleteAlltableData() {
        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause makes delete remove all rows and return how many were removed.
        long delFav = db.delete(TABLE_Favorate, null, null);    //delete All data
        long delNewsMaster = db.delete(TABLE_NewsMaster, null, null);    //delete All data
        long delMainPage = db.delete(TABLE_MainPage, null, null);    //delete All data
        System.out.println("Delete All:"
                + "Fav:" + delFav
                + " NewsMaster:" + delNewsMaster
                + " MainPage:" + delMainPage
        );
        db.close();
        // This call runs even when Constant.isBackup is false, unlike the other methods that call
        // backUpDB.
        backUpDB();
    }

    /**
     * Skips advertisement items and main-page ids already stored, then inserts the rest one row at
     * a time.
     */
    public void insertMainPageNews(ArrayList<NewsItem> listdata) {
        double result;
        System.out.println("insertMainPageNews listSize ~~~~~~" + listdata.size());
        // The stored ids are read once, before the loop, and the list is never added to. Two items
        // with the same id in one batch are therefore both inserted.
        List<String> savedNewsIdList = getSavedNewsIDListMain();

        for (int i = 0; i < listdata.size(); i++) {
            NewsItem newItem = listdata.get(i);

            // The title is matched case-insensitively against Constant.isAdevrtisemnet, and
            // matching items are dropped. A null title throws NullPointerException.
            if (!newItem.getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)) {//Not Add Advertisment
                String strImageArray = "";

                List<String> imgList = newItem.getNews_images();
                // Items with a null or empty image list keep their thumb as it is and store "" in
                // news_images.
                if (imgList != null && imgList.size() > 0) {

                    //if the thumb is "nothumb" and news_images has entries, use the first image as the thumb
                    if (newItem.getThumb().equalsIgnoreCase("nothumb")) {
                        // The caller's NewsItem is changed here, so the new thumb is visible to
                        // the caller after the call.
                        newItem.setThumb(imgList.get(0));//change ThumbImage
                        System.out.println("Replace:NoThumb:");
                        System.out.println(imgList.get(0));
                    }
                    for (String image_url : imgList) {
                        // Joined with commas. ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg," and then
                        // "a.jpg,b.jpg" once the trailing comma is cut.
                        strImageArray += image_url + ",";
                    }
                    if (strImageArray.endsWith(",")) {
                        strImageArray = strImageArray.substring(0, strImageArray.length() - 1);
                    }
                }
                ContentValues initialValues = new ContentValues();
                initialValues.put("NewsId", newItem.getNewsId());
                initialValues.put("NewsTitle", newItem.getNewsTitle());
                initialValues.put("NewsDate", newItem.getNewsDate());
                initialValues.put("Thumb", newItem.getThumb());
                initialValues.put("news_images", strImageArray);
                initialValues.put("NewsDescription", newItem.getNewsDescription());
                initialValues.put("NewsText", newItem.getNewsText());
                initialValues.put("NewsDataTags", newItem.getNewsDataTags());
                initialValues.put("SectionId", newItem.getSectionId());
                initialValues.put("NewsSubTitle", newItem.getNewsSubTitle());
                initialValues.put("isFavorate", newItem.isFavorate());
                // The item's last-updated date goes into the timestamp column.
                initialValues.put("timestamp", newItem.getLastUpdatedDate());

                initialValues.put("ThumbsUpCount", newItem.getThumbsUpCount());
                initialValues.put("ThumbsDownCount", newItem.getThumbsDownCount());
                initialValues.put("CommentsCount", newItem.getCommentsCount());
                initialValues.put("IsVideoNews", newItem.getIsVideoNews());
                initialValues.put("ReadMoreLink", newItem.getReadMoreLink());
                initialValues.put("SectionName", newItem.getSectionName());
                initialValues.put("NewsProvider", newItem.getNewsProvider());

                // getReadableDatabase normally returns the same writable connection as
                // getWritableDatabase, so the insert below can write through it.
                SQLiteDatabase db = this.getReadableDatabase();

                // The id is checked only against main-page rows, so the same id can still exist in
                // NewsMaster or FavorateNews.
                if (!savedNewsIdList.contains(newItem.getNewsId())) {

                    // insert returns the new row id, or -1 if the row could not be written. The -1
                    // is printed and not acted on.
                    result = db.insert(TABLE_MainPage, null, initialValues);
                    System.out.println("Added Result: " + result + " " + newItem.getNewsId() + " - " + newItem.getNewsDate());
                } else {
                    System.out.println("FoundSaved: " + newItem.getNewsId());
                }
                // The connection is closed after every item and reopened for the next one.
                db.close();
            }
        }

        if (Constant.isBackup)
            backUpDB();
    }


    /**
     * Inserts a batch of items under the given section id, skipping ids already stored for that
     * section.
     */
    public void insertNews1(ArrayList<NewsItem> listdata, String sectionIdStr) {

        double result;
        // The lookup uses the same section id that is stored below, so items already saved for
        // this section are skipped.
        List<String> savedNewsIdList = getSavedNewsIDList(sectionIdStr);


        for (NewsItem newItem : listdata) {

            String strImageArray = "";
            // Images are joined only when IsVideoNews equals "False" ignoring case. Video items
            // store "" in news_images and keep their thumb as it is. A null IsVideoNews throws
            // NullPointerException.
            if (newItem.getIsVideoNews().equalsIgnoreCase("False")) {
                List<String> imgList = newItem.getNews_images();
                if (imgList != null && imgList.size() > 0) {
                    //if the thumb is "nothumb" and news_images has entries, use the first image as the thumb
                    if (newItem.getThumb().equalsIgnoreCase("nothumb")) {
                        newItem.setThumb(imgList.get(0));//change ThumbImage
                        System.out.println("Replace:NoThumb:With:");
                        System.out.println(imgList.get(0));
                    }

                    for (String image_url : imgList) {
                        strImageArray += image_url + ",";
                    }
                    if (strImageArray.endsWith(",")) {
                        strImageArray = strImageArray.substring(0, strImageArray.length() - 1);
                    }
                }
            }

            // The HTML ellipsis entity is removed, so "Rain today&hellip;" is stored as "Rain
            // today". A null description throws.
            String Description = newItem.getNewsDescription().replace("&hellip;", "");
            ContentValues initialValues = new ContentValues();
            initialValues.put("NewsId", newItem.getNewsId());
            initialValues.put("NewsTitle", newItem.getNewsTitle());
            initialValues.put("NewsDate", newItem.getNewsDate());
            initialValues.put("Thumb", newItem.getThumb());
            initialValues.put("news_images", strImageArray);
            initialValues.put("NewsDescription", Description);
            initialValues.put("NewsText", newItem.getNewsText());
            initialValues.put("NewsDataTags", newItem.getNewsDataTags());
            // The section comes from the parameter, not from the item. A row is therefore filed
            // under the section it was fetched for, and the duplicate check above matches the same
            // value.
            initialValues.put("SectionId", sectionIdStr);
            initialValues.put("NewsSubTitle", newItem.getNewsSubTitle());
            initialValues.put("isFavorate", newItem.isFavorate());
            initialValues.put("timestamp", newItem.getLastUpdatedDate());

            initialValues.put("ThumbsUpCount", newItem.getThumbsUpCount());
            initialValues.put("ThumbsDownCount", newItem.getThumbsDownCount());
            initialValues.put("CommentsCount", newItem.getCommentsCount());
            initialValues.put("IsVideoNews", newItem.getIsVideoNews());
            initialValues.put("ReadMoreLink", newItem.getReadMoreLink());

            initialValues.put("SectionName", newItem.getSectionName());
            // LastUpdateDate is not set, so rows written here have it null. getNewsIdDateList and
            // getSavedNewsBySection read that null back.
            initialValues.put("NewsProvider", newItem.getNewsProvider());

            SQLiteDatabase db = this.getReadableDatabase();

            // savedNewsIdList is not updated inside the loop, so repeated ids within one batch are
            // all inserted.
            if (!savedNewsIdList.contains(newItem.getNewsId())) {

                result = db.insert(TABLE_NewsMaster, null, initialValues);
                System.out.println("Added Result: " + result + " " + newItem.getNewsId() + " - " + newItem.getNewsDate());
            } else {
                System.out.println("FoundSaved: " + newItem.getNewsId());
            }
            db.close();
        }
        System.out.println("InsertNews: " + DateFormat.getDateTimeInstance().format(new Date()));

        if (Constant.isBackup)
            backUpDB();
    }

    /**
     * Returns the timestamp of one stored row of the section, or "" when the section has no rows
     * or any exception occurs.
     */
    public String getNewsLastTime(String sectionIdStr) {
        String lastTimeStamp = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            // The query has no ORDER BY, so the row picked below is the last one in whatever order
            // SQLite returns them.
            String selectQuery = "Select timestamp from " + TABLE_NewsMaster + " Where SectionId = ?;";
            System.out.println("Query Section " + selectQuery);
            Cursor cursor = db.rawQuery(selectQuery, new String[]{sectionIdStr});

            if (cursor != null) {
                // moveToNext only tests that at least one row exists. moveToLast then jumps to the
                // final row, so with three rows the third row's timestamp is returned.
                if (cursor.moveToNext()) {
                    cursor.moveToLast();// take the timestamp of the last row
                    lastTimeStamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                    System.out.println("lastTimeStamp " + lastTimeStamp);
                }
            }
            cursor.close();
            db.close();
            if (Constant.isBackup)
                backUpDB();

        } catch (Exception e) {

            e.printStackTrace();
        }
        // The value comes from the item's last-updated date, which the insert methods write into
        // timestamp.
        return lastTimeStamp;
    }

    /**
     * Add News to Favorate Table
     *
     * @param newItem the news item to store as favorite
     */
    public void addFavorate(NewsItem newItem) {
        // The joined image list built here is stored as news_images.
        String imageArrayFav = "";

        // Null fields get defaults before the insert: "False" for the video flag, "0" for the
        // counts and "" for the text fields. The caller's item keeps these defaults.
        if (newItem.getIsVideoNews() == null) {
            newItem.setIsVideoNews("False");
        }
        if (newItem.getReadMoreLink() == null) {
            newItem.setReadMoreLink("");
        }
        if (newItem.getSectionName() == null) {
            newItem.setSectionName("");
        }
        if (newItem.getThumbsDownCount() == null) {
            newItem.setThumbsDownCount("0");
        }
        if (newItem.getThumbsUpCount() == null) {
            newItem.setThumbsUpCount("0");
        }
        if (newItem.getCommentsCount() == null) {
            newItem.setCommentsCount("0");
        }
        if (newItem.getLastUpdatedDate() == null) {
            newItem.setLastUpdatedDate("");
        }

        // Nothing is inserted when the item's image list is null. Only the backup step below still
        // runs.
        if (newItem.getNews_images() != null) {
            // Same rule as insertNews1: only non-video items get their images joined. Video items
            // store "" in news_images.
            if (newItem.getIsVideoNews().equalsIgnoreCase("False")) {
                for (String image_url : newItem.getNews_images()) {
                    imageArrayFav += image_url + ",";
                }
                if (imageArrayFav.endsWith(",")) {
                    imageArrayFav = imageArrayFav.substring(0, imageArrayFav.length() - 1);
                }
                Log.d("DB_imageArrayFav", imageArrayFav);
            }

            // A null description throws NullPointerException here, before anything is written.
            String Description = newItem.getNewsDescription().replace("&hellip;", "");
            ContentValues initialValues = new ContentValues();
            initialValues.put("NewsId", newItem.getNewsId());
            initialValues.put("NewsTitle", newItem.getNewsTitle());
            initialValues.put("NewsDate", newItem.getNewsDate());
            initialValues.put("Thumb", newItem.getThumb());
            initialValues.put("news_images", imageArrayFav);
            initialValues.put("NewsDescription", Description);
            initialValues.put("NewsText", newItem.getNewsText());
            initialValues.put("NewsDataTags", newItem.getNewsDataTags());
            initialValues.put("SectionId", newItem.getSectionId());
            initialValues.put("NewsSubTitle", newItem.getNewsSubTitle());
            // The favorite flag is always written as true, whatever the item carries.
            initialValues.put("isFavorate", true);
            initialValues.put("timestamp", newItem.getLastUpdatedDate());

            initialValues.put("ThumbsUpCount", newItem.getThumbsUpCount());
            initialValues.put("ThumbsDownCount", newItem.getThumbsDownCount());
            initialValues.put("CommentsCount", newItem.getCommentsCount());
            initialValues.put("IsVideoNews", newItem.getIsVideoNews());
            initialValues.put("ReadMoreLink", newItem.getReadMoreLink());
            initialValues.put("SectionName", newItem.getSectionName());
            initialValues.put("NewsProvider", newItem.getNewsProvider());

            System.out.println("NewsDescription==@ " + Description);
            System.out.println("NewsText==@ " + newItem.getNewsText());
            System.out.println("NewsSubTitle==@ " + newItem.getNewsSubTitle());

            SQLiteDatabase db = this.getWritableDatabase();
            // No duplicate check is made, so adding the same id twice creates two rows.
            // deleteFavorateNews removes both.
            double result = db.insert(TABLE_Favorate, null, initialValues);
            System.out.println("Result: " + result + " Favorate:" + newItem.getNewsId());
            db.close();
        }

        if (Constant.isBackup)
            backUpDB();

    }

    /**
     * Returns every NewsId in the favorites table, duplicates included. It returns an empty list
     * when the table is empty, and on an exception it returns the ids read so far.
     */
    public List<String> getFavorateNewsIds() {
        List<String> favNewsIdList = new ArrayList<>();
        try {

            String selectQuery = "Select * from " + TABLE_Favorate + ";";
            System.out.println(selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String NewsID = cursor.getString(cursor.getColumnIndex("NewsId"));
                    favNewsIdList.add(NewsID);
                    System.out.println("Fav_NewsID ~~" + NewsID);
                } while (cursor.moveToNext());
            } else {
                System.out.println("Cursor not move to first!!!");
            }
            cursor.close();
            db.close();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return favNewsIdList;
    }

    /**
     * Maps every favorite row back into a NewsItem. An exception stops the loop, and the rows
     * mapped so far are still returned.
     */
    public ArrayList<NewsItem> getFavorateNews() {
        ArrayList<NewsItem> listdata = new ArrayList<NewsItem>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("Select * from " + TABLE_Favorate + ";", null);

            if (cursor.moveToFirst()) {
                do {
                    NewsItem newItem = new NewsItem();
                    newItem.setNewsId(cursor.getString(cursor.getColumnIndex("NewsId")));
                    newItem.setNewsTitle(cursor.getString(cursor.getColumnIndex("NewsTitle")));
                    newItem.setNewsDate(cursor.getString(cursor.getColumnIndex("NewsDate")));
                    newItem.setThumb(cursor.getString(cursor.getColumnIndex("Thumb")));
                    // The image list is rebuilt by splitting the Thumb column, not news_images. A
                    // thumb "x.jpg" becomes the one-element list ["x.jpg"], and a null thumb
                    // throws, which ends the loop.
                    String strImageArray = cursor.getString(cursor.getColumnIndex("Thumb"));
                    System.out.println("strImageArray " + strImageArray);
                    //images are stored separated by comma

                    String[] arraylistImageArray = strImageArray.split(",");
                    // Copying into a new ArrayList gives a list that can grow. The list from
                    // Arrays.asList alone is fixed-size.
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(arraylistImageArray));
                    newItem.setNews_images(list);

                    newItem.setNewsDescription(cursor.getString(cursor.getColumnIndex("NewsDescription")));
                    newItem.setNewsText(cursor.getString(cursor.getColumnIndex("NewsText")));
                    newItem.setNewsDataTags(cursor.getString(cursor.getColumnIndex("NewsDataTags")));
                    newItem.setSectionId(cursor.getString(cursor.getColumnIndex("SectionId")));
                    newItem.setNewsSubTitle(cursor.getString(cursor.getColumnIndex("NewsSubTitle")));
                    // The flag is stored as 1 or 0, so any non-zero value reads back as true. A
                    // null value reads back as false.
                    newItem.setFavorate(cursor.getInt(cursor.getColumnIndex("isFavorate")) != 0);

                    newItem.setCommentsCount(cursor.getString(cursor.getColumnIndex("CommentsCount")));
                    newItem.setThumbsUpCount(cursor.getString(cursor.getColumnIndex("ThumbsUpCount")));
                    newItem.setThumbsDownCount(cursor.getString(cursor.getColumnIndex("ThumbsDownCount")));
                    newItem.setIsVideoNews(cursor.getString(cursor.getColumnIndex("IsVideoNews")));
                    newItem.setReadMoreLink(cursor.getString(cursor.getColumnIndex("ReadMoreLink")));
                    newItem.setSectionName(cursor.getString(cursor.getColumnIndex("SectionName")));
                    newItem.setNewsProvider(cursor.getString(cursor.getColumnIndex("NewsProvider")));
                    // LastUpdateDate is not read for favorites. Only timestamp is restored.
                    newItem.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                    listdata.add(newItem);
                } while (cursor.moveToNext());
            } else {
                // The cursor is closed here for an empty result and again after the if. The second
                // close on an already closed cursor does nothing.
                cursor.close();
                Log.e("GetFavorate~", "Cursor No MoveToFirst!!");
            }
            cursor.close();
            db.close();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return listdata;
    }

    /**
     * Returns every NewsId in the main-page table, in no set order. insertMainPageNews uses it to
     * skip stored items.
     */
    public List<String> getSavedNewsIDListMain() {
        List<String> savedNewsIdList = new ArrayList<String>();
        try {

            String selectQuery = "Select * from " + TABLE_MainPage + " ;";
            System.out.println(selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String NewsID = cursor.getString(cursor.getColumnIndex("NewsId"));
                    savedNewsIdList.add(NewsID);
                    System.out.println("SavedNewsID ~~" + NewsID);
                } while (cursor.moveToNext());
            } else {
                cursor.close();
                System.out.println("getSavedNewsIDList No savedId Found!!!");
            }
            cursor.close();
            db.close();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return savedNewsIdList;
    }

    /**
     * Returns the NewsIds stored under one section, using a bound parameter for the section value.
     */
    public List<String> getSavedNewsIDList(String sectionIdstr) {
        List<String> savedNewsIdList = new ArrayList<String>();
        try {

            String selectQuery = "Select * from " + TABLE_NewsMaster + " where SectionId = ?;";
            System.out.println(selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{sectionIdstr});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String NewsID = cursor.getString(cursor.getColumnIndex("NewsId"));
                    savedNewsIdList.add(NewsID);
                    System.out.println("SavedNewsID ~~" + NewsID);
                } while (cursor.moveToNext());
            } else {
                cursor.close();
                System.out.println("getSavedNewsIDList No savedId Found!!!");
            }
            cursor.close();
            db.close();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return savedNewsIdList;
    }

    /**
     * Builds light Preview entries for a section: id, news date and LastUpdateDate. The last field
     * is null for rows written by insertNews1.
     */
    public ArrayList<Preview> getNewsIdDateList(String sectionIdStr) {
        ArrayList<Preview> listdata = new ArrayList<Preview>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from " + TABLE_NewsMaster + " where SectionId = ? ;";
            Cursor cursor = db.rawQuery(query, new String[]{sectionIdStr});
            if (cursor.moveToFirst()) {
                do {
                    Preview previewData = new Preview();
                    previewData.setNews_id(cursor.getString(cursor.getColumnIndex("NewsId")));
                    previewData.setNews_date(cursor.getString(cursor.getColumnIndex("NewsDate")));
                    // The main-page table lacks this column, so this query is only valid against
                    // NewsMaster.
                    previewData.setLastUpdatedDate(cursor.getString(cursor.getColumnIndex("LastUpdateDate")));
                    listdata.add(previewData);
                } while (cursor.moveToNext());
            } else {
                System.out.println("getNewsIdDateList No News found!!!");
            }
            cursor.close();
            db.close();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return listdata;
    }

    /**
     * Maps every main-page row back into a NewsItem. The image list is split from Thumb, as in
     * getFavorateNews.
     */
    public ArrayList<NewsItem> getMainPageNewsList() {
        ArrayList<NewsItem> listNews = new ArrayList<NewsItem>();
        try {

            String selectQuery = "Select * from " + TABLE_MainPage + " ;";
            System.out.println(selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // getCount runs the query fully before the loop starts.
            System.out.println("cursor size= " + cursor.getCount());
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    NewsItem newsItem = new NewsItem();

                    newsItem.setNewsId(cursor.getString(cursor.getColumnIndex("NewsId")));
                    newsItem.setNewsTitle(cursor.getString(cursor.getColumnIndex("NewsTitle")));
                    newsItem.setNewsDate(cursor.getString(cursor.getColumnIndex("NewsDate")));
                    newsItem.setThumb(cursor.getString(cursor.getColumnIndex("Thumb")));
                    String strImageArray = cursor.getString(cursor.getColumnIndex("Thumb"));

                    String[] arraylistImageArray = strImageArray.split(",");
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(arraylistImageArray));
                    newsItem.setNews_images(list);

                    String desc = cursor.getString(cursor.getColumnIndex("NewsDescription"));
                    newsItem.setNewsDescription(desc);

                    newsItem.setNewsText(cursor.getString(cursor.getColumnIndex("NewsText")));
                    newsItem.setNewsDataTags(cursor.getString(cursor.getColumnIndex("NewsDataTags")));
                    newsItem.setSectionId(cursor.getString(cursor.getColumnIndex("SectionId")));
                    newsItem.setNewsSubTitle(cursor.getString(cursor.getColumnIndex("NewsSubTitle")));
                    newsItem.setFavorate(cursor.getInt(cursor.getColumnIndex("isFavorate")) != 0);

                    newsItem.setCommentsCount(cursor.getString(cursor.getColumnIndex("CommentsCount")));
                    newsItem.setThumbsUpCount(cursor.getString(cursor.getColumnIndex("ThumbsUpCount")));
                    newsItem.setThumbsDownCount(cursor.getString(cursor.getColumnIndex("ThumbsDownCount")));
                    newsItem.setIsVideoNews(cursor.getString(cursor.getColumnIndex("IsVideoNews")));
                    newsItem.setReadMoreLink(cursor.getString(cursor.getColumnIndex("ReadMoreLink")));
                    newsItem.setSectionName(cursor.getString(cursor.getColumnIndex("SectionName")));
                    newsItem.setNewsProvider(cursor.getString(cursor.getColumnIndex("NewsProvider")));
                    newsItem.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));

                    listNews.add(newsItem);

                } while (cursor.moveToNext());
            } else {
                System.out.println("No Saved News found!!!");
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            // On an exception the whole helper is closed, including the openDataBase connection.
            // The rows mapped before the failure are still returned.
            close();

            e.printStackTrace();
        }

        // Runs after reads as well as writes, whenever Constant.isBackup is true.
        if (Constant.isBackup)
            backUpDB();

        return listNews;
    }

    /**
     * Maps a section's rows back into NewsItems. Unlike the main-page read, it also restores
     * LastUpdateDate.
     */
    public ArrayList<NewsItem> getSavedNewsBySection(String sectionIdStr) {
        ArrayList<NewsItem> listNews = new ArrayList<NewsItem>();
        try {

            String selectQuery = "Select * from " + TABLE_NewsMaster + " where SectionId = ?;";
            System.out.println(selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{sectionIdStr});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    NewsItem newsItem = new NewsItem();

                    newsItem.setNewsId(cursor.getString(cursor.getColumnIndex("NewsId")));
                    newsItem.setNewsTitle(cursor.getString(cursor.getColumnIndex("NewsTitle")));
                    newsItem.setNewsDate(cursor.getString(cursor.getColumnIndex("NewsDate")));
                    newsItem.setThumb(cursor.getString(cursor.getColumnIndex("Thumb")));
                    String strImageArray = cursor.getString(cursor.getColumnIndex("Thumb"));

                    String[] arraylistImageArray = strImageArray.split(",");
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(arraylistImageArray));
                    newsItem.setNews_images(list);

                    newsItem.setNewsDescription(cursor.getString(cursor.getColumnIndex("NewsDescription")));
                    newsItem.setNewsText(cursor.getString(cursor.getColumnIndex("NewsText")));
                    newsItem.setNewsDataTags(cursor.getString(cursor.getColumnIndex("NewsDataTags")));
                    newsItem.setSectionId(cursor.getString(cursor.getColumnIndex("SectionId")));
                    newsItem.setNewsSubTitle(cursor.getString(cursor.getColumnIndex("NewsSubTitle")));
                    newsItem.setFavorate(cursor.getInt(cursor.getColumnIndex("isFavorate")) != 0);
                    // timestamp is set here and again below from the same column, so the
                    // second assignment decides the value.
                    newsItem.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));

                    newsItem.setCommentsCount(cursor.getString(cursor.getColumnIndex("CommentsCount")));
                    newsItem.setThumbsUpCount(cursor.getString(cursor.getColumnIndex("ThumbsUpCount")));
                    newsItem.setThumbsDownCount(cursor.getString(cursor.getColumnIndex("ThumbsDownCount")));
                    newsItem.setIsVideoNews(cursor.getString(cursor.getColumnIndex("IsVideoNews")));
                    newsItem.setReadMoreLink(cursor.getString(cursor.getColumnIndex("ReadMoreLink")));
                    // Null for rows written by insertNews1, because that method does not set the
                    // column.
                    newsItem.setLastUpdatedDate(cursor.getString(cursor.getColumnIndex("LastUpdateDate")));

                    newsItem.setSectionName(cursor.getString(cursor.getColumnIndex("SectionName")));
                    newsItem.setNewsProvider(cursor.getString(cursor.getColumnIndex("NewsProvider")));
                    newsItem.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));


                    listNews.add(newsItem);

                } while (cursor.moveToNext());

            } else {
                System.out.println("No Saved News found!!!");
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            // Closes the helper, and the openDataBase connection with it, when any exception
            // occurs during the read.
            close();

            e.printStackTrace();
        }

        if (Constant.isBackup)
            backUpDB();

        return listNews;
    }


    /**
     * Removes every favorite row with the given id, so duplicates from repeated addFavorate calls
     * all go. An id with no row removes nothing.
     */
    public void deleteFavorateNews(String NewsIds) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            double result = db.delete(TABLE_Favorate, "NewsId = ?", new String[]{NewsIds});
            System.out.println("Delete Result: " + result);
            db.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Empties the main-page table. It does not call backUpDB, unlike most other writes.
     */
    public void deleteMainPageNews() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            double result = db.delete(TABLE_MainPage, null, null);
            System.out.println("Delete Result: " + result);
            db.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void deleteNewsBySection(String sectionIdStr) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The section is bound as a parameter, not joined into the SQL text. This removes
            // every NewsMaster row filed under that section.
            db.execSQL("DELETE FROM " + TABLE_NewsMaster + " WHERE SectionId = ?;", new Object[]{sectionIdStr});
            db.close();
            if (Constant.isBackup)
                backUpDB();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Deletes the given ids from NewsMaster across all sections, in a single statement.
     */
    public void deleteSavedNews(List<String> savedNews) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Only used for the printed message. The delete binds the ids separately.
            String successIds = TextUtils.join(", ", savedNews);
            System.out.println("IDS For Delete: " + successIds);
            // One "?" per id: ["11", "12", "13"] gives "?, ?, ?". The statement then becomes "...
            // WHERE NewsId IN (?, ?, ?);" with the three ids bound in order. An empty list gives
            // "IN ()".
            String placeholders = TextUtils.join(", ", Collections.nCopies(savedNews.size(), "?"));
            // The table name is joined into the format pattern before String.format runs. Only %s
            // is replaced by the placeholders.
            db.execSQL(String.format("DELETE FROM " + TABLE_NewsMaster + " WHERE NewsId IN (%s);", placeholders), savedNews.toArray());
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after the write and read methods above, unconditionally from deleteAlltableData and
     * otherwise only when Constant.isBackup is true.
     */
    public void backUpDB() {
    }

    /**
     * Runs each time the helper opens the file, but not for the direct opens in checkDataBase and
     * openDataBase.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Write-ahead logging is turned off on every helper-opened connection, so the file uses
        // rollback journaling. The database is then held in the single file at DB_PATH + DB_NAME.
        db.disableWriteAheadLogging();
    }
}
