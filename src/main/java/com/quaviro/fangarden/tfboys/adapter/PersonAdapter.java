/*
 * Shows UserModel rows supplied by a PersonListHelper for the current list type, with name, intro,
 * verification badge, VIP badge, a follow-state button and, for type 13, a rank number. Follow
 * flags come from UserDataController's stored copy of the user when one exists, otherwise from the
 * row's own model. Each bound row gets an ItemClickListener. Tapping the arrow asks the controller
 * to follow or unfollow, and tapping the row opens the user's profile. When the follow task
 * finishes, the listener updates the model, then posts a toast and a list refresh to the Handler.
 * Static helpers map gender and membership values to drawable ids.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.PersonListHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class PersonAdapter extends BaseAdapter {
	private Activity mContext;
	protected int mType;

    private PersonListHelper mDataHelper;
	/**
	 * Created with no looper argument, so it posts to the thread that constructed the adapter.
	 */
	private Handler mHandler;
	private LayoutInflater mInflater;
    protected String vipHint;
    public PersonAdapter(Activity context, int type, PersonListHelper helper) {
		this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
		mHandler = new Handler();
		mDataHelper = helper;
        mType = type;
        // Prefix for the credit line that type-13 rows show in place of the description.
        vipHint = mContext.getString(R.string.cabinet_experience)+" ";
	}

    /**
     * Changing the type switches which helper data getCount and getItem read; rows change only
     * when the list next refreshes.
     */
    public void setState(int type)
    {
        mType=type;
    }
	@Override
	public int getCount() {
		// Count and items are both asked of the helper with the same mType, so positions stay in
		// range for that type.
		return mDataHelper.adapterDataSize(mType);
	}

	@Override
	public UserModel getItem(int position) {
		return mDataHelper.adapterItem(mType, position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.vw_person_item, null);
			holder = new ViewHolder();
			holder.mName = (TextView) view.findViewById(R.id.tv_user_name);
			holder.mIntro = (TextView) view.findViewById(R.id.tv_user_intro);
			holder.mAvatar = (ImageView) view
					.findViewById(R.id.iv_person_avatar);
			holder.mArrow = (ImageView) view.findViewById(R.id.iv_arrow);
			holder.mPersonLayout = (LinearLayout) view
					.findViewById(R.id.ll_person_layout);
			holder.mRankNum=(TextView)view.findViewById(R.id.tv_tank_num);
			holder.mVerify = view.findViewById(R.id.iv_user_verify);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		UserModel user = getItem(position);
		if (null != user) {
            // In type 13 the intro always shows the credit value and ignores the description.
            if(mType==13)
            {
                ViewUtils.setViewState(holder.mIntro, View.VISIBLE);
                holder.mIntro.setText(vipHint+ViewUtils.parseInt(user.getCredit()));
            }
            else if (Utils.isEmpty(user.getDescription())) {
                ViewUtils.setViewState(holder.mIntro, View.GONE);
            } else {
                ViewUtils.setViewState(holder.mIntro, View.VISIBLE);
                holder.mIntro.setText(Utils.parseHtml(user.getDescription()));
            }
            // Verified artists get the star badge, other verified users the user badge, and
            // unverified users none.
            if (ViewUtils.parseBool(user.getIsVerified())) {
                holder.mVerify.setVisibility(View.VISIBLE);
				if (ViewUtils.parseBool(user.getIsArtist())) {
					holder.mVerify.setBackgroundResource(R.drawable.star_verify_icon);
				} else {
					holder.mVerify.setBackgroundResource(R.drawable.user_verify_icon);
				}
            } else {
                holder.mVerify.setVisibility(View.GONE);
            }

			boolean following = user.getFollowing();
			boolean followMe = user.getFollowMe();
			// The controller's copy of the user, when present, takes precedence over the flags on
			// the row's model.
			UserModel userNew = UserDataController.getInstance().getUserInfo(user.getUid());
			if (null != userNew) {
				following = ViewUtils.parseBool(userNew.getFollowing());
				followMe = ViewUtils.parseBool(userNew.getFollowMe());
			}
			// Mutual follows show the unfollow-each-other button, a one-way follow shows unfollow,
			// and anything else shows follow.
			if (followMe && following) {
				holder.mArrow.setBackgroundResource(R.drawable.person_unfollow_each_other_btn_selector);
			} else if (following) {
				holder.mArrow.setBackgroundResource(R.drawable.person_unfollow_btn_selector);
			} else {
				holder.mArrow.setBackgroundResource(R.drawable.person_follow_btn_selector);
			}
			// getMemberRes returns 0 for no badge, and 0 in this call places no drawable to the
			// right of the name.
			int memberRes = getMemberRes(ViewUtils.parseBool(user.getIsVipMember()),
					ViewUtils.parseBool(user.getIsExpire()),
					ViewUtils.parseInt(user.getVipLevel()));
			holder.mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, memberRes, 0);
			
			if(13==mType)
			{  
				ViewUtils.setViewState(holder.mRankNum, View.VISIBLE);
				// Only the first three positions get distinct backgrounds. The label is 1-based,
				// so position 0 shows "1" and position 3 onward share rank_item_4.
				if(position==0)
				{
					holder.mRankNum.setBackgroundResource(R.drawable.rank_item_1);
				}else if(position==1)
				{
					holder.mRankNum.setBackgroundResource(R.drawable.rank_item_2);
				}else if(position==2)
				{
					holder.mRankNum.setBackgroundResource(R.drawable.rank_item_3);
				}else 
				{
					holder.mRankNum.setBackgroundResource(R.drawable.rank_item_4);
				}
				
				holder.mRankNum.setText((position+1)+"");
			}
			else
			{
				ViewUtils.setViewState(holder.mRankNum, View.GONE);
			}

			// A new listener on every bind captures this row's user, so a recycled row acts on the
			// user it now shows.
			ItemClickListener listener = new ItemClickListener(user);
			// The signed-in user's own row takes its avatar and name from getSelfInfo, and the
			// arrow is hidden with its listener cleared so the user cannot follow themselves. The
			// row click still opens the profile.
			if (UserDataController.getInstance().isSelf(user.getUid())) {
				UserModel item = UserDataController.getInstance().getSelfInfo();
				FileController.getInstance().loadImage(holder.mAvatar, item.getS_avatar(), 2);
				holder.mName.setText(item.getNickName());
				ViewUtils.setViewState(holder.mArrow, View.INVISIBLE);
				ViewUtils.setClickListener(holder.mArrow, null);
			} else {
				ViewUtils.setViewState(holder.mArrow, View.VISIBLE);
				ViewUtils.setClickListener(holder.mArrow, listener);
				FileController.getInstance().loadImage(holder.mAvatar, user.getS_avatar(), 2);
				holder.mName.setText(user.getNickName());
			}
			ViewUtils.setClickListener(holder.mPersonLayout, listener);
		}
		
		return view;
	}
	
	/**
	 * One object serves as both the click handler for this row and the callback for the follow
	 * task it starts.
	 */
	private class ItemClickListener implements View.OnClickListener, ITaskListener {
		
		private UserModel mUser;
		
		public ItemClickListener(UserModel user) {
			mUser = user;
		}
		
		@Override
		public void onClick(View v) {
			if (null != v) {
				// The same listener is attached to both the arrow and the row layout, so the
				// clicked view's id decides the action.
				switch (v.getId()) {
				case R.id.iv_arrow: {
					// The follow state is re-read at click time with the same precedence as
					// getView, so the toggle acts on the state the row currently shows.
					boolean following = ViewUtils.parseBool(mUser.getFollowing());
					UserModel userNew = UserDataController.getInstance().getUserInfo(mUser.getUid());
					if (null != userNew) {
						following = ViewUtils.parseBool(userNew.getFollowing());
					}
					LogUtil.i("following:" + following);
					if (following) {
						// 取消关注
						UserDataController.getInstance().followUser(null, this, mUser.getUid(), false);
					} else {
						// 关注
						UserDataController.getInstance().followUser(null, this, mUser.getUid(), true);
					}
					break;
				}
				case R.id.ll_person_layout: {
					if (null != mUser) {
                        StarApp.getMyApplication().gotoUserInfo(mContext,mUser.getNickName(),mUser.getUid(),mUser.getIsArtist());
					}
					break;
				}
				default: {
					break;
				}
				}
			}
		}

		// result 0 means success; request 65 is follow, 66 is unfollow
		@Override
		public void onTaskFinish(final int result, final int request, final Object entity) {
			// The model is updated and passed to the controller on the callback's thread before
			// the UI work is posted.
			if (result == 0) {
				if (request == 65) {
					mUser.setFollowing(true);
					UserDataController.getInstance().updateRelationShip(mUser);
				} else if (request == 66) {
					mUser.setFollowing(false);
					UserDataController.getInstance().updateRelationShip(mUser);
				}
			}

			if (null != mHandler) {
				// The toast and notifyDataSetChanged run on the Handler's thread. The refresh
				// makes getView redraw the arrow from the updated state.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result == 0) {
							if (request == 65) {
								StarApp.getMyApplication().showOkToast(mContext.getString(R.string.person_add_focus_ok));
							} else if (request == 66) {
								StarApp.getMyApplication().showOkToast(mContext.getString(R.string.person_undo_focus_ok));
							}
							LogUtil.i("user:" + mUser);
							PersonAdapter.this.notifyDataSetChanged();
						} else {
							// Any non-zero result shows an error toast built from the task's
							// entity.
							StarApp.getMyApplication().showErrorToast(entity);
						}
					}
				});
			}
		}
	}

	protected class ViewHolder {
		public TextView mName;
		public TextView mIntro;
		public ImageView mAvatar;
		public ImageView mArrow;
		public LinearLayout mPersonLayout;
		private TextView mRankNum;
		private View mVerify;
	}
	
	/**
	 * The "f" check comes first, so "female", which also contains "m", gets the female icon. A
	 * null or empty value, or one with neither letter, gives 0.
	 */
	public static int getGenderRes(String gender) {
		int res = 0;
		if (!Utils.isEmpty(gender) && gender.contains("f")) {
			res = R.drawable.female_icon;
		} else if (!Utils.isEmpty(gender) && gender.contains("m")) {
			res = R.drawable.male_icon;
		}
		return res;
	}
	
	/**
	 * An active member gets a badge by vipLevel: 1, 4 and 3 give the month, season and year
	 * drawables, and any other level gives the plain VIP icon. An expired member gets the expired
	 * badge, and a non-member gets 0 whatever the other arguments are.
	 */
	public static int getMemberRes(boolean isMember, boolean expire, int vipLevel) {
		int res = 0;
		if (isMember && !expire) {
			if (1 == vipLevel) {
				res = R.drawable.vip_month_icon;
			} else if (4 == vipLevel) {
				res = R.drawable.vip_season_icon;
			} else if (3 == vipLevel) {
				res = R.drawable.vip_year_icon;
			} else {
				res = R.drawable.vip_icon;
			}
		} else if (isMember && expire) {
			res = R.drawable.vip_expire_icon;
		}
		return res;
	}
}
