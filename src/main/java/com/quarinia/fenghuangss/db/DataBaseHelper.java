/*
 * Creates the local SQLite schema for messaging: general message history, one-to-one and group
 * chat history, pending notices, notices, friends and the user's own sent text. The caller
 * supplies the file name, cursor factory and version. SQLiteOpenHelper runs onCreate only when the
 * database does not exist yet, so all seven tables are built together in one pass.
 */
package com.quarinia.fenghuangss.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {

		//消息历史
	    String createTable=  "CREATE TABLE [im_msg_history] ("
				//自增长ID
				  +"[_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, "
				//内容
				  +"[msg_content] VARCHAR, "
				//群ID
				  +"[msg_group_id] VARCHAR,"
				  //消息发送方
				  +"[msg_from] VARCHAR, "
				  //消息接收方
				  +"[msg_to] VARCHAR, "
				  //时间
				  +"[msg_time] VARCHAR, "
				  //状态
				  +"[msg_status] VARCHAR,"
				  //消息类型
				  +"[msg_type] VARCHAR,"
				  +"[msg_style] VARCHAR ,"
				  +"[msg_avatar] VARCHAR, "
				  +"[msg_nickname] VARCHAR,"
				  +"[aid] VARCHAR,"
				  +"[aname] VARCHAR ,"
				  +"[notice_type] VARCHAR,"
				  +"[notes] VARCHAR ,"
				  +"[flag] VARCHAR ,"
                  +"[gname] VARCHAR ,"
                  +"[ghead] VARCHAR"
				  + ");";
		// Square brackets quote identifiers in SQLite. VARCHAR and NVARCHAR columns get text
		// affinity, and AUTOINCREMENT keeps _id values from being reused after deletes.
		db.execSQL(createTable);
		
		//单聊的消息
		createTable = "CREATE TABLE [im_msg_his] (" 
					+ "[_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, "
					//内容
					+ "[msg_content] NVARCHAR, "
					//群聊群ID
					+ "[msg_group_id] NVARCHAR,"
					//消息的发送方
					+ "[msg_from] NVARCHAR, "
					//消息的接收方
					+ "[msg_to] NVARCHAR, "
					//时间
					+ "[msg_time] NVARCHAR, "
					//状态
					+ "[msg_status] NVARCHAR,"
					//消息类型
					+ "[msg_type] INTEGER,"
					//消息类型 
					+ "[msg_style] NVARCHAR, "
					//头像
					+ "[msg_avatar] NVARCHAR, "
					//昵称
					+ "[msg_nickname] NVARCHAR"
					+");";
				
		
		// Unlike im_msg_history, this table stores msg_type as INTEGER, so its values compare as
		// numbers rather than text.
		db.execSQL(createTable);
		
		//代办消息
		createTable = "CREATE TABLE [im_msg_notice] (" 
				+ "[_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, "
				//推送消息发送id
				+ "[suid] NVARCHAR, "
				//推送消息发送者昵称
				+ "[sname] NVARCHAR, "
				//推送到圈子的id
				+ "[gid] NVARCHAR, "
				//推送到圈子的名称
				+ "[gname] NVARCHAR, "
				//推送到圈子的管理者的id
				+ "[aid] NVARCHAR, "
				//推送到圈子的管理者的名称
				+ "[aname] NVARCHAR,"
				//消息类型
				+ "[type] NVARCHAR,"
                //内部信息
				+ "[notes] NVARCHAR,"
				//创建时间
				+ "[createtime] NVARCHAR,"
                //是否已读
				+ "[isread] NVARCHAR,"
                 //状态
				+ "[status] NVARCHAR"
				+");";
	db.execSQL(createTable);
		
	//群聊消息
	createTable = "CREATE TABLE [im_msg_grp_his] (" 
					+ "[_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, "
					+ "[msg_content] NVARCHAR, "
					+ "[msg_group_id] NVARCHAR, "
					+ "[msg_from] NVARCHAR, "
					+ "[msg_to] NVARCHAR, "
					+ "[msg_time] TEXT, "
					+ "[msg_sendresult] INTEGER,"
					+ "[msg_lat] DOUBLE,"
					+ "[msg_lng] DOUBLE,"
					+ "[msg_cate] INTEGER,"
					+ "[msg_isreceived] INTEGER,"
					+ "[msg_type] TEXT,"
					+ "[msg_title] TEXT, "
					+ "[msg_avatar] NVARCHAR, " 
					+ "[msg_group_avatar] NVARCHAR"
					+ ");";
				
		
		// Group history keeps latitude and longitude as DOUBLE (real affinity), plus integer
		// send-result, category and received columns.
		db.execSQL(createTable);
		createTable = "CREATE TABLE [im_notice] "
				+ " (" 
				+ "[_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, "
				+ "[type] INTEGER, " 
				+ "[title] NVARCHAR, " 
				+ "[content] NVARCHAR, " 
				+ "[notice_from] NVARCHAR, " 
				+ "[notice_to] NVARCHAR, " 
				+ "[notice_time] TEXT, "
				+ "[status] INTEGER"
				+ ");";
		    
		// Notices keep type and status as integers and the time as text.
		db.execSQL(createTable);
		// 好友存储数据类
		createTable = "create table [im_friend] "
				+ " (" 
				+ "[_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, "
				+ "[userId] nvarchar, "
				+ "[nickName] nvarchar, " 
				+ "[description] nvarchar, " 
				+ "[avatar] nvarchar" 
				+ ");";

		// userId has no unique constraint, so the same friend can be stored more than once.
		db.execSQL(createTable);
		
		
		//我说过的话
		createTable = "CREATE TABLE [im_speak_his] ("
						+"[_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, "
						+"[content] NVARCHAR, "
						+"[speak_from] NVARCHAR, "
						+"[speak_to] NVARCHAR, "
						+"[speak_time] TEXT, "
						+"[speak_type] INTEGER"
						+ ");";
				
		
		// SQLiteOpenHelper runs onCreate inside a transaction, so a failure in any statement
		// leaves none of the seven tables created.
		db.execSQL(createTable);
	}

	/**
	 * Empty, so raising the version number leaves existing tables and their rows as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	 /**

     * 如果我们需要在每次打开数据库连接的时候执行相关操作，就可以重写这个方法

     */
	@Override
	public void onOpen(SQLiteDatabase db){
		 super.onOpen(db);

	}

}
