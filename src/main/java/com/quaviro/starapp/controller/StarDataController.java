/*
 * Caches star, verification, daily, trace, image-package, news and question data in one lazily
 * created singleton. For each load call it decides whether to answer the listener at once from
 * memory or to start a network task through TaskHelper. Results are stored through the setter
 * methods, which fill the caches, reset paging offsets used by later load-more calls and, for
 * traces, write through to DatabaseManager. Readers get copies from the clone methods, while
 * per-package image lists live in PackageItemHelper objects keyed by package id. Some methods lock
 * on the trace map, package map or news list while touching them.
 */
package com.quaviro.starapp.controller;

import android.content.Context;

import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.database.DatabaseManager;
import com.quaviro.starapp.database.ImagePackageModel;
import com.quaviro.starapp.database.ImageSingleModel;
import com.quaviro.starapp.database.PackageItemHelper;
import com.quaviro.starapp.database.StarNewsModel;
import com.quaviro.starapp.database.TraceModel;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.DailyItem;
import com.quaviro.starapp.entity.QuestionAllItem;
import com.quaviro.starapp.entity.QuestionDateDetailEntity;
import com.quaviro.starapp.entity.QuestionDateEntity;
import com.quaviro.starapp.entity.QuestionGroupEntity;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description:数据控制者
 */
public class StarDataController {
    /**
     * Combined package list (type 0), not split into images and videos; filled by setPackageItems.
     */
    private ArrayList<ImagePackageModel> mPackageItems;
    /**
     * Video packages (type 1), kept apart from images so each kind has its own paging offset.
     */
    private ArrayList<ImagePackageModel> mPackageVideos;
    /**
     * Image packages (type 2), paged with mPackageIOffset.
     */
    private ArrayList<ImagePackageModel> mPackageImages;
    private ArrayList<StarNewsModel> mNewsItems;
    private ArrayList<QuestionDateDetailEntity> mQuestionDetailItems;
    private ArrayList<QuestionAllItem> mQuestionAllItems;
    /**
     * Number of question detail items held after the last setQuestionDetailItems call.
     */
    private int mQuestionOffset;
    private List<DailyItem> mDailyItems;
    private DatabaseManager mDB;
    /**
     * Traces read from the database; once set by loadTracesFromLocal it stops later calls from
     * reading the database again.
     */
    private List<TraceModel> mDBTraceList;
    private DailyItem mLastInfo;
    /**
     * Paging offsets, each equal to the size of its list after the last set call and sent as the
     * start position for the next page; e.g. 20 held items make the next request start at 20.
     */
    private int mPackageOffset, mPackageVOffset, mPackageIOffset, mNewsOffset;
    /**
     * Trace lists grouped by start-date string; the trace methods take this key as mouth and
     * loadTraces takes it as startDate.
     */
    private HashMap<String, ArrayList<TraceModel>> mTraceMap = new HashMap<String, ArrayList<TraceModel>>();
    /**
     * One PackageItemHelper per package id, created on first use by the image methods; access is
     * locked on this map.
     */
    private HashMap<Long, PackageItemHelper> mPackageMap = new HashMap<Long, PackageItemHelper>();
    /**
     * Keyed by uid; LinkedHashMap keeps the order in which stars were first put, which
     * getSingleStar and getStarItems rely on.
     */
    private LinkedHashMap<Long, UserModel> mStarMap = new LinkedHashMap<Long, UserModel>();
    private LinkedHashMap<Long, UserModel> mVerifyMap = new LinkedHashMap<Long, UserModel>();
    /**
     * Volatile so a thread reading it without the lock sees a fully built instance.
     */
    private static volatile StarDataController mInstance;

    private StarDataController() {
        mDB = DatabaseManager.getInstance();
    }

