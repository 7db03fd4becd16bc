/*
 * Wraps one DataBaseOpenHelper to store and read users, roles and body measurements in the SQLite
 * tables user, role, info and infoDay. User and role saves first query by primary key, then update
 * the row or insert a new one. The infoDay saves used for synchronising skip rows whose
 * measurement timestamp is already stored. Reads map cursor columns by position, so they depend on
 * the column order declared in DataBaseOpenHelper.onCreate. Several methods close the shared
 * database after use, and the helper's next getReadableDatabase or getWritableDatabase call opens
 * it again. Most failures are caught and printed, so the call makes no change or returns a partial
 * result.
 */
package com.rallemex.analyzer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rallemex.analyzer.bean.BodyInfo;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.bean.User;
import com.rallemex.analyzer.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataBaseHelper {

	private final static String TAG = "DatabaseHelper";
	/**
	 * One open helper per DataBaseHelper instance; every query and write in this class goes
	 * through it.
	 */
	private DataBaseOpenHelper dbOpenHelper;


	/**
	 * Only builds the helper for this context; the database file itself is opened by the first
	 * get*Database call.
	 */
	public DataBaseHelper(Context context) {
		if (dbOpenHelper == null) {
			dbOpenHelper = new DataBaseOpenHelper(context);
		}    
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase(){
		// Closes the database but keeps the helper, so later calls on this object reopen the
		// database.
		dbOpenHelper.getWritableDatabase().close();
	}

	/**
	 * 关闭数据库，同时释放数据库对象
	 */
	public void close(){
		// Closes the database and then the helper itself.
		dbOpenHelper.getWritableDatabase().close();
		dbOpenHelper.close();
	}

	/**
	 * 添加用户
	 * @param user
	 */
	public void saveUserInfo(User user){
		// Declared outside the try so that finally can close the cursor even when the update or
		// insert throws.
		Cursor mCursor = null;
		try {
			mCursor = dbOpenHelper.getReadableDatabase().rawQuery(
					"select * from user where user_id=?", new String[]{String.valueOf(user.id)});
			// user_id is the primary key, so the count is 0 or 1. One row means the user is
			// updated in place; otherwise a new row is inserted. Example: if id 7 is already
			// stored, saving id 7 again rewrites its name, password, phone and email.
			if (mCursor.getCount() == 1) {
				dbOpenHelper.getWritableDatabase()
						.execSQL(
								"update user set user_name=?, user_pwd=?, user_phone=?, user_email=? where user_id=?",
								new Object[] { user.name, user.pwd, user.phone,
										user.email, user.id });
			} else {
				dbOpenHelper
						.getWritableDatabase()
						.execSQL(
								"insert into user (user_id,user_name, user_pwd, user_phone, user_email) values(?,?,?,?,?)",
								new Object[] { user.id,user.name, user.pwd, user.phone,
										user.email });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) mCursor.close();
		}
	}

	/**
	 * 添加角色信息
	 * @param role
	 */
	public void saveRoleInfo(Role role){
		try {
			// Same update-or-insert rule as saveUserInfo, keyed on role_id; userId links the role
			// to the user that findRoleInfo filters on.
			Cursor mCursor  = dbOpenHelper.getReadableDatabase().rawQuery("select * from role where role_id=?",
					new String[]{role.roleId});
			if(mCursor.getCount() == 1 ){
				dbOpenHelper.getWritableDatabase().execSQL(
						"update role set role_name=?, role_sex=?, role_height=?, role_age=?,role_strengthen=?,role_pic=?,user_id=? where role_id=?", 
						new Object[]{
								role.name,
								role.sex,
								role.height,
								role.age,
								role.strengthen,
								role.pic,
								role.userId,
								role.roleId
						});
			}else{
				dbOpenHelper.getWritableDatabase().execSQL(
						"insert into role (role_id,role_name, role_sex, role_height, role_age,role_strengthen,role_pic,user_id) values(?,?,?,?,?,?,?,?)", 
						new Object[]{
								role.roleId,
								role.name,
								role.sex,
								role.height,
								role.age,
								role.strengthen,
								role.pic,
								role.userId
						});
			}
			mCursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加infoDay表测量信息
	 * @param bodyInfo
	 */
	public void saveMeasureDay(BodyInfo bodyInfo){
		// Plain insert with no duplicate check. bodyInfo.stamp goes into measure_timestamp and
		// bodyInfo.timestamp into measure_date, and the database is closed afterwards.
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		database.execSQL(
				"insert into infoDay (measure_weight, measure_muscle, measure_adiposerate, measure_moisture,measure_visceralfat,measure_bone,measure_thermal,measure_bmi,measure_steel,measure_score,role_id,measure_timestamp,measure_date,year,month,day) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
				new Object[]{
						bodyInfo.weight,
						bodyInfo.muscle,
						bodyInfo.adiposerate,
						bodyInfo.moisture,
						bodyInfo.visceralfat,
						bodyInfo.bone,
						bodyInfo.thermal,
						bodyInfo.bmi,
						bodyInfo.steel,
						bodyInfo.score,
						bodyInfo.roleId,
						bodyInfo.stamp,
						bodyInfo.timestamp,
						bodyInfo.year,
						bodyInfo.month,
						bodyInfo.day
				});   
		database.close();
	}
	/**
	 * 添加infoDay表测量信息,保存历史数据，同步使用，去重
	 * @param bodyInfo
	 */
	public void saveAllData(BodyInfo bodyInfo){
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		// The duplicate check uses measure_timestamp alone, across all roles, and compares it with
		// ctime rather than stamp, so a match for any role skips the insert.
		Cursor mCursor = database.rawQuery("select * from infoDay where measure_timestamp=?", new String[]{bodyInfo.ctime});
		boolean measureDate = mCursor.moveToNext();
		mCursor.close();
		if(!measureDate){
			database.execSQL(
					"insert into infoDay (measure_weight, measure_muscle, measure_adiposerate, measure_moisture,measure_visceralfat,measure_bone,measure_thermal,measure_bmi,measure_steel,measure_score,role_id,measure_timestamp,measure_date,year,month,day) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
					new Object[]{
							bodyInfo.weight,
							bodyInfo.muscle,
							bodyInfo.adiposerate,
							bodyInfo.moisture,
							bodyInfo.visceralfat,
							bodyInfo.bone,
							bodyInfo.thermal,
							bodyInfo.bmi,
							bodyInfo.steel,
							bodyInfo.score,
							bodyInfo.roleId,
							bodyInfo.ctime,
							bodyInfo.timestamp,
							bodyInfo.year,
							bodyInfo.month,
							bodyInfo.day
					});   
		}

	}
	/**
	 * 添加infoDay表测量信息,保存历史数据，同步使用，去重
	 * @param list
	 */
	public void saveAllList(List<BodyInfo> list){
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();

		for (BodyInfo bodyInfo : list) {
			// Unlike saveAllData, a row counts as a duplicate only when both measure_timestamp and
			// role_id match. Example: with ctime 100 stored for role 1, the same ctime for role 2
			// is still inserted.
			Cursor mCursor = database.rawQuery("select * from infoDay where measure_timestamp=? and role_id =?", new String[]{bodyInfo.ctime, String.valueOf(bodyInfo.roleId)});
			boolean measureDate = mCursor.moveToNext();
			mCursor.close();
			if(!measureDate){
				database.execSQL(
						"insert into infoDay (measure_weight, measure_muscle, measure_adiposerate, measure_moisture,measure_visceralfat,measure_bone,measure_thermal,measure_bmi,measure_steel,measure_score,role_id,measure_timestamp,measure_date,year,month,day) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
						new Object[]{
								bodyInfo.weight,
								bodyInfo.muscle,
								bodyInfo.adiposerate,
								bodyInfo.moisture,
								bodyInfo.visceralfat,
								bodyInfo.bone,
								bodyInfo.thermal,
								bodyInfo.bmi,
								bodyInfo.steel,
								bodyInfo.score,
								bodyInfo.roleId,
								bodyInfo.ctime,
								bodyInfo.timestamp,
								bodyInfo.year,
								bodyInfo.month,
								bodyInfo.day
						});   
			}
		}
		// One database handle serves the whole loop and is closed once, after the last item.
		database.close();

	}
	/**
	 * 添加info表测量信息
	 * @param list
	 */
	public void saveMeasureList(List<BodyInfo> list){
		// Writes to info, not infoDay, with no duplicate check, so each list item becomes a new
		// row with a fresh measure_id.
		SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
		for (BodyInfo bodyInfo : list) {
			database.execSQL(
					"insert into info (measure_weight, measure_muscle, measure_adiposerate, measure_moisture,measure_visceralfat,measure_bone,measure_thermal,measure_bmi,measure_steel,measure_score,role_id,measure_timestamp,measure_date,year,month,day) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
					new Object[]{
							bodyInfo.weight,
							bodyInfo.muscle,
							bodyInfo.adiposerate,
							bodyInfo.moisture,
							bodyInfo.visceralfat,
							bodyInfo.bone,
							bodyInfo.thermal,
							bodyInfo.bmi,
							bodyInfo.steel,
							bodyInfo.score,
							bodyInfo.roleId,
							bodyInfo.stamp,
							bodyInfo.timestamp,
							bodyInfo.year,
							bodyInfo.month,
							bodyInfo.day
					});    
		}
		database.close();
	}
	/**
	 * 更新用戶个人信息
	 * @param user
	 */
	public void updateUserInfo(User user) {
		// Update only: if no row has this user_id, nothing changes and no error is raised.
		try {
			dbOpenHelper.getWritableDatabase().execSQL(
					"update user set user_name=?, user_pwd=?, user_phone=?, user_email=? where user_id=?",
					new Object[] { user.name, user.pwd, user.phone, user.email, user.id });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新角色信息
	 * @param role
	 */
	public void updateRoleInfo(Role role) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("update role set role_name=?, role_sex=?, role_height=?, role_age=?,role_strengthen=?,role_pic=?,user_id=? where role_id=?", 
					new Object[]{role.name, role.sex, role.height, role.age, role.strengthen, role.pic, role.userId, role.roleId});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Returning here still runs finally. Because setTransactionSuccessful was not reached,
			// endTransaction rolls the update back before the database is closed.
			return;
		}
		finally{
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 修改测量信息,已经测量过的测量信息
	 * @param bodyInfo
	 */
	public void updateMeasureInfo(BodyInfo bodyInfo){
		LogUtil.e(TAG, "weight="+bodyInfo.weight+"muscle="+bodyInfo.muscle+"adi="+bodyInfo.adiposerate+"moi="+bodyInfo.moisture+"vis="+bodyInfo.visceralfat
				+"bone="+bodyInfo.bone+"info="+bodyInfo.thermal+
				"bmi="+bodyInfo.bmi+"steel="+bodyInfo.steel+
				"score="+bodyInfo.score+"roleid="+bodyInfo.roleId+"stamp="+bodyInfo.stamp+"time="+bodyInfo.timestamp+
				"year="+bodyInfo.year+"month="+bodyInfo.month+"day"+bodyInfo.day+"id="+bodyInfo.id);
		try {
			// The row is chosen by measure_id (bodyInfo.id), and every other column is
			// overwritten, role_id included. The inserts in this class never set measure_id, so
			// autoincrement gives ids from 1 up and the id "0" placeholders built by findInfo
			// match no row.
			dbOpenHelper.getWritableDatabase().execSQL(
					"update info set role_id=?, measure_weight=?, measure_muscle=?, measure_adiposerate=?, measure_moisture=?,measure_visceralfat=?,measure_bone=?,measure_thermal=?,measure_bmi=?,measure_steel=?,measure_score=?,measure_timestamp=?,measure_date=?,year=?,month=?,day=? where measure_id=?",
					new Object[] { 
							bodyInfo.roleId, 
							bodyInfo.weight, 
							bodyInfo.muscle, 
							bodyInfo.adiposerate, 
							bodyInfo.moisture,
							bodyInfo.visceralfat,
							bodyInfo.bone,
							bodyInfo.thermal,
							bodyInfo.bmi,
							bodyInfo.steel,
							bodyInfo.score,
							bodyInfo.stamp,
							bodyInfo.timestamp,
							bodyInfo.year,
							bodyInfo.month,
							bodyInfo.day,
							bodyInfo.id});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询用戶信息
	 * @return
	 */
	public List<User> findUserInfo(){
		List<User> userInfoList = null;
		try {
			// If this query throws, the list has not been created yet and the method returns null,
			// whereas findRoleInfo returns an empty list in the same case.
			Cursor cursor = dbOpenHelper.getReadableDatabase().rawQuery("SELECT  * FROM user", null);
			User bean = null;
			userInfoList = new ArrayList<User>();
			while (cursor.moveToNext()) {
				bean = new User();
				// Column 0 is user_id; it is read as an integer and turned back into text.
				bean.id = cursor.getInt(0)+"";
				bean.name = cursor.getString(1);
				bean.pwd = cursor.getString(2);
				bean.phone = cursor.getString(3);
				bean.email = cursor.getString(4);
				userInfoList.add(bean);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return userInfoList;
	}

	/**
	 * 查询角色信息
	 * @return
	 */
	public List<Role> findRoleInfo(String uid){
		List<Role> roleList = null;
		try {
			// The list is created before the query, so a failure returns an empty or partial list,
			// never null.
			roleList = new ArrayList<Role>();
			Role bean = null;
			Cursor cursor = dbOpenHelper.getReadableDatabase().rawQuery(
					"SELECT  * FROM role where user_id=?", new String[]{String.valueOf(uid)});
			while (cursor.moveToNext()) {
				bean = new Role();
				// Columns 0 to 7 follow the role table's declared order; role_id is read as an
				// integer and turned back into text.
				bean.roleId = cursor.getInt(0)+"";
				bean.name = cursor.getString(1);
				bean.sex = cursor.getString(2);
				bean.height = cursor.getString(3);
				bean.age = cursor.getString(4);
				bean.strengthen = cursor.getString(5);
				bean.pic = cursor.getString(6);
				bean.userId = cursor.getString(7);
				roleList.add(bean);
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return roleList;
	}
	/**
	 * 查询根据roleid所有infoDay表的值(历史数据)
	 * @return
	 */
	public ArrayList<BodyInfo> findAllInfo(String rid){
		ArrayList<BodyInfo> bodyList = null;
		try {
			bodyList = new ArrayList<BodyInfo>();
			BodyInfo bodyInfo = null;
			SQLiteDatabase database = dbOpenHelper.getReadableDatabase();
			// Returns every infoDay row of the role, in the order the query yields them.
			Cursor cursor = database.rawQuery("SELECT  * FROM infoDay where role_id=?", new String[]{String.valueOf(rid)});
			LogUtil.e(TAG, "cursor="+cursor.getCount());
			while (cursor.moveToNext()) {
				bodyInfo = new BodyInfo();
				// Indexes follow the measurement table layout: 0 measure_id, 1–10 the measured
				// values, 11 role_id, 12 measure_timestamp, 13 measure_date, 14–16 year, month,
				// day.
				bodyInfo.id = cursor.getInt(0)+"";
				bodyInfo.weight = cursor.getString(1);
				bodyInfo.muscle = cursor.getString(2);
				bodyInfo.adiposerate = cursor.getString(3);
				bodyInfo.moisture = cursor.getString(4);
				bodyInfo.visceralfat = cursor.getString(5);
				bodyInfo.bone = cursor.getString(6);
				bodyInfo.thermal = cursor.getString(7);
				bodyInfo.bmi = cursor.getString(8);
				bodyInfo.steel = cursor.getString(9);
				bodyInfo.score = cursor.getString(10);
				bodyInfo.roleId = cursor.getString(11);
				bodyInfo.stamp = cursor.getString(12);
				// Column 12 fills both stamp and ctime, so rows read here can be passed to
				// saveAllData or saveAllList, whose duplicate check keys on ctime.
				bodyInfo.ctime = cursor.getString(12);
				bodyInfo.timestamp = cursor.getString(13);
				bodyInfo.year = cursor.getString(14);
				bodyInfo.month = cursor.getString(15);
				bodyInfo.day = cursor.getString(16);
				bodyList.add(bodyInfo);
			}
			cursor.close();
			// Closes the shared database after reading.
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.e(TAG, "bodyList.size()="+bodyList.size());
		return bodyList;  
	}

	/**
	 * 查询info表所有值
	 * @return
	 */
	public ArrayList<BodyInfo> findMeasureInfo(){
		ArrayList<BodyInfo> bodyList = null;
		try {
			bodyList = new ArrayList<BodyInfo>();
			BodyInfo bodyInfo = null;
			// Reads every info row of every role, with no filter.
			Cursor cursor = dbOpenHelper.getReadableDatabase().rawQuery("SELECT  * FROM info", null);
			LogUtil.e(TAG, "cursor="+cursor.getCount());
			while (cursor.moveToNext()) {
				bodyInfo = new BodyInfo();
				bodyInfo.id = cursor.getInt(0)+"";
				bodyInfo.weight = cursor.getString(1);
				bodyInfo.muscle = cursor.getString(2);
				bodyInfo.adiposerate = cursor.getString(3);
				bodyInfo.moisture = cursor.getString(4);
				bodyInfo.visceralfat = cursor.getString(5);
				bodyInfo.bone = cursor.getString(6);
				bodyInfo.thermal = cursor.getString(7);
				bodyInfo.bmi = cursor.getString(8);
				bodyInfo.steel = cursor.getString(9);
				bodyInfo.score = cursor.getString(10);
				bodyInfo.roleId = cursor.getString(11);
				bodyInfo.stamp = cursor.getString(12);
				bodyInfo.timestamp = cursor.getString(13);
				bodyInfo.year = cursor.getString(14);
				bodyInfo.month = cursor.getString(15);
				bodyInfo.day = cursor.getString(16);
				bodyList.add(bodyInfo);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.e(TAG, "bodyList.size()="+bodyList.size());
		return bodyList;  
	}

	/**
	 * 删除表中的记录
	 * @param item_id 记录的ID
	 */
	public void deleteItemData(String tableName, Integer item_id) {
		try {
			// tableName is concatenated into the SQL, so it must be one of the fixed table names.
			// Each table has its own key column: user_id, role_id, or measure_id for info and infoDay.
			String key = tableName.equals(DataBaseOpenHelper.USER_TABLE) ? "user_id"
					: tableName.equals(DataBaseOpenHelper.ROLE_TABLE) ? "role_id" : "measure_id";
			dbOpenHelper.getWritableDatabase().execSQL("delete from " + tableName
					+ " where " + key + "=?", new Object[] { item_id });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除user表中的记录
	 * @param uid 记录的ID
	 */
	public void deleteUser(String uid) {
		try {
			dbOpenHelper.getWritableDatabase().execSQL("delete from user " + "where user_id=?", new Object[] { uid });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除role表中的记录
	 * @param rid 记录的ID
	 */
	public void deleteRole(String rid) {
		try {
			dbOpenHelper.getWritableDatabase().execSQL("delete from role " + "where role_id=?", new Object[] { rid });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除info表中的记录
	 * @param date 记录的日期
	 */
	public void deleteInfo(String date) {
		try {
			dbOpenHelper.getWritableDatabase().execSQL("delete from info " + "where measure_date=?", new Object[] { date });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据天数 查询返回某段时间内每天的测量信息
	 * @param day
	 */
	public ArrayList<BodyInfo> findInfo(int day, String rid){
		String currentTime_s = System.currentTimeMillis()+"";//获得当前时间的毫秒数
		// Keeps the first ten characters of the millisecond count to get whole seconds, which
		// assumes a 13-digit value. Example: 1234567890123 ms gives 1234567890 s.
		String currentTime  = currentTime_s.substring(0, 10);//获得当前时间的秒数
		// Example: with day = 7, start = 1234567890 − 604800 = 1233963090.
		String startTime = (Long.parseLong(currentTime) - day*24*60*60)+"";//获得开始时间的秒数
		Log.e(TAG, "currentTime="+currentTime+"startTime="+startTime);
		ArrayList<BodyInfo> bodyList = new ArrayList<BodyInfo>();//创建body集合			
		try {
			// Selects the role's rows whose measure_timestamp lies between the start and now. Both
			// bounds are written into the SQL as plain numbers of seconds.
			Cursor cursor = this.dbOpenHelper.getReadableDatabase().rawQuery
					("SELECT  * FROM info where measure_timestamp between "+startTime+" and "+currentTime+" and role_id = ?", new String[]{String.valueOf(rid)});//查询一段时间内的数据
			// Builds one entry per day in ascending order, so the result has exactly `day` entries
			// unless an exception stops the loop. For day ≤ 0 it is empty.
			for (int i = 0; i < day; i++) {
				Log.e(TAG, "startTime="+startTime);
				// Day i starts at startTime + i·86400 seconds. Example: i = 1 gives 1233963090 +
				// 86400 = 1234049490.
				String ctime_s = (Long.parseLong(startTime) + i*24*60*60)+"";//获得当天的秒数
				SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");//设置格式
				//根据秒数创建日期
				String date = simple.format(new Date(Long.parseLong(ctime_s+"000")));
				Log.e(TAG, "date="+date);
				String[] s = date.split("-");//年月日数组
				BodyInfo bodyInfo = null;
				// Rewinds the cursor so that each day's scan sees every row again.
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					// Compares the measure_date text (column 13) with the formatted day; only the
					// first matching row is kept before the loop breaks.
					if(date.equals(cursor.getString(13))){//获得当前日期值
						bodyInfo = new BodyInfo();
						bodyInfo.id = cursor.getInt(0)+"";
						bodyInfo.weight = cursor.getString(1);
						bodyInfo.muscle = cursor.getString(2);
						bodyInfo.adiposerate = cursor.getString(3);
						bodyInfo.moisture = cursor.getString(4);
						bodyInfo.visceralfat = cursor.getString(5);
						bodyInfo.bone = cursor.getString(6);
						bodyInfo.thermal = cursor.getString(7);
						bodyInfo.bmi = cursor.getString(8);
						bodyInfo.steel = cursor.getString(9);
						bodyInfo.score = cursor.getString(10);
						bodyInfo.roleId = cursor.getString(11);
						bodyInfo.stamp = cursor.getString(12);
						bodyInfo.timestamp = cursor.getString(13);
						bodyInfo.year = cursor.getString(14);
						bodyInfo.month = cursor.getString(15);
						bodyInfo.day = cursor.getString(16);
						bodyList.add(bodyInfo);
						LogUtil.e("106", "bodyList.size()"+bodyList.size());
						break;
					}
				}
				// bodyInfo is still null when no row matched that day. A zero-filled placeholder
				// keeps the day in the list, carrying its seconds, its date and the split year,
				// month and day.
				if(bodyInfo == null){
					//当天没有查询到数据，生成默认值
					LogUtil.e("106", "经过DatabaseHelper");
					bodyInfo =  new BodyInfo();
					bodyInfo.id = "0";
					bodyInfo.weight = "0";
					bodyInfo.muscle = "0";
					bodyInfo.adiposerate = "0";
					bodyInfo.moisture = "0";
					bodyInfo.visceralfat = "0";
					bodyInfo.bone = "0";
					bodyInfo.thermal = "0";
					bodyInfo.bmi = "0";
					bodyInfo.steel = "0";
					bodyInfo.score = "0";
					bodyInfo.roleId = "0";
					bodyInfo.stamp = ctime_s;
					bodyInfo.timestamp = date;
					bodyInfo.year = s[0];
					bodyInfo.month = s[1];
					bodyInfo.day = s[2];
					bodyList.add(bodyInfo);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bodyList;
	}

	//查询infoDay表中该角色是否有数据
	public boolean find(String rid){
		// True as soon as one infoDay row exists for the role; the database is closed before
		// returning.
		SQLiteDatabase dataBase = dbOpenHelper.getReadableDatabase();
		Cursor cursor = dataBase.rawQuery("SELECT  * FROM infoDay where role_id = ?", new String[]{String.valueOf(rid)});
		boolean b = cursor.moveToNext();
		cursor.close();
		dataBase.close();
		return b;
	}
	//根据roleId，查询info表
	public ArrayList<BodyInfo> findInfoIsEmpty(String rid){
		// Returns every info row of the role, or an empty list when none exist or the query fails.
		ArrayList<BodyInfo> bodyList = new ArrayList<BodyInfo>();
		try {
			Cursor cursor = this.dbOpenHelper.getReadableDatabase().rawQuery
					("SELECT  * FROM info where  role_id = ?", new String[]{String.valueOf(rid)});
			LogUtil.e(TAG, "cursor="+cursor.getCount());
			while (cursor.moveToNext()) {
				BodyInfo bodyInfo = new BodyInfo();
				bodyInfo.id = cursor.getInt(0)+"";
				bodyInfo.weight = cursor.getString(1);
				bodyInfo.muscle = cursor.getString(2);
				bodyInfo.adiposerate = cursor.getString(3);
				bodyInfo.moisture = cursor.getString(4);
				bodyInfo.visceralfat = cursor.getString(5);
				bodyInfo.bone = cursor.getString(6);
				bodyInfo.thermal = cursor.getString(7);
				bodyInfo.bmi = cursor.getString(8);
				bodyInfo.steel = cursor.getString(9);
				bodyInfo.score = cursor.getString(10);
				bodyInfo.roleId = cursor.getString(11);
				bodyInfo.stamp = cursor.getString(12);
				bodyInfo.timestamp = cursor.getString(13);
				bodyInfo.year = cursor.getString(14);
				bodyInfo.month = cursor.getString(15);
				bodyInfo.day = cursor.getString(16);

				bodyList.add(bodyInfo);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.e("105", "bodyList.size()"+bodyList.size());
		return bodyList;
	}
}
