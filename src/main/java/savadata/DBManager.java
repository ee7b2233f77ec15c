/*
 * Wraps one writable SQLite handle, opened in the constructor, to read and write a single player
 * row in userinfo and per-level rows in highplaylogs keyed by classes and guanka. isnewPlay
 * creates the player row when it is missing, and updateUseinfo only updates _id=1, so isnewPlay
 * has to run before that row can be changed. Score writes go through isNeed, add, updatePlaylog,
 * updatePlaylog2 and OpenNext, each in its own transaction. query and querynoupload read rows back
 * into highplaylogs objects, and closeDB ends use of the shared handle.
 */
package savadata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvatec.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private DBHelper helper;
    private SQLiteDatabase db;
    /**
     * Pool from which isnewPlay draws a new player's name; entries repeat and some carry leading
     * or trailing spaces, which reach the database unchanged.
     */
    private String[] username = { "Charles", "Mark", "Bill", "Vincent",
            "William", "Joseph", "James", "Henry", "Gary", "Martin", "Malcolm",
            "Joan", "Niki", "Betty", "Linda", "Whitney", "Lily", "Fred",
            "Gary", "William", "Charles", "Michael", "Karl", "Barbara",
            "Elizabeth", "Helen", "Katharine", "Lee", "Ann", "Diana", "Fiona",
            "Bob", "John", "Thomas", "Dean", "Paul", "Jack", "Brooke", "Judy",
            "Doris", "Rudy", "Amanda", "Shirley", "Joan", "Tracy", "Kevin",
            "Louis", "John", "George", "Henry", "Benjamin", "Melody", "Helen",
            "Debbie", "Lisa", "Yvonne ", "Robert", "Carl", "Scott", "Tom",
            "Eddy", "Kris", "Peter ", "Shelly", "Mary", "Dolly", "Nancy",
            "Jane", "Barbara ", "Johnson", "Bruce", "Robert", "Peter", "Bill",
            "Joseph", "John ", "Shirley", "Emily", "Sophia", "Vivian",
            "Lillian", "Joy ", "Burt", "Charlie", "Elliot", "George",
            "Johnson ", "Ross", "Julie", "Gloria", "Carol ", "Richard",
            "James", "Charles", " Bruce", "David ", "Taylor", "Wendy", "Grace",
            "Vivian", "Caroline", "Samantha ", "Nick", "Walt", "John", "Mark",
            "Sam", "Davis", "Neil", "Carl", " Lewis", "Billy ", "Maria", "Kate",
            "Demi", "Sunny", "Wendy ", "Richard", "Howard Allen", "Johnny",
            "Robert", "Martin", "Jeff ", "Ava", "Christina", "Judy", "Susan",
            "Grace", "Alice ", "Paul", "Sam", "Francis", "Lewis", "Stephen",
            "Andy", "Scott ", "Joyce", "Sally", "Margaret", "Rebecca",
            "Teresa", "Rita", "Jessica ", "Albert", "Kevin", "Michael",
            "Taylor", "Jackson", "Jack", "Jimmy", "Allen", "Martin",
            " Vincent ", "Elizabeth", "Kelly", "May", "Julie", "Amanda",
            "Fiona", };

    /**
     * Every method of this class shares the single handle opened here.
     */
    public DBManager(Context context){
        helper = new DBHelper(context);
        //因為getWritableDatabase內部呼叫了getReadableDatabase()，所以 如果資料庫可寫，之後兩個方法都會回傳同一個可讀寫的資料庫的固定參照
        //當資料庫存在，且為可寫狀態，兩者都會回傳同一個可寫的資料庫的參照
//        getReadableDatabase() 與getWritableDatabase() 是保留給helper用的方法
//        getReadableDatabase() 與getWritableDatabase() 方法內部也會做version的比較動作
        db = helper.getWritableDatabase();
    }
    /**
     * Returns the player stored at _id=1. When that row is missing, it inserts a new player and
     * the starting level rows, then returns matching values without rereading the table: gold
     * 2000, xin 5, jifeng 0, userno 0, isupload 0, isPinjia 0, and both timestamps set to the
     * current time.
     */
    public userinfo  isnewPlay(){
        userinfo user;
        user =new userinfo();
        db.beginTransaction();//使谬tregion (交易)
        try {
            //表示个人信息表中只有一条记录标识个人信息
            Cursor cursor = db.rawQuery("select * from userinfo WHERE _id=1", null);
            // The same pattern recurs in updatePlaylog, OpenNext and updatePlaylog2; its
            // zero-padded fields make these strings sort in time order as plain text.
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// get Current Time
            String  time = formatter.format(curDate);    //返回显示的时间格式
            // The found branch never marks the transaction successful, so it rolls back, which
            // discards nothing because this branch only reads.
            if(cursor.moveToFirst()){
                user.userno = cursor.getInt(cursor.getColumnIndex("userno"));
                user.name = cursor.getString(cursor.getColumnIndex("name")) ;
                user.isupload = cursor.getInt(cursor.getColumnIndex("isupload"));
                user.jifeng = cursor.getInt(cursor.getColumnIndex("jifeng"));
                user.gold = cursor.getInt(cursor.getColumnIndex("gold")) ;
                user.xin= cursor.getInt(cursor.getColumnIndex("xin")) ;
                user.createtime= cursor.getString(cursor.getColumnIndex("createtime")) ;
                user.lasttime= cursor.getString(cursor.getColumnIndex("lasttime")) ;
                user.isPinjia= cursor.getInt(cursor.getColumnIndex("isPinjia")) ;
            }else {
                // Marking success before the inserts still commits them, because the commit
                // happens at endTransaction in the finally block after they run.
                db.setTransactionSuccessful();//方法在一个事务中只能够且必须调用一次, 如果您没有调用这个方法, 事务会被自动回滚
                //创建新用户
                int index= Util.random(username.length);//随机生成姓名
                //非Select语句使用execSQL, 带有占位参数的sql语句使用这个方法
                db.execSQL("INSERT INTO userinfo(_id,name,userno,jifeng,gold,xin,isupload,isPinjia,createtime,lasttime) VALUES(null,?,0,0,2000,5,0,0,?,?)", new Object[] {username[index],time,time});
                // These assignments repeat the literals in the INSERT above, so changing a default
                // in the SQL needs the same change here.
                user.userno = 0;
                user.name = username[index];
                user.isupload = 0;
                user.isPinjia = 0;
                user.jifeng = 0;
                user.gold = 2000;
                user.xin= 5;
                user.createtime= time;
                user.lasttime= time;
                //默认生成四条游戏记录
                db.execSQL("INSERT INTO highplaylogs VALUES(null,1,1,0,0,0.00,1,?,?)",new Object[] {time,time});
                db.execSQL("INSERT INTO highplaylogs VALUES(null,2,1,0,0,0.00,1,?,?)",new Object[] {time,time});
                db.execSQL("INSERT INTO highplaylogs VALUES(null,3,1,0,0,0.00,1,?,?)",new Object[] {time,time});
                db.execSQL("INSERT INTO highplaylogs VALUES(null,4,1,0,0,0.00,1,?,?)",new Object[] {time,time});

            }
            cursor.close();
        } finally {
            db.endTransaction();
        }
        return user;
    }
    /**
     * Overwrites every editable field of the player row with the object's values, while createtime
     * and lasttime keep their stored values and the object's _id is ignored. If row 1 does not
     * exist yet, nothing changes.
     */
    public void updateUseinfo(userinfo user) {
        db.beginTransaction();//使谬tregion (交易)
        try {
            //非Select语句使用execSQL, 带有占位参数的sql语句使用这个方法
            db.execSQL("UPDATE userinfo SET name=?, userno=?,jifeng=?,gold=?,xin=?,isupload=?,isPinjia=? where _id=1", new Object[] {user.name,user.userno,user.jifeng,user.gold,user.xin,user.isupload,user.isPinjia});
            db.setTransactionSuccessful();//方法在一个事务中只能够且必须调用一次, 如果您没有调用这个方法, 事务会被自动回滚
        } finally {
            db.endTransaction();
        }
    }
    /**
     * Returns true when no row matches the object's guanka and classes, or when the stored
     * highjifeng is lower. For example, a stored 120 gives true for 150 and false for 120 or 90.
     * Only the first matching row is compared.
     */
    public boolean isNeed(highplaylogs playlogs){
        db.beginTransaction();//使谬tregion (交易)
        try {
            Cursor cursor = db.rawQuery("select * from highplaylogs where guanka=? and classes=?", new String[]{""+playlogs.guanka,""+playlogs.classes});
            db.setTransactionSuccessful();//方法在一个事务中只能够且必须调用一次, 如果您没有调用这个方法, 事务会被自动回滚

            if (cursor.moveToFirst()) {
                int highjifeng = cursor.getInt(cursor.getColumnIndex("highjifeng"));
                if(highjifeng>=playlogs.highjifeng){
                    cursor.close();
                    // Returning inside try still runs the finally block, so the transaction is
                    // ended on this path as well.
                    return false;
                }
            }
            cursor.close();

        } finally {
            db.endTransaction();
        }
        return true;
    }
    public void add(highplaylogs playlogs) {
        db.beginTransaction();//使谬tregion (交易)
        try {
            // The cursor is closed unread, so this select has no effect on the insert that
            // follows.
            db.rawQuery("select * from highplaylogs where guanka=? and classes=?", new String[]{""+playlogs.guanka,""+playlogs.classes}).close();
            //非Select语句使用execSQL, 带有占位参数的sql语句使用这个方法
            db.execSQL("INSERT INTO highplaylogs VALUES(null,?,?,?,?,?,?,?,?)", new Object[]{playlogs.classes, playlogs.guanka, playlogs.highjifeng, playlogs.jiangzhan, playlogs.bitPrecnet, playlogs.isupload, playlogs.createtime, playlogs.lasttime});
            db.setTransactionSuccessful();//方法在一个事务中只能够且必须调用一次, 如果您没有调用这个方法, 事务会被自动回滚
        } finally {
            db.endTransaction();
        }
    }
    //获得最大关卡
    public int getMaxClases(){
        db.beginTransaction();//使谬tregion (交易)
        int maxClasses;
        try {
            // Descending order makes the first row the largest classes; with an empty table the
            // preset 1 is returned.
            Cursor cursor = db.rawQuery("select classes from highplaylogs order by classes desc", null);
            db.setTransactionSuccessful();//方法在一个事务中只能够且必须调用一次, 如果您没有调用这个方法, 事务会被自动回滚
            maxClasses = 1;
            if (cursor.moveToFirst()) {
                maxClasses = cursor.getInt(cursor.getColumnIndex("classes"));
            }
            cursor.close();
        } finally {
            db.endTransaction();
        }
        return maxClasses;
    }

    /**
     * Rewrites the score fields of every row matching guanka and classes and stamps lasttime with
     * the current time, ignoring the object's own lasttime; createtime is kept.
     */
    public void updatePlaylog(highplaylogs playlogs) {
        //获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// get Current Time
        String time = formatter.format(curDate);    //返回显示的时间格式

        db.beginTransaction();//使谬tregion (交易)
        try {
            //非Select语句使用execSQL, 带有占位参数的sql语句使用这个方法
            db.execSQL("UPDATE highplaylogs SET highjifeng=?,jiangzhan=?,isupload=?,bitPrecnet=?,lasttime=? where guanka=? and classes=?", new Object[]{playlogs.highjifeng, playlogs.jiangzhan, playlogs.isupload, playlogs.bitPrecnet, time, playlogs.guanka, playlogs.classes});
            db.setTransactionSuccessful();//方法在一个事务中只能够且必须调用一次, 如果您没有调用这个方法, 事务会被自动回滚
        } finally {
            db.endTransaction();
        }
    }

    /**
     * An existing row for the level is left untouched; otherwise a zero-score row with isupload 1
     * is inserted, the same shape as the starting rows in isnewPlay.
     */
    public void OpenNext(int classes,int guanka) {
        //获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// get Current Time
        String time = formatter.format(curDate);    //返回显示的时间格式

        db.beginTransaction();//使谬tregion (交易)
        try {
            Cursor cursor = db.rawQuery("select * from highplaylogs where guanka=? and classes=?", new String[]{""+guanka,""+classes});
            if (cursor.moveToFirst()) {
                cursor.close();
                // This early return ends the transaction unmarked, which rolls back with nothing
                // written.
                return;
            }else{
                cursor.close();
                //非Select语句使用execSQL, 带有占位参数的sql语句使用这个方法
                db.execSQL("INSERT INTO highplaylogs VALUES(null,?,?,0,0,0.00,1,?,?)", new Object[]{classes,guanka, time,time});
                db.setTransactionSuccessful();//方法在一个事务中只能够且必须调用一次, 如果您没有调用这个方法, 事务会被自动回滚
            }

        } finally {

            db.endTransaction();
        }
    }


    /**
     * Unlike updatePlaylog, this updates only highjifeng, isupload and lasttime, so jiangzhan and
     * bitPrecnet keep their stored values.
     */
    public void updatePlaylog2(highplaylogs playlogs) {
        //获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// get Current Time
        String time = formatter.format(curDate);    //返回显示的时间格式

        db.beginTransaction();//使谬tregion (交易)
        try {
            //非Select语句使用execSQL, 带有占位参数的sql语句使用这个方法
            db.execSQL("UPDATE highplaylogs SET highjifeng=?,isupload=?,lasttime=? where guanka=? and classes=?", new Object[]{playlogs.highjifeng, playlogs.isupload, time, playlogs.guanka, playlogs.classes});
            // Then, in the same transaction, the row of the next guanka in the same classes, if
            // still at highjifeng -1, is set to 0.
            db.execSQL("UPDATE highplaylogs SET highjifeng=0 where guanka=? and classes=? and highjifeng=-1", new Object[]{playlogs.guanka+1, playlogs.classes});
            db.setTransactionSuccessful();//方法在一个事务中只能够且必须调用一次, 如果您没有调用这个方法, 事务会被自动回滚
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Loads every row of the classes currently held in Util.classes, outside any transaction. The
     * classes column is not copied, so it stays 0 on the returned objects. An empty result gives
     * an empty list rather than null.
     */
    public List<highplaylogs> query() {
        ArrayList<highplaylogs> playlogs = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM highplaylogs WHERE classes=?", new String[]{String.valueOf(Util.classes)});
        while (c.moveToNext()) {
            highplaylogs playlog = new highplaylogs();
            playlog.guanka= c.getInt(c.getColumnIndex("guanka"));
            playlog.highjifeng = c.getInt(c.getColumnIndex("highjifeng"));
            playlog.jiangzhan = c.getInt(c.getColumnIndex("jiangzhan"));
            playlog.isupload = c.getInt(c.getColumnIndex("isupload"));
            playlog.bitPrecnet = c.getDouble(c.getColumnIndex("bitPrecnet"));
            playlog.createtime = c.getString(c.getColumnIndex("createtime"));
            playlog.lasttime = c.getString(c.getColumnIndex("lasttime"));
            playlogs.add(playlog);
        }
        c.close();
        return playlogs;
    }

    /**
     * query all records not yet uploaded
     * @return	List<highplaylogs>
     */
    public List<highplaylogs> querynoupload() {
        ArrayList<highplaylogs> playlogs = new ArrayList<>();
        // Unlike query, this copies classes, so each returned record identifies its level across
        // all classes.
        Cursor c = db.rawQuery("SELECT * FROM highplaylogs WHERE isupload=0",null);
        while (c.moveToNext()) {
            highplaylogs playlog = new highplaylogs();
            playlog.classes = c.getInt(c.getColumnIndex("classes"));
            playlog.guanka= c.getInt(c.getColumnIndex("guanka"));
            playlog.highjifeng = c.getInt(c.getColumnIndex("highjifeng"));
            playlog.jiangzhan = c.getInt(c.getColumnIndex("jiangzhan"));
            playlog.isupload = c.getInt(c.getColumnIndex("isupload"));
            playlog.bitPrecnet = c.getDouble(c.getColumnIndex("bitPrecnet"));
            playlog.createtime = c.getString(c.getColumnIndex("createtime"));
            playlog.lasttime = c.getString(c.getColumnIndex("lasttime"));
            playlogs.add(playlog);
        }
        c.close();
        return playlogs;
    }
    /**
     * close database
     */
    public void closeDB() {
        // 释放数据库资源
        if (db != null) {
            // After this the shared handle is closed for every method; a new DBManager opens a
            // fresh one.
            db.close();
        }
    }
}
