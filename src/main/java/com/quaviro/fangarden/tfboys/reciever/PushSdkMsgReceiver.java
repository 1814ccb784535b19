package com.quaviro.fangarden.tfboys.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.PushItem;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import org.elderen.client.Notifier;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the push SDK's broadcasts. Their extras hold the command in "action": GET_CLIENTID with the
 * client id in "clientid", or GET_MSG_DATA with the pass-through payload bytes in "payload". The
 * client id is kept in CLIENTID and bound to the signed-in account; a payload is the same JSON the
 * other push path delivers and goes to the Notifier.
 */
public class PushSdkMsgReceiver extends BroadcastReceiver {

	/** The SDK's command key and commands. */
	public static final String CMD_ACTION = "action";
	public static final int GET_MSG_DATA = 10001;
	public static final int GET_CLIENTID = 10002;

	/** The client id the SDK gave this device; empty until then. */
	public static String CLIENTID = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		int cmd = bundle.getInt(CMD_ACTION);
		LogUtil.i("PushSdkMsgReceiver cmd:" + cmd);
		if (cmd == GET_CLIENTID) {
			CLIENTID = bundle.getString("clientid");
			LogUtil.i("PushSdkMsgReceiver clientid:" + CLIENTID);
			if (!Utils.isEmpty(CLIENTID) && !Utils.isEmpty(UserDataController.getInstance().getYytToken().yytToken)) {
				TaskHelper.bindApns(null, new Notifier(context.getApplicationContext()), "gt-" + CLIENTID);
			}
		} else if (cmd == GET_MSG_DATA) {
			byte[] payload = bundle.getByteArray("payload");
			if (payload == null) {
				return;
			}
			try {
				PushItem item = new PushItem();
				if (item.fromJson(new JSONObject(new String(payload)))) {
					new Notifier(context.getApplicationContext()).notify(item);
				}
			} catch (JSONException e) {
				LogUtil.e("PushSdkMsgReceiver payload:" + e.getMessage());
			}
		}
	}
}
