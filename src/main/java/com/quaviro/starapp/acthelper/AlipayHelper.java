/*
 * Forwards shop, order, payment, member-info and verification-code requests to TaskHelper with the
 * context and listener given at construction, so results reach that listener directly and the
 * empty onTaskFinish here gets none. It also runs a one-second countdown on a background thread,
 * posting each remaining second to a caller's Handler as a GET_CODE_WHAT message with the seconds
 * in arg1.
 */
package com.quaviro.starapp.acthelper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quaviro.starapp.entity.PayOrderItem;
import com.quaviro.starapp.task.ITaskListener;

/**
 * alipay支付
 * 
 */
public class AlipayHelper implements ITaskListener {

	public static final int ORDER_VIEW_UN = 0;
	public static final int ORDER_VIEW_SUCCESS = 1;
	public static final int ORDER_VIEW_FAILED = 2;
	public static final int GET_CODE_WHAT = 100;
	private ITaskListener mActListener;
	private Context mContext;

	private int time = 0;
	private Handler mHandler;

	/**
	 * Leaves the context and listener null, so request methods on an object built this way pass
	 * nulls to TaskHelper.
	 */
	public AlipayHelper() {
		super();
	}

	/**
	 * @param listener
	 */
	public AlipayHelper(Context pContext, ITaskListener listener) {
		super();
		this.mActListener = listener;
		this.mContext = pContext;
	}

	public void loadSaleList() {
		TaskHelper.loadSalelist(mContext, mActListener);
	}

	/**
	 * 创建order
	 * 
	 */
	public void createOrder(long saleId) {
		TaskHelper.createOrder(mContext, mActListener, saleId);
	}

	/**
	 * 获取订单信息
	 * 
	 */
	public void getOrderInfo(PayOrderItem orderItem) {
		TaskHelper.tradeAlipay(mContext, mActListener, orderItem);
	}

	/**
	 * 获取订单观看情况
	 * @param orderId
	 */
	public void getOrderViewStatus(String orderId) {
		TaskHelper.orderViewStatus(mContext, mActListener, orderId);
	}
	
	public void setMemberInfo(String realName, String idCard, String pid, String address, String pcode, String tel) {
		TaskHelper.setMemberInfo(mContext, mActListener, realName, idCard, pid, address, pcode, tel);
	}

	/**
	 * 发送手机验证码
	 * @param tel
	 * @param orderId
	 */
	public void sendPhoneCode(String tel, String orderId, String buyGoodsType) {
		TaskHelper.getAuthcode(mContext, mActListener, tel, orderId, buyGoodsType);
	}

	/**
	 * The countdown thread decrements the field time rather than a local copy and posts through
	 * the field mHandler, so values set by a later call are what a running thread sees.
	 */
	public void startCodeTime(int time, Handler mHandler2) {
		this.time = time;
		this.mHandler = mHandler2;

		// 倒计时，每秒发送一次剩余秒数
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Caps the start at 60 and counts down to 0 inclusive: a start of 90 posts 60, 59,
				// ..., 0, which is 61 messages one second apart.
				if (AlipayHelper.this.time > 60) {
					AlipayHelper.this.time = 60;
				}
				while (AlipayHelper.this.time >= 0) {
					try {
						sendCodeMsg(AlipayHelper.this.time);
						Thread.sleep(1 * 1000);
						AlipayHelper.this.time--;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * mHandler is only set by startCodeTime, so that call has to come first.
	 */
	private void sendCodeMsg(int time) {
		Message message = Message.obtain();
		message.what = GET_CODE_WHAT;
		message.arg1 = time;
		mHandler.sendMessage(message);
	}

	@Override
	public void onTaskFinish(int flag, int taskType, Object resultObj) {
	}

}
