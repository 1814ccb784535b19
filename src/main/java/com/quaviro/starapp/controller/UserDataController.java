/*
 * Holds the signed-in user's state for the whole app as one lazily created instance: the
 * YytAuthInfo token (its string also copied into HttpUtils_2's static bearer header), a Weibo
 * token and uid, and a concurrent map from user id to UserData, each wrapping a UserModel and that
 * user's messages. Profile records come in through addUser, which merges into an existing entry or
 * creates one. They are read back through getUserInfo and getSelfInfo, where "self" is whichever
 * uid the current token carries. Message loads are handed to TaskHelper with caller-supplied
 * listeners. This class listens only for the server-time request from checkServerDate, whose
 * parsed date feeds the day getters.
 */
package com.quaviro.starapp.controller;

import android.content.Context;

import com.weibo.sdk.android.MyAccessToken;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.acthelper.SecurityLinkHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.AccountUpdateInfo;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.entity.SignInData;
import com.quaviro.starapp.entity.UserData;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * [用户数据控制类]
 */
public class UserDataController implements ITaskListener {

	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
	 * other threads.
	 */
	private static volatile UserDataController mInstance;
	/**
	 * Starts as an empty YytAuthInfo instead of null, so the uid reads in isSelf, addUser and
	 * getSelfInfo work before any login; logOut puts back this same empty state.
	 */
	private YytAuthInfo mYytToken = new YytAuthInfo();
	private MyAccessToken mWeiboToken;
	private String mWeiboUid;
	private long starUid;
	/**
	 * Defaults to device time; replaced by the server's time once the request from checkServerDate
	 * succeeds, and reset to device time if the reply cannot be parsed.
	 */
	private Date mServerDate = new Date();
	/**
	 * Limits checkServerDate to one retry per call: cleared in checkServerDate, set in
	 * onTaskFinish when the retry is sent.
	 */
	private boolean mDateRetried = false;
	/**
	 * Keyed by uid; addUser is where entries are created, and the getters treat uid 0 as "no user"
	 * before looking anything up.
	 */
	private ConcurrentHashMap<Long, UserData> mUserMap =
			new ConcurrentHashMap<Long, UserData>();
	private DatabaseManager mDB = DatabaseManager.getInstance();
	private UserDataController() {
	}

