/*
 * Models a user's membership state from JSON: identity, avatar, verification and VIP flags, VIP
 * dates, fan tickets, purchase permission, and a list of VIP types that can be bought.
 * parseMemberInfo builds instances and needs a "uid" key, returning null without one. Every other
 * field is set only when its key exists, so absent keys leave Java defaults of 0, false or null.
 * The nested MemberInfoItem holds one VIP option: its type, name, price and purchase flag.
 */
package com.quaviro.starapp.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberInfo {
	private long uid;
	private String nickName;
	private String smallAvatar;
	private boolean isExperience;
	private boolean verify;
	private boolean isVipMember;
	private long vipMemberExpire;
	private boolean isExpire;
	private String description;
	private long vipEndDate;
	private int fanTicket;
	//otherUseinfo
	private boolean allowPhurchased;
	private String forbidDesc;
	private int buyType;
	private boolean isArtist;
	private int remainDay;
	
	/**
	 * Filled only when the JSON has "vipTypes"; otherwise it stays null.
	 */
	private List<MemberInfoItem> memberInfoList;
	
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSmallAvatar() {
		return smallAvatar;
	}

	public void setSmallAvatar(String smallAvatar) {
		this.smallAvatar = smallAvatar;
	}

	public boolean isVerify() {
		return verify;
	}

	public void setVerify(boolean verify) {
		this.verify = verify;
	}

	public boolean isExperience() {
		return isExperience;
	}

	public void setExperience(boolean isExperience) {
		this.isExperience = isExperience;
	}

	public boolean isVipMember() {
		return isVipMember;
	}

	public void setVipMember(boolean isVipMember) {
		this.isVipMember = isVipMember;
	}

	public long getVipMemberExpire() {
		return vipMemberExpire;
	}

	public void setVipMemberExpire(long vipMemberExpire) {
		this.vipMemberExpire = vipMemberExpire;
	}

	public long getVipEndDate() {
		return vipEndDate;
	}

	public void setVipEndDate(long vipEndDate) {
		this.vipEndDate = vipEndDate;
	}

	public int getFanTicket() {
		return fanTicket;
	}

	public void setFanTicket(int fanTicket) {
		this.fanTicket = fanTicket;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isExpire() {
		return isExpire;
	}

	public void setExpire(boolean isExpire) {
		this.isExpire = isExpire;
	}

	public boolean isAllowPhurchased() {
		return allowPhurchased;
	}

	public void setAllowPhurchased(boolean allowPhurchased) {
		this.allowPhurchased = allowPhurchased;
	}

	public String getForbidDesc() {
		return forbidDesc;
	}

	public void setForbidDesc(String forbidDesc) {
		this.forbidDesc = forbidDesc;
	}

	public int getBuyType() {
		return buyType;
	}

	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}

	public int getRemainDay() {
		return remainDay;
	}

	public void setRemainDay(int remainDay) {
		this.remainDay = remainDay;
	}

	public boolean isArtist() {
		return isArtist;
	}

	public void setArtist(boolean isArtist) {
		this.isArtist = isArtist;
	}

	public List<MemberInfoItem> getMemberInfoList() {
		return memberInfoList;
	}

	public void setMemberInfoList(List<MemberInfoItem> memberInfoList) {
		this.memberInfoList = memberInfoList;
	}

	/**
	 * json must be non-null, because has is called on it directly. The result is null when "uid"
	 * is missing, so callers must check it before use.
	 */
	public static MemberInfo parseMemberInfo(JSONObject json){
		MemberInfo info = null;
		// The gate is whether the key exists, not its value. A uid that is present but not numeric
		// still creates the object, and optLong turns it into 0.
		if(json.has("uid")){
			info = new MemberInfo();
			info.setUid(json.optLong("uid"));
			if(json.has("nickName")){
				info.setNickName(json.optString("nickName"));
			}
			if(json.has("smallAvatar")){
				info.setSmallAvatar(json.optString("smallAvatar"));
			}
			if(json.has("verified")){
				info.setVerify(json.optBoolean("verified"));
			}
			if(json.has("experience")){
				info.setExperience(json.optBoolean("experience"));
			}
			if(json.has("vipMember")){
				info.setVipMember(json.optBoolean("vipMember"));
			}
			if(json.has("expire")){
				info.setExpire(json.optBoolean("expire"));
			}
			// The server key "desc" fills description.
			if(json.has("desc")){
				info.setDescription(json.optString("desc"));
			}
			if(json.has("vipEndDate")){
				info.setVipEndDate(json.optLong("vipEndDate"));
			}
			if(json.has("fanTicket")){
				info.setFanTicket(json.optInt("fanTicket"));
			}
			if(json.has("vipMemberExpire")){
				info.setVipMemberExpire(json.optLong("vipMemberExpire"));
			}
			// The server key is "allowPhurchaseVip", while the field and setter drop the "Vip"
			// suffix.
			if(json.has("allowPhurchaseVip")){
				info.setAllowPhurchased(json.optBoolean("allowPhurchaseVip"));
			}
			if(json.has("forbidDesc")){
				info.setForbidDesc(json.optString("forbidDesc"));
			}
			if(json.has("buyType")){
				info.setBuyType(json.optInt("buyType"));
			}
			if(json.has("remainDay")){
				info.setRemainDay(json.optInt("remainDay"));
			}
			if(json.has("artist")){
				info.setArtist(json.optBoolean("artist"));
			}
			// "vipTypes" must hold an array of objects. optJSONArray and optJSONObject return null
			// for other values, and the loop calls methods on those results without checking.
			if(json.has("vipTypes")){
				JSONArray array = json.optJSONArray("vipTypes");
				List<MemberInfoItem> list = new ArrayList<MemberInfoItem>();
				for(int i=0; i<array.length(); i++){
					// Each option starts fresh, so a missing key leaves type 0, name null, price 0
					// and not purchased. The list keeps the array's order.
					MemberInfoItem temp = new MemberInfoItem();
					JSONObject jso = array.optJSONObject(i);
					if(jso.has("type")){
						temp.setType(jso.optInt("type"));
					}
					if(jso.has("name")){
						temp.setName(jso.optString("name"));
					}
					if(jso.has("price")){
						temp.setPrice(jso.optInt("price"));
					}
					if(jso.has("phurchased")){
						temp.setPhurchased(jso.optBoolean("phurchased"));
					}
					list.add(temp);
				}
				info.setMemberInfoList(list);
			}
		}
		return info;
	}
	
	/**
	 * A static nested type, so items exist without an enclosing MemberInfo and are filled only
	 * through setters.
	 */
	public static class MemberInfoItem {
		private int type;
		private String name;
		private int price;
		private boolean isPhurchased;
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getPrice() {
			return price;
		}
		public void setPrice(int price) {
			this.price = price;
		}
		public boolean isPhurchased() {
			return isPhurchased;
		}
		public void setPhurchased(boolean isPhurchased) {
			this.isPhurchased = isPhurchased;
		}
	}
}
