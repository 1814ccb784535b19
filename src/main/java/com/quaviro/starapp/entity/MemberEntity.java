package com.quaviro.starapp.entity;

import org.json.JSONObject;

/**
 * The member's delivery details, with the same keys the member-info form posts, and the member
 * number (vipid).
 */
public class MemberEntity {
	private String name;
	private String tel;
	private String idCard;
	private String zip;
	private String address;
	private String vipid;

	/**
	 * Missing keys give "".
	 */
	public void fromJson(JSONObject object) {
		if (object != null) {
			name = object.optString("name");
			tel = object.optString("tel");
			idCard = object.optString("idCard");
			zip = object.optString("zip");
			address = object.optString("address");
			vipid = object.optString("vipid");
		}
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getZip() {
		return zip;
	}

	public String getAddress() {
		return address;
	}

	public String getVipid() {
		return vipid;
	}
}
