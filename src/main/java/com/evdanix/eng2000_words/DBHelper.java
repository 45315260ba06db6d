/*
 * Reads and writes a vocabulary quiz's data held in two SQLite files that are copied from the
 * app's assets: the word table cnt, the per-level score table result, the book and level menu
 * mn_mnu, and a cfg row holding the data version. Book numbers 193, 312, 313, 314, 315 and 317 are
 * routed by getDbefile to the first file (myDbFileFullName) and every other book to the second
 * (myDbFileFullName2), while a few methods always use one fixed file. The methods share the single
 * db handle: each one first calls close_db, then opens the file it needs by path with
 * openOrCreateDatabase, runs one query, update, insert or delete, and returns plain counts, arrays
 * or delimited strings. checkDataBase has to run before the rest, because it puts both files in
 * place and stamps the version.
 */
package com.evdanix.eng2000_words;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opens its database files directly by path instead of through the SQLiteOpenHelper getters, so
 * the helper's name and version only reach the superclass.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static String TAG = "DBHelper_";
    /**
     * Static, so it stays set for later instances; methods read the two file paths, the file names
     * and the text-to-speech settings from it.
     */
    public static MainActivity mActivity;
    private final Context context;

    /**
     * Shared handle that almost every method closes and reassigns; a method that calls another
     * method of this class finds db pointing at whatever file the callee opened last.
     */
    private SQLiteDatabase db,db2;

    public DBHelper(MainActivity mainActivity) {
        // Passes version 1 to the helper, but the data version that checkDataBase compares lives
        // in the cfg table, not in this number.
        super(mainActivity, MainActivity.DB_NAME, null, 1);
        mActivity=mainActivity;
        // Runs before any other method of this class builds a File from the activity's paths.
        Globalvar.CreateDbDir(mainActivity);
        this.context = mainActivity;

    }

    /**
     * Empty because the tables come from the copied asset files, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Update the database here if needed
    }


    //copy database files from assets if missing or old and set database version

    public int checkDataBase(Context context,Boolean forceCopy) {
        // Result codes: 1 is added when the stored version differs from Globalvar.db_ver, 20 when
        // the first file is kept and 10 when it is copied again. For example, a matching version
        // with an existing file and no forceCopy gives 20; a mismatch deletes the file, so it is
        // then missing and gets copied, giving 1 + 10 = 11; forceCopy with a matching version
        // gives 10.
        Log.d(TAG, "checkDataBase: ");
        int dbtype=0;
        int old_db_ver= -1;
        try {
            // get_dbVer returns -1 when the file is missing or the cfg row cannot be read; any
            // other throw is swallowed here and old_db_ver stays -1.
            old_db_ver = get_dbVer();
        }catch (Exception e){}
        Log.d(TAG, "checkDataBase dbVer: "+old_db_ver);
        if (old_db_ver != Globalvar.db_ver) {
            File f1 = new File(mActivity.myDbFileFullName);
            try {
                // Deleting the old first file makes the exists() check below fail, which forces a
                // fresh copy from assets.
                f1.delete();
            }catch (Exception e){}
            dbtype = 1;
        }
        //check if lesn database already exist
        File fdb = new File(mActivity.myDbFileFullName);
        //check if eng 2222 database
        File fdb2 = new File(mActivity.myDbFileFullName2);
        // The second file is copied only when it is missing; it gets no version check, so rows in
        // it stay in place through a version change.
        if (!fdb2.exists()){
            Log.d(TAG, "checkDataBase: copyFileOrDirFromAssest(mActivity.DB_NAME2");
            Globalvar.copyFileOrDirFromAssest(mActivity.DB_NAME2, this.context, "");
        }
        ///////////now here if db not exist ccreate it for first time
        if (fdb.exists() && !forceCopy) {
            Log.d(TAG, "checkDataBase dbFile.exists() and dbVer = get_dbVer()" + mActivity.myDbFileFullName);
            dbtype = dbtype + 20;
        } else {
            // Sets the global flag that marks a fresh copy and resets the update_c preference to
            // 0.
            Globalvar.dbCrt = true;
            Globalvar.copyFileOrDirFromAssest(mActivity.DB_NAME, this.context, "");
            Globalvar.PutPref(this.context, "update_c", "0");
            Log.d(TAG, "checkDataBase copy new db file from assest:" + mActivity.DB_NAME);

            Log.d(TAG, " checkDataBase set ver : " + Globalvar.db_ver + ",f: " + mActivity.myDbFileFullName);

            // Must run after the copy, because setDbVer writes into the cfg table of the newly
            // copied file.
            setDbVer(Globalvar.db_ver);
            // Formats the activity's current pitch and rate with two decimals and stores them as
            // preferences after a fresh copy.
            Globalvar.PutPref(this.context, "s_pitch", String.format("%.2f",mActivity.ttsManager.s_pitch));
            Globalvar.PutPref(this.context, "s_rate", String.format("%.2f",mActivity.ttsManager.s_rate));
            dbtype = dbtype + 10;
        }
        return dbtype;
    }




    /**
     * Swallows every exception, including the NullPointerException raised when db has not been
     * opened yet, so it can be called at the start of any method.
     */
    private void close_db(){
        try {
            db.close();
        }catch (Exception e){}
    }

    // eng 2222 books are in the first database file, all other books in the second one
    private String getDbefile(int bkno) {
        // Same list as is_eng2222; the two must change together. For example, book 312 goes to the
        // first file and book 196 to the second.
        if (bkno == 193 || bkno == 312 || bkno == 313 || bkno == 315 || bkno == 314 || bkno == 317) {
            return mActivity.myDbFileFullName;
        }else{
            return mActivity.myDbFileFullName2;
        }

    }

    /**
     * Leaves db open on the first file when it succeeds; setDbVer closes it before reopening.
     */
    public int get_dbVer() {
        Log.d(TAG, "get_dbVer: ");
        File f1 = new File(mActivity.myDbFileFullName);
        // A missing file yields -1, which checkDataBase treats as a version mismatch.
        if (!f1.exists()) {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(TAG, "get_dbVer: " + e.toString());
            }
            return -1;
        } else {
            try {
                db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName, null);
                // Reads the single cfg row with _id 1; if no row matches, getString throws and the
                // catch returns -1, as it does when db_ver is not a number.
                Cursor cursor = db.rawQuery("SELECT _id, db_ver FROM cfg WHERE cast(_id as INTEGER) = ? ", new String[]{"1"});
                if (cursor != null)
                    cursor.moveToFirst();
                Integer ver = Integer.parseInt(cursor.getString(1));
                cursor.close();
                return ver;
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /**
     * Returns the number of cfg rows changed, 0 when no row has _id 1; an exception while updating
     * is logged and also gives 0.
     */
    private int setDbVer(int ver) {
        int update = 0;
        try {
            db.close();
        }catch (Exception e){}
        Log.d(TAG, "setDbVer: ");
        db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName, null);
        ContentValues values = new ContentValues();
        values.put("db_ver", ver);
        try {
            update = db.update("cfg", values, "cast(_id as INTEGER) = ?", new String[]{"1"});
        }catch (Exception e){Log.e(TAG, "setDbVer: " +e.toString());}
        return update;
    }

    /**
     * Resets one level of one book in two steps, each opening the routed file on its own, so a
     * failure in the first step is logged and the second still runs.
     */
    public int ResetQsLev(int lev,int bkno) {
        int up=0;
        close_db();
        String mf=getDbefile(bkno);
        try {
            db = SQLiteDatabase.openOrCreateDatabase(mf, null);
            ContentValues cv = new ContentValues();
            cv.put("typ", 0);
            cv.put("pass", 0);
            cv.put("err", 0);
            cv.put("sts", 0);
            cv.put("w_no", 0);
            // Sets every progress column of the level's words to 0, which puts them back in the
            // sts = 0 pool that GetRndWrd picks from.
            up = db.update("cnt", cv, "cast(lev as INTEGER) = ? and cast(mnu_id as INTEGER) = ?",
                    new String[]{"" + lev,"" + bkno});
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "ResetQsLev1:" +e.toString());

        }
        try {
            db = SQLiteDatabase.openOrCreateDatabase(mf, null);
            ContentValues values = new ContentValues();
            values.put("tot_qs", 0);
            values.put("tot_blnc", 0);
            values.put("tot_wrng_qs", 0);
            values.put("sent2web", 0);
            // The returned count comes from this update of the result table, because it overwrites
            // the count from the words update.
            up = db.update("result", values, "cast(levno as INTEGER) = ?  and cast(tb_no as INTEGER) = ?",
                    new String[]{"" + lev,"" + bkno});
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "ResetQsLev2:" +e.toString());
        }

        return up;
    }
    /**
     * Same book list as getDbefile; true means the book's data is in the first file.
     */
    public Boolean is_eng2222(int bkno){
    Boolean f = false;
    if (bkno == 193 || bkno == 312 || bkno == 313 || bkno == 315 || bkno == 314 || bkno == 317) {
        f = true;
    }
    return f;
   }

    /**
     * Picks one random word of the level and book that still has sts 0; the cursor is moved to its
     * first row, and is null only when opening or querying throws before cur is assigned.
     */
    public Cursor GetRndWrd(int lev,int bkno) {
        close_db();
        String mf=getDbefile(bkno);
        Cursor cur = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(mf, null);
            cur = db.rawQuery("SELECT _id,nm,rnk,ans1,mnu_id,ans1,ans2,ans3,ans4,ans5,ans6,ans7,ans8,ans9,ans10,"
                            + "ans11,ans12,typ,lev,sts,w_no,c_no "
                            + "FROM cnt WHERE cast(lev as INTEGER) = ?  And cast(mnu_id as INTEGER) = ?"
                            + " And cast(sts as INTEGER) = ?"
                            + "   order by Random() limit 1 ",
                    new String[]{"" + lev, "" + bkno, "0"});
            cur.moveToFirst();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "GetRndQus err: " + bkno + "," + e.toString());

        }
        return cur;
    }

    /**
     * Looks a book up by _id in mn_mnu of the first file, whatever the book number; when no row
     * matches, reading column 0 throws and the result is "err".
     */
    public String getBkName(String bkno) {
        String tb = "";
        close_db();
        db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName, null);
        Cursor cur = null;
        try {

            cur = db.rawQuery("SELECT nm FROM  mn_mnu  WHERE cast(_id as INTEGER) = ?   ",
                    new String[]{"" + bkno});
            Log.d(TAG, "getBkName cur:" + cur.getCount() + "," + bkno);
            if (cur != null) {
                cur.moveToFirst();
            }

            tb = cur.getString(0);
            cur.close();
        } catch (Exception e) {
            Log.e(TAG, "getBkName " + e.toString());
            tb = "err";
        }
        return tb;
    }

    //search wrd on 2 dbase and return word:mean,bk_nm,lev_no
    public List<String> SearchAllWord(String find_txt) {
        close_db();
        List<String> item=new ArrayList<>();
        try {
            db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName, null);
            Cursor cur = db.rawQuery("SELECT _id,nm,ans6,mnu_id,lev FROM cnt WHERE nm = ?   order by 1 ", new String[]{find_txt});
            Log.d(TAG, "SearchAllWord " + cur.getCount());
            cur.moveToFirst();
            if (cur.moveToFirst()) {
                do {
                    // Builds each entry as "word:meaning", newline, book name, newline, the
                    // localized level label, a colon and the level number, with the meaning taken
                    // from ans6.
                    item.add(cur.getString(1)+":"+cur.getString(2)+"\n"+getBkName(cur.getString(3))
                            +"\n"+mActivity.getString(R.string.lev)+":"+cur.getString(4));

                } while (cur.moveToNext());
            }
            cur.close();
            close_db();
            // getBkName, called in the loop above, closes db and reopens it on the first file, so
            // book names for hits from either file come from the first file's mn_mnu.
            db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName2, null);
            cur = db.rawQuery("SELECT _id,nm,ans6,mnu_id,lev FROM cnt WHERE nm = ?   order by 1 ", new String[]{find_txt});
            Log.d(TAG, "SearchAllWord " + cur.getCount());
            cur.moveToFirst();
            if (cur.moveToFirst()) {
                do {
                    item.add(cur.getString(1)+":"+cur.getString(2)+"\n"+getBkName(cur.getString(3))
                            +"\n"+ mActivity.getString(R.string.lev)+":"+cur.getString(4));
                } while (cur.moveToNext());

            }
            cur.close();
        } catch (Exception e) {
            Log.e(TAG, "SearchAllWord err " + e.toString());

        }
        db.close();
        return item;

    }

    //search wrd on 2 dbase and return one ,id,word,mean,bk_nm,lev_no
    public String[] IsWrdFound(String find_txt) {
        close_db();
        String[] rs = {"","","","",""};
        try {
            db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName, null);
         Cursor cur = db.rawQuery("SELECT _id,nm,ans6,mnu_id,lev FROM cnt WHERE nm = ?   order by Random() limit 1 ", new String[]{find_txt});
            if (cur != null) {
                cur.moveToFirst();
            }
            // With limit 1 the count is 0 or 1, so anything other than 1 means no hit in the first
            // file.
            if (cur.getCount() == 1) {
                rs[0]=cur.getString(0);
                rs[1]=cur.getString(1);
                rs[2]=cur.getString(2);
                rs[3]=getBkName(cur.getString(3));
                rs[4]=cur.getString(4);
            }else{
                cur.close();
                close_db();
                db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName2, null);
                cur = db.rawQuery("SELECT _id,nm,ans6,mnu_id,lev FROM cnt WHERE nm = ?   order by Random() limit 1 ", new String[]{find_txt});
                if (cur != null) {
                    cur.moveToFirst();
                }
                if (cur.getCount() == 1) {
                    rs[0]=cur.getString(0);
                    rs[1]=cur.getString(1);
                    rs[2]=cur.getString(2);
                    rs[3]=getBkName(cur.getString(3));
                    rs[4]=cur.getString(4);
                }

            }
            cur.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "IsWrdFound err: " + e.toString());
        }
        return rs;
    }

    /**
     * Picks up to three wrong answers for the word with id exld_id, as "id::ans1" strings; the
     * list can hold fewer than three, or be empty when a step throws.
     */
    public List<String> get3Ans(String exld_id,int lev,int bkno) {
        close_db();
        List<String> item=new ArrayList<String>();
        String mf=getDbefile(bkno);
        try {
            Log.d(TAG, "get3Ans 3exld_id:" + exld_id+","+lev+","+bkno);
                // The correct answer is read from the file routed by the original book number,
                // before bkno may be remapped below.
                db = SQLiteDatabase.openOrCreateDatabase(mf, null);
                Cursor cur = null;
                cur = db.rawQuery("select nm,ans1 from cnt where  cast(_id as INTEGER) =? ",
                        new String[]{""+exld_id});
                Log.d(TAG, "get3Ans0 " + cur.getCount());
                cur.moveToFirst();
                String wrd_mn = cur.getString(1);
                cur.close();
            Log.d(TAG, "get3Ans1 wrd_mn:" + wrd_mn);
            // Wrong answers whose ans1 contains the correct answer anywhere are left out; for
            // example, a correct answer "run" also drops "to run fast".
            String wrd_like = "%" + wrd_mn + "%";
            wrd_mn =" not (ans1 like ?)";
            Log.d(TAG, "get3Ans2 wrd_mn:" + wrd_mn);
            // Book 196 borrows its wrong answers from book 193, so for a word of book 196 the
            // correct answer comes from the second file and the wrong answers from the first. If a
            // word's own answer contains a % or _, LIKE treats it as a wildcard.
            if (bkno == 196) {bkno = 193;}
            String lev_lst0="";
            // Book 317 draws from every level except 4, and only from level 5 when the asked level
            // is 5.
            if (bkno == 317) {
                lev_lst0=" and lev != 4 ";
                if (lev == 5) {
                    lev_lst0=" and lev = 5 ";

                }
            }

            // Routes again, since bkno may have changed from 196 to 193.
            mf=getDbefile(bkno);
            close_db();
            db = SQLiteDatabase.openOrCreateDatabase(mf, null);
                String ss="select _id,nm,ans1,lev from cnt where  cast(_id as INTEGER) <> ?  "
                        +" and cast(mnu_id as INTEGER) = ? and "+wrd_mn+lev_lst0+" ORDER BY Random() LIMIT 3";
                cur = db.rawQuery(ss,
                        new String[]{""+exld_id,""+bkno,wrd_like});

            Log.d(TAG, "get3Ans3 cur:" + cur.getCount());
            if (cur.moveToFirst()) {
                do {
                    item.add(cur.getString(0) + "::" + cur.getString(2));
                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception e) {
            Log.e(TAG, "get3Ans err " + e.toString());
        }
        db.close();
        return item;
    }



    /**
     * Returns the word's w_no counter, or -1 when the row is missing, w_no is not a number, or the
     * query throws.
     */
    public int get_wrg_no(String cnt_id,int bkno) {
        close_db();
        String mf=getDbefile(bkno);
        db = SQLiteDatabase.openOrCreateDatabase(mf, null);
        int c=-1;
        try {
            Cursor cur = db.rawQuery("SELECT _id,w_no FROM  cnt  WHERE cast(_id as INTEGER) = ?   ",
                    new String[]{cnt_id});
            Log.e(TAG, "get_wrg_no cur:" + cur.getCount()+","+cnt_id+","+bkno);
            if (cur != null) {
                cur.moveToFirst();
            }

            c = Integer.parseInt(cur.getString(1));
            cur.close();

        } catch (Exception e) {
            Log.e(TAG, "get_wrg_no "+bkno+","+mf+","+e.toString());

        }
        return c;
    }

    /**
     * Sets the word's sts and pass and, when inc_wr_no is 1, raises w_no by one: a stored 2
     * becomes 3, while a failed read of -1 writes 0. Returns the number of rows changed, or -1 on
     * failure.
     */
    public int updatevWrd_Sts(String id, int bkno, String sts, int inc_wr_no,int pass) {
        // The read comes first because get_wrg_no reopens db itself; the handle is then closed and
        // reopened for the update.
        int w_no = get_wrg_no(id,bkno);
        Log.d(TAG, "updatevWrd_Sts1 dd:" + id + ",sts:" + sts);
        close_db();
        String mf=getDbefile(bkno);
        db = SQLiteDatabase.openOrCreateDatabase(mf, null);

        int update = -1;
        ContentValues cv = new ContentValues();
        cv.put("sts", sts);
        cv.put("pass", "" + pass);

        if (inc_wr_no == 1) {cv.put("w_no", w_no + 1);}

        Log.d(TAG, "updatevWrd_Sts id= " + id);
        try {
            update = db.update("cnt", cv, "cast(_id as INTEGER) = ?", new String[]{"" + id});
            db.close();
        } catch (Exception e) {Log.e(TAG, "updatevWrd_Sts " + e.toString());}
        return update;
    }

    /**
     * Writes the lock flag int1 in the result table of the first file only, whatever the book;
     * returns rows changed or -1.
     */
    public int updateLckSts(String lev_no, String tb_no, String sts) {
        Log.d(TAG, "updateLckSts: " + tb_no + " lev:" + lev_no + "," + "sts:" + sts);
        close_db();
        db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName, null);

        int update = -1;
        ContentValues cv = new ContentValues();
        cv.put("int1", sts);
        try {
            update = db.update("result", cv, "cast(levno as INTEGER) = ?  And cast(tb_no as INTEGER) = ? ", new String[]{"" + lev_no, tb_no});
            db.close();
        } catch (Exception e) {Log.e(TAG, "updateLckSts " + e.toString());}

        return update;
    }

    /**
     * Returns int1 of the first file's result row for this level and book: -2 when there is no row
     * or more than one, -1 when reading fails.
     */
    public int get_LckSts(String lev_no, String tb_no) {
        close_db();
        db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName, null);
        int c=-2;
        try {
            Cursor cur = db.rawQuery("SELECT int1 FROM  result  WHERE cast(levno as INTEGER) = ?  And cast(tb_no as INTEGER) = ?   ",
                    new String[]{"" + lev_no,tb_no});
            Log.e(TAG, "get_LckSts cur:" + cur.getCount());
            if (cur != null) {
                cur.moveToFirst();
            }
            if (cur.getCount() ==1) {
                c = Integer.parseInt(cur.getString(0));
            }
            cur.close();
        } catch (Exception e) {
            Log.e(TAG, "get_LckSts "+tb_no+","+","+e.toString());
            c = -1;
        }
        return c;
    }
    /**
     * Marks whether a level's score was sent, in the first file's result table only; returns rows
     * changed or -1.
     */
    public int updatesent2web(int lev_no, int tb_no, String sts) {
        Log.d(TAG, "updatesent2web lev:" + lev_no + "," + "sts:" + sts);
        close_db();
        db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName, null);

        int update = -1;
        ContentValues cv = new ContentValues();
        cv.put("sent2web", sts);
        try {
            update = db.update("result", cv, "cast(levno as INTEGER) = ?  And cast(tb_no as INTEGER) = ? ", new String[]{"" + lev_no, "" + tb_no});
            db.close();
        }catch (Exception e){Log.e(TAG, "updatesent2web " + e.toString());}

        return update;
    }

    //create result for lev table and book table


    private void create_score_data(int lev_no,int bkno) {

        close_db();
        String mf=getDbefile(bkno);
        Log.d(TAG, "create_score_data "+bkno+","+lev_no);

        try {
            db = SQLiteDatabase.openOrCreateDatabase(mf, null);
            Cursor cur = db.rawQuery("SELECT _id,tot_blnc,tot_qs,tot_right_qs,tot_wrng_qs,all_qs FROM  result  WHERE cast(levno as INTEGER) = ?  and cast(tb_no as INTEGER) = ?",
                    new String[]{""+lev_no,bkno+""});
            if (cur != null) {cur.moveToFirst();}
            Log.d(TAG, "create_scr_data getCount()= " + cur.getCount());
            if (cur.getCount() == 0) {
                //create data for result
                Log.d(TAG, "create_scr_data cursor.getCount()==0");
                ContentValues cv = new ContentValues();
                cv.put("levno", lev_no);
                cv.put("tb_no", bkno);
                cv.put("grd", 0);
                cv.put("tot_blnc", 0);
                cv.put("tot_qs", 0);
                cv.put("tot_wrng_qs", 0);
                cv.put("tot_right_qs", 0);
                cv.put("sent2web", 0);
                cv.put("all_qs", 0);
                // For first-file books, level 1 starts with int1 0 and every later level with int1
                // 1; other books start at 0 on every level.
                if (is_eng2222(bkno)) {
                    if (lev_no == 1) {
                        cv.put("int1", 0);
                    } else {
                        cv.put("int1", 1);
                    }
                } else {cv.put("int1", 0);}



                cv.put("int2", 0);
                cv.put("int3", 0);
                cv.put("nm", "");
                db.insert("result", null, cv);
                Log.d(TAG, "create_scr_data db.insert");
            }
            cur.close();
        } catch (Exception e) {
            Log.e(TAG, "create_scr_data " + e.toString());
        }
    }

    /**
     * Checks mn_mnu for a row with this level and bk_id in the routed file and, when there is
     * none, inserts the same zeroed row into result that create_score_data writes.
     */
    private void create_lev_data(int lev_no,int bkno) {
        close_db();
        String mf=getDbefile(bkno);
        Cursor cur = null;
        Log.d(TAG, "create_score_data "+bkno+","+lev_no);

        try {
            db = SQLiteDatabase.openOrCreateDatabase(mf, null);
            cur = db.rawQuery("SELECT _id FROM  mn_mnu  WHERE cast(lev as INTEGER) = ?  and cast(bk_id as INTEGER) = ?",
                    new String[]{"" + lev_no,"" + bkno});

            if (cur != null) {
                cur.moveToFirst();
            }
            Log.d("create_scr_data", "getCount()=" + cur.getCount());

            if (cur.getCount() == 0) {
                //create data for result
                Log.d("create_scr_data", "cursor.getCount()==0");

                ContentValues cv = new ContentValues();
                cv.put("levno", lev_no);
                cv.put("tb_no", bkno);
                cv.put("grd", 0);
                cv.put("tot_blnc", 0);
                cv.put("tot_qs", 0);
                cv.put("tot_wrng_qs", 0);
                cv.put("tot_right_qs", 0);
                cv.put("sent2web", 0);
                cv.put("all_qs", 0);
                if (is_eng2222(bkno)) {
                    if (lev_no == 1) {
                        cv.put("int1", 0);
                    } else {
                        cv.put("int1", 1);
                    }
                } else {cv.put("int1", 0);}



                cv.put("int2", 0);
                cv.put("int3", 0);
                cv.put("nm", "");
                db.insert("result", null, cv);
                Log.d(TAG, "create_scr_data db.insert");
            }
            cur.close();
        } catch (Exception e) {
            Log.e(TAG, "create_scr_data " + e.toString());
        }
    }

    /**
     * Sums tot_blnc, tot_qs and tot_wrng_qs over all result rows of the book. With no rows the
     * sums are NULL, parsing them throws, and the array comes back as {-1, 0, 0}.
     */
    public int[] getScoreBook(int bkno) {
        close_db();
        String mf=getDbefile(bkno);
        Cursor cursor = null;
        int[] scr=new int[3];
        try {
            db = SQLiteDatabase.openOrCreateDatabase(mf, null);

            cursor = db.rawQuery("SELECT sum(tot_blnc),sum(tot_qs),sum(tot_wrng_qs) FROM  result  WHERE  cast(tb_no as INTEGER) = ?",
                    new String[]{""+bkno});
            if (cursor != null) {cursor.moveToFirst();}
            scr[0]= Integer.parseInt(cursor.getString(0));
            scr[1]= Integer.parseInt(cursor.getString(1));
            scr[2]= Integer.parseInt(cursor.getString(2));

            cursor.close();

            Log.d(TAG, "getScoreBook blnc:"+scr[1]);
        } catch (Exception e) {
            scr[0]= -1;
            Log.e(TAG, "getScoreBook err lev:"+bkno+" "+e.toString());

        }
        return scr;
    }
    //get "tot_blnc","tot_qs","tot_wrng_qs","int1","sent2web" return array, first item -1 if error
    public int[] getScoreLev(int lev_no,int bkno) {
        close_db();
        String mf=getDbefile(bkno);
        Cursor cursor = null;
        create_score_data(lev_no,bkno);
        close_db();
        int[] scr=new int[5];
        try {
            db = SQLiteDatabase.openOrCreateDatabase(mf, null);
            cursor = db.rawQuery("SELECT _id,tot_blnc,tot_qs,tot_wrng_qs,int1,sent2web FROM  result  WHERE cast(levno as INTEGER) = ? and cast(tb_no as INTEGER) = ?",
                    new String[]{""+lev_no,bkno+""});
            Log.d(TAG, "getScoreLev : cursor.getCount():"+cursor.getCount());
            if (cursor != null){cursor.moveToFirst();}
            // The column indexes start at 1 because _id is column 0, so the array holds tot_blnc,
            // tot_qs, tot_wrng_qs, int1, sent2web.
            scr[0]= Integer.parseInt(cursor.getString(1));
            scr[1]= Integer.parseInt(cursor.getString(2));
            scr[2]= Integer.parseInt(cursor.getString(3));
            scr[3]= Integer.parseInt(cursor.getString(4));
            scr[4]= Integer.parseInt(cursor.getString(5));


            cursor.close();
            Log.d(TAG, "getScoreLev blnc:" + scr[0]);
        } catch (Exception e) {
            scr[0]= -1;
            Log.e(TAG, "getScoreLev err lev:"+lev_no+" "+e.toString());

        }
        return scr;
    }




    /**
     * Updates only an existing result row and never inserts, so the row has to be created first,
     * for example by getScoreLev. Returns rows changed: 0 with no row, -1 on failure.
     */
    public int setScoreLev(int lev_no,int bkno,int blnc,int qs,int tot_wrng_qs) {
        close_db();
        String mf=getDbefile(bkno);
        db = SQLiteDatabase.openOrCreateDatabase(mf, null);
        int u=-1;

        ContentValues values = new ContentValues();
        values.put("tot_blnc", blnc);
        values.put("tot_qs", qs);
        values.put("tot_wrng_qs", tot_wrng_qs);

        try {
            u=db.update("result",values, "cast(levno as INTEGER) = ?  And cast(tb_no as INTEGER) = ? ",
                    new String[]{"" + lev_no,bkno+""});
        }catch (Exception e){}
        return u;
    }


    //get book total remebered and tot wrds no, in that order, both also when they are equal
    public int[] getBk_tot_wrd(int bkno) {
        close_db();
        String mf=getDbefile(bkno);
        int[] rs = {0, 0};
        db = SQLiteDatabase.openOrCreateDatabase(mf, null);
        try {
            // The second column tags each count with 1 or 2, and ordering by it puts the words
            // with sts = 1 first and the book's total second. UNION ALL keeps both rows when the
            // counts are equal; for example, 40 of 120 words gives {40, 120}.
            Cursor cur = db.rawQuery("SELECT Count(*), 1  FROM  cnt  WHERE cast(mnu_id as INTEGER) = ?  and cast(sts as INTEGER) = ?  UNION ALL " +
                            "SELECT Count(*), 2   FROM  cnt  WHERE cast(mnu_id as INTEGER) = ?  ORDER BY 2 ",
                    new String[]{""+bkno,"1",""+bkno});
            if (cur != null) {
                if (cur.moveToFirst()) {
                    int i = 0;
                    do {
                        rs[i] = Integer.parseInt(cur.getString(0));
                        i++;
                    } while (cur.moveToNext());
                }
            }
            cur.close();
        } catch (Exception e) {
            Log.e(TAG, "getBk_tot_wrd err: " + e.toString());
        }
        return rs;
    }


    /**
     * Counts the words of one level of a book. A count query always returns exactly one row, so
     * the -1 branch would show an unexpected result, while a failure leaves 0.
     */
    public int getBkLev_tot_wrd(int mnu_no,int lev) {
        int total_wrds=0;
        close_db();
        String mf=getDbefile(mnu_no);
        db = SQLiteDatabase.openOrCreateDatabase(mf, null);
        Log.d(TAG, "getBkLev_tot_wrd mnu_no:" + mnu_no+","+lev);
        try{
            Cursor cur = db.rawQuery("SELECT Count(*)  FROM  cnt  WHERE cast(mnu_id as INTEGER) = ? and cast(lev as INTEGER) = ?   ",
                    new String[]{""+mnu_no,""+lev});
            Log.d(TAG, "getBkLev_tot_wrd cursor.getCount():" + cur.getCount());
            if (cur != null) {
                cur.moveToFirst();
            }
            if (cur.getCount() == 1) {
                total_wrds=Integer.parseInt(cur.getString(0));
            }else{
                total_wrds= -1;
            }
            cur.close();
        } catch (Exception e) {
            Log.e(TAG, "getBkLev_tot_wrd err:" + e.toString());
        }
        return total_wrds;
    }




    /**
     * Lists the first file's books with sts 1 in rnk order, each as
     * "id:name:levs:updt:tb:remembered:total". The lang argument is only logged.
     */
    public List<String> getBooksData(String lang) {
        close_db();
        List<String> item=new ArrayList<String>();
        Cursor cur = null;
        Log.d(TAG, "getBooksData lang:" + lang);
        try {
            db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName, null);
            cur = db.rawQuery("SELECT _id,nm,levs,updt,tb FROM mn_mnu WHERE  cast(sts as INTEGER) = ?  ORDER BY rnk  ",
                    new String[]{"" + 1});

        } catch (Exception e) {
            Log.e(TAG, "getBooksData err: " + e.toString());
        }
        Log.d(TAG, "getBooksData cur:" + cur.getCount());
        if (cur.moveToFirst()) {
            do {
                int ide=Integer.parseInt(cur.getString(0));
                // getBk_tot_wrd reroutes db by book number, so each book's counts come from its
                // own file even though the list comes from the first file.
                int[] bkwrd=getBk_tot_wrd(ide);
                String ss=cur.getString(0)+":"+cur.getString(1)+":"+cur.getString(2)+":"+cur.getString(3)+":"+cur.getString(4)
                        +":"+bkwrd[0]+":"+bkwrd[1];
                Log.d(TAG, "getBooksData:"+ide+"wrds:"+Arrays.toString(bkwrd));
                item.add(ss.trim());

            } while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return item;
    }

    /**
     * Renames one level of the user's book 196 in mn_mnu of the second file; lev matches the level
     * number, and the result is rows changed or -1.
     */
    public int setMyLevName(String lev,String us_name) {
        int u=-1;
        close_db();
        db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName2, null);
        ContentValues values = new ContentValues();
        values.put("nm", us_name);
        Log.d(TAG, "setMyLevName:"+us_name+","+lev);
        try {
            u=db.update("mn_mnu",values, "cast(lev as INTEGER) = ?  And cast(bk_id as INTEGER) = ? ",
                    new String[]{"" + lev,"196"});
        }catch (Exception e){
            Log.e(TAG, "setMyLevName " +e.toString());
            u = -1;
        }
        return u;
    }
    /**
     * Reads a level name from mn_mnu of the second file, whatever book is passed; "err" when no
     * row matches or the read fails.
     */
    public String getMyLev(int lev,int bkno) {
        close_db();
        Cursor cursor = null;
        db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName2, null);
        String bk_nm = "";
        try {
            cursor = db.rawQuery("SELECT nm FROM  mn_mnu  WHERE cast(bk_id as INTEGER) = ?  and cast(lev as INTEGER) = ? ",
                    new String[]{""+ bkno, ""+lev});

            Log.e(TAG, "getMyLev cur:" + cursor.getCount()+","+lev);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            bk_nm = cursor.getString(0);
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, "getMyLev: " + e.toString());
            bk_nm ="err";
        }
        return bk_nm;
    }
    /**
     * Returns the trimmed names of all book-196 levels in the second file's mn_mnu, in _id order.
     */
    public List<String> getMyLevs(int mx_lev) {
        close_db();
        String s;
        String[] names=new String[mx_lev];
        List<String> item=new ArrayList<String>();
        Cursor cur = null;
        Log.d(TAG, "getLevs mx_lev:" + mx_lev);
        try {
            db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName2, null);
            cur = db.rawQuery("SELECT _id,nm FROM mn_mnu WHERE cast(bk_id as INTEGER) = ?   ORDER BY _id  ",
                    new String[]{"" + "196"});

        } catch (Exception e) {
            Log.e(TAG, "getLevs err:" + e.toString());
        }
        Log.d(TAG, "getLevs cur:" + cur.getCount());
        if (cur.moveToFirst()) {
            do {
                s=cur.getString(1);
                Log.d(TAG, "getLevs:0 ss:" + s);
                item.add(s.trim());

            } while (cur.moveToNext());
        }
        db.close();
        return item;
    }

    /**
     * Despite the parameter name, lang is matched against mnu_id in the first file's cnt table,
     * and the trimmed nm values come back in _id order.
     */
    public List<String> getLevsNm(String lang) {
        close_db();
        String s;
        List<String> item=new ArrayList<String>();
        Cursor cur = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(mActivity.myDbFileFullName, null);
            cur = db.rawQuery("SELECT _id,nm FROM cnt WHERE cast(mnu_id as INTEGER) = ?   ORDER BY _id  ",
                    new String[]{"" + lang});

        } catch (Exception e) {
            Log.e(TAG, "getLevsNm err:" + e.toString());
        }
        Log.d(TAG, "getLevsNm cur: " + cur.getCount()+",mn_id:"+lang);
        if (cur.moveToFirst()) {
            do {
                s=cur.getString(1);
                Log.d(TAG, "getLevsNm:0 ss:" + s);
                item.add(s.trim());

            } while (cur.moveToNext());
        }
        db.close();
        return item;
    }

    /**
     * lev_no is matched against the word's _id, so this deletes at most one word of the book;
     * returns rows deleted or -1.
     */
    public int del_vocb(String lev_no, int mnu_no) {
        int u=-1;
        close_db();
        db = SQLiteDatabase.openOrCreateDatabase(getDbefile(mnu_no), null);
        Log.d(TAG, "del_vocb:" +lev_no+","+mnu_no);
        try {
            u = db.delete("cnt",
                    "cast(_id as INTEGER) = ?  And cast(mnu_id as INTEGER) = ? ",
                    new String[]{"" + lev_no,"" + mnu_no});
        }catch (Exception e){
            Log.e(TAG, "del_vocb:" +e.toString());
            u = -1;

        }
        return u;
    }
    /**
     * Deletes every word of one level of a book; returns rows deleted, 0 when the level is empty,
     * or -1.
     */
    public int del_all_vocb(int lev,int mnu_no) {
        int u=-1;
        close_db();
        db = SQLiteDatabase.openOrCreateDatabase(getDbefile(mnu_no), null);
        Log.d(TAG, "del_all_vocb:"+lev+","+mnu_no);
        try {
            u = db.delete("cnt",
                    "cast(lev as INTEGER) = ?  And cast(mnu_id as INTEGER) = ? ",
                    new String[]{"" + lev,"" + mnu_no});
        }catch (Exception e){
            Log.e(TAG, "del_all_vocb:" + e.toString());
            u = -1;

        }
        return u;
    }

    /**
     * Mode 0 inserts a new word and returns 0, mode 1 edits the word with this id and returns rows
     * changed, and any other mode writes nothing and returns 0; -1 means a failure. The meaning
     * goes to both ans1, which get3Ans compares, and ans6, which the lists and searches show.
     */
    public int addEdtMyVocb(int mode,String id,int lev,int mnu_no,String nm,String mn) {
        close_db();
        String mf=getDbefile(mnu_no);
        Log.d(TAG, "addEdtMyVocb:"+"edit_"+mode+","+id);
        int result=0;
        ContentValues values = new ContentValues();
        try {
            values.put("nm", nm);
            values.put("ans6", mn);
            values.put("ans1", mn);
            db = SQLiteDatabase.openOrCreateDatabase(mf, null);
            if (mode == 0) {

            values.put("lev", lev);
            // The file still comes from getDbefile(mnu_no), so a caller passing a first-file book
            // number would insert a book-196 row into the first file.
            values.put("mnu_id", 196);//new vocb always go to book 196
            db.insert("cnt", null, values);
            } else if (mode == 1) {  //current word
                result = db.update("cnt", values, "cast(_id as INTEGER) = ?   ", new String[]{id});
            }
        } catch (Exception e) {
            Log.e(TAG, "addEdtMyVocb:" + e.toString());
            result = -1;
        }
        return result;
    }

    //get wrd list on lev_no and state for show words shape
    //return _id,nm,mean,w_no and sts
    public List<String> getWordLst(int mnu_no,int lev_no, String b_typ) {
        close_db();
        String mf=getDbefile(mnu_no);
        String sss;
        List<String> item = new ArrayList<String>();
        Cursor cur = null;
        Log.d(TAG, "getWordLst lang:" + mnu_no +","+lev_no+","+b_typ+","+mf);
        try {

            String[] str_arr = new String[0];
            String ss = "";
            // Type "2" keeps only words answered wrong at least once (w_no > 0); any other type
            // lists the whole level, and the two argument arrays match the two WHERE clauses.
            if (b_typ.equalsIgnoreCase("2")) {
                str_arr = new String[]{"" + mnu_no,"" + lev_no, "0"};
                ss = " And cast(w_no as INTEGER) > ? ";
            } else {
                str_arr = new String[]{"" + mnu_no,"" + lev_no};
                ss = " ";
            }

            db = SQLiteDatabase.openOrCreateDatabase(mf, null);
            cur = db.rawQuery("SELECT _id,nm,ans6,w_no,pass,sts,rnk FROM cnt " +
                            "WHERE  cast(mnu_id as INTEGER) = ? and cast(lev as INTEGER) = ? " + ss + "  " +
                            "ORDER BY sts desc,pass desc,rnk desc  ",
                    str_arr);

        } catch (Exception e) {
            Log.e(TAG, "getWordLst err:" + e.toString());
        }
        Log.d(TAG, "getWordLst cur:" + cur.getCount());
        if (cur.moveToFirst()) {
            do {
                // Index 4 (pass) is skipped, so each entry is "id::word::meaning::w_no::sts"; the
                // order still ranks by sts, then pass, then rnk, each descending.
                sss = cur.getString(0) + "::" + cur.getString(1) + "::" + cur.getString(2) + "::" + cur.getString(3) + "::"  +cur.getString(5);
                item.add(sss.trim());
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return item;
    }

    //     get lev and number if row with sts 0 or 1
    public int get_LevCount_Sts(int lev, int sts,int mnu_no) {
        close_db();
        Cursor cursor = null;
        int cnt = 0;
        String mf=getDbefile(mnu_no);
        try {
            db = SQLiteDatabase.openOrCreateDatabase(mf, null);
            cursor = db.rawQuery("SELECT Count(*)   FROM  cnt  WHERE cast(lev as INTEGER) = ?  " +
                            " And cast(sts as INTEGER) = ? And cast(mnu_id as INTEGER) = ? ",
                    new String[]{"" + lev, "" + sts, "" + mnu_no});
            Log.d(TAG, "get_LevCount_Sts cursor:" + cursor.getCount());

            if (cursor != null) {
                cursor.moveToFirst();
            }
            cnt = Integer.parseInt(cursor.getString(0));
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "get_LevCount_Sts:" + e.toString());
        }
        return cnt;

    }

    ///count wrong wrds on level
    public int get_LevCountWrg(int lev,int mnu_no) {
        close_db();
        Cursor cursor = null;
        int cnt = 0;
        String mf=getDbefile(mnu_no);
        try {
            db = SQLiteDatabase.openOrCreateDatabase(mf, null);
            cursor = db.rawQuery("SELECT Count(*)   FROM  cnt  WHERE cast(lev as INTEGER) = ?  And cast(mnu_id as INTEGER) = ?  And cast(w_no as INTEGER) >= ? ",
                    new String[]{"" + lev, "" + mnu_no, "1"});
            Log.d(TAG, "get_LevCountWrg cursor:" + cursor.getCount());

            if (cursor != null) {cursor.moveToFirst();}
            cnt= Integer.parseInt(cursor.getString(0));
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "get_LevCountWrg "+e.toString());
        }
        return cnt;
    }

    /**
     * Marks every word of the level with sts 1, pass 1 and w_no 0, then writes fixed totals into
     * the level's result row; both updates are in one try, so a failure in the first skips the
     * second.
     */
    public void set_dbg_mode(int lev,int mnu_no) {
        close_db();
        String mf=getDbefile(mnu_no);
        db = SQLiteDatabase.openOrCreateDatabase(mf, null);
        ContentValues values = new ContentValues();
        values.put("sts", "1");
        values.put("pass", "1");
        values.put("w_no", "0");
        try {
        db.update("cnt", values,
                "cast(lev as INTEGER) = ? and cast(mnu_id as INTEGER) = ?", new String[]{""+lev,""+mnu_no});
        ContentValues cv = new ContentValues();
        cv.put("tot_blnc", "0");
        cv.put("tot_qs", "102");
        cv.put("tot_wrng_qs", "2");
        cv.put("sent2web", "0");
        db.update("result", cv, "cast(levno as INTEGER) = ?  And cast(tb_no as INTEGER) = ? ", new String[]{"" + lev, ""+mnu_no});

            db.close();
        }catch (Exception e){Log.e(TAG, "set_dbg_mode: " +e.toString());}
    }

}
