/*
 * Parses a profile-edit response and merges it into a UserModel. parseJson must run first: it
 * fills the fields from JSON keys, several under different names (nickName to nick, description to
 * intro, star to astro, smallAvatar and largeAvatar to the private avatar pair). updateUserInfo
 * then copies those values into a model with the same uid, skipping most empty ones, and returns
 * that same model object.
 */
package com.quaviro.starapp.entity;

import com.quaviro.starapp.database.UserModel;
import com.quaviro.tools.utils.Utils;

import org.json.JSONObject;

/**
 * 修改信息
 */
public class AccountUpdateInfo {
    /** 昵称 */
    public static final int TYPE_NICK    = 1;

    /** 头像 */
    public static final int TYPE_AVATAR  = 2;

    /** 简介 */
    public static final int TYPE_INTRO   = 3;

    /** 性别 */
    public static final int TYPE_GENDER  = 4;

    /** 生日 */
    public static final int TYPE_BIRTH   = 5;

    /** 地区 */
    public static final int TYPE_LOCATION  = 6;

    /** 星座 */
    public static final int TYPE_ASTRO   = 7;

    /** 背景图 */
    public static final int TYPE_BACKIMG = 8;
    
    /** 后援团 */
    public static final int TYPE_FANCLUB = 9;
    
    /** 电话 */
    public static final int TYPE_PHONE = 10;
    
    /**
     * Set only by parseJson, with no setter; it stays 0 until then, so an unparsed update matches
     * only a model whose uid is 0.
     */
    private long            uid;

    public String           nick;

    public String           intro;

    public String           gender;

    public String           birthday;

    public String           location;

    public String           avatar;

    public String           backImage;

    public String           astro;
    
    public String           fanclub;
    
    public int              fanclubId=-1;
    
    /**
     * parseJson never sets it and updateUserInfo never copies it.
     */
    public long             phone;
    
    public long getPhone() {
        return phone;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }
    
    public long getUid() {
        return uid;
    }

    private String l_avatar;
    
    private String s_avatar;

    public void parseJson(JSONObject obj) {
        // A null object leaves every field at its previous value, so a fresh instance keeps uid 0
        // and fanclubId -1.
        if (obj != null) {
            uid = obj.optLong("uid");
            nick = obj.optString("nickName");
            intro = obj.optString("description");
            gender = obj.optString("gender");
            birthday = obj.optString("birthday");
            location = obj.optString("location");
            s_avatar = obj.optString("smallAvatar");
            l_avatar = obj.optString("largeAvatar");
            backImage = obj.optString("bgImage");
            astro = obj.optString("star");
            fanclub = obj.optString("fanclub");
            // optInt yields 0 for a missing or non-numeric key, replacing the -1 initializer.
            fanclubId = obj.optInt("fanclubId");
        }
    }

    public UserModel updateUserInfo(UserModel user) {
        // Compares a boxed Long with a primitive, so getUid() is unboxed and a model with a null
        // uid throws NullPointerException; on a mismatch the model is returned unchanged.
        if (user.getUid() == uid) {
            if (!Utils.isEmpty(birthday)) {
                user.setBirthday(birthday);
            }
            if (!Utils.isEmpty(gender)) {
                user.setGender(gender);
            }
            if (!Utils.isEmpty(location)) {
                user.setLocation(location);
            }
            if (!Utils.isEmpty(nick)) {
                user.setNickName(nick);
            }
            if(!Utils.isEmpty(s_avatar)){
                user.setS_avatar(s_avatar);
            }
            if(!Utils.isEmpty(l_avatar)){
                user.setL_avatar(l_avatar);
            }
            if (!Utils.isEmpty(backImage)) {
                user.setBgImage(backImage);
            }
            if (!Utils.isEmpty(astro)) {
                user.setAstro(astro);
            }
            if (fanclub != null) {
                user.setFanclub(fanclub);
            }
            user.setFanclubId(fanclubId);
            // Written even when intro is empty or null, unlike the guarded fields above.
            user.setDescription(intro);
        }
        return user;
    }
}
