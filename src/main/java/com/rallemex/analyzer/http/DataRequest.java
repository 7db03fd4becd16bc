/*
 * Wraps each backend call of the body-measurement service in a method that returns at once and
 * does the work elsewhere. Most methods copy their arguments into a form map and queue a Runnable
 * on ThreadPool. That Runnable posts the form through HttpUtility, parses the JSON reply with Gson
 * or org.json, and sends one Message to the caller's Handler. On success message.what is the
 * caller's requestCode; on a SageException or parse failure it is REQUEST_ERROR. Several calls
 * also write login state, the role list and the upload id into the shared MyApp instance before
 * the Handler is told, and the two picture uploads use AsyncHttpClient callbacks instead of the
 * pool.
 */
package com.rallemex.analyzer.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.bean.AdviceResult;
import com.rallemex.analyzer.bean.BindResult;
import com.rallemex.analyzer.bean.GetPwdResult;
import com.rallemex.analyzer.bean.QQresult;
import com.rallemex.analyzer.bean.RecordResult;
import com.rallemex.analyzer.bean.RegisterResult;
import com.rallemex.analyzer.bean.Resend;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.bean.RoleUpdate;
import com.rallemex.analyzer.bean.TheVersion;
import com.rallemex.analyzer.bean.Verify;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.SageException;
import com.rallemex.analyzer.util.ThreadPool;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state: every method keeps its inputs in final locals captured by its task,
 * so concurrent calls do not share a form map or Message, but they do write the same MyApp fields
 * from pool threads.
 */
public class DataRequest {

	/**
	 * Log tag for some of the LogUtil calls; others use literal tags such as "101" and "103".
	 */
	protected static final String TAG = "DataRequest";

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking and hands out this one
	 * object to every caller.
	 */
	private static DataRequest dataRequest = new DataRequest();

	public static DataRequest getInstance() {
		return dataRequest;
	}

	/**
	 * Put in Message.what instead of the caller's requestCode after a SageException or a parse
	 * failure, so a Handler serving several requests cannot tell from what alone which one failed.
	 */
	public static final int REQUEST_ERROR = -1;
	public static final int JSON_ERROR = 1;

