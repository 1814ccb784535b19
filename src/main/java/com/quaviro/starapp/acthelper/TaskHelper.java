/*
 * Static entry points that turn app-level calls into server requests. Each method fills a
 * RequestParams (or, for uploadPic, a multipart entity) with form fields, wraps it in an
 * HttpUtils_2 tagged with an integer action code, passes that to a task class chosen for the
 * response, and starts the task. Most tasks run on one shared pool of seven threads that
 * initExecutor creates on first use. Results reach callers only through the ITaskListener
 * argument; the boolean returns report whether a request was started, not whether it succeeded.
 * Most started tasks are recorded by addTask under the calling Context in mTaskMap, so
 * cancelTask(context) can stop a screen's tracked requests together.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;
import android.graphics.Rect;

import com.loopj.android.http.RequestParams;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.AccountUpdateInfo;
import com.quaviro.starapp.entity.MsgOperation;
import com.quaviro.starapp.entity.PayOrderItem;
import com.quaviro.starapp.entity.UploadMsgInfo;
import com.quaviro.starapp.entity.UploadThumbDiaryInfo;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.starapp.httputils.DeviceInfoUtilsV1;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.task.ApnsBindTask;
import com.quaviro.starapp.task.BaseHttpTask;
import com.quaviro.starapp.task.CommonResourceTask;
import com.quaviro.starapp.task.DeleteBoxInfoTask;
import com.quaviro.starapp.task.DeleteChatTask;
import com.quaviro.starapp.task.DeleteDiscussTask;
import com.quaviro.starapp.task.EditAcountTask;
import com.quaviro.starapp.task.GetAlarmClockTask;
import com.quaviro.starapp.task.GetApnsServerTask;
import com.quaviro.starapp.task.GetAuthCodeTask;
import com.quaviro.starapp.task.GetBoxInfoTask;
import com.quaviro.starapp.task.GetChatContactsTask;
import com.quaviro.starapp.task.GetChatTask;
import com.quaviro.starapp.task.GetCommentTask;
import com.quaviro.starapp.task.GetDailyInfoTask;
import com.quaviro.starapp.task.GetDeleteComment;
import com.quaviro.starapp.task.GetEmoticonsTask;
import com.quaviro.starapp.task.GetFanclubTask;
import com.quaviro.starapp.task.GetInterviewPeriodsTask;
import com.quaviro.starapp.task.GetLikeMsgTask;
import com.quaviro.starapp.task.GetMealTicketsPriceTask;
import com.quaviro.starapp.task.GetMemInfoTask;
import com.quaviro.starapp.task.GetMemberInfoTask;
import com.quaviro.starapp.task.GetPayAlipayInfoTask;
import com.quaviro.starapp.task.GetPayOrderCreateTask;
import com.quaviro.starapp.task.GetPayOrderViewTask;
import com.quaviro.starapp.task.GetPaySaleListTask;
import com.quaviro.starapp.task.GetPaymentRecordsTask;
import com.quaviro.starapp.task.GetPersonMsgTask;
import com.quaviro.starapp.task.GetRadioListTask;
import com.quaviro.starapp.task.GetRingTask;
import com.quaviro.starapp.task.GetSearchTask;
import com.quaviro.starapp.task.GetSearchWeiboTask;
import com.quaviro.starapp.task.GetSignInfoTask;
import com.quaviro.starapp.task.GetStarImageTask;
import com.quaviro.starapp.task.GetStarListTask;
import com.quaviro.starapp.task.GetStarNewsTask;
import com.quaviro.starapp.task.GetStarPackagesTask;
import com.quaviro.starapp.task.GetStarTracesTask;
import com.quaviro.starapp.task.GetThumbDiaryTask;
import com.quaviro.starapp.task.GetTimeTask;
import com.quaviro.starapp.task.GetTopicListTask;
import com.quaviro.starapp.task.GetTradeNoTask;
import com.quaviro.starapp.task.GetUnikeyTask;
import com.quaviro.starapp.task.GetUserInfoTask;
import com.quaviro.starapp.task.GetUserListTask;
import com.quaviro.starapp.task.GetWallListTask;
import com.quaviro.starapp.task.GetWallpaperGroupTask;
import com.quaviro.starapp.task.GetWallpaperListTask;
import com.quaviro.starapp.task.GetWeiBoSharePicTask;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.starapp.task.InterViewMainTask;
import com.quaviro.starapp.task.LiveTask;
import com.quaviro.starapp.task.LogInTask;
import com.quaviro.starapp.task.MobileBindOKTask;
import com.quaviro.starapp.task.MobileBindTask;
import com.quaviro.starapp.task.MobileRegisterTask;
import com.quaviro.starapp.task.MobileResetPasswordTask;
import com.quaviro.starapp.task.MobileUNBindTask;
import com.quaviro.starapp.task.MsgOperateTask;
import com.quaviro.starapp.task.PostChatTask;
import com.quaviro.starapp.task.PostCommentTask;
import com.quaviro.starapp.task.ProductStatusTask;
import com.quaviro.starapp.task.QuestionListTask;
import com.quaviro.starapp.task.ReadMessageTask;
import com.quaviro.starapp.task.RechargeMemberTask;
import com.quaviro.starapp.task.ShakeFuncTask;
import com.quaviro.starapp.task.ShareAddCreditTask;
import com.quaviro.starapp.task.SignInTask;
import com.quaviro.starapp.task.SuggestionsListTask;
import com.quaviro.starapp.task.ThumbPeriodTask;
import com.quaviro.starapp.task.ThumbSignStartTask;
import com.quaviro.starapp.task.TopCommentsMsgTask;
import com.quaviro.starapp.task.TopMsgTask;
import com.quaviro.starapp.task.UnreadCountTask;
import com.quaviro.starapp.task.UpdateAppTask;
import com.quaviro.starapp.task.UploadFileTask;
import com.quaviro.starapp.task.UploadTask;
import com.quaviro.starapp.utils.EncodeUtils;
import com.quaviro.tools.imagecache.AsyncTask;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * All members are static, so the executor and the task map are shared by every caller in the
 * process, across all screens and threads that use this class.
 */
public class TaskHelper {
	/**
	 * Stays null until the first initExecutor call and is then reused for the life of the process.
	 * Because the pool has a fixed size of seven threads, at most seven requests started through
	 * executeOnExecutor run at once; further ones wait in the pool's queue until a thread frees
	 * up.
	 */
	private static ExecutorService LIMITED_TASK_EXECUTOR;
	public static final int DEFAULT_ID = 0;
	public static final int INVALID_ID = -1;
	/**
	 * Kept as a String because the search methods put it straight into the "size" field without
	 * conversion, unlike the int page sizes below that are concatenated with an empty string
	 * first.
	 */
	public static final String PAGE_COUNT_SEARCH = "10";
	/**
	 * Default page size sent as "size" by most list and paging calls here; changing it changes how
	 * many items every such page returns and therefore how callers must advance their offsets.
	 */
	public static final int PAGE_COUNT = 20;
	/**
	 * Page size used by loadImageList only when isImg is true; other list calls there use
	 * PAGE_COUNT instead.
	 */
	public static final int IMAGE_COUNT = 21;
	/**
	 * Size sent by loadStarTraces and loadVerifyList, both of which fetch their data in a single
	 * request rather than paging.
	 */
	public static final int TRACE_COUNT = 120;
	/**
	 * Larger page size used by getThumbDiary and by getWallList when the type is 21 or 23.
	 */
	public static final int UPDATE_PAGE_COUNT = 50;
	/**
	 * Maps each calling Context to the tasks started for it. Tasks are held through WeakReference,
	 * so a finished task can be garbage-collected even while its entry remains, but the Context
	 * keys themselves are held strongly until cancelTask removes them. Filled by addTask and
	 * emptied per key by cancelTask.
	 */
	public static HashMap<Context, ArrayList<WeakReference<AsyncTask>>> mTaskMap = new HashMap<Context, ArrayList<WeakReference<AsyncTask>>>();
	public static String login_account = "";
	/**
	 * These four strings equal the reqId values that sendMVStatistics accepts; any other reqId
	 * makes it return without sending.
	 */
	public static final String MV_START = "1";
	public static final String MV_END = "2";
	public static final String MV_CHANGE = "3";
	public static final String MV_FINISH = "4";

	// 取消context相关的后台请求任务
	public static void cancelTask(Context context) {
		// Calls cancel(true) on every task whose weak reference is still set, skipping ones
		// already collected, then empties the list and removes the key so a later addTask for the
		// same context starts a fresh list. A context that has no entry, including one whose tasks
		// were never registered, is left alone.
		if (mTaskMap.containsKey(context)) {
			ArrayList<WeakReference<AsyncTask>> list = mTaskMap.get(context);
			for (WeakReference<AsyncTask> weakReference : list) {
				AsyncTask task = weakReference.get();
				if (task != null) {
					task.cancel(true);
				}
			}
			list.clear();
			mTaskMap.remove(context);
		}
	}

	/**
	 * Called right before each executeOnExecutor so the pool exists on first use; once created it
	 * is never replaced, so every later call sees the same seven-thread pool.
	 */
	private static void initExecutor() {
		if (LIMITED_TASK_EXECUTOR == null) {
			LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(7);
		}
	}

	/**
	 * Appends a weak reference to the task under the given context, creating the list on the first
	 * task for that context. A null context is ignored, so the task is started but not tracked and
	 * cancelTask cannot reach it. Callers invoke this after starting the task, so registration
	 * does not delay the request.
	 */
	private static void addTask(Context context, AsyncTask task) {
		if (context != null) {
			if (!mTaskMap.containsKey(context)) {
				ArrayList<WeakReference<AsyncTask>> list = new ArrayList<WeakReference<AsyncTask>>();
				WeakReference<AsyncTask> weakReference = new WeakReference<AsyncTask>(task);
				list.add(weakReference);
				mTaskMap.put(context, list);
			} else {
				mTaskMap.get(context).add(new WeakReference<AsyncTask>(task));
			}
		}
	}

