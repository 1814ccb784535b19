/*
 * Persists the app's local data (users, message feeds, unpublished items, likes, emoticon lists,
 * footprints, news, photo packages and images, alarm clocks and chats) through one greenDAO
 * session over a single writable SQLite database. A lazily created singleton opens the database
 * once and caches one DAO per table, and the public methods go through these DAOs. The feed
 * methods use private helpers here to convert between MsgItem wrappers and their MsgNode and
 * MsgModel rows. Several methods lock on the DAO they use, so their read-then-write steps do not
 * interleave with other locked blocks on that DAO; methods without such a block run unlocked.
 * User-list order lives outside the database: insertUserList hands the list to FileController, and
 * getUserList reads the ids back and loads each row.
 */
package com.quaviro.starapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.tools.utils.LogUtil;

import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DatabaseManager {
	private static final String DB_NAME = "yyt-starapp-db";
	/**
	 * Volatile, so a thread that reads a non-null value also sees the fully constructed manager.
	 */
	private static volatile DatabaseManager mInstance;
	/**
	 * One writable connection, used by all DAOs and by the raw SQL in the ranking variant of
	 * insertUserList.
	 */
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private MsgModelDao msgDao;
	private MsgNodeDao nodeDao;
	private UnSyncModelDao unSyncDao;
	private UserModelDao userDao;
	private AlarmClockModelDao alarmclockDao;
	private ChatModelDao chatModelDao;
	private TraceModelDao traceDao;
	private ImagePackageModelDao packageDao;
	private ImageSingleModelDao imageDao;
	private StarNewsModelDao newsDao;
	private MsgLikeModelDao msgLikeDao;
	private EmoticonsMsgModelDao emoticonsDao; 
	/**
	 * Maps a list type to the in_type values used to tag message nodes: getBasic gives the tag
	 * written on insert, getValues the set matched on read.
	 */
	private MsgType msgType=new MsgType();
	private DatabaseManager(Context context) {
		// greenDAO's DevOpenHelper drops and recreates every table when the schema version rises,
		// so stored rows do not survive an upgrade.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		msgType=new MsgType();
		msgDao=daoSession.getMsgModelDao();
		nodeDao=daoSession.getMsgNodeDao();
		unSyncDao=daoSession.getUnSyncModelDao();
		userDao=daoSession.getUserModelDao();
		alarmclockDao=daoSession.getAlarmClockModelDao();
		chatModelDao=daoSession.getChatModelDao();
		traceDao=daoSession.getTraceModelDao();
		packageDao=daoSession.getImagePackageModelDao();
		imageDao=daoSession.getImageSingleModelDao();
		newsDao=daoSession.getStarNewsModelDao();
		msgLikeDao = daoSession.getMsgLikeModelDao();
		emoticonsDao = daoSession.getEmoticonsMsgModelDao() ;
	}

	/**
	 * The first call builds the manager from StarAppMain.mContext, which must already be set;
	 * later calls return the same instance without locking.
	 */
	public static DatabaseManager getInstance() {
		if (mInstance == null) {
			synchronized (DatabaseManager.class) {
				if (mInstance == null) {
					synchronized (DatabaseManager.class) {
						Context context = StarAppMain.mContext;
						mInstance = new DatabaseManager(context);
					}
				}
			}
		}
		return mInstance;
	}
	
	//======================================用户逻辑===========================================
		public void insertUser(UserModel uin)
		{
			insertUser(uin, false);
		}
		/**
		 * With isRank, an existing row whose avatar matches takes only the listed fields from uin
		 * and keeps its other stored values; any other case replaces the whole row with uin.
		 */
		public void insertUser(UserModel uin,boolean isRank)
		{	
			if(uin!=null)
			{
				synchronized (userDao) {
					if(isRank){
						UserModel rel = userDao.load(uin.getUid());
						// uin.getS_avatar() must be non-null here whenever a stored row exists, or
						// equals throws a NullPointerException.
						if ((rel != null)&&(uin.getS_avatar().equals(rel.getS_avatar()))) {
							rel.setNickName(uin.getNickName());
							rel.setGender(uin.getGender());
							rel.setCredit(uin.getCredit());
							rel.setFollowing(uin.getFollowing());
							rel.setFollowMe(uin.getFollowMe());
							rel.setCreditToday(uin.getCreditToday());
							rel.setWebCreditToday(uin.getWebCreditToday());
							rel.setFanTicket(uin.getFanTicket());
							rel.setRemark(uin.getRemark());
							userDao.insertOrReplace(rel);
							return;
						}
					}
					userDao.insertOrReplace(uin);
				}
			}
		}
		
		/**
		 * Returns null when no row has this uid.
		 */
		public UserModel getUserInfo(long uid)
		{
			UserModel rel = userDao.load(uid);
			return rel;
		}
		
		/**
		 * The list goes to FileController under type, which fixes the order getUserList later
		 * returns, and its rows are written in one transaction.
		 */
		public void insertUserList(List<UserModel> users,int type)
		{
			if(users!=null)
			{
				FileController.getInstance().saveUsers(type, users);
				userDao.insertOrReplaceInTx(users);
			}
		}
		
		private void insertUserList(List<UserModel> users,int type,boolean isRank)
		{
			if(users!=null)
			{
				FileController.getInstance().saveUsers(type, users);
				if(isRank)
				{
					// 排行榜只更新部分字段
					String[] col={UserModelDao.Properties.Uid.columnName,
							UserModelDao.Properties.NickName.columnName,
							UserModelDao.Properties.Gender.columnName,
							UserModelDao.Properties.Credit.columnName,
							UserModelDao.Properties.Following.columnName,
							UserModelDao.Properties.FollowMe.columnName};
					// SqlUtils.createSqlInsert builds an INSERT OR REPLACE statement with one ?
					// placeholder per column, in the order of col.
					String sql=SqlUtils.createSqlInsert("INSERT OR REPLACE INTO ", "userlist", col);
					synchronized (userDao) {
						// The rows are committed only if setTransactionSuccessful is reached; an
						// exception in the loop makes endTransaction roll back every row of this
						// batch.
						db.beginTransaction();
						try {
						for (UserModel entity:users) {
					         // The bind values must follow the order of col above: uid, nickname,
					         // gender, credit, following, followMe.
					         db.execSQL(sql, new Object[] { entity.getUid(),entity.getNickName(),entity.getGender(),entity.getCredit(),entity.getFollowing(),entity.getFollowMe()});
					        }
					         db.setTransactionSuccessful();
							} finally {
					         db.endTransaction();
					      }
					  }
				}
				else
					userDao.insertOrReplaceInTx(users);
				}
		}
		
		/**
		 * Returns null when FileController holds no ids for type. Rows are loaded in the stored id
		 * order, and an id with no row adds a null element.
		 */
		public ArrayList<UserModel> getUserList(int type)
		{
			ArrayList<UserModel> users=null;
			List<Long> uids=FileController.getInstance().getUserIds(type);
			if(uids!=null&&uids.size()>0)
			{
				users=new ArrayList<UserModel>(uids.size()+1);
				for(Long i:uids)
					users.add(userDao.load(i));
			}
			return users;
		}
	//======================================记录逻辑===========================================

	/*
	 * 未发布的数据列表
	 */
	public void updateUnsycItems(List<UnSyncModel> models)
	{
		// Replaces the whole table with models, inserting one row at a time outside any
		// transaction; models must be non-null, and an empty list just clears the table.
		unSyncDao.deleteAll();
		for(int i=0;i<models.size();i++)
			unSyncDao.insert(models.get(i));
	}
	
	public List<UnSyncModel> getUnSyncItems()
	{			
		return unSyncDao.loadAll();
	}
	
	/**
	 * Sorts the caller's list in place, newest id first, and wraps each node; null or empty input
	 * gives null, not an empty list.
	 */
	private List<MsgItem> generItems(List<MsgNode> msgs)
	{
		if(msgs!=null&&msgs.size()>0)
		{
			Collections.sort(msgs, new TimeSort());
			List<MsgItem> items=new ArrayList<MsgItem>(msgs.size());
			for(MsgNode node:msgs)
				items.add(new MsgItem(node));
			return items;
		}
		return null;
	}
	
	/**
	 * Items without a node are skipped; null input gives null.
	 */
	private List<MsgNode> generNodes(List<MsgItem> items)
	{
		if(items!=null)
		{
			List<MsgNode> models=new ArrayList<MsgNode>();
			for(MsgItem item:items)
			{
				if(item.getNode()!=null)
				models.add(item.getNode());
			}
			return models;
		}
		return null;
	}
	/**
	 * Collects each item's message model and, if present, its Rt model. When in_delete is true,
	 * the Rt model is included only while its getRtMsgs() list holds fewer than two entries.
	 */
	private List<MsgModel> generModels(List<MsgItem> items,boolean in_delete)
	{
		if(items!=null)
		{
			List<MsgModel> models=new ArrayList<MsgModel>();
			for(MsgItem item:items)
			{
				if(item.getMsg()!=null)
					models.add(item.getMsg());
				if(item.getRtMsg()!=null)
				{
					if(in_delete&&(item.getRtMsg().getRtMsgs().size()<2))
						models.add(item.getRtMsg());
					else if(!in_delete)
						models.add(item.getRtMsg());
				}
			}
			return models;
		}
		return null;
	}
	
	/**
	 * Orders by msgId, largest first: ids 3, 7, 5 become 7, 5, 3.
	 */
	class TimeSort implements Comparator<MsgNode>{

		@Override
		public int compare(MsgNode arg0, MsgNode arg1) {
			if (arg0.getMsgId() == arg1.getMsgId())
				return 0;
			return arg0.getMsgId() < arg1.getMsgId() ? 1 : -1;
		}
		
	}
	
	
	/**
	 * Loads every stored node, across all list types, as items sorted newest first, or null if
	 * there are none.
	 */
	private List<MsgItem> getAllList() {
		
		synchronized (nodeDao) {
			List<MsgNode> msgs=null;
			msgs = nodeDao.loadAll();
		return generItems(msgs);
		}
	}

	
	public List<MsgItem> getStatusItems(int type) {

		synchronized (nodeDao) {
			List<MsgNode> models;
			// Keeps only nodes whose In_type is one of the values msgType.getValues(type) returns.
			models = nodeDao.queryBuilder().where(MsgNodeDao.Properties.In_type.in(msgType.getValues(type))).list();
			return generItems(models);
		}
	}

	/**
	 * Merges a fetched page of items for one list type. Each item is tagged with that type's basic
	 * value; an item already stored keeps the bits of its stored tag. With reset, stored items
	 * that carry only this type's tag and are not in the new page are deleted. Then all new items
	 * are written.
	 */
	public void insertMsgItems(List<MsgItem> items,boolean reset,int type)
	{
		LogUtil.i("insertMsgItems:"+type);
		if(items!=null)
		{
			for (MsgItem item : items) {
				// Every item must have a node here, or this line throws a NullPointerException.
				item.getNode().setIn_type(msgType.getBasic(type));
			}
			// of is a list freshly built from the database, so removing entries from it deletes
			// nothing.
			List<MsgItem> of = getAllList();
	        if (of != null && of.size()>=0) {
	            for (MsgItem item : items) {
	                // contains and indexOf depend on MsgItem.equals to match a new item with its
	                // stored copy.
	                if (of.contains(item)) {
	                	Long value = item.getNode().getIn_type();
	                	Long value1 = of.get(of.indexOf(item)).getNode().getIn_type();
	                	if ( value1!= null) {
	                		// Combines tags bitwise: a new value of 2 and a stored value of 1 give
	                		// 3, so the node stays visible in both lists.
	                		item.getNode().setIn_type(value|value1);
	                    }
	                	// Matched items leave of, so only stored items absent from the new page
	                	// are considered for deletion.
	                	of.remove(item);
	                }
	            }
	        	List<MsgItem> de = new ArrayList<MsgItem>();
	        	for (int i = 0; i < of.size(); i++) {
					MsgItem item = of.get(i);
					// A stored item is removed only if its node or tag is missing or its tag
					// equals this type's basic value exactly; a tag shared with another type, such
					// as 3 against 2, keeps it.
					if ((item.getNode() == null) || (item.getNode().getIn_type() == null) 
							|| (item.getNode().getIn_type() == msgType.getBasic(type))) {
						de.add(item);
					}
				}
	        	// Models go before nodes; generModels(de, true) keeps Rt models whose getRtMsgs()
	        	// list holds two or more entries.
	        	if (reset && de.size()>0) {
	        		synchronized (msgDao) {
	        			msgDao.deleteInTx(generModels(de, true));
					}
		        	synchronized (nodeDao) {
						nodeDao.deleteInTx(generNodes(de));
					}
				}
	        	
			}
	        // Passing false writes every Rt model along with each item's own model.
	        if(items.size()>0){
				synchronized (msgDao) {
					msgDao.insertOrReplaceInTx(generModels(items,false));
				}
				synchronized (nodeDao) {
					nodeDao.insertOrReplaceInTx(generNodes(items));	
				}
	        }
		}
		
	}
	
	/**
	 * The message row and its node row share the key msgId, so one id removes both.
	 */
	public void deleteItem(long msgId)
	{
		synchronized (msgDao) {
		msgDao.deleteByKey(msgId);
		}
		synchronized (nodeDao) {
	    	nodeDao.deleteByKey(msgId);	
		}
	}
	
	/**
	 * Writes the node first and then the display model when there is one; both rows must already
	 * exist, since update writes to an existing key.
	 */
	public void updateMsgItem(MsgItem item)
	{
		synchronized (nodeDao) {
			nodeDao.update(item.getNode());
		}
		LogUtil.i("===hh===");
		if(item.getDisplayModel()!=null)
		{
			synchronized (msgDao) {
				LogUtil.i("===gg==="+item.getDisplayModel().getLikeNum());
				msgDao.update(item.getDisplayModel());
			}
		}
	}
	
	//月食晒=========================================================
		
	public void insertMsgLike(MsgLikeModel msgLikeList,long id) {
		synchronized (msgLikeDao) {
			// A null model is not written.
			if (null!=msgLikeList&&!"".equals(msgLikeList)) {		
				msgLikeDao.insertOrReplace(msgLikeList);
			}
		}
			
		}

		/**
		 * Returns null when no row has this id.
		 */
		public MsgLikeModel getMsgLike(long id) {
		MsgLikeModel rel = msgLikeDao.load(id);
		return rel;
	}

	public void insertEmoticonsList(EmoticonsMsgModel emoticonsList,long id) {
        synchronized (emoticonsDao) {
        	if (null!=emoticonsList&&!"".equals(emoticonsList)) {
				emoticonsDao.insertOrReplace(emoticonsList);
			}
		}
	}
	
	/**
	 * Returns null when no row has this id.
	 */
	public EmoticonsMsgModel getEmoticonsList(long id) {
        return emoticonsDao.load(id);
	}
	
	// 足迹=========================================================

	public List<TraceModel> getTracesList() {
		LogUtil.i("getTracesList");
		// Sorted by TraceSort into ascending id order.
		List<TraceModel> traces = traceDao.loadAll();
		if (traces.size() > 0)
			Collections.sort(traces, new TraceSort());

		return traces;
	}

	/**
	 * Orders by id, smallest first: ids 9, 2, 4 become 2, 4, 9.
	 */
	class TraceSort implements Comparator<TraceModel> {

		@Override
		public int compare(TraceModel arg0, TraceModel arg1) {
			if (arg0.getId().equals(arg1.getId()))
				return 0;
			return arg0.getId() > arg1.getId() ? 1 : -1;
		}

	}

	public void insertTraces(List<TraceModel> traces) {
		LogUtil.i("insertTraces");
		if (traces != null && traces.size() > 0)
			traceDao.insertOrReplaceInTx(traces);
	}

	// 星闻=========================================================

	public List<StarNewsModel> getNewsList() {
		LogUtil.i("getNewsList");
		List<StarNewsModel> newslist = newsDao.loadAll();
		// Reverses the order loadAll returned; an empty table gives null.
		if (newslist != null && newslist.size() > 0)
			Collections.reverse(newslist);
		else
			newslist = null;
		return newslist;
	}

	public void insertNews(List<StarNewsModel> newslist) {
		LogUtil.i("insertNews");
		// The table is wiped and refilled only when a non-empty list arrives; null or empty input
		// leaves the stored news in place.
		if (newslist != null && newslist.size() > 0) {
			newsDao.deleteAll();
			newsDao.insertOrReplaceInTx(newslist);
		}

	}

	/**
	 * Adds or replaces a single row without clearing the others.
	 */
	public void insertNewsItem(StarNewsModel model) {
		LogUtil.i("insertNewsItem");
		if (model != null) {
			newsDao.insertOrReplace(model);
		}
	}

	// 写真=========================================================
	public void updatePackageItem(ImagePackageModel model) {
		packageDao.update(model);
	}

	public List<ImagePackageModel> getPackageList(int type) {
		LogUtil.i("getPackageList");
		List<ImagePackageModel> packages = null;

		// Type 0 reads every package; any other value reads only rows whose Type column equals it.
		if (type == 0) {
			packages = packageDao.loadAll();
		} else {
			packages = packageDao.queryBuilder().where(ImagePackageModelDao.Properties.Type.eq(type)).list();
		}
		// Reversed from query order; no rows gives null.
		if (packages != null && packages.size() > 0)
			Collections.reverse(packages);
		else
			packages = null;

		return packages;
	}

	public void insertPackages(List<ImagePackageModel> packages, int type) {
		LogUtil.i("insertPackages");
		if (packages != null && packages.size() > 0) {
			// Type 0 wipes the whole table; another type deletes only its own rows, so packages of
			// other types stay.
			if (type == 0) {
				packageDao.deleteAll();
			} else {
				List<ImagePackageModel> oldlist = packageDao.queryBuilder().where(ImagePackageModelDao.Properties.Type.eq(type)).list();
				packageDao.deleteInTx(oldlist);
			}
			packageDao.insertOrReplaceInTx(packages);
		}

	}

	public List<ImageSingleModel> getImageList(long pid) {
		LogUtil.i("getImageList");
		// Images of package pid in reversed query order; none gives null.
		List<ImageSingleModel> imageList = imageDao.queryBuilder().where(ImageSingleModelDao.Properties.Pid.eq(pid)).list();
		if (imageList != null && imageList.size() > 0)
			Collections.reverse(imageList);
		else
			imageList = null;
		return imageList;

	}

	public void insertImages(List<ImageSingleModel> images, long pid) {
		LogUtil.i("insertImages");
		if (images != null && images.size() > 0) {
			// Replaces only the images of package pid; images of other packages stay.
			List<ImageSingleModel> oldlist = imageDao.queryBuilder().where(ImageSingleModelDao.Properties.Pid.eq(pid)).list();
			imageDao.deleteInTx(oldlist);
			imageDao.insertOrReplaceInTx(images);
		}

	}

	/**
	 * insertOrReplace, so an image with a new id is added rather than skipped.
	 */
	public void updateImageItem(ImageSingleModel imageItem) {
		LogUtil.i("updateImageItem");
		imageDao.insertOrReplace(imageItem);
	}

	public ImageSingleModel getImageItem(long imageId) {
		LogUtil.i("getImageItem");
		return imageDao.load(imageId);
	}

	// 闹钟=========================================================
	// 插入多个闹钟
	public void insertAlarmClockList(List<AlarmClockModel> list) {
		if (list != null && list.size() > 0)
			alarmclockDao.insertOrReplaceInTx(list);
	}

	// 插入一个闹钟
	public long insertAlarmClock(AlarmClockModel alarmClockModel) {
		// Returns 0 for a null model, otherwise the row id insert reports.
		long rowId=0;
		if(alarmClockModel!=null)
			rowId=alarmclockDao.insert(alarmClockModel);
		return rowId;
	}

	// 修改一个闹钟
	public void updateAlarmClock(AlarmClockModel alarmClockModel) {
		// A song picked on the edit screen comes under its own name and is kept; under the stored
		// name the stored song is kept, not the random one the edit screen also loads. If no row
		// has this id, nothing is written. alarmClockModel must be non-null.
		AlarmClockModel clockModel=getAlarmClockModel(String.valueOf(alarmClockModel.getId()));
		if (clockModel != null) {
			if (TextUtils.equals(alarmClockModel.getName(), clockModel.getName())) {
				alarmClockModel.setSongname(clockModel.getSongname());
				alarmClockModel.setSongpic(clockModel.getSongpic());
				alarmClockModel.setSongurl(clockModel.getSongurl());
			}
			if(alarmClockModel!=null)
			alarmclockDao.update(alarmClockModel);
		}

	}

	// 获取闹钟列表
	public List<AlarmClockModel> getAlarmList() {
		List<AlarmClockModel> alarmlist = alarmclockDao.loadAll();

		// Sorted newest id first by AlarmSort; an empty table gives null.
		if (alarmlist != null && alarmlist.size() > 0)
			Collections.sort(alarmlist, new AlarmSort());
		else
			alarmlist = null;
		return alarmlist;

	}

	// 获取闹钟列表的大小
	public int getAlarmListSize() {
		// Counts by loading every row; 0 when the table is empty.
		List<AlarmClockModel> alarmlist = alarmclockDao.loadAll();

		if (alarmlist != null && alarmlist.size() > 0)
			return alarmlist.size();
		else
			return 0;

	}
	// 获取闹钟的主键
	public long getAlarmClockKey(AlarmClockModel alarmClockModel) {
		long key=0;
		synchronized (alarmclockDao) {
			key=alarmclockDao.getKey(alarmClockModel);
		}
		return key;
	}
	
	public AlarmClockModel getAlarmClockModel(String id) {
		AlarmClockModel clockModel=null;
		synchronized (alarmclockDao) {
			// Returns the first row whose Id matches, or null when none does.
			List<AlarmClockModel> clockList=alarmclockDao.queryBuilder().where(AlarmClockModelDao.Properties.Id.eq(id)).list();
			if (clockList!=null&&clockList.size()>0) {
				clockModel=clockList.get(0);
			}
		}
		return clockModel;	
	}


	class AlarmSort implements Comparator<AlarmClockModel> {

		@Override
		public int compare(AlarmClockModel arg0, AlarmClockModel arg1) {
			// Orders by id, largest first: ids 1, 8, 3 become 8, 3, 1.
			if (arg0.getId().equals(arg1.getId()))
				return 0;
			return (arg0.getId() < arg1.getId()) ? 1 : -1;
		}

	}

	// 添加多条聊天记录
	public void insertChat(List<ChatModel> listChat) {
		// Written in one transaction; rows with an existing key are replaced.
		if (listChat != null && listChat.size() > 0)
			chatModelDao.insertOrReplaceInTx(listChat);
	}

	/**
	 * 获取两个人之间的聊天纪录
	 * 
	 * @param uid
	 *            自己的id
	 * @param toid
	 *            对方的id
	 * @return
	 */
	public List<ChatModel> getChatList(String uid, String toid) {
		// Newest first. An empty result comes back as null.
		QueryBuilder<ChatModel> qb = chatModelDao.queryBuilder();
		// Matches messages in either direction: from uid to toid, or from toid to uid.
		List<ChatModel> listChat = qb.whereOr(qb.and(ChatModelDao.Properties.From.eq(uid), ChatModelDao.Properties.To.eq(toid)), qb.and(ChatModelDao.Properties.From.eq(toid), ChatModelDao.Properties.To.eq(uid))).orderDesc(ChatModelDao.Properties.CreateAt).list();
		if (listChat != null && listChat.size() > 0) {
			return listChat;
		}
		return null;
	}

	/**
	 * 删除两个Uid之间的聊天记录
	 * 
	 * @param uid
	 * @param toid
	 */
	public void deleteChats(String uid, String toid) {
		// Holding the DAO lock across the read and the delete keeps other blocks locked on
		// chatModelDao from running between them.
		synchronized (chatModelDao) {
			List<ChatModel> listChat = getChatList(uid, toid);
			if (listChat != null)
				chatModelDao.deleteInTx(listChat);
		}
	}

	/**
	 * 根据内置id删除消息
	 * 
	 * @param id
	 */
	public void deleteChatById(long id) {
		synchronized (chatModelDao) {
			chatModelDao.deleteByKey(id);
		}
	}

	/**
	 * 是否存在指定ID的闹钟
	 * 
	 * @param id
	 *            闹钟ID
	 */
	public boolean hasAlarmClockById(String id) {
		List<AlarmClockModel> listChat;
		boolean hasId = false;
		synchronized (alarmclockDao) {
			listChat = alarmclockDao.queryBuilder().where(AlarmClockModelDao.Properties.Id.eq(id))
					.list();
			if (listChat!=null&&listChat.size()>0) {
				// True only when the first match's id, written as decimal text, equals id exactly.
				if (String.valueOf(listChat.get(0).getId()).equals(id)) {
					hasId=true;
				}
			}
		}
		return hasId;
	}
	/**
	 * 根据闹钟ID删除闹钟
	 * @param id
	 *            闹钟ID
	 */
	public void deleteAlarmClockById(String id) {
		List<AlarmClockModel> listChat;
		synchronized (alarmclockDao) {
			listChat = alarmclockDao.queryBuilder().where(AlarmClockModelDao.Properties.Id.eq(id)).list();
			// Expects at least one match; with none, get(0) throws IndexOutOfBoundsException.
			alarmclockDao.delete(listChat.get(0));
		}
	}
	
	/**
	 * Empties all twelve tables one after another, outside any transaction; the user-id lists held
	 * by FileController are left as they are.
	 */
	public void clearMsg()
	{
		msgDao.deleteAll();
		nodeDao.deleteAll();
		unSyncDao.deleteAll();
		userDao.deleteAll();
		alarmclockDao.deleteAll();
		chatModelDao.deleteAll();
		traceDao.deleteAll();
		packageDao.deleteAll();
		imageDao.deleteAll();
		newsDao.deleteAll();
		msgLikeDao.deleteAll();
		emoticonsDao.deleteAll();
	}

}