	/**
	 * [获得实例对象]
	 */
	public static UserDataController getInstance() {
		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads that both saw null from each building one.
		if (mInstance == null) {
			synchronized (UserDataController.class) {
				if (mInstance == null) {
					mInstance = new UserDataController();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 获得微博认证信息
	 */
	public MyAccessToken getWeiboToken() {
		return mWeiboToken;
	}

	/**
	 * 获得微博uid
	 */
	public String getWeiboUid() {
		return mWeiboUid;
	}

	/**
	 * [设置微博token]
	 */
	public void setWeiboToken(MyAccessToken token, String uid) {
		LogUtil.i("Oauth2AccessToken set for uid:" + uid);
		mWeiboToken = token;
		mWeiboUid = uid;
	}

	public YytAuthInfo getYytToken() {
		return mYytToken;
	}

	/**
	 * 是否登录
	 */
	public boolean isLogin() {
		// Reads the login flag carried by the current token; a null token counts as logged out.
		return mYytToken != null ? mYytToken.isLogin : false;
	}

	/**
	 * 是否是vip
	 */
	public boolean isVip() {
		// VIP state comes from the cached self record, so this is false until the user's own
		// UserModel has been added through addUser or loadSelfInfoFromDB.
		boolean isvip = false;
		UserModel model = getSelfInfo();
		if(model!=null){
			isvip = ViewUtils.parseBool(model.getIsVip());
		}
		LogUtil.i("isVip:"+isvip);
		return isvip;
	}

	public void setYytToken(YytAuthInfo token) {
		LogUtil.i("setYytToken:" + token.yytUid);
		// The header string lives in a static field of HttpUtils_2, so it is rewritten together
		// with the stored token; updateYytToken and logOut keep it in step the same way.
		HttpUtils_2.OAUTH_BEARER_HEADER = "Bearer " + token.yytToken;
		mYytToken = token;
	}

	public void updateYytToken(String token) {
		// An empty replacement is ignored, keeping the current token and header; only the token
		// string changes, the uid stays.
		if (mYytToken != null && !Utils.isEmpty(token)) {
			mYytToken.yytToken = token;
			LogUtil.i("updateYytToken");
			HttpUtils_2.OAUTH_BEARER_HEADER = "Bearer " + token;
		}
	}

	/**
	 * [判断是否是自己]
	 */
	public boolean isSelf(long id) {
		// Id 0 never counts as self, so an unset id cannot match the empty token's uid after
		// logout.
		return 0 == id ? false : id == mYytToken.yytUid;
	}

	public long getStarUid() {
		return starUid;
	}

	public void setStarUid(long starUid) {
		this.starUid = starUid;
	}

	/**
	 * 是否是会员
	 */
	public boolean isMember() {
		// Member means an unexpired VIP membership, or an artist account whatever its membership;
		// e.g. isVipMember true with isExpire true gives false unless isArtist is true.
		boolean result = false;
		UserModel userModel = UserDataController.getInstance().getSelfInfo();
		if (userModel != null) {
			boolean isMember = ViewUtils.parseBool(userModel.getIsVipMember());
			boolean isExpire = ViewUtils.parseBool(userModel.getIsExpire());
			boolean isArtist = ViewUtils.parseBool(userModel.getIsArtist());

			if ((isMember && !isExpire) || isArtist) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 退出登录清除所有用户数据
	 */
	public void logOut() {
		// The admin id is read before FileController.logOut and written back after it, so it is
		// kept across logout.
		long adminId = FileController.getInstance().getAdminId();
		DatabaseManager.getInstance().clearMsg();
		BoxController.getInstance().clear();
		MsgWallController.getInstance().clear();
		FileController.getInstance().logOut();
		StarDataController.getInstance().clear();
		FileController.getInstance().setAdminId(adminId);
		EmoticonsController.getInstance().clear();
		mWeiboToken = null;
		// A fresh empty token rather than null keeps every uid read in this class working after
		// logout.
		mYytToken = new YytAuthInfo();
		HttpUtils_2.OAUTH_BEARER_HEADER = "";
	}

	/**
	 * 更新账号信息
	 */
	public void updateUserAcount(AccountUpdateInfo info) {
		if (info != null) {
			// Only users already in the map are updated; an unknown uid or uid 0 gets null and the
			// info is not applied.
			UserModel oldInfo = UserDataController.getInstance().getUserInfo(
					info.getUid());
			if (oldInfo != null) {
				info.updateUserInfo(oldInfo);
			}
		}
	}

	/**
	 * 更新账号信息
	 */
	public void updateUserAcount(SignInData info) {
		if (info != null) {
			// Sign-in data applies only to the user's own record; if that record is not loaded,
			// nothing changes and nothing is written.
			UserModel oldInfo = UserDataController.getInstance().getSelfInfo();
			if (oldInfo == null) {
				return;
			}
			oldInfo.setLastSignDate(info.getLastSignDate());
			oldInfo.setContinueSignDays(info.getContinueDays());
			oldInfo.setPosterPic(info.getPosterPic());
			oldInfo.setUrl(info.getUrl());
			// The cached model was changed in place, so the map already holds the new values;
			// insertUser persists them to the database.
			mDB.insertUser(oldInfo);
		}
	}

	/**
	* 增加多个用户
	*/
	public void addUsers(ArrayList<UserModel> users) {
		for (UserModel item : users) {
			addUser(item);
		}
	}

	/**
	* 更新用户信息
	*/
	public void addUser(UserModel user) {
		// A record without a uid is dropped, since unboxing a null uid below would throw.
		if (user == null || user.getUid() == null) {
			return;
		}
		long uid = user.getUid();
		if (uid == mYytToken.yytUid) {
			LogUtil.i("user.getIsVip():" + user.getIsVip());
		}
		LogUtil.i("addUser:" + uid);
		UserData userData;
		// An existing entry is merged rather than replaced, so its loaded messages are kept; a new
		// entry is created with the database manager for this uid.
		if (mUserMap.containsKey(uid)) {
			userData = mUserMap.get(uid);
			userData.updateUserInfo(user);
		} else {
			userData = new UserData(mDB, uid);
			userData.updateUserInfo(user);
			mUserMap.put(uid, userData);
		}
	}

	public void addMsgs(ArrayList<MsgItem> list, long uid, boolean update) {
		// Messages for a user not yet in the map are dropped rather than creating an entry.
		if (list == null || list.size() == 0 || uid == 0) {
			return;
		}
		if (mUserMap.containsKey(uid)) {
			UserData userData = mUserMap.get(uid);
			userData.addMsgs(list, update);
		}
	}

	/**
	* 获得用户信息
	*/
	public UserModel getUserInfo(long userId) {
		// Uid 0 returns null without a lookup; an unknown uid also returns null.
		return 0L == userId ? null : mUserMap.containsKey(userId) ? mUserMap
				.get(userId).userInfo : null;
	}

	/**
	 * 获得自己的信息
	 */
	public UserModel getSelfInfo() {
		return mYytToken.yytUid == 0 ? null : mUserMap
				.containsKey(mYytToken.yytUid) ? mUserMap
				.get(mYytToken.yytUid).userInfo : null;
	}

	private UserData getUserData(long userId) {
		return 0L == userId ? null : mUserMap.containsKey(userId) ? mUserMap
				.get(userId) : null;
	}

	public boolean loadMsgFromDB(long userId) {
		// Only the user's own messages are loaded from the database; any other id, or one not in
		// the map, returns false.
		return mUserMap.containsKey(userId) ?
				isSelf(userId) ?
						mUserMap.get(userId).loadMsgFromDB()
						: false
				: false;
	}

	public void loadSelfInfoFromDB() {
		LogUtil.i("mYytToken.yytUid:" + mYytToken.yytUid);
		// A uid of 0 means no login, so nothing is read; if the database has no row, addUser
		// ignores the null result.
		if (mYytToken.yytUid != 0) {
			UserModel userModel = mDB.getUserInfo(mYytToken.yytUid);
			addUser(userModel);
		}
	}

	public ArrayList<MsgItem> adapterData(long userId) {
		UserData userData = getUserData(userId);
		// Null when the user is not in the map, so callers must handle a missing list.
		return userData == null ? null : userData.adapterData();
	}

	/**
	* 更新列表项目
	*/
	public void updateItem(MsgItem item) {
		if (item == null) {
			return;
		}
		// The item is routed to its owner by the message's user id; items for users not in the map
		// are ignored.
		UserData userData = getUserData(item.getMsg().getUserId());
		if (userData != null) {
			userData.getMsgHelper().updateItem(item);
		}
	}

	/**
	 * 更新用户信息
	 */
	public void loadUserInfo(Context context, ITaskListener listener,
			long userId, boolean needStat) {
		TaskHelper.loadUserInfo(context, listener, userId, needStat);
	}

	/**
	 * 关注某人
	 */
	public void followUser(Context context, ITaskListener listener,
			long userid, boolean toFollow) {
		TaskHelper.followUser(context, listener, userid, toFollow);
	}

	public boolean loadUserMsgs(Context context, ITaskListener listener,
			int urlType, long userId) {
		LogUtil.i("loadUserMsgs");
		UserData userData = getUserData(userId);
		// Returns true only when messages are already cached. A known user with none starts a
		// request from getSelfMaxId and returns false, so results arrive later through the
		// listener. An unknown user returns false with no request.
		if (userData == null) {
			return false;
		} else if (!userData.existMsg()) {
			TaskHelper.loadUserMsgs(context, listener, urlType, userId,
					userData.getSelfMaxId(), -1);
			return false;
		}
		return true;
	}

	public void updateUserMsgs(Context context, ITaskListener listener,
			int urlType, long userId) {
		LogUtil.i("updateUserMsgs");
		UserData userData = getUserData(userId);
		if (userData != null) {
			// Passes 0 instead of the max id to fetch the newest page, whereas loadMoreUserMsgs
			// passes getSelfMaxId to page onward from what is cached.
			TaskHelper.loadUserMsgs(context, listener, urlType, userId, 0,
					-1);
		}
	}

	public void loadMoreUserMsgs(Context context, ITaskListener listener,
			int urlType, long userId) {
		LogUtil.i("loadMoreUserMsgs");
		UserData userData = getUserData(userId);
		if (userData != null) {
			TaskHelper.loadUserMsgs(context, listener, urlType, userId,
					userData.getSelfMaxId(), -1);
		}
	}

	/**
	 * 处理操作返回
	 */
	public void processOperation(MsgOperation operation) {
		UserData userData = getUserData(operation.userId);
		if (userData != null) {
			userData.processOperation(operation);
		}
	}

	public void updateRelationShip(UserModel user) {
		// Updates the in-memory entry and the stored row together, so both reflect the new
		// relationship.
		addUser(user);
		mDB.insertUser(user);
	}

	public void checkServerDate() {
		// Reset first so each new request gets its own single retry.
		mDateRetried = false;
		TaskHelper.getSecurityTime(StarAppMain.mContext, this);
	}

	/**
	 * 获得服务器的时间
	 */
	public String getSignFormatDay() {
		// Formatted from the server date, so it reflects device time until checkServerDate has
		// succeeded.
		return Utils.Format_BIRTH.format(mServerDate);
	}

	public int getDayOfYear() {
		// Uses the default time zone; e.g. a server date of 1 February gives 32.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mServerDate);
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public void onTaskFinish(int result, int request, Object entity) {
		// 151: security time request
		if (request == 151) {
			if (result == 0 && entity != null) {
				// On success the entity is the time string, parsed with SecurityLinkHelper's date
				// format.
				String time = (String) entity;
				try {
					mServerDate = SecurityLinkHelper.getTimeFormat()
							.parse(time);
				} catch (ParseException e) {
					mServerDate = new Date();
					LogUtil.e(e.getMessage());
				}
			} else {
				// A failure retries once, and only while the network is up, so there is no retry
				// loop.
				if (UtilsHelper.isNetValid() && !mDateRetried) {
					mDateRetried = true;
					TaskHelper.getSecurityTime(StarAppMain.mContext, this);
				}
			}
		}
	}
}