	/**
	 * Posts feedback text and a contact email with action 5 through the generic BaseHttpTask;
	 * nothing is validated here, so empty values are sent as they are, and the method returns true
	 * unconditionally.
	 */
	public static boolean suggest(Context context, ITaskListener listener, String content, String email) {
		RequestParams params = new RequestParams();
		params.put("content", content);
		params.put("email", email);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 5, params);
		BaseHttpTask baseHttpTask = new BaseHttpTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
		return true;
	}

	/**
	 * Unlike most methods here it starts the task with execute() instead of the shared pool, so it
	 * does not go through initExecutor and is not counted against the seven-thread limit.
	 */
	public static boolean getCommonResource(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 6, null);
		CommonResourceTask starImageTask = new CommonResourceTask(context, httpUtils);
		starImageTask.execute(listener);
		addTask(context, starImageTask);
		return true;
	}

	@SuppressWarnings("deprecation")
	public static void getWeiBoSharePic(Context context, ITaskListener listener, String aid) {
		RequestParams params = new RequestParams();
		params.put("rname", "config_res");
		params.put("appid", aid);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 179, params);
		GetWeiBoSharePicTask starImageTask = new GetWeiBoSharePicTask(context, httpUtils);
		initExecutor();
		starImageTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, starImageTask);
	}

	@SuppressWarnings("deprecation")
	public static void getStarUid(Context context, ITaskListener listener, String aid) {
		RequestParams params = new RequestParams();
		params.put("rname", "artist_id");
		params.put("appid", aid);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 179, params);
		GetWeiBoSharePicTask starImageTask = new GetWeiBoSharePicTask(context, httpUtils);
		initExecutor();
		starImageTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, starImageTask);
	}

	/**
	 * Sends no form fields; UpdateAppTask alone interprets the action-4 response for the listener.
	 */
	public static boolean checkUpdate(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 4, null);
		UpdateAppTask baseHttpTask = new UpdateAppTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
		return true;
	}

	/**
	 * Sends only the email with action 9 and leaves interpretation of the result to the listener
	 * via BaseHttpTask.
	 */
	public static boolean checkEmail(Context context, ITaskListener listener, String email) {
		RequestParams params = new RequestParams();
		params.put("email", email);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 9, params);
		BaseHttpTask baseHttpTask = new BaseHttpTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
		return true;
	}

	/**
	 * Third-party login. An empty uid returns false without building a request; type and token are
	 * sent unchecked. Note this request, like the password-reset calls, passes 1 rather than 2 as
	 * the first HttpUtils_2 argument.
	 */
	public static boolean login(Context context, ITaskListener listener, String type, String uid, String token) {
		if (!Utils.isEmpty(uid)) {
			RequestParams params = new RequestParams();
			params.put("optype", type);
			params.put("opuid", uid);
			params.put("token", token);
			HttpUtils_2 httpUtils = new HttpUtils_2(1, 14, params);
			LogInTask baseHttpTask = new LogInTask(context, httpUtils);
			initExecutor();
			baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, baseHttpTask);
			return true;
		} else {

			return false;
		}
	}

	/**
	 * The password is passed through EncodeUtils.encoder before it is put in the form, and "ise"
	 * is always "true". yytBind and yytRegister follow the same pattern and also use LogInTask, so
	 * their responses are handled the same way as a login.
	 */
	public static boolean yytLogin(Context context, ITaskListener listener, String username, String password) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", EncodeUtils.encoder(password));
		params.put("ise", "true");
		HttpUtils_2 httpUtils = new HttpUtils_2(1, 10, params);
		LogInTask baseHttpTask = new LogInTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
		return true;
	}

	/**
	 * Same encoded-password pattern as yytLogin but keyed by email and sent with action 11;
	 * returns true without checking its inputs.
	 */
	public static boolean yytBind(Context context, ITaskListener listener, String email, String password) {
		RequestParams params = new RequestParams();
		params.put("email", email);
		params.put("password", EncodeUtils.encoder(password));
		params.put("ise", "true");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 11, params);
		LogInTask baseHttpTask = new LogInTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
		return true;
	}

	/**
	 * Registration adds a nickname to the email and encoded password; like the other account calls
	 * it always returns true.
	 */
	public static boolean yytRegister(Context context, ITaskListener listener, String email, String name, String password) {
		RequestParams params = new RequestParams();
		params.put("email", email);
		params.put("nickname", name);
		params.put("password", EncodeUtils.encoder(password));
		params.put("ise", "true");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 13, params);
		LogInTask baseHttpTask = new LogInTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
		return true;
	}

	/**
	 * Sends the given access_token with action 178 through the generic task; an empty token is not
	 * rejected here.
	 */
	public static boolean checkAccessToken(Context context, ITaskListener listener, String access_token) {
		RequestParams params = new RequestParams();
		params.put("access_token", access_token);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 178, params);
		BaseHttpTask baseHttpTask = new BaseHttpTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
		return true;
	}

	/**
	 * Carries no form fields; LogInTask handles the action-12 response just as it does for login.
	 */
	public static boolean yytLogout(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 12, null);
		LogInTask baseHttpTask = new LogInTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
		return true;
	}

	/**
	 * An empty path returns false. No HttpUtils_2 is built here: UploadFileTask receives the path
	 * and the Rect directly and builds its own request.
	 */
	public static boolean uploadPicture(Context context, ITaskListener listener, String filePath, Rect rect) {
		if (!Utils.isEmpty(filePath)) {
			UploadFileTask uploadFileTask = new UploadFileTask(context, filePath, rect);
			initExecutor();
			uploadFileTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, uploadFileTask);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same guard as uploadPicture; the isAudio flag selects the UploadFileTask constructor instead
	 * of a Rect.
	 */
	public static boolean uploadFile(Context context, ITaskListener listener, String filePath, boolean isAudio) {
		if (!Utils.isEmpty(filePath)) {
			UploadFileTask uploadFileTask = new UploadFileTask(context, filePath, isAudio);
			initExecutor();
			uploadFileTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, uploadFileTask);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Partial profile update: a null info returns false, otherwise only the fields that are set
	 * are sent, so omitted fields keep their server-side values.
	 */
	public static boolean updateUserInfo(Context context, ITaskListener listener, AccountUpdateInfo info) {
		if (info != null) {
			RequestParams params = new RequestParams();
			if (!Utils.isEmpty(info.nick)) {
				params.put("nickName", info.nick);
			}
			if (!Utils.isEmpty(info.gender)) {
				params.put("gender", info.gender);
			}
			if (!Utils.isEmpty(info.birthday)) {
				params.put("birthday", info.birthday);
			}
			if (!Utils.isEmpty(info.avatar)) {
				params.put("avatarPicId", info.avatar);
			}
			if (!Utils.isEmpty(info.location)) {
				params.put("location", info.location);
			}
			if (!Utils.isEmpty(info.backImage)) {
				params.put("bgImageId", info.backImage);
			}
			if (!Utils.isEmpty(info.astro)) {
				params.put("star", info.astro);
			}
			// The description is checked for null rather than emptiness, so an empty string is
			// still sent, which lets a caller clear it; the other text fields are skipped when
			// empty.
			if (null != info.intro) {
				params.put("description", info.intro);
			}
			// -1 marks "no fanclub change"; any other value, including 0, is sent as a string.
			if (-1 != info.fanclubId) {
				params.put("fanclubId", info.fanclubId + "");
			}
			HttpUtils_2 httpUtils = new HttpUtils_2(2, 33, params);
			EditAcountTask baseHttpTask = new EditAcountTask(context, httpUtils);
			initExecutor();
			baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, baseHttpTask);
			return true;
		} else {
			return false;
		}
	}

	public static boolean loadUserInfo(Context context, ITaskListener listener, long userId, boolean needRefresh) {
		// Only positive ids are accepted; 0 or negative returns false without a request.
		// needRefresh swaps the action, for example userId 88 with needRefresh true sends uid=88
		// with action 32, and with false uses 31.
		if (0L < userId) {
			RequestParams params = new RequestParams();
			params.put("uid", userId + "");
			int type = 31;
			if (needRefresh) {
				type = 32;
			}
			HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
			// The user id is stored on the request object as well as in the form, so it stays
			// attached to the request when it is handed to the task.
			httpUtils.mRelatedId = userId;
			GetUserInfoTask baseHttpTask = new GetUserInfoTask(context, httpUtils);
			initExecutor();
			baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, baseHttpTask);
			return true;
		}
		return false;
	}

	public static boolean followUser(Context context, ITaskListener listener, long followUid, boolean follow) {
		// Accepts any nonzero id, negatives included. follow true sends action 65 and false sends
		// 66, both with the same uid field.
		if (0L != followUid) {
			RequestParams params = new RequestParams();
			params.put("uid", followUid + "");
			int type = 65;
			if (!follow) {
				type = 66;
			}
			HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
			httpUtils.mRelatedId = followUid;
			BaseHttpTask baseHttpTask = new BaseHttpTask(context, httpUtils);
			initExecutor();
			baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, baseHttpTask);
			return true;
		}
		return false;
	}

	public static boolean loadUserMsgs(Context context, ITaskListener listener, int type, long userId, long maxId, long sinceId) {
		// Rejects only a zero userId. Paging fields are mutually exclusive and sinceId wins: with
		// sinceId 500 and maxId 300 only sinceId=500 is sent; with sinceId -1 and maxId 300 only
		// maxId=300; with both -1 neither, which requests the first page.
		if (0L == userId) {
			return false;
		}
		RequestParams params = new RequestParams();
		params.put("uid", userId + "");
		if (sinceId != -1L) {
			params.put("sinceId", sinceId + "");
		} else if (maxId != -1L) {
			params.put("maxId", maxId + "");
		}
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		httpUtils.mRelatedId = userId;
		GetPersonMsgTask baseHttpTask = new GetPersonMsgTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
		return true;
	}

	/**
	 * Same guard and sinceId-over-maxId paging rule as loadUserMsgs; the caller supplies the
	 * action code, and only the task class differs.
	 */
	public static boolean loadLikeMsgs(Context context, ITaskListener listener, int type, long userId, long maxId, long sinceId) {
		if (0L == userId) {
			return false;
		}
		RequestParams params = new RequestParams();
		params.put("uid", userId + "");
		if (sinceId != -1L) {
			params.put("sinceId", sinceId + "");
		} else if (maxId != -1L) {
			params.put("maxId", maxId + "");
		}
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		httpUtils.mRelatedId = userId;
		GetLikeMsgTask baseHttpTask = new GetLikeMsgTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
		return true;
	}

	public static void operationMsg(Context context, MsgOperation operation, ITaskListener... listener) {
		// A null operation sends nothing. Delete uses action 38 and the key "id"; otherwise the
		// key is "sid" and isLike picks 34 over 35, so for example a like of id 7 sends sid=7 with
		// action 34. The listener varargs are forwarded to the task unchanged, and the operation
		// itself is also handed to MsgOperateTask.
		if (operation != null) {
			RequestParams params = new RequestParams();
			int type;
			if (operation.isDelete) {
				type = 38;
				params.put("id", operation.getOpId() + "");
			} else {
				params.put("sid", operation.getOpId() + "");
				if (operation.isLike) {
					type = 34;
				} else {
					type = 35;
				}
			}
			HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
			MsgOperateTask baseHttpTask = new MsgOperateTask(context, httpUtils, operation);
			initExecutor();
			baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, baseHttpTask);
		}
	}

	/**
	 * Runs through execute() rather than the shared pool. isDelete picks action 40, otherwise 39,
	 * with the message id sent as "sid" and kept on the request object.
	 */
	public static void topOperateMsg(Context context, ITaskListener listener, long msgId, boolean isDelete) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(msgId));
		int type = 39;
		if (isDelete) {
			type = 40;
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		httpUtils.mRelatedId = msgId;
		TopMsgTask baseHttpTask = new TopMsgTask(context, httpUtils);
		baseHttpTask.execute(listener);
		addTask(context, baseHttpTask);

	}

	/**
	 * Also uses execute(); both the status id and comment id are always sent, and isDelete picks
	 * action 50 over 49.
	 */
	public static void topCommentsMsg(Context context, ITaskListener listener, long sid, long cid, boolean isDelete) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		params.put("cid", String.valueOf(cid));
		int type = 49;
		if (isDelete) {
			type = 50;
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		TopCommentsMsgTask baseHttpTask = new TopCommentsMsgTask(context, httpUtils);
		baseHttpTask.execute(listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Offset-based paging in pages of 50, started through execute() rather than the shared pool;
	 * the offset is sent as given under the key shown.
	 */
	public static void getThumbDiary(Context context, ITaskListener listener, int offset) {
		RequestParams params = new RequestParams();
		params.put("offest", offset + "");
		params.put("size", UPDATE_PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 253, params);
		GetThumbDiaryTask baseHttpTask = new GetThumbDiaryTask(context, httpUtils);
		baseHttpTask.execute(listener);
		addTask(context, baseHttpTask);
	}

	public static boolean uploadNewMsg(Context context, ITaskListener listener, UploadMsgInfo info) {
		// A null info returns false. The text is always put, even when empty, while every media
		// and mention field is sent only when non-empty.
		if (info != null) {
			RequestParams params = new RequestParams();
			params.put("text", info.content);
			if (!Utils.isEmpty(info.picId)) {
				params.put("pid", info.picId);
			}
			if (!Utils.isEmpty(info.rtId)) {
				params.put("sid", info.rtId);
			}
			if (!Utils.isEmpty(info.audioId)) {
				params.put("audioId", info.audioId);
			}
			// lng lat location
			if (!Utils.isEmpty(info.mPosInfo)) {
				// Latitude and longitude are sent only together with the location text, so
				// coordinates without a place description are not sent at all.
				params.put("lat", info.latitude + "");
				params.put("lng", info.longitude + "");
				params.put("location", info.mPosInfo);

			}

			if (!Utils.isEmpty(info.alertId)) {
				params.put("mentions", info.alertId);
			}
			// 表情标识码
			if (!Utils.isEmpty(info.emoticonsId))
				params.put("emoticons", info.emoticonsId);
			HttpUtils_2 httpHelper = new HttpUtils_2(2, 36, params);
			BaseHttpTask baseHttpTask = new BaseHttpTask(context, httpHelper);
			initExecutor();
			baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, baseHttpTask);
			return true;
		} else {
			return false;
		}
	}

	public static boolean uploadThumbDiaryFeeling(Context context, ITaskListener listener, UploadThumbDiaryInfo info) {
		if (info == null) {
			return false;
		} else {
			RequestParams params = new RequestParams();
			params.put("dairyId", info.id + "");
			// Joins the image ids with a trailing separator after each one, for example ids ["a",
			// "b"] become "a;b;"; a null or empty list leaves the field out entirely.
			if (info.imgId != null && info.imgId.size() > 0) {
				StringBuilder sBuilder = new StringBuilder();
				for (int i = 0; i < info.imgId.size(); i++) {
					LogUtil.i("imgId:" + info.imgId.get(i));
					sBuilder.append(info.imgId.get(i)).append(";");

				}
				params.put("imgId", sBuilder.toString());
			}
			if (!Utils.isEmpty(info.audioId)) {
				params.put("audioId", info.audioId);
			}
			if (!Utils.isEmpty(info.emoticonsId))
				params.put("emoticons", info.emoticonsId);
			// The content is always put last, even when null or empty, unlike the optional audio
			// and emoticon fields above.
			params.put("content", info.content);
			HttpUtils_2 httpHelper = new HttpUtils_2(2, 252, params);
			BaseHttpTask baseHttpTask = new BaseHttpTask(context, httpHelper);
			initExecutor();
			baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, baseHttpTask);
			return true;
		}
	}

	public static void uploadPic(Context context, ITaskListener listener, String picPath, Map<String, Integer> map) {
		// Builds a multipart body instead of form params. A null path does nothing; the map, when
		// present, must hold "left", "top", "width" and "height", otherwise the missing values are
		// written as "null" in the logged and sent strings.
		if (picPath != null) {
			try {
				MultipartEntity mpEntity = new MultipartEntity();
				if (map != null) {
					LogUtil.i("point=left:" + map.get("left") + ",top:" + map.get("top"));
					LogUtil.i("size:width:" + map.get("width") + ",height:" + map.get("height"));
				}
				File file = new File(picPath);
				// When the file does not exist, neither the file part nor the point and size parts
				// are added, but the request is still sent, with an empty multipart body.
				if (file.exists()) {
					LogUtil.i("----------file.exists()");
					ContentBody cbFile = new FileBody(file);
					mpEntity.addPart("file", cbFile);
					if (map != null) {
						// Geometry is formatted as text parts, for example left 10, top 20, width
						// 300, height 200 give point "+10+20" and size "300x200".
						mpEntity.addPart("point", new StringBody("+" + map.get("left") + "+" + map.get("top")));
						mpEntity.addPart("size", new StringBody(map.get("width") + "x" + map.get("height")));
					}

				}
				// This constructor takes the multipart entity in place of RequestParams, and
				// UploadTask receives the request built from it.
				HttpUtils_2 httpUtils = new HttpUtils_2(2, 251, mpEntity, null);
				UploadTask baseHttpTask = new UploadTask(context, httpUtils);
				initExecutor();
				baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
				addTask(context, baseHttpTask);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Picture, audio and text are each optional and the recipient uid is always sent, so a call
	 * with all content empty still starts a request and returns true.
	 */
	public static boolean sendChat(Context context, ITaskListener listener, long uid, String audioId, String picId, String content, String emotionId) {
		RequestParams params = new RequestParams();
		if (!Utils.isEmpty(picId)) {
			params.put("pid", picId);
		}
		if (!Utils.isEmpty(audioId)) {
			params.put("audioId", audioId);
		}
		if (!Utils.isEmpty(content)) {
			params.put("text", content);
		}
		params.put("uid", uid + "");
		if (!Utils.isEmpty(emotionId))
			params.put("emoticons", emotionId);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 75, params);
		PostChatTask baseHttpTask = new PostChatTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
		return true;
	}

	/**
	 * The caller chooses the action code; paging is offset-based with the default page size and
	 * the peer uid always sent.
	 */
	public static boolean loadChats(Context context, ITaskListener listener, long uid, int offset, int actionType) {
		RequestParams params = new RequestParams();
		params.put("offset", String.valueOf(offset));
		params.put("size", PAGE_COUNT + "");
		params.put("uid", uid + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, actionType, params);
		GetChatTask baseHttpTask = new GetChatTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
		return true;
	}

	/**
	 * Deletes by peer uid with action 77, while deleteChat deletes one message by mid with action
	 * 76; both use DeleteChatTask and keep the id on the request object.
	 */
	public static boolean deleteChats(Context context, ITaskListener listener, long uid) {
		RequestParams params = new RequestParams();
		params.put("uid", uid + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 77, params);
		httpUtils.mRelatedId = uid;
		DeleteChatTask baseHttpTask = new DeleteChatTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		return true;
	}

	/**
	 * Single-message counterpart of deleteChats; the message id travels both as the "mid" field
	 * and on the request object.
	 */
	public static boolean deleteChat(Context context, ITaskListener listener, long mid) {
		RequestParams params = new RequestParams();
		params.put("mid", mid + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 76, params);
		httpUtils.mRelatedId = mid;
		DeleteChatTask baseHttpTask = new DeleteChatTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		return true;
	}

	public static boolean deleteDiscuss(Context context, ITaskListener listener, long cid, int actionType) {
		RequestParams params = new RequestParams();
		// Action 53 expects the id under "id"; every other action receives it as "commentId". The
		// id is also kept on the request object either way.
		if (actionType == 53) {
			params.put("id", String.valueOf(cid));
		} else {
			params.put("commentId", cid + "");
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, actionType, params);
		httpUtils.mRelatedId = cid;
		DeleteDiscussTask baseHttpTask = new DeleteDiscussTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		return true;
	}

	public static boolean sendDiscuss(Context context, ITaskListener listener, int actionType, String frontKey, long frontValue, String audioId, String content, String alertId,
			long replyCid, String emotionId) {
		// Generic comment post: frontKey names the field that identifies what is commented on, for
		// example frontKey "sid" with frontValue 42 adds sid=42. A frontValue of 0 returns false
		// without a request.
		if (frontValue == 0) {
			return false;
		} else {
			RequestParams params = new RequestParams();
			if (!Utils.isEmpty(audioId)) {
				params.put("audioId", audioId);
			}
			if (!Utils.isEmpty(content)) {
				params.put("text", content);
			}
			// Only a positive reply id is sent, so 0 or -1 posts a top-level comment rather than a
			// reply.
			if (replyCid > 0) {
				params.put("commentId", replyCid + "");
			}
			if (!Utils.isEmpty(alertId)) {
				params.put("mentions", alertId);
			}
			// 表情id
			if (!Utils.isEmpty(emotionId))
				params.put("emoticons", emotionId);

			params.put(frontKey, frontValue + "");
			HttpUtils_2 httpUtils = new HttpUtils_2(2, actionType, params);
			PostCommentTask baseHttpTask = new PostCommentTask(context, httpUtils);
			initExecutor();
			baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, baseHttpTask);
			return true;
		}
	}

	public static boolean loadComment(Context context, ITaskListener listener, int actionType, String frontKey, long frontValue, long maxId, boolean topParam) {
		// frontValue 0 returns false. A maxId of -1 means the first page and adds no paging field;
		// otherwise topParam decides the key, so maxId 120 is sent as maxId=120 when true and as
		// offset=120 when false.
		if (frontValue == 0) {
			return false;
		} else {
			RequestParams params = new RequestParams();
			params.put(frontKey, frontValue + "");
			if (maxId != -1L) {
				if (topParam) {
					params.put("maxId", maxId + "");
				} else {
					params.put("offset", maxId + "");
				}
			}
			params.put("size", PAGE_COUNT + "");
			HttpUtils_2 httpUtils = new HttpUtils_2(2, actionType, params);
			GetCommentTask baseHttpTask = new GetCommentTask(context, httpUtils);
			initExecutor();
			baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, baseHttpTask);
			return true;
		}
	}

	public static boolean loadMsgDetail(Context context, ITaskListener listener, long msgId) {
		// A zero id returns false; any other id, negative included, is sent as "sid" with action
		// 47.
		if (0L != msgId) {
			RequestParams params = new RequestParams();
			params.put("sid", msgId + "");
			HttpUtils_2 httpUtils = new HttpUtils_2(2, 47, params);
			ReadMessageTask baseHttpTask = new ReadMessageTask(context, httpUtils);
			initExecutor();
			baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, baseHttpTask);
			return true;
		}
		return false;
	}

	/**
	 * Uses the same task class as loadDailyList but sends no paging fields, under action 54.
	 */
	public static void loadDaily(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 54, null);
		GetDailyInfoTask baseHttpTask = new GetDailyInfoTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Paged variant of loadDaily with offset-based paging and the default page size, under action
	 * 55.
	 */
	public static void loadDailyList(Context context, ITaskListener listener, int offset) {
		RequestParams params = new RequestParams();
		params.put("size", PAGE_COUNT + "");
		params.put("offset", offset + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 55, params);
		GetDailyInfoTask baseHttpTask = new GetDailyInfoTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Both fields are optional and skipped when empty, so a call with neither sends an action-41
	 * request with no form fields.
	 */
	public static void loadRadiolist(Context context, ITaskListener listener, String radioId, String size) {
		RequestParams params = new RequestParams();
		if (!Utils.isEmpty(radioId)) {
			params.put("control", radioId);
		}
		if (!Utils.isEmpty(size)) {
			params.put("kbs", size);
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 41, params);
		GetRadioListTask baseHttpTask = new GetRadioListTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	public static void getWallList(Context context, ITaskListener listener, int type, long maxId, long sinceId, int wallid) {
		// Paging follows the sinceId-over-maxId rule of loadUserMsgs. Page size depends on type:
		// 21 or 23 use 50, any other type 20. wallid is passed to the task, not the server.
		RequestParams params = new RequestParams();
		if (sinceId != -1L) {
			params.put("sinceId", sinceId + "");
		} else if (maxId != -1L) {
			params.put("maxId", maxId + "");
		}
		if (type == 21 || type == 23) {
			params.put("size", UPDATE_PAGE_COUNT + "");
		} else {
			params.put("size", PAGE_COUNT + "");
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		GetWallListTask baseHttpTask = new GetWallListTask(context, httpUtils, wallid);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	public static void loadStarTraces(Context context, ITaskListener listener, String start, String end) {
		// Both dates must be non-empty, otherwise the method returns silently; the date strings
		// are sent exactly as given, and up to 120 entries are requested.
		if (Utils.isEmpty(start) || Utils.isEmpty(end)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("startDate", start);
		params.put("endDate", end);
		params.put("size", TRACE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 94, params);
		GetStarTracesTask baseHttpTask = new GetStarTracesTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * offset and size are strings sent only when non-empty, so the server default applies when
	 * they are omitted; category is always sent.
	 */
	public static void loadAlarmSonglist(Context context, ITaskListener listener, String offset, String size, int category) {
		RequestParams params = new RequestParams();
		if (!Utils.isEmpty(offset)) {
			params.put("offset", offset);
		}
		if (!Utils.isEmpty(size)) {
			params.put("size", size);
		}
		params.put("category", category + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 74, params);
		GetAlarmClockTask baseHttpTask = new GetAlarmClockTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Sends no form fields; GetPaySaleListTask interprets the action-81 response.
	 */
	public static void loadSalelist(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 81, null);
		GetPaySaleListTask getPaySaleListTask = new GetPaySaleListTask(context, httpUtils);
		initExecutor();
		getPaySaleListTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getPaySaleListTask);
	}

	/**
	 * The product id is converted to its decimal string before being sent under "productId" with
	 * action 82.
	 */
	public static void createOrder(Context context, ITaskListener listener, long id) {
		RequestParams params = new RequestParams();
		if (!Utils.isEmpty(String.valueOf(id))) {
			params.put("productId", String.valueOf(id));
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 82, params);
		GetPayOrderCreateTask getPayOrderCreateTask = new GetPayOrderCreateTask(context, httpUtils);
		initExecutor();
		getPayOrderCreateTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getPayOrderCreateTask);
	}

	/**
	 * item is dereferenced without a null check. The numeric price and order id are converted with
	 * String.valueOf before being sent.
	 */
	public static void tradeAlipay(Context context, ITaskListener listener, PayOrderItem item) {
		RequestParams params = new RequestParams();
		if (!Utils.isEmpty(item.getProductName())) {
			params.put("subject", item.getProductName());
		}
		if (!Utils.isEmpty(item.getDescription())) {
			params.put("body", item.getDescription());
		}
		if (!Utils.isEmpty(String.valueOf(item.getPrice()))) {
			params.put("total_fee", String.valueOf(item.getPrice()));
		}
		if (!Utils.isEmpty(String.valueOf(item.getOrderId()))) {
			params.put("orderId", String.valueOf(item.getOrderId()));
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 83, params);
		GetPayAlipayInfoTask getPayAlipayInfoTask = new GetPayAlipayInfoTask(context, httpUtils);
		initExecutor();
		getPayAlipayInfoTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getPayAlipayInfoTask);
	}

	/**
	 * The single argument is sent under the key "orderId", and only when non-empty.
	 */
	public static void orderViewStatus(Context context, ITaskListener listener, String productId) {
		RequestParams params = new RequestParams();
		if (!Utils.isEmpty(productId)) {
			params.put("orderId", productId);
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 84, params);
		GetPayOrderViewTask getPayOrderViewTask = new GetPayOrderViewTask(context, httpUtils);
		initExecutor();
		getPayOrderViewTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getPayOrderViewTask);
	}

	/**
	 * Each of the three fields is sent only when non-empty, so omitted values are not sent as
	 * blanks.
	 */
	public static void getAuthcode(Context context, ITaskListener listener, String phone, String type, String productId) {
		RequestParams params = new RequestParams();
		if (!Utils.isEmpty(phone)) {
			params.put("phone", phone);
		}
		if (!Utils.isEmpty(type)) {
			params.put("type", type);
		}
		if (!Utils.isEmpty(productId)) {
			params.put("productId", productId);
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 85, params);
		GetAuthCodeTask getAuthCodeTask = new GetAuthCodeTask(context, httpUtils);
		initExecutor();
		getAuthCodeTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getAuthCodeTask);
	}

	/**
	 * Every member field is optional and skipped when empty; the result is handled by the generic
	 * BaseHttpTask.
	 */
	public static void setMemberInfo(Context context, ITaskListener listener, String name, String tel, String validCode, String address, String zip, String idCard) {
		RequestParams params = new RequestParams();
		if (!Utils.isEmpty(name)) {
			params.put("name", name);
		}
		if (!Utils.isEmpty(tel)) {
			params.put("tel", tel);
		}
		if (!Utils.isEmpty(validCode)) {
			params.put("validCode", validCode);
		}
		if (!Utils.isEmpty(address)) {
			params.put("address", address);
		}
		if (!Utils.isEmpty(zip)) {
			params.put("zip", zip);
		}
		if (!Utils.isEmpty(idCard)) {
			params.put("idCard", idCard);
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 86, params);
		BaseHttpTask getAuthCodeTask = new BaseHttpTask(context, httpUtils);
		initExecutor();
		getAuthCodeTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getAuthCodeTask);
	}

	/**
	 * No-argument form with action 87; the overload taking a uid uses action 196 and a different
	 * task class.
	 */
	public static void getMemberInfo(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 87, null);
		GetMemberInfoTask getMemberInfoTask = new GetMemberInfoTask(context, httpUtils);
		initExecutor();
		getMemberInfoTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getMemberInfoTask);
	}

	/**
	 * The task is constructed with a null context but still registered under the caller's context,
	 * so cancelTask(context) can cancel it.
	 */
	public static void loadVipInfo(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 88, null);
		BaseHttpTask baseHttpTask = new BaseHttpTask(null, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Fetches up to 120 entries in one request with action 30; like loadStarList the task gets a
	 * null context but is tracked under the caller's.
	 */
	public static void loadVerifyList(Context context, ITaskListener listener) {
		RequestParams params = new RequestParams();
		params.put("size", TRACE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 30, params);
		GetStarListTask baseHttpTask = new GetStarListTask(null, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * No form fields, action 101; handled by the same task class as loadVerifyList.
	 */
	public static void loadStarList(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 101, null);
		GetStarListTask baseHttpTask = new GetStarListTask(null, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * The caller's actionCode decides what is done with the trace; the trace id is sent and also
	 * kept on the request object.
	 */
	public static void processTraceTask(Context context, ITaskListener listener, int actionCode, long traceId) {
		RequestParams params = new RequestParams();
		params.put("traceId", String.valueOf(traceId));
		HttpUtils_2 httpUtils = new HttpUtils_2(2, actionCode, params);
		httpUtils.mRelatedId = traceId;
		BaseHttpTask baseHttpTask = new BaseHttpTask(null, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Offset paging over a user-related list for the given uid; downRankList and downFansRankList
	 * build the same request without the uid.
	 */
	public static void downUserList(Context context, ITaskListener listener, int type, long uid, int offset) {
		RequestParams params = new RequestParams();
		params.put("uid", String.valueOf(uid));
		params.put("offset", String.valueOf(offset));
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		httpUtils.mRelatedId = uid;
		GetUserListTask getUserListTask = new GetUserListTask(context, httpUtils);
		initExecutor();
		getUserListTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getUserListTask);
	}

	/**
	 * Offset-based paging with the default page size; the caller's type is used as the action
	 * code.
	 */
	public static void downRankList(Context context, ITaskListener listener, int type, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", String.valueOf(offset));
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		GetUserListTask getUserListTask = new GetUserListTask(context, httpUtils);
		initExecutor();
		getUserListTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getUserListTask);
	}

	/**
	 * Identical in shape to downRankList; only the caller's type distinguishes which list is
	 * fetched.
	 */
	public static void downFansRankList(Context context, ITaskListener listener, int type, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", String.valueOf(offset));
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		GetUserListTask getUserListTask = new GetUserListTask(context, httpUtils);
		initExecutor();
		getUserListTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getUserListTask);
	}

	/**
	 * Requests a page of exactly one entry with no offset, so only the first item of the list
	 * identified by type is returned.
	 */
	public static void getRankFirst(Context context, ITaskListener listener, int type) {
		RequestParams params = new RequestParams();
		params.put("size", "1");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		GetUserListTask getUserListTask = new GetUserListTask(context, httpUtils);
		initExecutor();
		getUserListTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getUserListTask);
	}

	public static void loadPackageList(Context context, ITaskListener listener, int action, int offset) {
		// Delegates with type 0.
		loadPackageList(context, listener, action, offset, 0);
	}

	/**
	 * type is both sent to the server and given to GetStarPackagesTask, so the task can process
	 * the result according to the same type.
	 */
	public static void loadPackageList(Context context, ITaskListener listener, int action, int offset, int type) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		params.put("type", type + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		GetStarPackagesTask baseHttpTask = new GetStarPackagesTask(context, httpUtils, type);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Fetches one package by id with action 103; the task receives type 0, the same as the shorter
	 * loadPackageList overload.
	 */
	public static void loadPackageItem(Context context, ITaskListener listener, long id) {
		RequestParams params = new RequestParams();
		params.put("pid", id + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 103, params);
		GetStarPackagesTask baseHttpTask = new GetStarPackagesTask(context, httpUtils, 0);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * isImg picks a page size of 21 instead of 20; the package id is sent and kept on the request
	 * object.
	 */
	public static void loadImageList(Context context, ITaskListener listener, int actionType, long id, int offset, boolean isImg) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		if (isImg) {
			params.put("size", IMAGE_COUNT + "");
		} else {
			params.put("size", PAGE_COUNT + "");
		}
		params.put("packageId", id + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, actionType, params);
		httpUtils.mRelatedId = id;
		GetStarImageTask baseHttpTask = new GetStarImageTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Takes the id first and listener varargs last, which the varargs form requires; the listeners
	 * are forwarded to the task unchanged.
	 */
	public static void loadImageDetail(long id, Context context, ITaskListener... listener) {
		RequestParams params = new RequestParams();
		params.put("imageId", id + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 116, params);
		httpUtils.mRelatedId = id;
		GetStarImageTask baseHttpTask = new GetStarImageTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Offset-based paging with the default page size under the caller's action; loadNewsItem uses
	 * the same task for a single entry.
	 */
	public static void loadNewsList(Context context, ITaskListener listener, int action, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		GetStarNewsTask baseHttpTask = new GetStarNewsTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Single-item counterpart of loadNewsList, keyed by newsId with action 122.
	 */
	public static void loadNewsItem(Context context, ITaskListener listener, long id) {
		RequestParams params = new RequestParams();
		params.put("newsId", id + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 122, params);
		GetStarNewsTask baseHttpTask = new GetStarNewsTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Same offset paging as the other list calls, with the caller supplying the action code.
	 */
	public static void loadContacts(Context context, ITaskListener listener, int action, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		GetChatContactsTask baseHttpTask = new GetChatContactsTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Same offset paging under the caller's action code; deleteBoxInfo removes one entry from this
	 * kind of list.
	 */
	public static void loadBoxInfo(Context context, ITaskListener listener, int action, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		GetBoxInfoTask baseHttpTask = new GetBoxInfoTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Deletes by id with action 142 and keeps the id on the request object.
	 */
	public static void deleteBoxInfo(Context context, ITaskListener listener, long mid) {
		RequestParams params = new RequestParams();
		params.put("id", mid + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 142, params);
		httpUtils.mRelatedId = mid;
		DeleteBoxInfoTask baseHttpTask = new DeleteBoxInfoTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Sends the comment id under "cid" with action 177, unlike deleteDiscuss, which uses
	 * caller-chosen actions and keys.
	 */
	public static void deleteComment(Context context, ITaskListener listener, long commentId) {
		RequestParams params = new RequestParams();
		params.put("cid", commentId + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 177, params);
		GetDeleteComment baseHttpTask = new GetDeleteComment(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);

	}

	/**
	 * Sends the message text unchecked under "msg" with action 143 through the generic task.
	 */
	public static void sendGroupMsg(Context context, ITaskListener listener, String msg) {
		RequestParams params = new RequestParams();
		params.put("msg", msg);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 143, params);
		BaseHttpTask baseHttpTask = new BaseHttpTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * The caller supplies the push id and action 1 is used; the overload below sends the device
	 * token from DeviceInfoUtils with action 2 instead.
	 */
	public static void bindApns(Context context, ITaskListener listener, String pushId) {
		RequestParams params = new RequestParams();
		params.put("device_token", pushId);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 1, params);
		ApnsBindTask apnsTask = new ApnsBindTask(context, httpUtils);
		initExecutor();
		apnsTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, apnsTask);
	}

	/**
	 * Uses the XMPP device token read at call time rather than a caller-supplied id; ApnsBindTask
	 * handles both overloads.
	 */
	public static void bindApns(Context context, ITaskListener listener) {
		RequestParams params = new RequestParams();
		params.put("device_token", DeviceInfoUtils.getXmppDeviceToken());
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 2, params);
		ApnsBindTask apnsTask = new ApnsBindTask(context, httpUtils);
		initExecutor();
		apnsTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, apnsTask);
	}

	/**
	 * Sends the same device token as the one-argument bindApns but with action 3 and a different
	 * task class.
	 */
	public static void getApnsServer(Context context, ITaskListener listener) {
		RequestParams params = new RequestParams();
		params.put("device_token", DeviceInfoUtils.getXmppDeviceToken());
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 3, params);
		GetApnsServerTask apnsTask = new GetApnsServerTask(context, httpUtils);
		initExecutor();
		apnsTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, apnsTask);
	}

	/**
	 * Sends no form fields; UnreadCountTask interprets the action-73 response.
	 */
	public static void loadUnreadCount(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 73, null);
		UnreadCountTask unreadTask = new UnreadCountTask(context, httpUtils);
		initExecutor();
		unreadTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, unreadTask);
	}

	/**
	 * Always requests the first page, offset 0 with the default page size, for the given app id.
	 */
	public static void loadSuggestionsCount(Context context, ITaskListener listener, String appid) {
		RequestParams params = new RequestParams();
		params.put("offset", "0");
		params.put("size", PAGE_COUNT + "");
		params.put("appid", appid);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 176, params);
		SuggestionsListTask apnsTask = new SuggestionsListTask(context, httpUtils);
		initExecutor();
		apnsTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, apnsTask);
	}

	/**
	 * Sends no form fields; GetFanclubTask interprets the action-144 response.
	 */
	public static void loadFanclubList(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 144, null);
		GetFanclubTask apnsTask = new GetFanclubTask(context, httpUtils);
		initExecutor();
		apnsTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, apnsTask);
	}

	/**
	 * The credit type is fixed to "ShareStatus"; only the status id varies between calls.
	 */
	public static void shareAddCredit(Context context, ITaskListener listener, long statusId) {
		RequestParams params = new RequestParams();
		params.put("creditType", "ShareStatus");
		params.put("dataid", statusId + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 150, params);
		ShareAddCreditTask apnsTask = new ShareAddCreditTask(context, httpUtils);
		initExecutor();
		apnsTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, apnsTask);
	}

	/**
	 * Sends no form fields with action 152; the listener learns the result through SignInTask.
	 */
	public static void userSignIn(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 152, null);
		SignInTask apnsTask = new SignInTask(context, httpUtils);
		initExecutor();
		apnsTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, apnsTask);
	}

	/**
	 * Sends no form fields with action 151; GetTimeTask parses the response for the listener.
	 */
	public static void getSecurityTime(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 151, null);
		GetTimeTask apnsTask = new GetTimeTask(context, httpUtils);
		initExecutor();
		apnsTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, apnsTask);
	}

	/**
	 * Sends only the status id as "sid" with action 153 through the generic task.
	 */
	public static void reportStatues(Context context, ITaskListener listener, long sid) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 153, params);
		BaseHttpTask baseHttpTask = new BaseHttpTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * The live-stream calls below share LiveTask and differ only in action code and fields; appid
	 * is read from DeviceInfoUtils at call time and concatenated to a string.
	 */
	public static void getLiveList(Context context, ITaskListener listener) {
		RequestParams params = new RequestParams();
		params.put("appid", DeviceInfoUtils.getAppId() + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 1000, params);
		LiveTask actTask = new LiveTask(context, httpUtils);
		initExecutor();
		actTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, actTask);
	}

	/**
	 * Adds the live id to the app id; uses action 1001 and the shared LiveTask.
	 */
	public static void getLiveRoomList(Context context, ITaskListener listener, long liveId) {
		RequestParams params = new RequestParams();
		params.put("liveId", liveId + "");
		params.put("appid", DeviceInfoUtils.getAppId() + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 1001, params);
		LiveTask actTask = new LiveTask(context, httpUtils);
		initExecutor();
		actTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, actTask);
	}

	/**
	 * Sends live, room and app ids with action 1002.
	 */
	public static void getLivingInfo(Context context, ITaskListener listener, long liveId, long roomId) {
		RequestParams params = new RequestParams();
		params.put("liveId", liveId + "");
		params.put("roomId", roomId + "");
		params.put("appid", String.valueOf(DeviceInfoUtils.getAppId()));
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 1002, params);
		LiveTask actTask = new LiveTask(context, httpUtils);
		initExecutor();
		actTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, actTask);
	}

	public static void sendLiveChat(Context context, ITaskListener listener, long liveId, String roomId, String msg) {
		// Replaces each half-width yen sign U+00A5 with the fullwidth U+FFE5 before sending; a
		// null or empty message skips the replacement and is sent as is.
		if (!Utils.isEmpty(msg)) {
			msg = msg.replace("\u00A5", "\uFFE5");
		}
		RequestParams params = new RequestParams();
		params.put("liveId", liveId + "");
		// The room id argument is sent under the key "subRoomId".
		params.put("subRoomId", roomId);
		params.put("content", msg);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 1004, params);
		LiveTask actTask = new LiveTask(context, httpUtils);
		initExecutor();
		actTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, actTask);
	}

	public static void getLiveChatList(Context context, ITaskListener listener, String param) {
		RequestParams params = new RequestParams();
		params.put("appid", String.valueOf(DeviceInfoUtils.getAppId()));
		// This constructor also takes the caller's raw param string alongside the form, used by
		// the request object itself; only appid goes into the form.
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 1003, param, params);
		LiveTask actTask = new LiveTask(context, httpUtils);
		initExecutor();
		actTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, actTask);
	}

	public static void sendLiveChatLog(Context context, ITaskListener listener, long liveId, long userId, boolean isStart) {
		RequestParams params = new RequestParams();
		params.put("appid", String.valueOf(DeviceInfoUtils.getAppId()));
		params.put("userId", userId + "");
		params.put("liveId", liveId + "");
		// isStart true sends action 1005 with logType "in", otherwise 1006 with "out".
		int type = 1006;
		if (isStart) {
			type = 1005;
			params.put("logType", "in");
		} else {
			params.put("logType", "out");
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		BaseHttpTask actTask = new BaseHttpTask(context, httpUtils);
		initExecutor();
		actTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, actTask);
	}

	public static void downSearchList(Context context, ITaskListener listener, int type, int offset, String key, int sort) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		// sort selects which field carries the key: 10 uses nickName, 20 location, 21 fanclubId,
		// and any other value falls back to nickName. For example sort 20 with key "Paris" sends
		// location=Paris. Pages are 10 entries.
		if (10 == sort) {
			params.put("nickName", key);
		} else if (20 == sort) {
			params.put("location", key);
		} else if (21 == sort) {
			params.put("fanclubId", key);
		} else {
			params.put("nickName", key);
		}
		params.put("size", PAGE_COUNT_SEARCH);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		GetSearchTask getUserListTask = new GetSearchTask(context, httpUtils);
		initExecutor();
		getUserListTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getUserListTask);
	}

	public static void downSearchWeiboList(Context context, ITaskListener listener, int type, int offset, String key, String openId, boolean isAddTag) {
		// The token and open id are sent with optype fixed to "SINA". isAddTag is sent as "true"
		// or "false" and also chooses the task class: GetSearchTask for true, GetSearchWeiboTask
		// for false.
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("optype", "SINA");
		params.put("token", key);
		params.put("openUid", openId);
		params.put("starUser", isAddTag + "");
		params.put("size", PAGE_COUNT_SEARCH);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		if (isAddTag) {
			GetSearchTask getUserListTask = new GetSearchTask(context, httpUtils);
			initExecutor();
			getUserListTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, getUserListTask);
		} else {
			GetSearchWeiboTask getUserListTask = new GetSearchWeiboTask(context, httpUtils);
			initExecutor();
			getUserListTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, getUserListTask);
		}
	}

	/**
	 * Sends the locally computed unikey under "s" with action 165; getMobile then sends a unikey
	 * back with action 166, and both use GetUnikeyTask.
	 */
	public static void getUniqueId(Context context, ITaskListener listener) {
		RequestParams params = new RequestParams();
		params.put("s", DeviceInfoUtilsV1.getUnikey());
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 165, params);
		GetUnikeyTask getAuthCodeTask = new GetUnikeyTask(context, httpUtils);
		initExecutor();
		getAuthCodeTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getAuthCodeTask);
	}

	/**
	 * Sends the caller's unikey with action 166 and reuses the same task class as getUniqueId.
	 */
	public static void getMobile(Context context, ITaskListener listener, String unikey) {
		RequestParams params = new RequestParams();
		params.put("unikey", unikey);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 166, params);
		GetUnikeyTask getAuthCodeTask = new GetUnikeyTask(context, httpUtils);
		initExecutor();
		getAuthCodeTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getAuthCodeTask);
	}

	/**
	 * Sends no form fields with action 167; ProductStatusTask parses the response.
	 */
	public static void getProductStatus(Context context, ITaskListener listener) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 167, null);
		ProductStatusTask getAuthCodeTask = new ProductStatusTask(context, httpUtils);
		initExecutor();
		getAuthCodeTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getAuthCodeTask);
	}

	/**
	 * Builds the same action-167 request and task class as getProductStatus.
	 */
	public static void getMealTicketPrice(Context context, ITaskListener listener, long userId) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 167, null);
		ProductStatusTask getAuthCodeTask = new ProductStatusTask(context, httpUtils);
		initExecutor();
		getAuthCodeTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getAuthCodeTask);
	}

	/**
	 * Offset paging with the caller's type as the action and no search key in the form.
	 */
	public static void downContactSearchList(Context context, ITaskListener listener, int type, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		GetSearchTask contactSearchTask = new GetSearchTask(context, httpUtils);
		initExecutor();
		contactSearchTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, contactSearchTask);
	}

	public static void downAttentionSearchList(Context context, ITaskListener listener, int type, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		// Reads the current user's uid from UserDataController at call time; if getYytToken
		// returns null this throws before any request is built.
		params.put("uid", UserDataController.getInstance().getYytToken().yytUid + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		GetSearchTask getSearchTask = new GetSearchTask(context, httpUtils);
		initExecutor();
		getSearchTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getSearchTask);
	}

	/**
	 * Sends no form fields; the caller's type is the action code and ShakeFuncTask handles the
	 * response.
	 */
	public static void getShakeResult(Context context, ITaskListener listener, int type) {
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, null);
		ShakeFuncTask shakeFuncTask = new ShakeFuncTask(context, httpUtils);
		initExecutor();
		shakeFuncTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, shakeFuncTask);
	}

	public static void getShakeUserList(Context context, ITaskListener listener, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		int type = 163;
		// The first page and later pages use different actions: offset 0 sends action 163, while
		// for example offset 20 sends 164.
		if (offset > 0) {
			type = 164;
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		ShakeFuncTask shakeFuncTask = new ShakeFuncTask(context, httpUtils);
		initExecutor();
		shakeFuncTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, shakeFuncTask);
	}

	public static void getShakePicList(Context context, ITaskListener listener, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		int type = 161;
		// Same first-page rule as getShakeUserList: offset 0 gives 161, any positive offset 162.
		if (offset > 0) {
			type = 162;
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		ShakeFuncTask shakeFuncTask = new ShakeFuncTask(context, httpUtils);
		initExecutor();
		shakeFuncTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, shakeFuncTask);
	}

	public static void getTopicStatusList(Context context, ITaskListener listener, int type, long maxId, long sinceId, String hash_tag) {
		// An empty tag returns silently. Otherwise paging follows the sinceId-over-maxId rule and
		// the list task receives wallid 6.
		if (Utils.isEmpty(hash_tag)) {
			return;
		} else {
			RequestParams params = new RequestParams();
			if (sinceId != -1L) {
				params.put("sinceId", sinceId + "");
			} else if (maxId != -1L) {
				params.put("maxId", maxId + "");
			}
			params.put("size", PAGE_COUNT + "");
			params.put("topic", hash_tag);
			HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
			GetWallListTask baseHttpTask = new GetWallListTask(context, httpUtils, 6);
			initExecutor();
			baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, baseHttpTask);
		}
	}

	public static void getTopicInfo(Context context, ITaskListener listener, String hashtag) {
		// An empty tag returns silently; otherwise the tag is sent as "topic" with action 174.
		if (Utils.isEmpty(hashtag)) {
			return;
		} else {
			RequestParams params = new RequestParams();
			params.put("topic", hashtag);
			HttpUtils_2 httpUtils = new HttpUtils_2(2, 174, params);
			GetTopicListTask baseHttpTask = new GetTopicListTask(context, httpUtils);
			initExecutor();
			baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
			addTask(context, baseHttpTask);
		}
	}

	/**
	 * Offset paging with the default page size under the caller's type; shares GetTopicListTask
	 * with getTopicInfo.
	 */
	public static void getTopicHotList(Context context, ITaskListener listener, int type, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		GetTopicListTask baseHttpTask = new GetTopicListTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	public static void mobileBind(Context context, ITaskListener listener, String phone, String type, String openId) {
		// productId is fixed to "3" and the openId argument is sent under "access_token".
		// mobileBindOk and mobileChangeBindOk send the same fields plus the code, differing only
		// in action 187 versus 185.
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", type);
		params.put("access_token", openId);
		params.put("productId", "3");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 186, params);
		MobileBindTask baseHttpTask = new MobileBindTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Sends the phone, pwd and openId as given under "phone", "pwd" and "access_token" with action
	 * 188.
	 */
	public static void mobileUnBind(Context context, ITaskListener listener, String phone, String pwd, String openId) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("pwd", pwd);
		params.put("access_token", openId);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 188, params);
		MobileUNBindTask baseHttpTask = new MobileUNBindTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Confirms a binding with the received code; shares MobileBindOKTask with mobileChangeBindOk.
	 */
	public static void mobileBindOk(Context context, ITaskListener listener, String phone, String code, String openId) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("code", code);
		params.put("access_token", openId);
		params.put("productId", "3");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 187, params);
		MobileBindOKTask baseHttpTask = new MobileBindOKTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Same fields and task class as mobileBindOk, with action 185.
	 */
	public static void mobileChangeBindOk(Context context, ITaskListener listener, String phone, String code, String openId) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("code", code);
		params.put("access_token", openId);
		params.put("productId", "3");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 185, params);
		MobileBindOKTask baseHttpTask = new MobileBindOKTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	public static void sendMVStatistics(ITaskListener listener, String uuid, String reqId, String vid, String vna, String url, String ctype, String btr1, String buffcout2) {
		// A null reqId throws on equals before anything is sent.
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("appid", DeviceInfoUtils.getAppId());
		params.put("reqid", reqId);
		params.put("vid", vid);
		params.put("vna", vna);
		params.put("vurl", url);
		params.put("btr", btr1);
		// reqId "1" and "2" add nothing, "3" adds sta "05" and the buffer count, "4" adds endplay
		// "1", and any other reqId returns without sending. ctype and cagent are appended only
		// after a valid branch.
		if (reqId.equals("1") || reqId.equals("2")) {
			// start and end need no extra params
		} else if (reqId.equals("3")) {
			params.put("sta", "05");
			params.put("buffcout", buffcout2);
		} else if (reqId.equals("4")) {
			params.put("endplay", "1");
		} else {
			return;
		}
		params.put("ctype", ctype);
		params.put("cagent", "安卓");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 175, params);
		// No Context is available here, so the task gets null and addTask ignores it: this request
		// is never tracked and cancelTask cannot stop it.
		BaseHttpTask baseHttpTask = new BaseHttpTask(null, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(null, baseHttpTask);
	}

	/**
	 * Like the other phone-code and password-reset calls it passes 1 as the first HttpUtils_2
	 * argument; uses action 190 and MobileBindTask.
	 */
	public static void mobileGetResetCode(Context context, ITaskListener listener, String phone, String type) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", type);
		HttpUtils_2 httpUtils = new HttpUtils_2(1, 190, params);
		MobileBindTask baseHttpTask = new MobileBindTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * The new password goes through EncodeUtils.encoder; "ise" is sent as the string form of
	 * isYytLogin, "true" or "false".
	 */
	public static void mobileResetPassword(Context context, ITaskListener listener, String code, String phone, String pwd, boolean isYytLogin) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("password", EncodeUtils.encoder(pwd));
		params.put("code", code);
		params.put("ise", isYytLogin + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(1, 191, params);
		MobileResetPasswordTask baseHttpTask = new MobileResetPasswordTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Both the old and new password are encoded the same way before sending, with action 192.
	 */
	public static void mobileChangePassword(Context context, ITaskListener listener, String oldPwd, String pwd, boolean isYytLogin) {
		RequestParams params = new RequestParams();
		params.put("password", EncodeUtils.encoder(oldPwd));
		params.put("newPassword", EncodeUtils.encoder(pwd));
		params.put("ise", isYytLogin + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 192, params);
		MobileResetPasswordTask baseHttpTask = new MobileResetPasswordTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Uses action 186 like mobileBind, but with 1 as the first HttpUtils_2 argument and without
	 * access_token or productId.
	 */
	public static void mobileRegisterCode(Context context, ITaskListener listener, String phone, String type) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("phone", phone);
		HttpUtils_2 httpUtils = new HttpUtils_2(1, 186, params);
		MobileBindTask baseHttpTask = new MobileBindTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Submits the phone and received code with action 189; MobileRegisterTask parses the response.
	 */
	public static void mobileRegisterNext(Context context, ITaskListener listener, String phone, String code) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("code", code);
		HttpUtils_2 httpUtils = new HttpUtils_2(1, 189, params);
		MobileRegisterTask mobileRegisterTask = new MobileRegisterTask(context, httpUtils);
		initExecutor();
		mobileRegisterTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, mobileRegisterTask);
	}

	public static void getMealTicketsPrice(Context context, ITaskListener listener, String partner, String appId) {
		RequestParams params = new RequestParams();
		// Only the empty string is skipped; a null partner fails the equals test and is still put.
		if (!"".equals(partner)) {
			params.put("platform", partner);
		}
		params.put("appId", appId);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 184, params);
		GetMealTicketsPriceTask baseHttpTask = new GetMealTicketsPriceTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Two overloads exist; this one takes appId second, sends the partner under "platform" and
	 * uses GetTradeNoTask. goodsId is fixed to "2" in both.
	 */
	public static void getSignInfo(Context context, ITaskListener listener, String appId, int ticketAmount, long uid, String appName, String partner) {
		RequestParams params = new RequestParams();
		params.put("goodsId", "2");
		params.put("count", ticketAmount + "");
		params.put("userId", uid + "");
		params.put("appName", appName);
		params.put("appId", appId);
		params.put("platform", partner);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 181, params);
		GetTradeNoTask baseHttpTask = new GetTradeNoTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	/**
	 * Same action 181 as the other overload but sends the partner under "partner" and parses with
	 * GetSignInfoTask; Java picks the overload by argument order, String first or int first.
	 */
	public static void getSignInfo(Context context, ITaskListener listener, int ticketAmount, long uid, String appId, String appName, String partner) {
		RequestParams params = new RequestParams();
		params.put("goodsId", "2");
		params.put("count", ticketAmount + "");
		params.put("userId", uid + "");
		params.put("appName", appName);
		params.put("appId", appId);
		params.put("partner", partner);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 181, params);
		GetSignInfoTask baseHttpTask = new GetSignInfoTask(context, httpUtils);
		initExecutor();
		baseHttpTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, baseHttpTask);
	}

	public static void downPaymentList(Context context, ITaskListener listener, int type, int offset, int date) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		// A date of 0 means no month filter and leaves monthCode out.
		if (0 != date) {
			params.put("monthCode", date + "");
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, type, params);
		GetPaymentRecordsTask paymentRecordsTask = new GetPaymentRecordsTask(context, httpUtils);
		initExecutor();
		paymentRecordsTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, paymentRecordsTask);
	}

	/**
	 * Sends the level as a string with action 193; RechargeMemberTask also handles
	 * rechargeVipMember and rechargeRing.
	 */
	public static void rechargeMember(Context context, ITaskListener listener, int type) {
		RequestParams params = new RequestParams();
		params.put("level", type + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 193, params);
		RechargeMemberTask task = new RechargeMemberTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Sends the uid and level with action 194 through RechargeMemberTask.
	 */
	public static void rechargeVipMember(Context context, ITaskListener listener, long uid, int level) {
		RequestParams params = new RequestParams();
		params.put("uid ", uid + "");
		params.put("vipType", level + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 194, params);
		RechargeMemberTask task = new RechargeMemberTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Uses a fixed page size of 10 rather than PAGE_COUNT.
	 */
	public static void getWallpaperGroup(Context context, ITaskListener listener, int action, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", 10 + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		GetWallpaperGroupTask wallpaperDetailTask = new GetWallpaperGroupTask(context, httpUtils);
		initExecutor();
		wallpaperDetailTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, wallpaperDetailTask);
	}

	/**
	 * Requests up to 31 entries for the given date value plus offset.
	 */
	public static void getWallpaperList(Context context, ITaskListener listener, int action, long date, int offset) {
		RequestParams params = new RequestParams();
		params.put("date", date + "");
		params.put("offset", offset + "");
		params.put("size", 31 + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		GetWallpaperListTask wallpaperDetailTask = new GetWallpaperListTask(context, httpUtils);
		initExecutor();
		wallpaperDetailTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, wallpaperDetailTask);
	}

	/**
	 * Sends the ring id with action 206 and reuses RechargeMemberTask for the response.
	 */
	public static void rechargeRing(Context context, ITaskListener listener, long ringId) {
		RequestParams params = new RequestParams();
		params.put("ringId", String.valueOf(ringId));
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 206, params);
		RechargeMemberTask task = new RechargeMemberTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Unlike the no-argument getMemberInfo, this sends a uid with action 196 and parses with
	 * GetMemInfoTask.
	 */
	public static void getMemberInfo(Context context, ITaskListener listener, long uid) {
		RequestParams params = new RequestParams();
		params.put("uid", uid + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 196, params);
		GetMemInfoTask task = new GetMemInfoTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Offset paging with the default page size; the caller's action selects the list.
	 */
	public static void getRingList(Context context, ITaskListener listener, int offset, int action) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		GetRingTask task = new GetRingTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Always requests only the first page for the given qid with action 205.
	 */
	public static void getRingDetailList(Context context, ITaskListener listener, long qid) {
		RequestParams params = new RequestParams();
		params.put("offset", 0 + "");
		params.put("size", PAGE_COUNT + "");
		params.put("qid", qid + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 205, params);
		GetRingTask task = new GetRingTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Always requests the first page; the generic task leaves parsing to the listener.
	 */
	public static void getQuestionGroup(Context context, ITaskListener listener, int action) {
		RequestParams params = new RequestParams();
		params.put("offset", 0 + "");
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		BaseHttpTask task = new BaseHttpTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Offset paging under the caller's action; getMyQuestion builds an identical request.
	 */
	public static void getAnswerList(Context context, ITaskListener listener, int action, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		BaseHttpTask task = new BaseHttpTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Same request shape as getAnswerList; only the caller's action distinguishes the two.
	 */
	public static void getMyQuestion(Context context, ITaskListener listener, int action, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		BaseHttpTask task = new BaseHttpTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Adds the date value as "date" to the usual offset paging.
	 */
	public static void getQuestionByDate(Context context, ITaskListener listener, int action, long data, int offset) {
		RequestParams params = new RequestParams();
		params.put("date", data + "");
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		BaseHttpTask task = new BaseHttpTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * text and audioId are put even when null or empty; only the emoticon id is optional.
	 */
	public static void postQuestion(Context context, ITaskListener listener, int action, String text, String audioId, String emoticonId) {
		RequestParams params = new RequestParams();
		params.put("text", text);
		params.put("audioId", audioId);
		if (!Utils.isEmpty(emoticonId)) {
			params.put("emoticons", emoticonId);
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		BaseHttpTask task = new BaseHttpTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Unlike most list calls the page size comes from the caller rather than PAGE_COUNT.
	 */
	public static void loadInterViewPeriod(Context context, ITaskListener listener, int offSet, int size, int action) {
		RequestParams params = new RequestParams();
		params.put("offset", offSet + "");
		params.put("size", size + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		GetInterviewPeriodsTask getInterviewPeriodsTask = new GetInterviewPeriodsTask(context, httpUtils);
		initExecutor();
		getInterviewPeriodsTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, getInterviewPeriodsTask);
	}

	/**
	 * maxId is always sent, including -1, with no first-page special case as in the other paging
	 * methods.
	 */
	public static void loadQuestionList(Context context, ITaskListener listener, long periodId, long maxId, int size, int action) {
		RequestParams params = new RequestParams();
		params.put("periodId", periodId + "");
		params.put("maxId", maxId + "");
		params.put("size", size + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		InterViewMainTask interViewMainTask = new InterViewMainTask(context, httpUtils);
		initExecutor();
		interViewMainTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, interViewMainTask);
	}

	/**
	 * maxId is a String here; a null value becomes "null" through the concatenation with an empty
	 * string.
	 */
	public static void loadQuestionListAll(Context context, ITaskListener listener, long periodId, String maxId, int size, int action) {
		RequestParams params = new RequestParams();
		params.put("periodId", periodId + "");
		params.put("maxId", maxId + "");
		params.put("size", size + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		QuestionListTask interViewMainTask = new QuestionListTask(context, httpUtils);
		initExecutor();
		interViewMainTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, interViewMainTask);
	}

	/**
	 * maxId is put directly rather than concatenated, otherwise the same request as
	 * loadQuestionListAll.
	 */
	public static void loadAnnounceListAll(Context context, ITaskListener listener, long periodId, String maxId, int size, int action) {
		RequestParams params = new RequestParams();
		params.put("periodId", periodId + "");
		params.put("maxId", maxId);
		params.put("size", size + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		QuestionListTask interViewMainTask = new QuestionListTask(context, httpUtils);
		initExecutor();
		interViewMainTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, interViewMainTask);
	}

	/**
	 * text and audioId are checked only for null, so empty strings are still sent, while the
	 * emoticon id is skipped when empty.
	 */
	public static void sendAnnounce(Context context, ITaskListener listener, long periodId, String text, String emoticonId, String audioId, int action) {
		RequestParams params = new RequestParams();
		params.put("periodId", periodId + "");
		if (text != null) {
			params.put("text", text);
		}
		if (audioId != null) {
			params.put("audioId", audioId);
		}
		if (!Utils.isEmpty(emoticonId)) {
			params.put("emoticons", emoticonId);
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		BaseHttpTask interViewMainTask = new BaseHttpTask(context, httpUtils);
		initExecutor();
		interViewMainTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, interViewMainTask);
	}

	/**
	 * Same rules as sendAnnounce, plus the id of the question being answered, always sent as
	 * "srcQid".
	 */
	public static void sendAnswer(Context context, ITaskListener listener, long periodId, String text, String emoticonId, String audioId, int action, int qId) {
		RequestParams params = new RequestParams();
		params.put("periodId", periodId + "");
		if (text != null) {
			params.put("text", text);
		}
		if (audioId != null) {
			params.put("audioId", audioId);
		}
		params.put("srcQid", qId + "");
		if (!Utils.isEmpty(emoticonId)) {
			params.put("emoticons", emoticonId);
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		BaseHttpTask interViewMainTask = new BaseHttpTask(context, httpUtils);
		initExecutor();
		interViewMainTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, interViewMainTask);
	}

	/**
	 * Offset paging with a caller-chosen page size for one period.
	 */
	public static void loadQuestionMy(Context context, ITaskListener listener, long periodId, int offset, int size, int action) {
		RequestParams params = new RequestParams();
		params.put("periodId", periodId + "");
		params.put("offset", offset + "");
		params.put("size", size + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		QuestionListTask interViewMainTask = new QuestionListTask(context, httpUtils);
		initExecutor();
		interViewMainTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, interViewMainTask);
	}

	/**
	 * Fetches one entry by id with the caller's action through QuestionListTask.
	 */
	public static void loadQuestionDetail(Context context, ITaskListener listener, long qId, int action) {
		RequestParams params = new RequestParams();
		params.put("id", qId + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		QuestionListTask interViewMainTask = new QuestionListTask(context, httpUtils);
		initExecutor();
		interViewMainTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, interViewMainTask);
	}

	/**
	 * The thumb-period calls below share ThumbPeriodTask, except getThumbPeriodsStart; the sign
	 * argument is sent as "id" by some methods and as "periodId" by others.
	 */
	public static void getThumbPeriod(Context context, ITaskListener listener, String aid) {
		RequestParams params = new RequestParams();
		params.put("appid", aid);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 242, params);
		ThumbPeriodTask task = new ThumbPeriodTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * The app id comes from DeviceInfoUtils rather than an argument, unlike getThumbPeriod.
	 */
	public static void getThumbPeriodDetail(Context context, ITaskListener listener, int sign) {
		RequestParams params = new RequestParams();
		params.put("appid", DeviceInfoUtils.getAppId());
		params.put("id", sign + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 244, params);
		ThumbPeriodTask task = new ThumbPeriodTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * imgId and audioId are put even when null or empty.
	 */
	public static void getThumbPeriodUpdate(Context context, ITaskListener listener, int sign, String imgId, String audioId) {
		RequestParams params = new RequestParams();
		params.put("id", sign + "");
		params.put("imgId", imgId);
		params.put("audioId", audioId);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 246, params);
		ThumbPeriodTask task = new ThumbPeriodTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * The coordinates are sent as their decimal string forms; this is the only thumb call using
	 * ThumbSignStartTask.
	 */
	public static void getThumbPeriodsStart(Context context, ITaskListener listener, int sign, double x, double y) {
		RequestParams params = new RequestParams();
		params.put("id", sign + "");
		params.put("x", x + "");
		params.put("y", y + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 247, params);
		ThumbSignStartTask task = new ThumbSignStartTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Same coordinate fields as getThumbPeriodsStart, but sign goes out as "periodId" and the
	 * action is 249.
	 */
	public static void getThumbStarSign(Context context, ITaskListener listener, int sign, double x, double y) {
		RequestParams params = new RequestParams();
		params.put("periodId", sign + "");
		params.put("x", x + "");
		params.put("y", y + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 249, params);
		ThumbPeriodTask task = new ThumbPeriodTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);

	}

	/**
	 * Sends sign as "periodId" together with the app id from DeviceInfoUtils, with action 245.
	 */
	public static void getThumbSignNum(Context context, ITaskListener listener, int sign) {
		RequestParams params = new RequestParams();
		params.put("periodId", sign + "");
		params.put("appid", DeviceInfoUtils.getAppId());
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 245, params);
		ThumbPeriodTask task = new ThumbPeriodTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Sends only the sign as "id" with action 248.
	 */
	public static void getThumbEndSign(Context context, ITaskListener listener, int sign) {
		RequestParams params = new RequestParams();
		params.put("id", sign + "");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 248, params);
		ThumbPeriodTask task = new ThumbPeriodTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Sends sign as "periodId" plus the caller's "at" string as given.
	 */
	public static void getThumbSignStatus(Context context, ITaskListener listener, int sign, String at) {
		RequestParams params = new RequestParams();
		params.put("periodId", sign + "");
		params.put("at", at);
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 250, params);
		ThumbPeriodTask task = new ThumbPeriodTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	public static void getHotMsgList(Context context, ITaskListener listener, int action, int data, int offset) {
		RequestParams params = new RequestParams();
		params.put("offset", offset + "");
		params.put("size", PAGE_COUNT + "");
		// Only actions 254 and 255 carry the date; any other action sends just the paging fields.
		// The list task receives wallid 7.
		if (action == 254 || action == 255) {
			params.put("date", data + "");
		}
		HttpUtils_2 httpUtils = new HttpUtils_2(2, action, params);
		GetWallListTask task = new GetWallListTask(context, httpUtils, 7);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}

	/**
	 * Always asks for the first 20 emoticon entries, from offset 0 and with a literal size string.
	 */
	public static void getEmoticonsList(Context context, ITaskListener listener) {
		RequestParams params = new RequestParams();
		params.put("offset", "0");
		params.put("size", "20");
		HttpUtils_2 httpUtils = new HttpUtils_2(2, 262, params);
		GetEmoticonsTask task = new GetEmoticonsTask(context, httpUtils);
		initExecutor();
		task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
		addTask(context, task);
	}
}
