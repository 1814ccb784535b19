/*
 * Shows the signed-in user's membership status and sells month, season and year-gift memberships
 * paid for with fan tickets. Opening the screen requests member info through TaskHelper, and every
 * task result comes back to processTaskFinish. That method stores the ticket balance, purchase
 * permission and remaining days, then redraws the cards. A card tap sets vipType and the dialog
 * text; when the user confirms, AlertDialogClick acts on that pair by opening the recharge page,
 * showing a follow-up dialog or starting the purchase. Successful returns from the recharge page
 * and the year-gift web page reload member info.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.view.LoadingDialog;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.MemberInfo;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.Date;
import java.util.List;

/**
 * 充值会员界面
 */
public class RechargeMemberActivity extends BaseActivity{
	public static final String MEMBER = "member";
	private static final int MONTH_LEFT = 10;
	private static final int SEASON_LEFT = 11;
	/**
	 * Set by the last card tap and read by AlertDialogClick on confirm. 0 means open the recharge
	 * page, MONTH_LEFT or SEASON_LEFT means a remaining-days warning is showing, and any other
	 * value is the server item type to buy; the constants share this field with server types and
	 * are told apart only by value.
	 */
	private int vipType = 0;
	private LoadingDialog mLoadingDialog;
	/**
	 * Fan-ticket balance from the latest member info; compare() checks it against the option
	 * price.
	 */
	private int mTicket = 0;
	private int mRemainTicket = 0;//距离成为会员所欠缺的茶票
	/**
	 * Item types copied from the member info list in updateMemberInfo; they stay 0 until a list
	 * with at least three items arrives.
	 */
	private int experienceType;
	private int seasonType;
	private int yearGiftType;
	private String content;
	/**
	 * Reason shown by isPurchase when buying is disallowed; nothing is shown if it is empty.
	 */
	private String forbidDesc;
	private boolean mAllowPhurchase;
	/**
	 * Days left on the current membership, compared with 30 and 90 before a month or season
	 * purchase.
	 */
	private int mRemainDay;
	
	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_recharge_member);
		if (!UtilsHelper.isNetValid()) {
			StarApp.getMyApplication().showWarnToast(R.string.no_net);
			finish();
			return;
		}
		init();
		YytAuthInfo authInfo = UserDataController.getInstance().getYytToken();
		if (authInfo != null && authInfo.yytUid != 0) {
			ctrlLoadingView(true);
			TaskHelper.getMemberInfo(this, mListener, authInfo.yytUid);
		}
	}

	private void init() {
		ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.member_recharge_title);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_experice_ticket), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_season_member_ticket), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_year_gift_ticket), this);
		ViewUtils.setClickListener(findViewById(R.id.rl_notes), this);
		ViewUtils.setClickListener(findViewById(R.id.rl_privilege), this);
		ViewUtils.setClickListener(findViewById(R.id.rl_clause), this);
	}
	
	/**
	 * Redraws the header and the three cards from one MemberInfo. The list is read back to front:
	 * item 2 fills the month card, item 1 the season card and item 0 the year-gift card. A list
	 * with fewer than three items leaves every card and type unchanged, and a purchased item locks
	 * its card.
	 */
	private void updateMemberInfo(MemberInfo memberInfo){
		if(!Utils.isEmpty(memberInfo.getSmallAvatar())){
			FileController.getInstance().loadImage((ImageView) findViewById(R.id.iv_person_avatar), memberInfo.getSmallAvatar(), 3);
		}
		if(ViewUtils.parseBool(memberInfo.isVerify())){
			ViewUtils.setViewState(findViewById(R.id.iv_user_verify), View.VISIBLE);
			if(ViewUtils.parseBool(memberInfo.isArtist())){
				findViewById(R.id.iv_user_verify).setBackgroundResource(R.drawable.star_verify_icon);
			}else{
				findViewById(R.id.iv_user_verify).setBackgroundResource(R.drawable.user_verify_icon);
			}
		}else{
			ViewUtils.setViewState(findViewById(R.id.iv_user_verify), View.GONE);
		}
		
		TextView tvName = (TextView) findViewById(R.id.tv_name);
		if(!Utils.isEmpty(memberInfo.getNickName())){
			ViewUtils.setTextView(tvName, memberInfo.getNickName());
		}
		boolean isVipMember = ViewUtils.parseBool(memberInfo.isVipMember());
		boolean isExpire = ViewUtils.parseBool(memberInfo.isExpire());
		int buyType = memberInfo.getBuyType();
		if(isVipMember && !isExpire){//月，季度或年会员
			String date =Utils.Format_BIRTH.format(new Date(memberInfo.getVipMemberExpire()));
			StringBuilder sb=new StringBuilder();
			if (buyType == 3) {//年会员
				sb.append(getString(R.string.member_year_experi));
			}else{
				sb.append(getString(R.string.member_experi));
			}
			sb.append(date);
			ViewUtils.setTextView(findViewById(R.id.tv_des), sb.toString());
			tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip_icon, 0);
		}else if(isVipMember && isExpire){//月，季度或年会员到期
			tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vip_expire_icon, 0);
			ViewUtils.setTextView(findViewById(R.id.tv_des), getString(R.string.member_out_date));
		}else{//不是会员
			tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			ViewUtils.setTextView(findViewById(R.id.tv_des), memberInfo.getDescription());
		}
		List<MemberInfo.MemberInfoItem> memberInfoList = memberInfo.getMemberInfoList();
		if(memberInfoList != null && memberInfoList.size() > 2){
			MemberInfo.MemberInfoItem memberInfoItem0 = memberInfoList.get(2);
			if(memberInfoItem0 != null){
				ViewUtils.setTextView(findViewById(R.id.tv_experience), memberInfoItem0.getName());
				boolean isPhurchased = ViewUtils.parseBool(memberInfoItem0.isPhurchased());
				if(isPhurchased){
					expNotClick();
				}else{
					ViewUtils.setTextView(findViewById(R.id.tv_experience_date), new StringBuilder(getString(R.string.member_validity)).append(getString(R.string.member_to_date_experi_des)).toString());
					ViewUtils.setBackgroud(findViewById(R.id.iv_experice_ticket), R.drawable.member_experi_selector);
				}
				experienceType = memberInfoItem0.getType();
			}
			MemberInfo.MemberInfoItem memberInfoItem1 = memberInfoList.get(1);
			if(memberInfoItem1 != null){
				ViewUtils.setTextView(findViewById(R.id.tv_season_member), memberInfoItem1.getName());
				boolean isPhurchased = ViewUtils.parseBool(memberInfoItem1.isPhurchased());
				if(isPhurchased){
					seasonNotClick();
				}else{
					ViewUtils.setTextView(findViewById(R.id.tv_season_member_date), new StringBuilder(getString(R.string.member_validity)).append(getString(R.string.member_to_date_season_des)).toString());
					ViewUtils.setBackgroud(findViewById(R.id.iv_season_member_ticket), R.drawable.member_season_selector);
				}
				seasonType = memberInfoItem1.getType();
			}
			MemberInfo.MemberInfoItem memberInfoItem2 = memberInfoList.get(0);
			if(memberInfoItem2 != null){
				ViewUtils.setTextView(findViewById(R.id.tv_year_gift_member), memberInfoItem2.getName());
				boolean isPhurchased = ViewUtils.parseBool(memberInfoItem2.isPhurchased());
				// The year-gift card shows the validity end date whether or not it was bought.
				String date =Utils.Format_BIRTH.format(new Date(memberInfo.getVipEndDate()));
				ViewUtils.setTextView(findViewById(R.id.tv_year_gift_date), new StringBuilder(getString(R.string.member_validity)).append(date).toString());
				if(isPhurchased){
					yearGiftNotClick();
				}else{
					ViewUtils.setBackgroud(findViewById(R.id.iv_year_gift_ticket), R.drawable.member_year_gift_selector);
				}
				yearGiftType = memberInfoItem2.getType();
			}
		}
	}
	
	/**
	 * Locks the month card with the already-bought text and a static image, and turns off clicks
	 * so taps no longer reach onClick.
	 */
	private void expNotClick() {
		ViewUtils.setTextView(findViewById(R.id.tv_experience_date), getString(R.string.member_experience_already));
		ViewUtils.setBackgroud(findViewById(R.id.iv_experice_ticket), R.drawable.member_tic_experi_icon);
		findViewById(R.id.iv_experice_ticket).setClickable(false);
	}
	
	private void seasonNotClick() {
		ViewUtils.setTextView(findViewById(R.id.tv_season_member_date), getString(R.string.member_experience_already));
		ViewUtils.setBackgroud(findViewById(R.id.iv_season_member_ticket), R.drawable.member_tic_season_icon);
		findViewById(R.id.iv_season_member_ticket).setClickable(false);
	}

	/**
	 * Leaves the date text alone because updateMemberInfo has already written it.
	 */
	private void yearGiftNotClick() {
		ViewUtils.setBackgroud(findViewById(R.id.iv_year_gift_ticket), R.drawable.member_tic_year_icon);
		findViewById(R.id.iv_year_gift_ticket).setClickable(false);
	}

	/**
	 * A season or month tap with fewer days left than the option length (90 or 30) first shows a
	 * warning that stores SEASON_LEFT or MONTH_LEFT. For example, with 45 days left a month tap
	 * goes straight to month(), while a season tap shows the warning first.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.iv_year_gift_ticket:
			// The year gift is bought on a web page, whose result comes back as request 40.
			if(isPurchase()){
				Intent intent = new Intent(RechargeMemberActivity.this,MemberWebViewActivity.class);
				intent.putExtra("member_type", yearGiftType);
				startActivityForResult(intent, 40);
			}
			break;
		case R.id.iv_season_member_ticket:
			if(remainDay(90)){
				vipType = SEASON_LEFT;
				content = String.format(getString(R.string.member_season_left), mRemainDay, mRemainDay);
			}else{
				season();
			}
			showDialog(content);
			break;
		case R.id.iv_experice_ticket:
			if(remainDay(30)){
				vipType = MONTH_LEFT;
				content = String.format(getString(R.string.member_month_left), mRemainDay, mRemainDay);
			}else{
				month();
			}
			showDialog(content);
			break;
		case R.id.rl_notes:
			StatService.onEvent(StarApp.getMyApplication().getContext(),"vip_know_cl", "pass", 1);
			Intent intent0 = new Intent(RechargeMemberActivity.this, WebViewActivity.class);
			intent0.putExtra("url_type", 1);
			intent0.putExtra("web_title", R.drawable.member_note_title);
			intent0.putExtra("web_url", HttpUtils_2.URL_ORDER_HOST + "artist/terms/tfboys/index");
			startActivity(intent0);
			break;
		case R.id.rl_privilege:
			StatService.onEvent(StarApp.getMyApplication().getContext(),"vip_privilege_cl", "pass", 1);
			Intent intent1 = new Intent(RechargeMemberActivity.this, WebViewActivity.class);
			intent1.putExtra("url_type", 1);
			intent1.putExtra("web_title", R.drawable.member_privilege_title);
			intent1.putExtra("web_url", HttpUtils_2.URL_ORDER_HOST + "artist/terms/tfboys/index?type=vip");
			startActivity(intent1);
			break;
		case R.id.rl_clause:
			StatService.onEvent(StarApp.getMyApplication().getContext(),"vip_server_tip_cl", "pass", 1);
			Intent intent2 = new Intent(RechargeMemberActivity.this, WebViewActivity.class);
			intent2.putExtra("url_type", 1);
			intent2.putExtra("web_title", R.drawable.member_clause_title);
			intent2.putExtra("web_url", HttpUtils_2.URL_ORDER_HOST + "artist/terms/tfboys/index?type=service");
			startActivity(intent2);
			break;
		}
	}

	/**
	 * Returns false when the latest member info disallowed purchases, showing forbidDesc if it has
	 * text.
	 */
	private boolean isPurchase() {
		boolean isPurchase = true;
		if(!mAllowPhurchase){
			isPurchase = false;
			if(!Utils.isEmpty(forbidDesc)){
				StarApp.getMyApplication().showWarnToast(forbidDesc);
			}
		}
		return isPurchase;
	}

	/**
	 * True when days exceeds mRemainDay; remainDay(30) with 12 days left is true.
	 */
	private boolean remainDay(int days){
		return days > mRemainDay ? true : false;
	}
	
	/**
	 * On a shortfall, records the missing tickets for the recharge page: with 20 tickets and a
	 * price of 28, mRemainTicket becomes 8.
	 */
	private boolean compare(final int price){
		if(mTicket >= price){
			return true;
		}else{
			mRemainTicket = price - mTicket;
			return false;
		}
	}
	
	/**
	 * The month option costs 28 tickets. With enough tickets, confirm buys experienceType; without
	 * them, vipType 0 makes confirm open the recharge page.
	 */
	private void month(){
		if(compare(28)){
			vipType = experienceType;
			content = String.format(getString(R.string.member_recharge_experience), mTicket);
		}else{
			vipType = 0;
			content = String.format(getString(R.string.member_recharge_no_ticket), mTicket);
		}
	}
	
	/**
	 * Works like month() with a price of 84 tickets and seasonType.
	 */
	private void season() {
		if(compare(84)){
			vipType = seasonType;
			content = String.format(getString(R.string.member_recharge_season), mTicket);
		}else{
			vipType = 0;
			content = String.format(getString(R.string.member_recharge_season_no_ticket), mTicket);
		}
	}
	
	private void showDialog(String content){
		ShareAlertDialog alertDialog = new ShareAlertDialog(RechargeMemberActivity.this, new AlertDialogClick(),14,content);
		alertDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 39){
				int total_fee = data.getIntExtra("total_fee", 0);
				if(total_fee != 0){
					ctrlLoadingView(true);
				}
			}else if(requestCode == 40){
				yearGiftNotClick();
			}
			TaskHelper.getMemberInfo(this, mListener, UserDataController.getInstance().getYytToken().yytUid);//重新加载会员信息
		}
	}
	
	/**
	 * Cancel does nothing, and confirm branches on vipType. The two warning states re-run month()
	 * or season(), which replace vipType and content before a second dialog opens, so confirming
	 * that dialog buys or recharges.
	 */
	class AlertDialogClick implements BaseDialog.MyDialogListener{
		@Override
		public boolean onResult(boolean cancel) {
			if(!cancel){//确定
				if(vipType == 0){//跳转到充值页面
					Intent intent = new Intent(RechargeMemberActivity.this,RechargeActivity.class);
					intent.putExtra("source", MEMBER);
					intent.putExtra("ticket", mRemainTicket);
					startActivityForResult(intent, 39);
				}else if(vipType == MONTH_LEFT){
					month();
					showDialog(content);
				}else if(vipType == SEASON_LEFT){
					season();
					showDialog(content);
				}else{
					long yytUid = UserDataController.getInstance().getYytToken().yytUid;
					TaskHelper.rechargeVipMember(RechargeMemberActivity.this, mListener, yytUid,vipType);
					mLoadingDialog = new LoadingDialog(RechargeMemberActivity.this);
					mLoadingDialog.showDialog(getString(R.string.member_recharge_ing));
				}
			}
			return true;
		}
	}


	@Override
	protected void processTaskFinish(int isSuccess, int typeId, Object param) {
		if(mLoadingDialog != null){
			mLoadingDialog.dismiss();
		}
		if(isSuccess == 0){
			if(typeId == 194){
				ctrlLoadingView(true);
				TaskHelper.getMemberInfo(this, mListener, UserDataController.getInstance().getYytToken().yytUid);//重新加载会员信息
				// Buying either the month or the season option locks both of those cards.
				if(vipType == experienceType || vipType == seasonType){
					expNotClick();
					seasonNotClick();
				}
				StarApp.getMyApplication().showOkToast(getString(R.string.member_recharge_ok));
				getUserInfo(true);
				return;
			}else if(typeId == 196){
				// Task 196 carries a MemberInfo. Its balance, permission and remaining days are
				// stored before the redraw so later taps use fresh values.
				MemberInfo memberInfo = (MemberInfo) param;
				mTicket = memberInfo.getFanTicket();
				mAllowPhurchase = memberInfo.isAllowPhurchased();
				forbidDesc = memberInfo.getForbidDesc();
				mRemainDay = memberInfo.getRemainDay();
				updateMemberInfo(memberInfo);
			}
		}else{
			StarApp.getMyApplication().showErrorToast(param);
		}
		// the user info reload after a purchase (31/32) must not hide the view waiting for 196
		if(typeId != HttpUtils_2.REQUEST_USER_ACCOUNT && typeId != HttpUtils_2.REQUEST_USER_ACCOUNT_UPDATE){
			ctrlLoadingView(false);
		}
	}
}
