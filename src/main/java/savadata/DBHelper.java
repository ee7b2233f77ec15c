/*
 * Opens the app's SQLite database at version 2 and defines its two tables, userinfo for the player
 * record and highplaylogs for per-level results. onCreate builds both tables on first open;
 * onUpgrade, run when a stored database has an older version, drops and recreates them with the
 * same schema.
 */
package savadata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
 
    private static final String DATABASE_NAME = "zcpintu.db";
    private static final int DATABASE_VERSION = 2;
 
    public DBHelper(Context context) {
        //第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null,代表使用系统默认的工厂类
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS userinfo" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, userno INTEGER, jifeng INTEGER,gold INTEGER,isupload TINYINT,xin INTEGER,createtime DATETIME,lasttime DATETIME,isPinjia TINYINT)");
        // Each row keeps a TINYINT isupload flag beside the score columns; the table has no unique
        // key besides _id, so repeated inserts for the same level make separate rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS highplaylogs" +
        		"(_id INTEGER PRIMARY KEY AUTOINCREMENT,classes INTEGER,guanka INTEGER, highjifeng INTEGER,jiangzhan INTEGER,bitPrecnet DOUBLE,isupload TINYINT,createtime DATETIME,lasttime DATETIME)");
    }
    
    //如果DATABASE_VERSION值被改为2,系统发现现有数据库版本不同,即会调用onUpgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// oldVersion and newVersion are ignored: both tables are dropped, so every saved row is
    	// lost, then recreated with the same columns onCreate uses.
    	db.execSQL("DROP TABLE userinfo");
    	db.execSQL("DROP TABLE highplaylogs");
        db.execSQL("CREATE TABLE IF NOT EXISTS userinfo" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, userno INTEGER, jifeng INTEGER,gold INTEGER,isupload TINYINT,xin INTEGER,createtime DATETIME,lasttime DATETIME,isPinjia TINYINT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS highplaylogs" +
        		"(_id INTEGER PRIMARY KEY AUTOINCREMENT,classes INTEGER,guanka INTEGER, highjifeng INTEGER,jiangzhan INTEGER,bitPrecnet DOUBLE,isupload TINYINT,createtime DATETIME,lasttime DATETIME)");
    }
}