	/**
	 * Posts a uid and free-text content to the log endpoint on a pool thread and reads the reply's
	 * code. The task never touches handler, which is why uploadInfoToQQ can pass null here.
	 */
	public void uploadError(String uid, String error, final Handler handler,
			final int requestCode) {

		// The map is filled on the calling thread and only read afterwards by the queued task, so
		// the request carries the values as they were at call time.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("content", error);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {

				String url = "http://api.scale-service.example/api.php/User/log";

				// Message.obtain takes a recycled Message from the global pool; what and obj start
				// as 0 and null until a branch below assigns them.
				Message message = Message.obtain();

				try {
					// executeNormalTask returns only once the reply body is in, so this pool
					// thread waits for the network; failures surface as SageException, whose
					// getError text becomes obj.
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					LogUtil.e(TAG, "jsonData===" + jsonData);

					// new JSONObject throws JSONException for a body that is not a JSON object,
					// and optString then yields an empty string when code is absent.
					JSONObject js = new JSONObject(jsonData);

					String code = js.optString("code");

					message.what = requestCode;
					message.obj = code;

				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// addTask hands the Runnable to the shared pool, so this method returns before the request
		// has even started.
		ThreadPool.getInstance().addTask(runnable);

	}

	/**
	 * Requests the records of role rid between startTime and endTime and delivers a RecordResult
	 * as obj. Both time strings are forwarded unchanged, with no parsing or checking here.
	 */
	public void getTimeData(String rid, String startTime,
			final String endTime, final Handler handler, final int requestCode) {

		final Map<String, String> map = new HashMap<String, String>();
		map.put("rid", rid);
		map.put("startTime", startTime); // 开始时间
		map.put("endTime", endTime); // 结束时间

		LogUtil.e(TAG, "startTime====" + startTime + " endTime====" + endTime);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String url = "http://api.scale-service.example/api.php/MeasureManager/dataForTime";

				Message message = Message.obtain();

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					LogUtil.e(TAG, "jsonData==========" + jsonData);

					Gson gson = new Gson();

					// Gson returns null for an empty body, so a blank reply arrives under
					// requestCode with obj null rather than as REQUEST_ERROR; only malformed JSON
					// raises JsonSyntaxException.
					RecordResult reResult = gson.fromJson(jsonData,
							RecordResult.class);

					message.obj = reResult;
					message.what = requestCode;

				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				// Reached after the success path and after either catch, so a normal reply or a
				// caught failure each produce one message; the Handler processes it on its own
				// Looper thread, not on this pool thread.
				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Asks the registration service about phone and delivers the parsed RegisterResult. When the
	 * code is "1", phone is also stored in MyApp.phoneNum before the message is sent.
	 */
	public void checkPhone(final String phone, final Handler handler,
			final int requestCode) {

		final Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String url = "http://api.scale-service.example/api.php/Registration/checkPhone";

				Message message = Message.obtain();

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();

					RegisterResult reResult = gson.fromJson(jsonData,
							RegisterResult.class);

					message.obj = reResult;
					message.what = requestCode;

					// reResult is null when the body was empty, hence the guard; any code other
					// than "1" leaves MyApp untouched.
					if (reResult != null) {

						String code = reResult.code;

						if ("1".equals(code)) {

							MyApp.getInstance().phoneNum = phone;
						}
					}

				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);

	}

	/**
	 * Creates an account over HTTPS from pwd and phone and delivers the RegisterResult. On code
	 * "1" both values are copied into MyApp before sendMessage, so a Handler receiving a
	 * successful result can already read them there.
	 */
	public void register(final String pwd, final String phone,
			final Handler handler, final int requestCode) {

		final Map<String, String> map = new HashMap<String, String>();
		map.put("pwd", pwd);
		map.put("phone", phone);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String url = "https://api.scale-service.example/api.php/Registration/register";

				Message message = Message.obtain();

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					RegisterResult reResult = gson.fromJson(jsonData,
							RegisterResult.class);

					message.obj = reResult;
					message.what = requestCode;

					// 若注册成功，保存号码、密码
					if (reResult != null) {

						String code = reResult.code;

						if ("1".equals(code)) {

							MyApp.getInstance().phoneNum = phone;
							MyApp.getInstance().pwd = pwd;
						}
					}

				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Submits the verification code with phone to the query-string form of the endpoint (m and a
	 * parameters) and delivers the parsed Verify object as obj; no state is stored.
	 */
	public void register_verify(final String verify, final String phone,
			final Handler handler, final int requestCode) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("verify", verify);
		map.put("phone", phone);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String url = "http://api.scale-service.example/api.php?m=Registration&a=regUser";

				Message message = Message.obtain();

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					Verify result = gson.fromJson(jsonData, Verify.class);

					message.what = requestCode;
					message.obj = result;
				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Requests another verification code for phone; the result arrives as a Resend object, or as
	 * REQUEST_ERROR with the error text on a transport or parse failure.
	 */
	public void resend_verify(final String phone, final Handler handler,
			final int requestCode) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String url = "http://api.scale-service.example/api.php?m=Registration&a=reSend";

				Message message = Message.obtain();

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					Resend result = gson.fromJson(jsonData, Resend.class);

					message.what = requestCode;
					message.obj = result;
				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Logs in with phone and password over HTTPS and reads the reply by hand instead of through
	 * Gson: obj becomes the code string "1", "2" or "-2", and only "1" loads the roles. Any other
	 * code leaves what at 0 and obj null, so a Handler switching on requestCode will not match it.
	 */
	public void login(final String phoneNum, final String pwd,
			final Handler handler, final int requestCode) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phoneNum);
		map.put("pwd", pwd);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String url = "https://api.scale-service.example/api.php/Login/login";

				Message message = Message.obtain();

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					LogUtil.e("101", "jsonData==" + jsonData);

					JSONObject jsonObj = new JSONObject(jsonData);

					String code = jsonObj.optString("code");

					// On "1" the uid is saved before the role loop because each Role built below
					// copies MyApp.userid as its owner; phone and password are kept too.
					if ("1".equalsIgnoreCase(code)) {

						MyApp.getInstance().userid = jsonObj.optString("uid");

						MyApp.getInstance().phoneNum = phoneNum;

						MyApp.getInstance().pwd = pwd;

						// roleInfo is read back as text and reparsed. If the key is missing,
						// optString yields "" and new JSONArray throws JSONException, which turns
						// the login into REQUEST_ERROR even though userid, phoneNum and pwd were
						// already set.
						String roles1 = jsonObj.optString("roleInfo");

						JSONArray jsonArray = new JSONArray(roles1);

						ArrayList<Role> roleList = new ArrayList<Role>();

						// Example: for
						// {"code":"1","uid":"7","roleInfo":[{"roleid":"3","name":"A"}]} this loop
						// builds one Role with roleId "3", name "A", userId "7" and empty strings
						// for every field the object lacks.
						for (int i = 0; i < jsonArray.length(); i++) {
							Role role = new Role();
							JSONObject json = jsonArray.optJSONObject(i);
							role.roleId = json.optString("roleid");
							role.name = json.optString("name");
							role.sex = json.optString("sex");
							role.height = json.optString("height");
							role.age = json.optString("age");
							role.strengthen = json.optString("strengthen");
							role.pic = json.optString("pic");
							role.userId = MyApp.getInstance().userid;

							roleList.add(role);
						}

						// Sets userid again from the same uid value, so it still equals the owner
						// id copied into each Role.
						MyApp.getInstance().userid = jsonObj.optString("uid");
						// The list is replaced, not merged, so roles of an account used earlier do
						// not carry over into this login.
						MyApp.getInstance().userList = roleList;

						message.what = requestCode;
						message.obj = "1";

					} else if ("2".equalsIgnoreCase(code)) {

						// Code "2" records only the uid; phone, password and roles keep their
						// previous values.
						MyApp.getInstance().userid = jsonObj.optString("uid");

						message.what = requestCode;
						message.obj = "2";

					} else if ("-2".equalsIgnoreCase(code)) {

						message.what = requestCode;
						message.obj = "-2";
					}

				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}
				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);

	}

	/**
	 * Starts password recovery for phone, the only field sent, and delivers the parsed
	 * GetPwdResult without touching MyApp.
	 */
	public void GetPwd(String phone, final Handler handler, final int requestCode) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String url = "http://api.scale-service.example/api.php/Registration/forget";
				Message message = Message.obtain();

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					LogUtil.e("101", "jsonData  froget==" + jsonData);

					Gson gson = new Gson();
					GetPwdResult roleUpdate = gson.fromJson(jsonData,
							GetPwdResult.class);

					message.obj = roleUpdate;
					message.what = requestCode;
				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);

	}

	/**
	 * Creates a role for user uid from the given profile fields, with attach_id sent as given;
	 * upImage is the method here that obtains such an id and keeps it in MyApp.attach_id. On code
	 * "1" a Role built from these arguments plus the reply's role_id and pic is added to the
	 * cached list before the Handler is told.
	 */
	public void AddRole(String attach_id, String name, String sex,
			String height, String age, String strengthen, final String uid,
			final Handler addhandler, final int requestCode) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("attach_id", attach_id);
		map.put("name", name);
		map.put("sex", sex);
		map.put("height", height);
		map.put("age", age);
		map.put("strengthen", strengthen);
		map.put("uid", uid);

		LogUtil.e("103", " AddRole  name=" + name + "  sex=" + sex
				+ "  height=" + height + "  age=" + age + "  strengthen="
				+ strengthen + "  uid=" + uid + "  attach_id=" + attach_id);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				Message message = Message.obtain();

				String url = "http://api.scale-service.example/api.php/Role/roleAdd";

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					LogUtil.e("101", "jsonData  addRole==" + jsonData);

					JSONObject jsonObj = new JSONObject(jsonData);

					String code = jsonObj.optString("code");

					// Codes "0", "-2" and "-3" pass through without any state change; an
					// unrecognised code leaves what and obj at 0 and null.
					if ("1".equalsIgnoreCase(code)) {

						String rid = jsonObj.optString("role_id");
						Role role = new Role();
						role.roleId = rid;
						role.userId = uid;
						role.name = name;
						role.height = height;
						role.strengthen = strengthen;
						role.age = age;
						role.sex = sex;
						role.pic = jsonObj.optString("pic");

						// userList is appended to, so it must already hold a list; within this
						// class login, loginQQ and surePhone assign it.
						MyApp.getInstance().userList.add(role);

						message.what = requestCode;
						message.obj = "1";
					} else if ("0".equalsIgnoreCase(code)) {
						message.what = requestCode;
						message.obj = "0";
					} else if ("-2".equalsIgnoreCase(code)) {
						message.what = requestCode;
						message.obj = "-2";
					} else if ("-3".equals(code)) {
						message.what = requestCode;
						message.obj = "-3";
					}

				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}
				addhandler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Sends the edited profile of role rid and delivers the parsed RoleUpdate. Unlike AddRole it
	 * leaves MyApp.userList alone, so the cached Role keeps its old values after this call.
	 */
	public void UpdateRole(String attach_id, String name, String sex,
			String height, String age, String strengthen, String rid,
			final Handler handler, final int requestCode, final int position) {

		final Map<String, String> map = new HashMap<String, String>();
		map.put("attach_id", attach_id);
		map.put("name", name);
		map.put("sex", sex);
		map.put("height", height);
		map.put("age", age);
		map.put("strengthen", strengthen);
		map.put("rid", rid);

		LogUtil.e("103", " UpdateRole  name=" + name + "  sex=" + sex
				+ "  height=" + height + "  age=" + age + "  strengthen="
				+ strengthen + "  rid=" + rid + "   attach_id=" + attach_id);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {

				Message message = Message.obtain();

				String url = "http://api.scale-service.example/api.php/Role/roleUpdate";

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					RoleUpdate roleUpdate = gson.fromJson(jsonData,
							RoleUpdate.class);

					message.obj = roleUpdate;
					message.what = requestCode;
				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Deletes role rid on the server and delivers the raw code string as obj, which may be empty
	 * if the reply has no code; MyApp.userList is not changed here.
	 */
	public void DeleRole(String rid, final Handler handler, final int requestCode) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("rid", rid);

		LogUtil.e("103", " DeleRole   rid=" + rid);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				Message message = Message.obtain();

				String url = "http://api.scale-service.example/api.php/Role/roleDelete";
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					LogUtil.e("101", "jsonData  DeleRole==" + jsonData);

					JSONObject js = new JSONObject(jsonData);

					String code = js.optString("code");

					message.what = requestCode;
					message.obj = code;

				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}
				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Uploads one body-composition reading for role rid of user uid. Every metric arrives as a
	 * ready-made string and is sent as is; the reply is reduced to "1" when code is "1" and to "0"
	 * for any other code, a missing one included.
	 */
	public void uploadInfo(final String uid, final String rid,
			final String weight, String muscle, String adiposerate, // 脂肪率
			String visceralfat, // 内脏脂肪
			String moisture, // 水分
			String bone, // 骨骼含量
			String thermal, // 基础代谢
			final String bmi, String timestamp, String score, String steel,
			final Handler handler, final int requestCode) {

		final Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("rid", rid);
		map.put("weight", weight);
		map.put("muscle", muscle);
		map.put("adiposerate", adiposerate);
		map.put("visceralfat", visceralfat);
		map.put("moisture", moisture);
		map.put("bone", bone);
		map.put("thermal", thermal);
		map.put("bmi", bmi);
		map.put("timestamp", timestamp);
		map.put("steel", steel);
		map.put("score", score);
		LogUtil.e("103", "update info   uid=" + uid + "  rid=" + rid
				+ "  weight=" + weight + "  muscle=" + muscle
				+ "  adiposerate=" + adiposerate + "  visceralfat="
				+ visceralfat + "  moi=" + moisture + "bone=" + bone + "  bmi="
				+ bmi + "   time=" + timestamp + "steel=" + steel + "score=" + score);
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String url = "http://api.scale-service.example/api.php/MeasureManager/actionAdd";

				Message message = Message.obtain();

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					LogUtil.e("103", " DataReqyest uploadInfo  jsonData==" + jsonData);

					JSONObject jsonObj = new JSONObject(jsonData);

					String code = jsonObj.optString("code");

					if ("1".equalsIgnoreCase(code)) {

						message.what = requestCode;
						message.obj = "1";

					} else {

						message.what = requestCode;
						message.obj = "0";
					}
				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Fetches the records of role rid for the day given by timestamp and delivers a RecordResult,
	 * or REQUEST_ERROR on failure.
	 */
	public void getDataInfo(final String rid, String timestamp,
			final Handler handler, final int requestCode, Context context) {
		 final Map<String, String> map = new HashMap<String, String>();
		 map.put("rid", rid);
		 map.put("timestamp", timestamp);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				Message message = Message.obtain();

				String url = "http://api.scale-service.example/api.php/MeasureManager/dataOfDay";

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();

					RecordResult result = gson.fromJson(jsonData,
							RecordResult.class);

					message.what = requestCode;
					message.obj = result;
				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);

			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Fetches chart data for role rid; the singal argument goes out under the form key "signal",
	 * and the parsed RecordResult is the result.
	 */
	public void getChartData(String rid, String singal, final Handler handler,
			final int requestCode) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("signal", singal);
		map.put("rid", rid);

		LogUtil.e(TAG, "str---rid=" + rid + "   singnal=" + singal);
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				Message message = Message.obtain();

				String url = "http://api.scale-service.example/api.php/MeasureManager/dataOfCircle";

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);
					LogUtil.e("103", " DataReqyest chart  jsonData==" + jsonData);
					Gson gson = new Gson();

					RecordResult recordResult = gson.fromJson(jsonData,
							RecordResult.class);

					message.what = requestCode;
					message.obj = recordResult;

				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Changes the password of user Uid over HTTPS. The reply is reduced to "1" for code "1" and
	 * "2" for anything else, so a reply without code also reads as "2"; MyApp.pwd is not updated
	 * by this method.
	 */
	public void updateUserInfo(final String Pwd, final String Uid,
			final Handler handler, final int requestCode) {

		final Map<String, String> map = new HashMap<String, String>();
		map.put("uid", Uid);
		map.put("pwd", Pwd);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = "https://api.scale-service.example/api.php/User/actionAlter";

				LogUtil.e("103", "DataRequest  updateuserinfo    uid=" + Uid);

				Message message = Message.obtain();

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					LogUtil.e("103", "DataRequest  updateuserinfo jsonData===" + jsonData);

					JSONObject jsonObj = new JSONObject(jsonData);

					String code = jsonObj.optString("code");

					if ("1".equals(code)) {

						message.what = requestCode;
						message.obj = "1";

					} else {

						message.what = requestCode;
						message.obj = "2";
					}

				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Uploads the picture at path as the multipart field uploadfile through AsyncHttpClient, so
	 * the result arrives through the response callbacks rather than a pool task. The single
	 * Message is created up front and filled by whichever callback runs.
	 */
	public void upImage(String path, final Handler handler,
			final int requestCode) {

		File file = new File(path);

		final Message message = Message.obtain();

		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		try {
			// RequestParams.put opens the file immediately, so a path that does not exist fails
			// here synchronously and the Handler gets obj "0" before any request is made.
			requestParams.put("uploadfile", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			message.what = requestCode;
			message.obj = "0";
			handler.sendMessage(message);
			return;
		}
		httpClient.post("http://api.scale-service.example/api.php/Role/upload",
				requestParams, new AsyncHttpResponseHandler() {
					// A network or HTTP failure reports obj "0", the same value as an upload the
					// server rejected, so the Handler cannot tell the two apart.
					@Override
					public void onFailure(Throwable error) {
						Log.e("130", "上传失败+" + error);

						message.what = requestCode;
						message.obj = "0";

						handler.sendMessage(message);

					}

					@Override
					public void onSuccess(String response) {
						Log.e("130", "上传成功" + response);

						// obj starts at "0" and becomes "1" only when the reply's code is "1",
						// which is also the only case that stores attach_id. Example:
						// {"code":"1","attach_id":"42"} stores "42" and reports "1"; {"code":"0"}
						// reports "0" and keeps the previous MyApp.attach_id.
						try {
							JSONObject js = new JSONObject(response);

							String attach_id = js.optString("attach_id");

							message.what = requestCode;
							message.obj = "0";
							if (js.optString("code").equals("1")) {
								MyApp.getInstance().attach_id = attach_id;
								message.obj = "1";
							}

						} catch (JSONException e) {
							e.printStackTrace();
							message.what = requestCode;
							message.obj = "0";
						}

						handler.sendMessage(message);
					}
				});

	}

	/**
	 * Creates a role and uploads its picture in one multipart request. The profile fields travel
	 * beside the optional file, and on success the new Role is cached the same way AddRole does
	 * it.
	 */
	public void uploadImg(String path, final String name, final String sex,
			final String height, final String age, final String strengthen,
			final String uid, final Handler handler, final int requestCode) {

		File file = null;

		// TextUtils.isEmpty treats null and "" alike, so either one sends the request without an
		// uploadfile part.
		if (!TextUtils.isEmpty(path)) {

			file = new File(path);

		}

		final Message message = Message.obtain();

		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		try {
			if (file != null) {
				requestParams.put("uploadfile", file);
			}
			requestParams.put("name", name);
			requestParams.put("sex", sex);
			requestParams.put("height", height);
			requestParams.put("age", age);
			requestParams.put("strengthen", strengthen);
			requestParams.put("uid", uid);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		httpClient.post("http://api.scale-service.example/api.php/Role/roleCreate",
				requestParams, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error) {
						Log.e("130", "上传失败+" + error);

						message.what = requestCode;
						message.obj = "0";

						handler.sendMessage(message);

					}

					@Override
					public void onSuccess(String response) {
						Log.e("130", "上传成功" + response);

						try {

							JSONObject jsonObj = new JSONObject(response);

							String code = jsonObj.optString("code");

							// On "1" the Role takes role_id and pic from the reply and the rest
							// from the captured arguments, and is appended to MyApp.userList
							// before the message goes out. "0", "-2" and "-3" pass through; other
							// codes leave what and obj at 0 and null.
							if (code.equals("1")) {

								String pic = jsonObj.optString("pic");
								String roldId = jsonObj.optString("role_id");
								Role role = new Role();
								role.roleId = roldId;
								role.userId = uid;
								role.name = name;
								role.height = height;
								role.strengthen = strengthen;
								role.age = age;
								role.sex = sex;
								role.pic = pic;

								MyApp.getInstance().userList.add(role);

								message.what = requestCode;
								message.obj = "1";

							} else if (code.equals("0")) {

								message.what = requestCode;
								message.obj = "0";

							} else if (code.equals("-2")) {

								message.what = requestCode;
								message.obj = "-2";

							} else if (code.equals("-3")) {

								message.what = requestCode;
								message.obj = "-3";
							}

						} catch (JSONException e) {
							e.printStackTrace();
							message.what = requestCode;
							message.obj = "0";
						}

						handler.sendMessage(message);
					}
				});
	}

	/**
	 * Fetches all stored records for role rid as a RecordResult. Here requestCode comes before
	 * handler, as in sendAdivce and surePhone, while the other methods take handler first.
	 */
	public void getAllData(String rid, final int requestCode, final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("rid", rid);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = "http://api.scale-service.example/api.php//MeasureManager/tvDataAll";

				Message message = Message.obtain();
				try {

					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();

					RecordResult result = gson.fromJson(jsonData,
							RecordResult.class);

					message.what = requestCode;
					message.obj = result;
				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);

			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Posts an empty form to the version endpoint and delivers the parsed TheVersion object;
	 * nothing is stored in MyApp.
	 */
	public void getVersion(final Handler handler, final int requestCode) {
		final Map<String, String> map = new HashMap<String, String>();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {

				String url = "http://api.scale-service.example/api.php/Login/getVersion";

				Message message = Message.obtain();

				try {

					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					LogUtil.e("123456", "version jsonData=" + jsonData);

					Gson gson = new Gson();

					TheVersion result = gson.fromJson(jsonData,
							TheVersion.class);

					message.what = requestCode;
					message.obj = result;
				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}
				handler.sendMessage(message);

			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Submits feedback content for user uid and delivers the parsed AdviceResult; like getAllData
	 * it takes requestCode before handler.
	 */
	public void sendAdivce(String uid, String content, final int requestCode,
			final Handler handler) {

		final Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("content", content);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = "http://api.scale-service.example/api.php/User/suggest";

				Message message = Message.obtain();
				try {

					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();

					AdviceResult result = gson.fromJson(jsonData,
							AdviceResult.class);

					message.what = requestCode;
					message.obj = result;
				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);

			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Reports one weight reading to an external health endpoint over HTTPS through QQDataRequest
	 * instead of HttpUtility, with the token and openid as credentials and appid under
	 * oauth_consumer_key. The map holds Object values because time and the two result codes are
	 * ints and the measurements are floats.
	 */
	public void uploadInfoToQQ(String access_token, String appid,
			String openid, String pf,int time,
			float weight, float fat_per, int fat_result, float bmi,
			int bmi_result, final Handler handler, final int requestCode) {

		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("access_token", access_token);
		map.put("oauth_consumer_key", appid);
		map.put("openid", openid);
		map.put("pf", "qzone");
		map.put("time", time);
		map.put("weight",weight);
		map.put("fat_per", fat_per);
		map.put("fat_result",fat_result);
		map.put("bmi",bmi);
		map.put("bmi_result", bmi_result);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = "https://openmobile.qq.com/v3/health/report_weight";

				Message message = Message.obtain();

				// No SageException is caught around this call, so only a reply Gson cannot parse
				// becomes REQUEST_ERROR; a null or empty response parses to a null QQresult
				// delivered under requestCode.
				String response=new QQDataRequest().submitPostData(url, map, "UTF-8");
				
				// Also forwards the raw response to uploadError under a fixed uid; that method
				// never touches its handler, so null is accepted.
				DataRequest.getInstance().uploadError("3232", "dataString=" + response, null, 1);
				
				Gson gson = new Gson();
				
				try {
					QQresult result=gson.fromJson(response, QQresult.class);
					message.what = requestCode;
					message.obj = result;
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);

			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Logs in by openid alone. Code "1" sets MyApp.userid and openid and rebuilds userList just as
	 * login does, but leaves phoneNum and pwd as they were; "2" stores only the uid, and "-2" and
	 * "-3" pass through.
	 */
	public void loginQQ(String openid, final Handler handler,
			final int requestCode) {

		final Map<String, String> map = new HashMap<String, String>();
		map.put("openid", openid);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = "http://api.scale-service.example/api.php/Login/openLogin";

				Message message = Message.obtain();

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					JSONObject jsonObj = new JSONObject(jsonData);

					String code = jsonObj.optString("code");

					if ("1".equalsIgnoreCase(code)) {

						MyApp.getInstance().userid = jsonObj.optString("uid");

						MyApp.getInstance().openid = openid;

						String roles1 = jsonObj.optString("roleInfo");

						// A missing roleInfo makes this throw JSONException, so the Handler gets
						// REQUEST_ERROR although userid and openid are already stored.
						JSONArray jsonArray = new JSONArray(roles1);

						ArrayList<Role> roleList = new ArrayList<Role>();

						for (int i = 0; i < jsonArray.length(); i++) {
							Role role = new Role();
							JSONObject json = jsonArray.optJSONObject(i);
							role.roleId = json.optString("roleid");
							role.name = json.optString("name");
							role.sex = json.optString("sex");
							role.height = json.optString("height");
							role.age = json.optString("age");
							role.strengthen = json.optString("strengthen");
							role.pic = json.optString("pic");
							role.userId = MyApp.getInstance().userid;

							roleList.add(role);
						}

						// As in login, the cached list is replaced wholesale rather than merged.
						MyApp.getInstance().userList = roleList;

						message.what = requestCode;
						message.obj = "1";

					} else if ("2".equalsIgnoreCase(code)) {

						MyApp.getInstance().userid = jsonObj.optString("uid");

						message.what = requestCode;
						message.obj = "2";

					} else if ("-2".equalsIgnoreCase(code)) {

						message.what = requestCode;
						message.obj = "-2";

					} else if ("-3".equals(code)) {

						message.what = requestCode;
						message.obj = "-3";
					}

				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}
				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Links a phone number and password to the account identified by openid over HTTPS. The keys
	 * are user_phone and user_pwd rather than the phone and pwd used by the other calls, and the
	 * parsed BindResult is delivered without touching MyApp.
	 */
	public void bindPhone(String phone, String openid, String pwd,
			final Handler handler, final int requestCode) {

		final Map<String, String> map = new HashMap<String, String>();
		map.put("user_phone", phone);
		map.put("openid", openid);
		map.put("user_pwd", pwd);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = "https://api.scale-service.example/api.php/Login/bind";

				Message message = Message.obtain();

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();

					BindResult result = gson.fromJson(jsonData,
							BindResult.class);

					message.what = requestCode;
					message.obj = result;

				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	/**
	 * Checks phone against the account identified by openid. Code "1" acts like a successful
	 * login, storing uid and phone and rebuilding MyApp.userList; "2" stores the uid only; "-1",
	 * "-2", "3" and "4" pass through unchanged.
	 */
	public void surePhone(String phone, String openid, final int requestCode,
			final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("user_phone", phone);
		map.put("openid", openid);

		LogUtil.e(TAG, "Phone=" + phone + "   openid=" + openid);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = "http://api.scale-service.example/api.php/Login/chkPhone";

				Message message = Message.obtain();

				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					JSONObject jsonObj = new JSONObject(jsonData);

					String code = jsonObj.optString("code");

					// A reply without a code, or with one not listed in these branches, leaves
					// what and obj at 0 and null, so no requestCode reaches the Handler.
					if ("1".equalsIgnoreCase(code)) {

						MyApp.getInstance().userid = jsonObj.optString("uid");
						MyApp.getInstance().phoneNum = phone;

						String roles1 = jsonObj.optString("roleInfo");

						JSONArray jsonArray = new JSONArray(roles1);

						ArrayList<Role> roleList = new ArrayList<Role>();

						for (int i = 0; i < jsonArray.length(); i++) {
							Role role = new Role();
							JSONObject json = jsonArray.optJSONObject(i);
							role.roleId = json.optString("roleid");
							role.name = json.optString("name");
							role.sex = json.optString("sex");
							role.height = json.optString("height");
							role.age = json.optString("age");
							role.strengthen = json.optString("strengthen");
							role.pic = json.optString("pic");
							role.userId = MyApp.getInstance().userid;

							roleList.add(role);
						}

						MyApp.getInstance().userid = jsonObj.optString("uid");
						MyApp.getInstance().userList = roleList;

						message.what = requestCode;
						message.obj = "1";

					} else if ("2".equalsIgnoreCase(code)) {

						MyApp.getInstance().userid = jsonObj.optString("uid");

						message.what = requestCode;
						message.obj = "2";

					} else if ("-1".equalsIgnoreCase(code)) {

						message.what = requestCode;
						message.obj = "-1";

					} else if ("-2".equals(code)) {

						message.what = requestCode;
						message.obj = "-2";

					} else if ("3".equals(code)) {
						message.what = requestCode;
						message.obj = "3";
					} else if ("4".equals(code)) {
						message.what = requestCode;
						message.obj = "4";
					}

				} catch (SageException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = REQUEST_ERROR;
					message.obj = "解析json异常";
				}

				handler.sendMessage(message);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

}
