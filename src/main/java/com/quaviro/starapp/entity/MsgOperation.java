/*
 * Records which message an action targets; parseItem copies the ids from a MsgItem's node. getOpId
 * returns the reposted original's id when one is set, otherwise the message's own id.
 */
package com.quaviro.starapp.entity;

public class MsgOperation {
	
	public long mId;
	public long oId;
	public long userId;
	public boolean isDelete;
	public int msgType;
	public boolean isLike;
	
	public long getOpId() {
		return oId == 0 ? mId : oId;
	}
	
	public void parseItem(MsgItem item) {
		mId = item.getNode().getMsgId();
		if(item.getNode().getOrg_msgId() != null){
			oId = item.getNode().getOrg_msgId();
		}
		userId = item.getMsg().getUserId();
	}

}
