/*
 * Finds or creates a bundled SQLite file of areas, police stations, case types, social links and
 * two feed tables, opens it through one static handle, and answers lookups against it. The
 * constructor settles a static folder path. That is a hidden folder on external storage, or a
 * folder under the app's data directory when storage is unmounted, removed or shared. It then
 * moves an existing copy there or writes the asset out, and opens the result. Every query reads
 * the static database field directly, so a constructor call must come first. The lookup methods
 * log exceptions and fall back to an empty list, a default string or null; the feed tables are
 * read newest-first and trimmed by the delete methods.
 */
package com.norvobex.hawkwrl.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.norvobex.hawkwrl.DAO.HawkFeed;
import com.norvobex.hawkwrl.DAO.TrafficFeed;
import com.norvobex.hawkwrl.PoliceFbObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static, so one handle is shared by every instance; openDataBase assigns it only while it is
     * null, and it stays null when no readable file exists at the path.
     */
    public static SQLiteDatabase database;
    /**
     * Rewritten by the constructor before any copy or open; copyDatabase and openDataBase append
     * dbName straight onto it, so it must end with a path separator.
     */
    private static String DatabasePath = (Environment.getExternalStorageDirectory().toString() + "/");
    private static String dbName = "Areaslist.db";
    /**
     * Name of the folder that holds the database; the leading dot hides it from ordinary directory
     * listings on Unix-like systems.
     */
    private static String filename = ".PublicPolice";
    private Context mContext;
    /**
     * Read only in the branch where both the hidden folder and the file already exist.
     */
    private SharedPreferences prefs;

    public DatabaseHelper(Context context) {
        // The helper gets this name and version 1, but its callbacks are empty; queries go to the
        // file at DatabasePath, which the branches below choose.
        super(context, dbName, null, 1);
        this.mContext = context;
        try {
            // Example: a state of "removed" makes the check false, so the file goes under the
            // app's own data directory, as <dataDir>/data/.PublicPolice/Areaslist.db.
            if (!checkSDCardAvailability()) {
                DatabasePath = mContext.getApplicationInfo().dataDir;
                String tempFolderPath = DatabasePath + "/data/" + filename;
                String dbPath = tempFolderPath + "/" + dbName;
                File checkFile1 = new File(tempFolderPath);
                if (!checkFile1.exists()) {
                    // mkdirs creates every missing level, since the intermediate data folder may
                    // not exist yet.
                    checkFile1.mkdirs();
                }
                File checkFile = new File(dbPath);
                if (!checkFile.exists()) {
                    // Set before copying because copyDatabase writes to DatabasePath + dbName.
                    DatabasePath = tempFolderPath + "/";
                    copyDatabase();
                }
                // Set again so openDataBase finds the file when it already existed and no copy
                // ran.
                DatabasePath = tempFolderPath + "/";
            } else {
                // getDataDirectory is the system data root, so this checks
                // <root>/data/.PublicPolice; if that folder exists, the else branch below moves
                // its database to external storage.
                DatabasePath = Environment.getDataDirectory().getPath();
                String folderPath = DatabasePath + "/data/" + filename;
                File checkFile1 = new File(folderPath);
                String sourceFile;
                String destFile;
                FileChannel src;
                FileChannel dst;
                File fileold;
                String dataDbPath;
                File fileold2;
                if (!checkFile1.exists()) {
                    // That folder is absent, so from here on every path is under the external
                    // storage root.
                    DatabasePath = Environment.getExternalStorageDirectory().toString();
                    folderPath = DatabasePath + "/" + filename;
                    checkFile1 = new File(folderPath);
                    if (!checkFile1.exists()) {
                        // The parent is the storage root, which exists, so a single-level mkdir is
                        // enough.
                        checkFile1.mkdir();
                        String oldFile = DatabasePath + "/" + dbName;
                        File fileOld = new File(oldFile);
                        // A database lying loose at the storage root is moved into the hidden
                        // folder instead of being replaced by the asset, so its current rows carry
                        // over.
                        if (fileOld.exists()) {
                            DatabasePath = folderPath + "/";
                            try {
                                destFile = folderPath + "/" + dbName;
                                // The old file is deleted only after the transfer returns. If the
                                // copy throws, the catch leaves the old file in place.
                                src = new FileInputStream(oldFile).getChannel();
                                dst = new FileOutputStream(destFile).getChannel();
                                // transferFrom copies from position 0 up to the source's size in
                                // one call.
                                dst.transferFrom(src, 0, src.size());
                                src.close();
                                dst.close();
                                if (fileOld.exists()) {
                                    fileOld.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            DatabasePath = folderPath + "/";
                            copyDatabase();
                        }
                    } else if (!new File(folderPath + "/" + dbName).exists()) {
                        DatabasePath = folderPath + "/";
                        copyDatabase();
                    } else {
                        // Folder and file both exist; the asset is written over the file once,
                        // gated by the "is_Dbnew" preference, which defaults to true when unset.
                        DatabasePath = folderPath + "/";
                        prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        if (prefs.getBoolean("is_Dbnew", true)) {
                            SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            prefsEditor.putBoolean("is_Dbnew", false);
                            // commit writes the flag synchronously before the copy, so later
                            // constructions skip this branch even if copyDatabase fails and only
                            // logs. The copy opens the file with FileOutputStream, which truncates
                            // it, so rows added to the file are replaced by the asset's contents.
                            prefsEditor.commit();
                            copyDatabase();
                        }
                    }
                } else {
                    // Move the database from the data directory (or the storage root) into the hidden folder
                    try {
                        sourceFile = Environment.getExternalStorageDirectory().getPath();
                        folderPath = sourceFile + "/" + filename;
                        checkFile1 = new File(folderPath);
                        if (!checkFile1.exists()) {
                            checkFile1.mkdir();
                        }
                        // The source is the copy in the data-root folder and the destination is
                        // the hidden folder on external storage.
                        sourceFile = Environment.getDataDirectory().getPath() + "/data/" + filename + "/" + dbName;
                        destFile = Environment.getExternalStorageDirectory().toString() + "/" + filename + "/" + dbName;
                        fileold = new File(destFile);
                        // Set before the existence checks so every sub-branch, including the
                        // copyDatabase fallback, ends up on the external folder.
                        DatabasePath = Environment.getExternalStorageDirectory().getPath() + "/" + filename + "/";
                        // If the external copy already exists nothing is moved, and any copy under
                        // the data root is left where it is.
                        if (!fileold.exists()) {
                            dataDbPath = Environment.getDataDirectory().getPath() + "/data/" + filename + "/" + dbName;
                            fileold2 = new File(dataDbPath);
                            // Sources are tried in order: the data-root copy first, then a file at
                            // the storage root, then the bundled asset.
                            if (fileold2.exists()) {
                                src = new FileInputStream(sourceFile).getChannel();
                                dst = new FileOutputStream(destFile).getChannel();
                                dst.transferFrom(src, 0, src.size());
                                src.close();
                                dst.close();
                                File file = new File(sourceFile);
                                // The source is deleted only after both channels are closed; an
                                // exception before this point skips the delete.
                                file.delete();
                            } else {
                                sourceFile = Environment.getExternalStorageDirectory().getPath() + "/" + dbName;
                                File fileold4 = new File(sourceFile);
                                if (fileold4.exists()) {
                                    sourceFile = Environment.getExternalStorageDirectory().toString() + "/" + dbName;
                                    destFile = Environment.getExternalStorageDirectory().toString() + "/" + filename + "/" + dbName;
                                    src = new FileInputStream(sourceFile).getChannel();
                                    dst = new FileOutputStream(destFile).getChannel();
                                    dst.transferFrom(src, 0, src.size());
                                    src.close();
                                    dst.close();
                                    File fileto = new File(sourceFile);
                                    fileto.delete();
                                } else {
                                    copyDatabase();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs after whichever branch was taken; a failed open is caught below and left for
            // the null check.
            openDataBase();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Second attempt when no handle exists yet: the asset is written to the current
        // DatabasePath and copyDatabase then opens it. Because the handle is static, an instance
        // built after a successful open skips this.
        if (database == null) {
            copyDatabase();
        }
    }

    /**
     * No schema is built here. The tables come from the bundled asset file, which this class opens
     * through the static handle, not through the helper's own database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Version stays 1 and the static handle bypasses the helper, so no upgrade step runs here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Only these four storage states count as unusable. Any other state, for example "mounted_ro"
     * or "checking", returns true and sends the constructor down the external-storage branch.
     */
    private boolean checkSDCardAvailability() {
        boolean isExist = true;
        if (Environment.getExternalStorageState().equalsIgnoreCase("unmounted") || Environment.getExternalStorageState().equalsIgnoreCase("bad_removal") || Environment.getExternalStorageState().equalsIgnoreCase("removed") || Environment.getExternalStorageState().equalsIgnoreCase("shared")) {
            isExist = false;
        }
        return isExist;
    }

    /**
     * Streams the asset named dbName to DatabasePath + dbName, then opens it; callers must have
     * set DatabasePath first.
     */
    public void copyDatabase() {
        try {
            OutputStream myOutput;
            byte[] buffer;
            InputStream myInput = this.mContext.getAssets().open(dbName);
            String outFileName = DatabasePath + dbName;
            myOutput = new FileOutputStream(outFileName);
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which fails the length
            // > 0 test and ends the loop after flush and close.
            buffer = new byte[1024];
            while (true) {
                int length = myInput.read(buffer);
                if (length > 0) {
                    myOutput.write(buffer, 0, length);
                } else {
                    myOutput.flush();
                    myOutput.close();
                    myInput.close();
                    break;
                }
            }
        } catch (Exception e) {
            // A failed copy is only logged; openDataBase below still runs and opens whatever valid
            // file is at the path.
            e.printStackTrace();
        }
        // openDataBase assigns only while the static handle is null, so a handle opened before
        // this copy stays in use.
        openDataBase();
        this.mContext.getDatabasePath(dbName);
    }

    /**
     * Opens read-write, so the queries below and the feed deletes and updates share one writable
     * connection.
     */
    public void openDataBase() throws SQLException {
        String myPath = DatabasePath + dbName;
        File checkFile = new File(myPath);
        // The directory check keeps a folder named Areaslist.db from being opened. An unreadable
        // or non-SQLite file makes openDatabase throw an SQLiteException, a subclass of
        // SQLException, which the constructor catches.
        if (checkFile.exists() && !checkFile.isDirectory() && database == null) {
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * VACUUM rebuilds the file to give back free pages, such as those left by the feed deletes.
     * SQLite refuses it inside an open transaction, and a null handle throws here, since nothing
     * is caught.
     */
    public void cleanupDB() {
        database.execSQL("VACUUM;");
    }

    /**
     * Returns area_id of the first row whose area_name matches exactly, or "" when none match or
     * the query fails. String.valueOf turns a null argument into the text "null", which is what
     * gets matched.
     */
    public String getAreaId(String data) {
        String sqlQuery = "Select area_id from AreasListTable where area_name = ?";
        String strareaid = "";
        Cursor cursor;
        try {
            cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(data)});
            if (cursor.moveToFirst()) {
                strareaid = cursor.getString(cursor.getColumnIndex("area_id"));
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strareaid;
    }

    /**
     * Reads the sno column; getPsID below differs only in letter case but reads ps_id, and it
     * returns "Not Found" rather than "" on no match.
     */
    public String getPsId(String data) {
        String sqlQuery = "Select sno from police_station where police_station_name = ?";
        String strareaid = "";
        Cursor cursor;
        try {
            cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(data)});
            if (cursor.moveToFirst()) {
                strareaid = cursor.getString(cursor.getColumnIndex("sno"));
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strareaid;
    }

    /**
     * Returns every area_name in the order SQLite yields it, since there is no ORDER BY. SQLite
     * matches table names case-insensitively, so AreaslistTable and AreasListTable name the same
     * table.
     */
    public ArrayList<String> GetAllDetails() {
        ArrayList<String> areaList = new ArrayList<String>();
        try {
            String sqlQuery = "select area_name from AreaslistTable";
            Cursor cursor = database.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    areaList.add(cursor.getString(cursor.getColumnIndex("area_name")));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaList;
    }

    /**
     * Lists every station name, unsorted; the list is empty when the table is empty or the query
     * fails.
     */
    public ArrayList<String> GetPSDetails() {
        ArrayList<String> areaList1 = new ArrayList<String>();
        try {
            String sqlQuery = "select police_station_name from police_station";
            Cursor cursor = database.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    areaList1.add(cursor.getString(cursor.getColumnIndex("police_station_name")));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaList1;
    }

    /**
     * The loop keeps overwriting name, so the last row's control_room is returned, and null when
     * the unit table has no rows.
     */
    public String getControlNos() {
        String name = null;
        String sqlQuery = "select control_room from unit";
        try {
            Cursor cursor = database.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(cursor.getColumnIndex("control_room"));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * When several stations share the name, the ps_id of the last row returned wins.
     */
    public String getPsID(String Name) {
        String name = "Not Found";
        String sqlQuery = "select ps_id from police_station where police_station_name = ?";
        try {
            Cursor cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(Name)});
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(cursor.getColumnIndex("ps_id"));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public String getPsName(String Name) {
        String name = "Not Found";
        // The last row wins, and "Not Found" is returned when the join yields nothing.
        String sqlQuery = "select police_station_name , sno from police_station p1 Inner Join AreasListTable p2 on p1.[sno] = p2.[ps_code] where p1.[area_name] = ?";
        Cursor cursor;
        try {
            cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(Name)});
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(cursor.getColumnIndex("police_station_name"));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * The inner join drops an area whose ps_id has no station with that ps_id, so such an area
     * returns "New Area", the same as a name that is not found.
     */
    public String getAreaPsId(String Name) {
        String name = "New Area";
        String sqlQuery = "select p1.ps_id from AreasListTable p1 Inner Join police_station p2 on p1.[ps_id] = p2.[ps_id] where p1.[area_name] = ?";
        try {
            Cursor cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(Name)});
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(cursor.getColumnIndex("ps_id"));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Each element is an object with the single key "PS"; ps_id is selected but not copied into
     * it.
     */
    public ArrayList<JSONObject> getPsNamesDetails() {
        ArrayList<JSONObject> names = new ArrayList<JSONObject>();
        String str = "select ps_id,police_station_name from police_station";
        Cursor cursor;
        try {
            cursor = database.rawQuery(str, null);
            if (cursor.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    obj.put("PS", cursor.getString(cursor.getColumnIndex("police_station_name")));
                    names.add(obj);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Builds one JSON object per station with its own, zone and unit numbers. The inner joins
     * leave out any station whose zone_id or unit_id has no matching row.
     */
    public ArrayList<JSONObject> getPsNumberDetails() {
        ArrayList<JSONObject> names = new ArrayList<JSONObject>();
        String str = "SELECT ps.police_station_name as PS,ps.mobile_no as INSPECTOR,ps.landline_no as LAND_LINE,zone.mobile_no as ACP,zone.landline_no as ACP_LAND_LINE,unit.mobile_no as DCP,unit.landline_no as DCP_LAND_LINE FROM police_station ps INNER JOIN zone ON zone.zone_id=ps.zone_id INNER JOIN unit ON unit.unit_id=ps.unit_id";
        Cursor cursor;
        try {
            cursor = database.rawQuery(str, null);
            if (cursor.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    // In org.json, putting a null value removes the key, so a NULL column leaves
                    // that key out of the object.
                    obj.put("PS", cursor.getString(cursor.getColumnIndex("PS")));
                    obj.put("DCP", cursor.getString(cursor.getColumnIndex("DCP")));
                    obj.put("ACP", cursor.getString(cursor.getColumnIndex("ACP")));
                    obj.put("INSPECTOR", cursor.getString(cursor.getColumnIndex("INSPECTOR")));
                    obj.put("LAND_LINE", cursor.getString(cursor.getColumnIndex("LAND_LINE")));
                    obj.put("DCP_LAND_LINE", cursor.getString(cursor.getColumnIndex("DCP_LAND_LINE")));
                    obj.put("ACP_LAND_LINE", cursor.getString(cursor.getColumnIndex("ACP_LAND_LINE")));
                    names.add(obj);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Same rows as getPsNumberDetails, filtered to station names containing id and sorted by name.
     */
    public ArrayList<JSONObject> getPsNumberDetails_Search(String id) {
        ArrayList<JSONObject> names = new ArrayList<JSONObject>();
        // Concatenating '%' on both sides makes this a substring match; e.g. "jub" matches any
        // name containing "JUB" in any case. SQLite's lower() folds ASCII letters only. A % or _
        // typed in the input acts as a LIKE wildcard.
        String str = "SELECT ps.police_station_name as PS,ps.mobile_no as INSPECTOR,ps.landline_no as LAND_LINE,zone.mobile_no as ACP,zone.landline_no as ACP_LAND_LINE,unit.mobile_no as DCP,unit.landline_no as DCP_LAND_LINE FROM police_station ps  INNER JOIN zone ON zone.zone_id=ps.zone_id INNER JOIN unit ON unit.unit_id=ps.unit_id where lower(ps.police_station_name) like lower('%' || ? || '%') order by ps.police_station_name";
        Cursor cursor;
        try {
            cursor = database.rawQuery(str, new String[]{String.valueOf(id)});
            if (cursor.moveToFirst()) {
                do {
                    JSONObject obj = new JSONObject();
                    obj.put("PS", cursor.getString(cursor.getColumnIndex("PS")));
                    obj.put("DCP", cursor.getString(cursor.getColumnIndex("DCP")));
                    obj.put("ACP", cursor.getString(cursor.getColumnIndex("ACP")));
                    obj.put("INSPECTOR", cursor.getString(cursor.getColumnIndex("INSPECTOR")));
                    obj.put("LAND_LINE", cursor.getString(cursor.getColumnIndex("LAND_LINE")));
                    obj.put("DCP_LAND_LINE", cursor.getString(cursor.getColumnIndex("DCP_LAND_LINE")));
                    obj.put("ACP_LAND_LINE", cursor.getString(cursor.getColumnIndex("ACP_LAND_LINE")));
                    names.add(obj);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * The same input is bound twice, once for each column, so a row matches if either area_name or
     * main_area_name contains it; distinct keeps a name that appears in several rows once.
     */
    public ArrayList<String> GetAllDetailsBY_Search(String data) {
        ArrayList<String> areaList2 = new ArrayList<String>();
        try {
            // SQLite's LIKE already ignores ASCII case by default, so mixed-case input still
            // matches the lowered columns.
            String sqlQuery = "select distinct area_name from AreaslistTable where lower(area_name) like ('%' || ? || '%') OR lower(main_area_name) like ('%' || ? || '%')";
            Cursor cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(data), String.valueOf(data)});
            if (cursor.moveToFirst()) {
                do {
                    areaList2.add(cursor.getString(cursor.getColumnIndex("area_name")));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaList2;
    }

    /**
     * Index 0 holds the "Select Category" placeholder and the case types follow it. If rawQuery
     * throws, the placeholder is never added and the list is empty.
     */
    public ArrayList<String> GetAllCaseTypes() {
        ArrayList<String> areaList2 = new ArrayList<String>();
        try {
            String sqlQuery = "select * from case_type ";
            Cursor cursor = database.rawQuery(sqlQuery, null);
            areaList2.add("Select Category");
            if (cursor.moveToFirst()) {
                do {
                    areaList2.add(cursor.getString(cursor.getColumnIndex("case_type")));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaList2;
    }

    /**
     * Returns the sub-categories whose case_type_id joins to the case_type named search, with the
     * "Select Sub Category" placeholder at index 0 under the same rule as GetAllCaseTypes.
     */
    public ArrayList<String> GetAllCaseCategories(String search) {
        ArrayList<String> areaList2 = new ArrayList<String>();
        try {
            String sqlQuery = "select case_category_type from case_categories p1 Inner Join case_type p2 on p1.[case_type_id] = p2.[case_type_id] where p2.[case_type] = ? ";
            Cursor cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(search)});
            areaList2.add("Select Sub Category");
            if (cursor.moveToFirst()) {
                do {
                    areaList2.add(cursor.getString(cursor.getColumnIndex("case_category_type")));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaList2;
    }

    /**
     * Exact match on the category text; the last matching row's id wins, and null comes back when
     * none match or the query fails.
     */
    public String GetCaseCategoryID(String search) {
        String areaList2 = null;
        try {
            String sqlQuery = "select case_category_id from case_categories where case_category_type = ? ";
            Cursor cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(search)});
            if (cursor.moveToFirst()) {
                do {
                    areaList2 = cursor.getString(cursor.getColumnIndex("case_category_id"));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaList2;
    }

    /**
     * Looks up one area by exact, case-insensitive match on area_name or main_area_name and
     * returns a single object.
     */
    public JSONObject getPsNumberDetails_BYName(String id) {
        JSONObject obj = new JSONObject();
        String str = "select distinct ps.mobile_no as PS,zone.mobile_no as ACP,unit.mobile_no as DCP,unit.control_room as CONTROL_ROOM from AreaslistTable as aret INNER JOIN police_station ps ON ps.ps_id=aret.ps_id INNER JOIN zone ON zone.zone_id=aret.zone_id INNER JOIN unit ON unit.unit_id=aret.unit_id where lower(area_name)=lower(?) OR lower(main_area_name) =lower(?)";
        Cursor cursor;
        try {
            cursor = database.rawQuery(str, new String[]{String.valueOf(id), String.valueOf(id)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // All rows write the same keys, so the last distinct row's numbers are the
                    // ones kept; with no rows the returned object is empty, not null.
                    do {
                        obj.put("PS", cursor.getString(cursor.getColumnIndex("PS")));
                        obj.put("DCP", cursor.getString(cursor.getColumnIndex("DCP")));
                        obj.put("ACP", cursor.getString(cursor.getColumnIndex("ACP")));
                        // INSPECTOR is always the empty string here, so the object carries the
                        // same keys as the getPsNumberDetails entries.
                        obj.put("INSPECTOR", "");
                        obj.put("CONTROL_ROOM", cursor.getString(cursor.getColumnIndex("CONTROL_ROOM")));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return obj;
            } else if (cursor == null || cursor.isClosed()) {
                return null;
            } else {
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the query or a put throws, so null means failure and an empty object
        // means no match.
        return null;
    }

    /**
     * Substring match on ps_name, any case. Each row becomes a PoliceFbObject with only psName and
     * fbLink filled.
     */
    public ArrayList<PoliceFbObject> GetAllfblinksbySearch(String system_name) {
        ArrayList<PoliceFbObject> list = new ArrayList<PoliceFbObject>();
        try {
            String sqlQuery = "select * from ps_fb where lower(ps_name) like lower('%' || ? || '%')";
            Cursor cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(system_name)});
            if (cursor.moveToFirst()) {
                do {
                    PoliceFbObject policeFbObject = new PoliceFbObject();
                    policeFbObject.psName = cursor.getString(cursor.getColumnIndex("ps_name"));
                    policeFbObject.fbLink = cursor.getString(cursor.getColumnIndex("fb_link"));
                    list.add(policeFbObject);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same mapping as the search version, over every row and sorted by ps_name.
     */
    public ArrayList<PoliceFbObject> GetAllfblinks() {
        ArrayList<PoliceFbObject> areaList2 = new ArrayList<PoliceFbObject>();
        try {
            String sqlQuery = "select * from ps_fb order by ps_name ";
            Cursor cursor = database.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    PoliceFbObject policeFbObject = new PoliceFbObject();
                    policeFbObject.psName = cursor.getString(cursor.getColumnIndex("ps_name"));
                    policeFbObject.fbLink = cursor.getString(cursor.getColumnIndex("fb_link"));
                    areaList2.add(policeFbObject);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaList2;
    }

    /**
     * Returns the feeds newest first, highest feed_id first.
     */
    public ArrayList<HawkFeed> getHawkFeed() {
        ArrayList<HawkFeed> arraylist = new ArrayList<HawkFeed>();
        String sql = "SELECT * FROM hawk_feed ORDER By feed_id Desc";
        Cursor cursor;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HawkFeed feed = new HawkFeed();
                    feed.feedId = cursor.getInt(cursor.getColumnIndex("feed_id"));
                    feed.feedType = cursor.getInt(cursor.getColumnIndex("feed_type"));
                    feed.text = cursor.getString(cursor.getColumnIndex("text"));
                    feed.thumbUrl = cursor.getString(cursor.getColumnIndex("thumb_url"));
                    // fileUrl comes from image_url for type 1 and from video_url for type 2. Any
                    // other type leaves fileUrl as HawkFeed initialises it.
                    if (feed.feedType == 1) {
                        feed.fileUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                    }
                    if (feed.feedType == 2) {
                        feed.fileUrl = cursor.getString(cursor.getColumnIndex("video_url"));
                    }
                    feed.fileLocation = cursor.getString(cursor.getColumnIndex("file_location"));
                    feed.timeStamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                    arraylist.add(feed);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arraylist;
    }

    /**
     * LIMIT 1 on a descending sort yields the highest feed_id, so the loop runs once; 0 comes back
     * when the table is empty or the query fails.
     */
    public int getHawkLatestFeed() {
        String sql = "SELECT * FROM hawk_feed ORDER By feed_id Desc limit 1";
        int temp = 0;
        Cursor cursor;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    temp = cursor.getInt(cursor.getColumnIndex("feed_id"));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Only feed_id, text and timestamp are mapped, newest first.
     */
    public ArrayList<TrafficFeed> getTrafficFeed() {
        ArrayList<TrafficFeed> arraylist = new ArrayList<TrafficFeed>();
        String sql = "SELECT * FROM traffic_feed ORDER By feed_id Desc";
        Cursor cursor;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TrafficFeed feed = new TrafficFeed();
                    feed.feedId = cursor.getInt(cursor.getColumnIndex("feed_id"));
                    feed.text = cursor.getString(cursor.getColumnIndex("text"));
                    feed.timeStamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                    arraylist.add(feed);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arraylist;
    }

    /**
     * Highest traffic feed_id, or 0 for an empty table or a failed query, the same way as
     * getHawkLatestFeed.
     */
    public int getTrafficLatestFeed() {
        String sql = "SELECT * FROM traffic_feed ORDER By feed_id Desc limit 1";
        int temp = 0;
        Cursor cursor;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    temp = cursor.getInt(cursor.getColumnIndex("feed_id"));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Keeps the 15 highest feed_ids and deletes the rest one row at a time.
     */
    public void deleteTrafficFeed() {
        ArrayList<Integer> arraylist = new ArrayList<Integer>();
        String sql = "SELECT * FROM traffic_feed ORDER By feed_id Desc";
        Cursor cursor;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    arraylist.add(cursor.getInt(cursor.getColumnIndex("feed_id")));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arraylist.size(); i++) {
            // Indices 0 to 14 are the 15 newest. Example: ids 1 to 20 give the list 20 down to 1;
            // indices 15 to 19 hold 5 down to 1, and those rows are deleted. With 15 rows or fewer
            // nothing is deleted.
            if (i > 14) {
                database.delete("traffic_feed", "feed_id = " + String.valueOf(arraylist.get(i)), null);
            }
        }
    }

    /**
     * Trims hawk_feed to its 15 highest feed_ids by the same rule as deleteTrafficFeed.
     */
    public void deleteHawkFeed() {
        ArrayList<Integer> arraylist = new ArrayList<Integer>();
        String sql = "SELECT * FROM hawk_feed ORDER By feed_id Desc";
        Cursor cursor;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    arraylist.add(cursor.getInt(cursor.getColumnIndex("feed_id")));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arraylist.size(); i++) {
            if (i > 14) {
                database.delete("hawk_feed", "feed_id = " + String.valueOf(arraylist.get(i)), null);
            }
        }
    }

    /**
     * position is matched against feed_id, not against an index in getHawkFeed's list; no row
     * changes when no feed has that id.
     */
    public void updateFileLocation(int position, String value) {
        ContentValues cv = new ContentValues();
        cv.put("file_location", value);
        database.update("hawk_feed", cv, "feed_id = ?", new String[]{String.valueOf(position)});
    }
}
