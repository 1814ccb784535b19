package com.quaviro.starapp.database;

import de.greenrobot.dao.DaoException;

/**
 * Where a stored message sits: its id, the id of the message it reposts (org_msgId) and in_type, a
 * bit mask of the wall lists holding it (see MsgType). msg and org_msg are greenDAO to-one relations.
 */
public class MsgNode implements java.io.Serializable {

    private Long msgId;
    private String strId;
    private Long org_msgId;
    private Long in_type;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private MsgModel msg;
    private Long msg__resolvedKey;

    private MsgModel org_msg;
    private Long org_msg__resolvedKey;

    public MsgNode() {
    }

    public MsgNode(Long msgId, String strId, Long org_msgId, Long in_type) {
        this.msgId = msgId;
        this.strId = strId;
        this.org_msgId = org_msgId;
        this.in_type = in_type;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public Long getOrg_msgId() {
        return org_msgId;
    }

    public void setOrg_msgId(Long org_msgId) {
        this.org_msgId = org_msgId;
    }

    public Long getIn_type() {
        return in_type;
    }

    public void setIn_type(Long in_type) {
        this.in_type = in_type;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** To-one relationship, resolved on first access. */
    public MsgModel getMsg() {
        Long __key = this.msgId;
        if (msg__resolvedKey == null || !msg__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MsgModelDao targetDao = daoSession.getMsgModelDao();
            MsgModel msgNew = targetDao.load(__key);
            synchronized (this) {
                msg = msgNew;
                msg__resolvedKey = __key;
            }
        }
        return msg;
    }

    /** To-one relationship, resolved on first access. */
    public MsgModel getOrg_msg() {
        Long __key = this.org_msgId;
        if (org_msg__resolvedKey == null || !org_msg__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MsgModelDao targetDao = daoSession.getMsgModelDao();
            MsgModel org_msgNew = targetDao.load(__key);
            synchronized (this) {
                org_msg = org_msgNew;
                org_msg__resolvedKey = __key;
            }
        }
        return org_msg;
    }

}
