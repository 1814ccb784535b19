/*
 * Builds one set of DAOs over a single SQLiteDatabase, one for each of fifteen tables, and
 * registers each DAO under its entity class so the base session can route generic calls by class.
 * For each DAO class, the constructor takes the shared DaoConfig from the given map, clones it and
 * gives the clone an identity scope of the requested type. Entity caches therefore belong to this
 * session and not to the map's configs. The DAOs are then built on those clones with this session,
 * stored in final fields, and returned unchanged by the getters.
 */
package com.quaviro.starapp.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * One DAO per table of DaoMaster, each on its own copy of the master's DaoConfig with the
 * session's identity scope.
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs; each one holds this session's identity scope and is used by exactly one
     * of the DAOs below.
     */
    private final DaoConfig msgModelDaoConfig;
    private final DaoConfig msgNodeDaoConfig;
    private final DaoConfig unSyncModelDaoConfig;
    private final DaoConfig dailyModelDaoConfig;
    private final DaoConfig userModelDaoConfig;
    private final DaoConfig traceModelDaoConfig;
    private final DaoConfig chatModelDaoConfig;
    private final DaoConfig alarmClockModelDaoConfig;
    private final DaoConfig imagePackageModelDaoConfig;
    private final DaoConfig imageSingleModelDaoConfig;
    private final DaoConfig starNewsModelDaoConfig;
    private final DaoConfig contactModelDaoConfig;
    private final DaoConfig boxInfoModelDaoConfig;
    private final DaoConfig msgLikeModelDaoConfig;
    private final DaoConfig emoticonsMsgModelDaoConfig;

    /**
     * Assigned once in the constructor and never replaced, so repeated getter calls on one session
     * return the same DAO and share its cache.
     */
    private final MsgModelDao msgModelDao;
    private final MsgNodeDao msgNodeDao;
    private final UnSyncModelDao unSyncModelDao;
    private final DailyModelDao dailyModelDao;
    private final UserModelDao userModelDao;
    private final TraceModelDao traceModelDao;
    private final ChatModelDao chatModelDao;
    private final AlarmClockModelDao alarmClockModelDao;
    private final ImagePackageModelDao imagePackageModelDao;
    private final ImageSingleModelDao imageSingleModelDao;
    private final StarNewsModelDao starNewsModelDao;
    private final ContactModelDao contactModelDao;
    private final BoxInfoModelDao boxInfoModelDao;
    private final MsgLikeModelDao msgLikeModelDao;
    private final EmoticonsMsgModelDao emoticonsMsgModelDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope set here out of the map's config, which
        // other sessions built from the same map also clone. A map lacking an entry for a DAO
        // class makes get return null, and the clone call then throws NullPointerException.
        msgModelDaoConfig = daoConfigMap.get(MsgModelDao.class).clone();
        // The same type is applied to all fifteen configs, so every DAO of this session uses one
        // kind of identity cache.
        msgModelDaoConfig.initIdentityScope(type);

        msgNodeDaoConfig = daoConfigMap.get(MsgNodeDao.class).clone();
        msgNodeDaoConfig.initIdentityScope(type);

        unSyncModelDaoConfig = daoConfigMap.get(UnSyncModelDao.class).clone();
        unSyncModelDaoConfig.initIdentityScope(type);

        dailyModelDaoConfig = daoConfigMap.get(DailyModelDao.class).clone();
        dailyModelDaoConfig.initIdentityScope(type);

        userModelDaoConfig = daoConfigMap.get(UserModelDao.class).clone();
        userModelDaoConfig.initIdentityScope(type);

        traceModelDaoConfig = daoConfigMap.get(TraceModelDao.class).clone();
        traceModelDaoConfig.initIdentityScope(type);

        chatModelDaoConfig = daoConfigMap.get(ChatModelDao.class).clone();
        chatModelDaoConfig.initIdentityScope(type);

        alarmClockModelDaoConfig = daoConfigMap.get(AlarmClockModelDao.class).clone();
        alarmClockModelDaoConfig.initIdentityScope(type);

        imagePackageModelDaoConfig = daoConfigMap.get(ImagePackageModelDao.class).clone();
        imagePackageModelDaoConfig.initIdentityScope(type);

        imageSingleModelDaoConfig = daoConfigMap.get(ImageSingleModelDao.class).clone();
        imageSingleModelDaoConfig.initIdentityScope(type);

        starNewsModelDaoConfig = daoConfigMap.get(StarNewsModelDao.class).clone();
        starNewsModelDaoConfig.initIdentityScope(type);

        contactModelDaoConfig = daoConfigMap.get(ContactModelDao.class).clone();
        contactModelDaoConfig.initIdentityScope(type);

        boxInfoModelDaoConfig = daoConfigMap.get(BoxInfoModelDao.class).clone();
        boxInfoModelDaoConfig.initIdentityScope(type);

        msgLikeModelDaoConfig = daoConfigMap.get(MsgLikeModelDao.class).clone();
        msgLikeModelDaoConfig.initIdentityScope(type);

        emoticonsMsgModelDaoConfig = daoConfigMap.get(EmoticonsMsgModelDao.class).clone();
        emoticonsMsgModelDaoConfig.initIdentityScope(type);

        // AbstractDao takes the identity scope from its config when constructed, so all
        // initIdentityScope calls must come before these constructors.
        msgModelDao = new MsgModelDao(msgModelDaoConfig, this);
        msgNodeDao = new MsgNodeDao(msgNodeDaoConfig, this);
        unSyncModelDao = new UnSyncModelDao(unSyncModelDaoConfig, this);
        dailyModelDao = new DailyModelDao(dailyModelDaoConfig, this);
        userModelDao = new UserModelDao(userModelDaoConfig, this);
        traceModelDao = new TraceModelDao(traceModelDaoConfig, this);
        chatModelDao = new ChatModelDao(chatModelDaoConfig, this);
        alarmClockModelDao = new AlarmClockModelDao(alarmClockModelDaoConfig, this);
        imagePackageModelDao = new ImagePackageModelDao(imagePackageModelDaoConfig, this);
        imageSingleModelDao = new ImageSingleModelDao(imageSingleModelDaoConfig, this);
        starNewsModelDao = new StarNewsModelDao(starNewsModelDaoConfig, this);
        contactModelDao = new ContactModelDao(contactModelDaoConfig, this);
        boxInfoModelDao = new BoxInfoModelDao(boxInfoModelDaoConfig, this);
        msgLikeModelDao = new MsgLikeModelDao(msgLikeModelDaoConfig, this);
        emoticonsMsgModelDao = new EmoticonsMsgModelDao(emoticonsMsgModelDaoConfig, this);

        // registerDao maps each entity class to its DAO, letting the base session's generic
        // methods such as insert, update or delete find the DAO from the class of the entity
        // passed in.
        registerDao(MsgModel.class, msgModelDao);
        registerDao(MsgNode.class, msgNodeDao);
        registerDao(UnSyncModel.class, unSyncModelDao);
        registerDao(DailyModel.class, dailyModelDao);
        registerDao(UserModel.class, userModelDao);
        registerDao(TraceModel.class, traceModelDao);
        registerDao(ChatModel.class, chatModelDao);
        registerDao(AlarmClockModel.class, alarmClockModelDao);
        registerDao(ImagePackageModel.class, imagePackageModelDao);
        registerDao(ImageSingleModel.class, imageSingleModelDao);
        registerDao(StarNewsModel.class, starNewsModelDao);
        registerDao(ContactModel.class, contactModelDao);
        registerDao(BoxInfoModel.class, boxInfoModelDao);
        registerDao(MsgLikeModel.class, msgLikeModelDao);
        registerDao(EmoticonsMsgModel.class, emoticonsMsgModelDao);
    }

    /**
     * Returns the instance built in the constructor; callers that share this session also share
     * its identity-scoped cache.
     */
    public MsgModelDao getMsgModelDao() {
        return msgModelDao;
    }

    public MsgNodeDao getMsgNodeDao() {
        return msgNodeDao;
    }

    public UnSyncModelDao getUnSyncModelDao() {
        return unSyncModelDao;
    }

    public UserModelDao getUserModelDao() {
        return userModelDao;
    }

    public TraceModelDao getTraceModelDao() {
        return traceModelDao;
    }

    public ChatModelDao getChatModelDao() {
        return chatModelDao;
    }

    public AlarmClockModelDao getAlarmClockModelDao() {
        return alarmClockModelDao;
    }

    public ImagePackageModelDao getImagePackageModelDao() {
        return imagePackageModelDao;
    }

    public ImageSingleModelDao getImageSingleModelDao() {
        return imageSingleModelDao;
    }

    public StarNewsModelDao getStarNewsModelDao() {
        return starNewsModelDao;
    }

    public MsgLikeModelDao getMsgLikeModelDao() {
        return msgLikeModelDao;
    }

    public EmoticonsMsgModelDao getEmoticonsMsgModelDao() {
        return emoticonsMsgModelDao;
    }

}