    public static StarDataController getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // second check stops two threads that both passed the first one from each building an
        // instance.
        if (mInstance == null) {
            synchronized (StarDataController.class) {
                if (mInstance == null) {
                    mInstance = new StarDataController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Empties the star and verify maps and the video and image package lists; the combined package
     * list, news, questions, traces and per-package helpers are left as they are.
     */
    public void clear() {
        if (mStarMap != null) {
            mStarMap.clear();
        }
        if (mVerifyMap != null) {
            mVerifyMap.clear();
        }
        if (mPackageVideos != null) {
            mPackageVideos.clear();
        }
        if (mPackageImages != null) {
            mPackageImages.clear();
        }
    }

    /**
     * Returns a copy of the list for that key, so callers can reorder or trim it without touching
     * the cache; the trace objects themselves are shared. Gives null for an empty key or a key
     * never stored.
     */
    public ArrayList<TraceModel> cloneTraceList(String mouth) {
        LogUtil.i("mouth:" + mouth);
        ArrayList<TraceModel> list = null;
        if (!Utils.isEmpty(mouth)) {
            synchronized (mTraceMap) {
                if (mTraceMap.containsKey(mouth)) {
                    list = new ArrayList<TraceModel>(mTraceMap.get(mouth));
                }
            }
        }
        return list;
    }

    public boolean loadTraces(Context context, ITaskListener listener, String startDate, String endDate,
                              boolean update) {
        LogUtil.i("startDate:" + startDate);
        boolean b = false;
        // Answers from memory only when the start date is already cached and no refresh is asked;
        // returns true in that case so the caller knows no task was started.
        if (mTraceMap != null && !update && mTraceMap.containsKey(startDate)) {
            listener.onTaskFinish(0, 94, null);
            b = true;
        } else {
            TaskHelper.loadStarTraces(context, listener, startDate, endDate);
        }
        return b;
    }

    public boolean loadTracesFromLocal(String mouth) {
        LogUtil.i("mouth:" + mouth);
        // The database is read at most once: after the first call mDBTraceList is set, so later
        // calls only check the map. Each trace goes into the list for its start date, which is
        // created when that date is first seen.
        if (mDBTraceList == null) {
            mDBTraceList = mDB.getTracesList();
            if (mDBTraceList.size() > 0) {
                synchronized (mTraceMap) {
                    for (TraceModel item : mDBTraceList) {
                        String temp = item.getStartDate();
                        if (mTraceMap.containsKey(temp)) {
                            mTraceMap.get(temp).add(item);
                        } else {
                            ArrayList<TraceModel> list = new ArrayList<TraceModel>();
                            list.add(item);
                            mTraceMap.put(temp, list);
                        }
                    }
                }
            }
        }
        return mTraceMap.containsKey(mouth);
    }

    public void insertTraces(String mouth, ArrayList<TraceModel> list) {
        LogUtil.i("mouth:" + mouth);
        synchronized (mTraceMap) {
            if (list != null) {
                // Replaces rather than merges: any list already held for that key is dropped. A
                // null list leaves the map unchanged but is still passed to the database insert,
                // under the same lock.
                if (mTraceMap.containsKey(mouth)) {
                    mTraceMap.remove(mouth);
                }
                mTraceMap.put(mouth, list);
            }
            mDB.insertTraces(list);
        }
    }

    public void updateTraces(String mouth, TraceModel model) {
        LogUtil.i("mouth:" + mouth);
        if (model != null) {
            // Copies the counts and flags onto every cached trace with the same id, changing the
            // held objects in place, so lists already returned by cloneTraceList show the new
            // values too. A key with no list changes nothing.
            ArrayList<TraceModel> list = mTraceMap.get(mouth);
            if (list != null) {
                for (TraceModel traceModel : list) {
                    if (traceModel.getId().equals(model.getId())) {
                        traceModel.setJoinCount(model.getJoinCount());
                        traceModel.setLikeCount(model.getLikeCount());
                        traceModel.setIsJoin(model.getIsJoin());
                        traceModel.setIsLike(model.getIsLike());
                    }
                }
            }
        }
    }

    public TraceModel getTraces(String mouth, long id) {
        LogUtil.i("mouth:" + mouth);
        // An empty key or id 0 gives null at once; otherwise the first trace whose id equals id is
        // returned.
        if (!Utils.isEmpty(mouth) && id != 0) {
            ArrayList<TraceModel> list = mTraceMap.get(mouth);
            if (list != null) {
                for (TraceModel model : list) {
                    if (model.getId() == id) {
                        return model;
                    }
                }
            }
        }
        return null;
    }

    public DailyItem getLastItem() {
        // Falls back to the first daily list entry when no last item was set, without storing it,
        // so a later setDailyList changes what is returned.
        if (mLastInfo == null && mDailyItems != null && mDailyItems.size() > 0) {
            return mDailyItems.get(0);
        } else {
            return mLastInfo;
        }
    }

    public void setLastItem(DailyItem info) {
        mLastInfo = info;
    }

    public void setDailyList(List<DailyItem> items) {
        mDailyItems = items;
    }

    public void loadDaily(Context context, ITaskListener listener, boolean update) {
        String today = Utils.Format_DAILY.format(new Date());
        // The cached item is used only if its datacode equals today's date in Format_DAILY form
        // and no refresh is forced; otherwise the daily item is fetched.
        if (mLastInfo != null && !update && today.equals(mLastInfo.getDatacode())) {
            listener.onTaskFinish(0, 54, null);
        } else {
            TaskHelper.loadDaily(context, listener);
        }
    }

    /**
     * 加载日报列表
     */
    public void loadDailyList(Context context, ITaskListener listener) {
        // Any non-empty list is answered at once; a fetch starts only when the list is absent or
        // empty, with its size as offset.
        if (mDailyItems != null && mDailyItems.size() > 0) {
            listener.onTaskFinish(0, 55, null);
        } else {
            int offset = 0;
            if (mDailyItems != null) {
                offset = mDailyItems.size();
            }
            TaskHelper.loadDailyList(context, listener, offset);
        }
    }

    public ArrayList<UserModel> getStarItems() {
        // Copy of the stars in insertion order.
        return new ArrayList<UserModel>(mStarMap.values());
    }

    public UserModel getSingleStar() {
        UserModel model = null;
        if (mStarMap != null && mStarMap.size() > 0) {
            // The first star in insertion order, or null when none is held.
            model = mStarMap.values().iterator().next();
        }
        return model;
    }

    public void setStarItems(ArrayList<UserModel> starItems) {
        if (mStarMap != null) {
            // Clearing first makes this a full replace. Null entries and entries with a null uid
            // are skipped; for a repeated uid the later model wins but keeps the position of the
            // first one.
            mStarMap.clear();
        }
        if (starItems != null) {
            for (UserModel starModel : starItems) {
                if (mStarMap == null) {
                    mStarMap = new LinkedHashMap<Long, UserModel>();
                }
                if (starModel != null && starModel.getUid() != null) {
                    mStarMap.put(starModel.getUid(), starModel);
                }
            }
        }
    }

    /**
     * 更新单个明星的信息
     */
    public void updateStarItem(UserModel item) {
        if (item != null) {
            // An existing uid is replaced in its place, while a new uid is added at the end of the
            // order.
            mStarMap.put(item.getUid(), item);
        }
    }

    public void loadStarList(Context context, ITaskListener listener) {
        // There is no refresh flag here: any held star list is reused.
        if (mStarMap != null && mStarMap.size() > 0) {
            listener.onTaskFinish(0, 101, null);
        } else {
            TaskHelper.loadStarList(context, listener);
        }
    }

    public ArrayList<UserModel> getVerifyItems() {
        return new ArrayList<UserModel>(mVerifyMap.values());
    }

    public void setVerifyItems(ArrayList<UserModel> starItems) {
        if (mVerifyMap != null) {
            mVerifyMap.clear();
        }
        if (starItems != null && starItems.size() > 0) {
            for (UserModel starModel : starItems) {
                if (mVerifyMap == null) {
                    mVerifyMap = new LinkedHashMap<Long, UserModel>();
                }
                if (starModel != null && starModel.getUid() != null) {
                    mVerifyMap.put(starModel.getUid(), starModel);
                }
            }
        }
    }

    public void updateVerifyItem(UserModel item) {
        if (item != null) {
            mVerifyMap.put(item.getUid(), item);
        }
    }

    public void loadVerifyList(Context context, ITaskListener listener, boolean update) {
        // update forces a fetch even when verified users are already held.
        if (mVerifyMap != null && mVerifyMap.size() > 0 && !update) {
            listener.onTaskFinish(0, 30, null);
        } else {
            TaskHelper.loadVerifyList(context, listener);
        }
    }

    public ArrayList<ImagePackageModel> clonePackageList() {
        // Copy of the combined list, or null if it was never filled.
        return mPackageItems == null ? null : new ArrayList<ImagePackageModel>(mPackageItems);
    }

    public ArrayList<ImagePackageModel> clonePackageList(boolean isImg) {
        if (isImg) {
            // isImg picks the image list, otherwise the video list; null if that list was never
            // filled.
            return mPackageImages == null ? null : new ArrayList<ImagePackageModel>(mPackageImages);
        } else {
            return mPackageVideos == null ? null : new ArrayList<ImagePackageModel>(mPackageVideos);
        }
    }

    public ArrayList<ImageSingleModel> cloneImageList(long pid) {
        ArrayList<ImageSingleModel> list;
        // Copies the helper's image list for that package; null when no helper exists for pid.
        if (mPackageMap != null && mPackageMap.containsKey(pid)) {
            list = new ArrayList<ImageSingleModel>(mPackageMap.get(pid).getImageList());
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Maps type 0 to the combined list, 1 to videos and 2 to images, creating the list on first
     * use; any other type gives null, so callers must pass 0, 1 or 2.
     */
    private ArrayList<ImagePackageModel> getPackageList(int type) {
        ArrayList<ImagePackageModel> models;
        if (type == 0) {// 不区分图片和视频
            if (mPackageItems == null) {
                mPackageItems = new ArrayList<ImagePackageModel>();
            }
            models = mPackageItems;
        } else if (type == 1) {
            if (mPackageVideos == null) {
                mPackageVideos = new ArrayList<ImagePackageModel>();
            }
            models = mPackageVideos;
        } else if (type == 2) {
            if (mPackageImages == null) {
                mPackageImages = new ArrayList<ImagePackageModel>();
            }
            models = mPackageImages;
        } else {
            models = null;
        }
        return models;
    }

    public void setPackageItems(List<ImagePackageModel> items, boolean insert, int type) {
        if (items != null) {
            if (insert) {
                // insert appends the next page; otherwise the list is emptied and refilled.
                getPackageList(type).addAll(items);
            } else {
                getPackageList(type).clear();
                getPackageList(type).addAll(items);
            }
            // The offset becomes the new list size, e.g. 20 held plus 10 appended gives 30 for the
            // next request. Only video and image pages are also passed to FileController, with the
            // matching flag.
            if (type == 0) {
                mPackageOffset = getPackageList(type).size();
            } else if (type == 1) {
                mPackageVOffset = getPackageList(type).size();
                FileController.getInstance().setPackageNum(items, false);
            } else if (type == 2) {
                mPackageIOffset = getPackageList(type).size();
                FileController.getInstance().setPackageNum(items, true);
            }
            // Empties the caller's list after its items are copied, so the caller must not rely on
            // its contents afterward.
            items.clear();
        }
    }

    /**
     * 不区分图片和视频
     */
    public void loadPackageList(Context context, ITaskListener listener) {
        // Any non-empty combined list is answered at once; otherwise the first page is fetched
        // from offset 0.
        if (mPackageItems != null && mPackageItems.size() > 0) {
            listener.onTaskFinish(0, 104, null);
        } else {
            TaskHelper.loadPackageList(context, listener, 104, 0);
        }
    }

    public void updatePackageList(Context context, ITaskListener listener, boolean update) {
        int urlType;
        // A refresh asks from offset 0 with url type 105; a load-more asks from mPackageOffset
        // with url type 106.
        if (update) {
            urlType = 105;
            TaskHelper.loadPackageList(context, listener, urlType, 0);
        } else {
            urlType = 106;
            TaskHelper.loadPackageList(context, listener, urlType, mPackageOffset);
        }
    }

    /**
     * isImg标志 区分图片和视频的套图
     */
    public void loadPackageList(Context context, ITaskListener listener, boolean isImg) {
        // isImg selects the image list, url type 110 and list type 2; otherwise the video list,
        // 107 and type 1.
        if (isImg) {
            if (mPackageImages != null && mPackageImages.size() > 0) {
                listener.onTaskFinish(0, 110, null);
            } else {
                TaskHelper.loadPackageList(context, listener, 110, 0, 2);
            }
        } else {
            if (mPackageVideos != null && mPackageVideos.size() > 0) {
                listener.onTaskFinish(0, 107, null);
            } else {
                TaskHelper.loadPackageList(context, listener, 107, 0, 1);
            }
        }
    }

    /**
     * 区分图集列表更新、加载，保存在不同的list中
     */
    public void updatePackageList(Context context, ITaskListener listener, boolean update, boolean isImg) {
        int urlType;
        if (isImg) {
            // Same refresh or load-more split as the combined list, with each kind paged by its
            // own offset: mPackageIOffset for images, mPackageVOffset for videos.
            if (update) {
                urlType = 111;
                TaskHelper.loadPackageList(context, listener, urlType, 0, 2);
            } else {
                urlType = 112;
                TaskHelper.loadPackageList(context, listener, urlType, mPackageIOffset, 2);
            }
        } else {
            if (update) {
                urlType = 108;
                TaskHelper.loadPackageList(context, listener, urlType, 0, 1);
            } else {
                urlType = 109;
                TaskHelper.loadPackageList(context, listener, urlType, mPackageVOffset, 1);
            }
        }
    }

    public void setImageItems(long pid, List<ImageSingleModel> items, boolean insert) {
        if (items != null) {
            // Creates the package's helper when missing and lets it store or append the items; a
            // null list changes nothing.
            synchronized (mPackageMap) {
                if (mPackageMap.containsKey(pid)) {
                    mPackageMap.get(pid).setImageItems(items, insert);
                } else {
                    PackageItemHelper helper = new PackageItemHelper(pid);
                    helper.setImageItems(items, insert);
                    mPackageMap.put(pid, helper);
                }
            }
        }
    }

    public void loadImageList(Context context, ITaskListener listener, long pid) {
        synchronized (mPackageMap) {
            // Each image call goes through the package's helper, which is created and stored on
            // first use. Holding the map lock means two threads cannot create two helpers for one
            // id.
            if (mPackageMap.containsKey(pid)) {
                mPackageMap.get(pid).loadImageList(context, listener);
            } else {
                PackageItemHelper helper = new PackageItemHelper(pid);
                mPackageMap.put(pid, helper);
                helper.loadImageList(context, listener);
            }
        }
    }

    public void loadImageList(Context context, ITaskListener listener, long pid, boolean isImg) {
        synchronized (mPackageMap) {
            if (mPackageMap.containsKey(pid)) {
                mPackageMap.get(pid).loadImageList(context, listener);
            } else {
                // The isImg flag is set only when the helper is first created; an existing helper
                // keeps the flag it already has.
                PackageItemHelper helper = new PackageItemHelper(pid);
                helper.setIsImg(isImg);
                mPackageMap.put(pid, helper);
                helper.loadImageList(context, listener);
            }
        }
    }

    public void updateImageList(Context context, ITaskListener listener, long pid, boolean update) {
        synchronized (mPackageMap) {
            // Same lookup-or-create as loadImageList, passing update on to the helper.
            if (mPackageMap.containsKey(pid)) {
                mPackageMap.get(pid).updateImageList(context, listener, update);
            } else {
                PackageItemHelper helper = new PackageItemHelper(pid);
                mPackageMap.put(pid, helper);
                helper.updateImageList(context, listener, update);
            }
        }
    }

    /**
     * isImg: pid对应的ImagePackageModel 是图集还是视频
     */
    public void updateImageList(Context context, ITaskListener listener, long pid, boolean update, boolean isImg) {
        synchronized (mPackageMap) {
            // As above, with isImg applied only to a newly created helper.
            if (mPackageMap.containsKey(pid)) {
                mPackageMap.get(pid).updateImageList(context, listener, update);
            } else {
                PackageItemHelper helper = new PackageItemHelper(pid);
                helper.setIsImg(isImg);
                mPackageMap.put(pid, helper);
                helper.updateImageList(context, listener, update);
            }
        }
    }

    public void loadImageDetail(Context context, ITaskListener listener, long pid, long mid, boolean update) {
        synchronized (mPackageMap) {
            // The helper loads the single image mid, with update passed on.
            if (mPackageMap.containsKey(pid)) {
                mPackageMap.get(pid).loadImageDetail(context, listener, mid, update);
            } else {
                PackageItemHelper helper = new PackageItemHelper(pid);
                mPackageMap.put(pid, helper);
                helper.loadImageDetail(context, listener, mid, update);
            }
        }
    }

    public ImageSingleModel switchImage(Context context, ITaskListener listener, long pid, int index) {
        synchronized (mPackageMap) {
            ImageSingleModel model = null;
            // Returns null without starting anything when no helper exists for pid; otherwise the
            // helper resolves the image at index.
            if (mPackageMap.containsKey(pid)) {
                model = mPackageMap.get(pid).switchImage(context, listener, index);
            }
            return model;
        }
    }

    public void updatePackageItem(ImagePackageModel model) {
        // Writes the package straight to the database; the in-memory package lists are not
        // changed.
        mDB.updatePackageItem(model);
    }

    public ArrayList<StarNewsModel> cloneNewsList() {
        return mNewsItems == null ? null : new ArrayList<StarNewsModel>(mNewsItems);
    }

    public ArrayList<QuestionDateDetailEntity> cloneQuestionDetailList() {
        return mQuestionDetailItems == null ? null : new ArrayList<QuestionDateDetailEntity>(mQuestionDetailItems);
    }

    public void setQuestionDetailItems(List<QuestionDateDetailEntity> items, boolean insert) {
        // Appends on insert, otherwise replaces the list with a copy of items; either way the
        // offset becomes the new size and the caller's list is emptied.
        if (items != null) {
            if (mQuestionDetailItems == null) {
                mQuestionDetailItems = new ArrayList<QuestionDateDetailEntity>();
            }
            if (insert) {
                mQuestionDetailItems.addAll(items);
            } else {
                mQuestionDetailItems.clear();
                mQuestionDetailItems = new ArrayList<QuestionDateDetailEntity>(items);
            }
            mQuestionOffset = mQuestionDetailItems.size();
            items.clear();
        }
    }

    public void setQuestionsAllItems(QuestionGroupEntity entity, boolean insert) {
        // Turns date groups into flat rows: at most five questions per date, and the first row of
        // each date carries the date. When there are more than five date groups, the fifth row of
        // each date with five or more questions also carries a show-more marker for that date.
        // E.g. with six dates, a date holding seven questions gives five rows, the last one
        // marked, while a date holding three gives three unmarked rows. Without insert, earlier
        // rows are dropped first; a null entity or date list leaves them unchanged.
        if (mQuestionAllItems == null) {
            mQuestionAllItems = new ArrayList<QuestionAllItem>();
        }
        if (entity != null && entity.getDateResults() != null) {
            if (!insert) {
                mQuestionAllItems.clear();
            }
            for (int i = 0; i < entity.getDateResults().size(); i++) {
                QuestionDateEntity questionDateEntity = entity.getDateResults().get(i);
                if (questionDateEntity != null && questionDateEntity.getQuestions().size() > 0) {
                    int temp;
                    if (questionDateEntity.getQuestions().size() > 5) {
                        temp = 5;
                    } else {
                        temp = questionDateEntity.getQuestions().size();
                    }
                    for (int j = 0; j < temp; j++) {
                        QuestionAllItem item = new QuestionAllItem();
                        if (j == 0) {
                            item.setDate(questionDateEntity.getDate());
                        }
                        if (entity.getDateResults().size() > 5 && j == 4) {
                            QuestionAllItem.QuestionMoreItem questionMoreItem = item.new QuestionMoreItem();
                            questionMoreItem.setShowMore(true);
                            questionMoreItem.setDate(questionDateEntity.getDate());
                            item.setQuestionMoreItem(questionMoreItem);
                        }
                        item.setQuestionEntity(questionDateEntity.getQuestions().get(j));
                        mQuestionAllItems.add(item);
                    }
                }
            }
        }
    }

    /**
     * 获取问答的列表
     */
    public ArrayList<QuestionAllItem> getQuestionsAllItems() {
        // Returns the held list itself, not a copy, or null if it was never created.
        return mQuestionAllItems == null ? null : mQuestionAllItems;
    }

    public void setNewsItems(List<StarNewsModel> items, boolean insert) {
        // Appends on insert, otherwise replaces the list with a copy of items; the offset then
        // becomes the list size and the caller's list is emptied.
        if (items != null) {
            if (mNewsItems == null) {
                mNewsItems = new ArrayList<StarNewsModel>();
            }
            if (insert) {
                mNewsItems.addAll(items);
            } else {
                mNewsItems.clear();
                mNewsItems = new ArrayList<StarNewsModel>(items);
            }
            mNewsOffset = mNewsItems.size();
            items.clear();
        }
    }

    public void updateNewsItem(StarNewsModel item) {
        // Under the list lock, replaces the first news item with the same id by the given object;
        // an unknown id changes nothing.
        if (mNewsItems != null && item != null) {
            synchronized (mNewsItems) {
                for (int i = 0; i < mNewsItems.size(); i++) {
                    StarNewsModel temp = mNewsItems.get(i);
                    if (temp.getId().equals(item.getId())) {
                        LogUtil.i("updateNewsItem:" + item.getId());
                        mNewsItems.set(i, item);
                        break;
                    }
                }
            }
        }
    }

    public StarNewsModel getNewsItem(long id) {
        StarNewsModel model = null;
        // Stops at the first item with the id and returns it only when its content is non-empty,
        // so an item without content gives null, as do ids of 0 or below.
        if (mNewsItems != null && id > 0) {
            synchronized (mNewsItems) {
                for (StarNewsModel startNewsModel : mNewsItems) {
                    if (startNewsModel.getId() == id) {
                        if (!Utils.isEmpty(startNewsModel.getContent())) {
                            model = startNewsModel;
                        }
                        break;
                    }
                }
            }
        }
        return model;
    }

    public void loadNewsDetail(Context context, ITaskListener listener, long id) {
        // Always starts a network task; the cache is not checked here.
        TaskHelper.loadNewsItem(context, listener, id);
    }

    public void loadNewsList(Context context, ITaskListener listener) {
        // Any non-empty news list is answered at once; otherwise the first page is fetched from
        // offset 0.
        if (mNewsItems != null && mNewsItems.size() > 0) {
            listener.onTaskFinish(0, 121, null);
        } else {
            TaskHelper.loadNewsList(context, listener, 121, 0);
        }
    }

    public void updateNewsList(Context context, ITaskListener listener, boolean update) {
        int urlType;
        // A refresh asks from offset 0 with url type 123; a load-more asks from mNewsOffset with
        // url type 124.
        if (update) {
            urlType = 123;
            TaskHelper.loadNewsList(context, listener, urlType, 0);
        } else {
            urlType = 124;
            TaskHelper.loadNewsList(context, listener, urlType, mNewsOffset);
        }
    }
}
