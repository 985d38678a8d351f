/*
 * Creates and migrates the app's local SQLite database "velbevo2.db" at schema version 11 through
 * the Android SQLiteOpenHelper lifecycle. On a fresh install onCreate runs every table, column,
 * index and drop-free statement in one pass, then runs the asset script schema/b_waiter_zone.sql.
 * On an existing install onUpgrade starts at the stored version and falls through each later case,
 * reusing the same SQL constants. executeAssetsSQL is shared by both paths and splits the asset
 * file into statements on lines ending with ';'.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorremex.easylinkingutils.utils.XLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * These ALTERs add columns to tblChatList after it is created, so a column must not also be
	 * put into CREATE_CHATLIST, because SQLite rejects adding a column that already exists.
	 */
	private static final String UPDATE_CHATLIST1 = "ALTER TABLE tblChatList ADD COLUMN lastContent TEXT;";
	private static final String UPDATE_CHATLIST2 = "ALTER TABLE tblChatList ADD COLUMN unreadCount INTEGER;";
	private static final String UPDATE_CHATLIST3 = "ALTER TABLE tblChatList ADD COLUMN prefix TEXT;";
	private static final String UPDATE_CHATLIST4 = "ALTER TABLE tblChatList ADD COLUMN isKick TEXT;";
	/**
	 * SQLite fills existing rows with the column default on ADD COLUMN, so rows that predate this
	 * migration read disturb as '1' and save and isManager as '0'.
	 */
	private static final String UPDATE_CHATLIST5 = "ALTER TABLE tblChatList ADD COLUMN disturb TEXT default('1');";
	private static final String UPDATE_CHATLIST6 = "ALTER TABLE tblChatList ADD COLUMN save TEXT default('0');";
	private static final String UPDATE_CHATLIST7 = "ALTER TABLE tblChatList ADD COLUMN isManager TEXT default('0');";

	private static final String UPDATE_USERIMAGE_ALIASNAME = "ALTER TABLE tblUserImg ADD COLUMN aliasName TEXT;";
	private static final String UPDATE_USERIMAGE_COMPANYNAME = "ALTER TABLE tblUserImg ADD COLUMN companyName TEXT;";
	private static final String UPDATE_USERIMAGE_COMPANYID = "ALTER TABLE tblUserImg ADD COLUMN companyId TEXT;";
	private static final String UPDATE_USERIMAGE_UPDATETIME = "ALTER TABLE tblUserImg ADD COLUMN updateDate TEXT;";

	/**
	 * The msgId column must exist before CREATE_IDX runs, which is why the two are always executed
	 * in this order.
	 */
	private static final String UPDATE_CHATMSG = "ALTER TABLE tblChatMsg ADD COLUMN msgId INTEGER;";
	private static final String CREATE_IDX = "CREATE INDEX idx_msgId_chatMsg ON tblChatMsg(msgId);";

	private static final String CREATE_CHATLIST = "CREATE table IF NOT EXISTS tblChatList (_B_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "img TEXT, "
			+ "chatId TEXT, "
			+ " chatName TEXT, "
			+ "assisToId TEXT, "
			+ "chatType TEXT,"
			+ "createTime TEXT,UserId TEXT)";

	/**
	 * Unlike the table statements, the index statements have no IF NOT EXISTS, so running one a
	 * second time on the same database throws.
	 */
	private static final String CREATE_CHATLIST_INDEX = "CREATE INDEX idx_chatId_chatList ON tblChatList(chatId);";

	private static final String CREATE_ZONELIST = "CREATE table IF NOT EXISTS cusTomer (_Cu_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "IsDual TEXT, "
			+ "TagName TEXT, "
			+ " RefOwnerUserId TEXT, "
			+ "CustomerId TEXT, "
			+ "ImgUrl TEXT,"
			+ "RefOwnerUserName TEXT,"
			+ "CompanyName TEXT,companyId TEXT,RefUserId TEXT,UserGrade TEXT,AliasName TEXT,TagId TEXT,CustomerName TEXT)";

	private static final String CREATE_CHAT = "CREATE table IF NOT EXISTS tblChat (_C_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "userId TEXT, " + "nick TEXT, " + "headIcon TEXT)";

	private static final String CREATE_USERIMG = "CREATE table IF NOT EXISTS tblUserImg (_U_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "UserName TEXT, " + "UserImage TEXT, " + "UserId TEXT)";

	private static final String CREATE_SETTING = "CREATE table IF NOT EXISTS tblSetting (_S_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "_Name TEXT UNIQUE, " + "_Value TEXT)";

	private static final String CREATE_CHATMSG = "CREATE table IF NOT EXISTS tblChatMsg (_M_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "chatId TEXT, "
			+ "userToId TEXT, "
			+ " message TEXT, "
			+ "userId TEXT, "
			+ "chatType TEXT,status TEXT,msgType TEXT,msgSize TEXT,msgDate TEXT,msgTitle TEXT,RefBusinessId TEXT,VedioStaus TEXT,uid TEXT)";

	/**
	 * 缓存请求json表格
	 */
	private static final String CREATE_HTTPCACHE = "CREATE TABLE IF NOT EXISTS tblHttpCache(_c_id INTEGER PRIMARY KEY AUTOINCREMENT,url text,response text,userid text)";

	private static final String CREATE_HTTPCACHE_IDX = "CREATE INDEX idx_httpCache_url ON tblHttpCache(url);";

	private static final String CREATE_COUNT = "CREATE TABLE IF NOT EXISTS tblBadgeCount(_c_id INTEGER PRIMARY KEY AUTOINCREMENT,key text,value text,userid text,extra text,updateTime text)";

	private static final String CREATE_COUNT_IDX = "CREATE INDEX idx_count_key ON tblBadgeCount(key);";

	private static final String CREATE_CONTACTVERSION = "CREATE TABLE IF NOT EXISTS tblContactVersion(_id INTEGER PRIMARY KEY AUTOINCREMENT,phone text,name text,version text)";

	private static final String CREATE_CONTACTVERSION_IDX = "CREATE INDEX idx_contact_version ON tblContactVersion(phone);";

	public static final String USER_DBNAME = "velbevo2.db";

	/**
	 * Raising this number makes the framework call onUpgrade with the stored version; for example
	 * a device at 7 runs cases 7, 8, 9 and 10, so each new migration needs a case equal to the
	 * version it upgrades from.
	 */
	private static final int DATABASE_VERSION = 11;

	/**
	 * Kept only to reach the asset manager in executeAssetsSQL.
	 */
	private Context mContext;

	public DBHelper(Context context) {
		// Passing a null factory makes the database use the default cursor implementation.
		super(context, USER_DBNAME, null, DATABASE_VERSION);
		mContext = context;
	}

	private static final String DB_PATH = "schema";

	/**
	 * Combined with DB_PATH into the asset path "schema/b_waiter_zone.sql".
	 */
	private static final String ZOOM_SQL_NAME = "b_waiter_zone.sql";

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("Bsn", "DataBase onCreate ...");
		// Order matters: each ALTER and index follows the CREATE of its table. The first statement
		// that throws is logged, and the statements after it do not run.
		try {
			db.execSQL(CREATE_CHATLIST);
			db.execSQL(CREATE_ZONELIST);
			db.execSQL(CREATE_CHAT);
			db.execSQL(CREATE_USERIMG);
			db.execSQL(CREATE_SETTING);
			db.execSQL(CREATE_CHATMSG);
			db.execSQL(UPDATE_CHATMSG);
			db.execSQL(CREATE_IDX);
			db.execSQL(UPDATE_CHATLIST1);
			db.execSQL(UPDATE_CHATLIST2);
			db.execSQL(UPDATE_CHATLIST3);
			db.execSQL(UPDATE_CHATLIST4);
			db.execSQL(CREATE_CHATLIST_INDEX);
			db.execSQL(UPDATE_USERIMAGE_ALIASNAME);
			db.execSQL(UPDATE_USERIMAGE_COMPANYNAME);
			db.execSQL(UPDATE_USERIMAGE_COMPANYID);
			db.execSQL(UPDATE_USERIMAGE_UPDATETIME);

			db.execSQL(UPDATE_CHATLIST5);
			db.execSQL(UPDATE_CHATLIST6);
			db.execSQL(UPDATE_CHATLIST7);

			db.execSQL(CREATE_HTTPCACHE);
			db.execSQL(CREATE_HTTPCACHE_IDX);
			db.execSQL(CREATE_COUNT);
			db.execSQL(CREATE_COUNT_IDX);
			db.execSQL(CREATE_FRIENDLIST);
			db.execSQL(CREATE_FRIENDLIST_IDX);
			db.execSQL(CREATE_SHIPLIST);
			db.execSQL(CREATE_SHIPLIST_IDX);
			db.execSQL(CREATE_CONTACTVERSION);
			db.execSQL(CREATE_CONTACTVERSION_IDX);
			db.execSQL(CREATE_CHATCONTACTS);
			db.execSQL(CREATE_CHATCONTACTS_IDX);
			db.execSQL(CREATE_CHATCONTACTSLIST);
			db.execSQL(CREATE_CHATCONTACTSLIST_IDX);
			db.execSQL(CREATE_DOWNLOAD_FILE_DB);
			db.execSQL(CREATE_DEMAND_CHAT_LIST);
			db.execSQL(CREATE_DEMAND_CHAT_MSG);
			db.execSQL(CREATE_IMAGE_CACHE_TABLE);
			// The asset script runs last here, after all built-in tables exist.
			executeAssetsSQL(db, ZOOM_SQL_NAME);
		} catch (Exception ex) {
			XLog.e("onCreate->" + ex.getMessage());
		}
	}

	private static final String CREATE_CHATCONTACTS = "CREATE TABLE IF NOT EXISTS tblChatContacts("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "userId text,"
			+ "personId text," + "startTime text," + "keepTime text,"
			+ "status text," + "chatType text," + "chatId text,"
			+ "chatRoomId text," + "chatRoomName text," + "createTime text,"
			+ "data1 text," + "data2 text," + "data3 text)";
	private static final String CREATE_CHATCONTACTS_IDX = "CREATE INDEX idx_chat_contacts ON tblChatContacts(userId);";
	private static final String CREATE_CHATCONTACTSLIST = "CREATE TABLE IF NOT EXISTS tblChatContactsList("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "userId text,"
			+ "personId text," + "updataTime text," + "times text,"
			+ "status text," + "chatType text," + "mode text,"
			+ "chatRoomId text," + "chatRoomName text," + "data1 text,"
			+ "data2 text," + "data3 text)";
	private static final String CREATE_CHATCONTACTSLIST_IDX = "CREATE INDEX idx_chat_contacts_list ON tblChatContactsList(userId);";

	/**
	 * IF EXISTS lets these drops succeed on databases that never had these tables.
	 */
	private static final String DROP_TBLYUETIMELINE_TABLE = "DROP TABLE IF EXISTS tblYueTimeLine";
	private static final String DROP_TBLYUEPERSON_TABLE = "DROP TABLE IF EXISTS tblYuePerson";
	private static final String DROP_TBLCHATNUMLIST_TABLE = "DROP TABLE IF EXISTS tblChatNumList";

	/**
	 * 好友列表表格
	 */
	private static final String CREATE_FRIENDLIST = "CREATE TABLE IF NOT EXISTS tblFriendList("
			+ "_f_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "aliasName text,"
			+ "companyName text,"
			+ "groupId text,"
			+ "groupName text,"
			+ "easyId text,"
			+ "imgUrl text,"
			+ "refBusinessId text,"
			+ "refCompanyId text,"
			+ "regMobile text,"
			+ "regName text,"
			+ "userGrade text)";
	private static final String CREATE_FRIENDLIST_IDX = "CREATE INDEX idx_friendlist_refbusinessid ON tblFriendList(refBusinessId);";

	/**
	 * 货船列表表格
	 */
	private static final String CREATE_SHIPLIST = "CREATE TABLE IF NOT EXISTS tblShipList("
			+ "_s_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "groupId text,"
			+ "groupName text,"
			+ "refBusinessId text)";
	private static final String CREATE_SHIPLIST_IDX = "CREATE INDEX idx_shiplist_refbusinessid ON tblShipList(refBusinessId);";

	/**
	 * New rows get _status 5 and time 0 unless the insert sets them.
	 */
	private static final String CREATE_DOWNLOAD_FILE_DB = "CREATE TABLE IF NOT EXISTS downloadList( _D_id INTEGER PRIMARY KEY AUTOINCREMENT , originalName TEXT , locationName TEXT , tempName TEXT  , suffix TEXT , _M_id INTEGER , chatId TEXT , _status INTEGER DEFAULT '5', size INTEGER , url TEXT , tag TEXT , time INTEGER DEFAULT '0', userId TEXT)";

	/**
	 * This table declares its flag columns and their defaults directly instead of adding them by
	 * ALTER as tblChatList does.
	 */
	private static final String CREATE_DEMAND_CHAT_LIST = "CREATE TABLE IF NOT EXISTS demandchatlist ( " + "c_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "demand_id TEXT , "
			+ "user_id TEXT ," + "chat_id TEXT ," + "assisToId TEXT, " + "c_img TEXT , "
			+ "chat_name TEXT , " + "chat_type TEXT , " + "update_time TEXT , " + "is_manager TEXT DEFAULT('0'), "
			+ "save TEXT DEFAULT('0'), " + "disturb TEXT DEFAULT('1'), " + "is_kick TEXT, "
			+ "prefix TEXT, " + "unread_count INTEGER DEFAULT(0), " + "chat_belong INTEGER DEFAULT(0), "
			+ "last_content TEXT " + " ) ";

	private static final String CREATE_DEMAND_CHAT_MSG = "CREATE TABLE IF NOT EXISTS demandchatmsg ( " + "m_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "chat_id TEXT, " + "from_id TEXT, " + "to_id TEXT, " + "message TEXT, " + "chat_type TEXT, "
			+ "status TEXT, " + "msg_type TEXT, " + "msg_size TEXT, " + "msg_date TEXT, " + "msg_title TEXT, "
			+ "ref_business_id TEXT, " + "video_status TEXT, " + "uid TEXT, " + "msg_id INTEGER "
			+ " ) ";

	private static final String CREATE_IMAGE_CACHE_TABLE = " CREATE TABLE IF NOT EXISTS imgUploadCache("
			+ "_c_id INTEGER  PRIMARY KEY  AUTOINCREMENT ," + "originalPath TEXT ," + "originalFileName TEXT ,"
			+ "originalFileSize TEXT ," + "suffix TEXT ," + "thumbnail TEXT ," + "imgUrl TEXT " + ")";

	/**
	 * oldVersion 1, or any value not listed, reaches default and changes nothing. Exceptions are
	 * not caught here; the framework runs the upgrade in a transaction, so a throw rolls it back
	 * and leaves the stored version unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("Bsn", "DataBase onUpgrade ...version" + newVersion);
		// each case falls through so that all later migrations are applied
		switch (oldVersion)
        {
            case 2:
            case 3:
                // Cases 2 and 3 share this step because case 2 has no statements of its own.
                db.execSQL(UPDATE_CHATMSG);
                db.execSQL(CREATE_IDX);
            case 4:
                db.execSQL(UPDATE_CHATLIST1);
                db.execSQL(UPDATE_CHATLIST2);
                db.execSQL(UPDATE_CHATLIST3);
                db.execSQL(CREATE_CHATLIST_INDEX);
                db.execSQL(UPDATE_USERIMAGE_ALIASNAME);
                db.execSQL(UPDATE_USERIMAGE_COMPANYNAME);
                db.execSQL(UPDATE_USERIMAGE_COMPANYID);
                db.execSQL(UPDATE_USERIMAGE_UPDATETIME);
            case 5:
                // Adds the isKick column to tblChatList.
                db.execSQL(UPDATE_CHATLIST4);// 加入isKick字段
            case 6:
                db.execSQL(UPDATE_CHATLIST5);
                db.execSQL(UPDATE_CHATLIST6);
                db.execSQL(UPDATE_CHATLIST7);
            case 7:
                // In this path the asset script runs before the tables below are created, the
                // reverse of the order in onCreate.
                executeAssetsSQL(db, ZOOM_SQL_NAME);
                db.execSQL(CREATE_HTTPCACHE);
                db.execSQL(CREATE_HTTPCACHE_IDX);
                db.execSQL(CREATE_COUNT);
                db.execSQL(CREATE_COUNT_IDX);
                db.execSQL(CREATE_FRIENDLIST);
                db.execSQL(CREATE_FRIENDLIST_IDX);
                db.execSQL(CREATE_SHIPLIST);
                db.execSQL(CREATE_SHIPLIST_IDX);
                db.execSQL(CREATE_CONTACTVERSION);
                db.execSQL(CREATE_CONTACTVERSION_IDX);
                db.execSQL(CREATE_CHATCONTACTS);
                db.execSQL(CREATE_CHATCONTACTS_IDX);
                db.execSQL(CREATE_CHATCONTACTSLIST);
                db.execSQL(CREATE_CHATCONTACTSLIST_IDX);
            case 8:
                db.execSQL(CREATE_DOWNLOAD_FILE_DB);
            case 9:
                db.execSQL(CREATE_DEMAND_CHAT_LIST);
                db.execSQL(CREATE_DEMAND_CHAT_MSG);
            case 10:
                // Drops three obsolete tables before adding imgUploadCache, the last step in the
                // chain.
                db.execSQL(DROP_TBLYUEPERSON_TABLE);
                db.execSQL(DROP_TBLYUETIMELINE_TABLE);
                db.execSQL(DROP_TBLCHATNUMLIST_TABLE);
                db.execSQL(CREATE_IMAGE_CACHE_TABLE);
                // Only the last case breaks; the cases above fall through so every later migration
                // is applied.
                break;
            default:
                break;
        }
	}

	/**
	 * Runs the statements of an asset SQL script, each ending with ';'.
	 */
	private void executeAssetsSQL(SQLiteDatabase db, String schemaName) {
		BufferedReader br = null;
		try {
			// The reader uses the platform default charset when decoding the asset.
			br = new BufferedReader(new InputStreamReader(mContext.getAssets()
					.open(DB_PATH + "/" + schemaName)));
			System.out.println("路径:" + DB_PATH + "/" + schemaName);
			String line;
			String buffer = "";
			// Lines are appended with no separator. For example, "CREATE TABLE t(" followed by "a
			// TEXT);" becomes "CREATE TABLE t(a TEXT)". A trailing part with no closing ';' is
			// never run.
			while ((line = br.readLine()) != null) {
				buffer += line;
				if (line.trim().endsWith(";")) {
					// Every ';' in the buffer is removed, including any inside string literals,
					// before the text is passed to execSQL as one statement.
					db.execSQL(buffer.replace(";", ""));
					buffer = "";
				}
			}
		} catch (IOException ex) {
			XLog.e("db-error", ex.toString());
		} finally {
			// Closing in finally releases the asset stream even when reading or execution fails
			// partway.
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				XLog.e("db-error", ex.toString());
			}
		}
	}
}
