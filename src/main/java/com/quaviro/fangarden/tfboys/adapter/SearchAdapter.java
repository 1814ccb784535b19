/*
 * Shows a search screen list in one of two modes, chosen by the constructor: plain search-history
 * strings, or user results supplied by a SearchListHelper. getView reuses rows through a
 * ViewHolder, then either shows only the history text or fills the name, intro, avatar, member
 * badge, verify icon and follow button. Each result row gets its own OnClick, which sends follow
 * or unfollow requests through UserDataController or opens the user page. When a follow request
 * finishes, OnClick updates the user model and cache, then posts a toast and a list refresh
 * through the Handler passed in.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.SearchListHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 搜索列表的Adapter
 */
public class SearchAdapter extends BaseAdapter
{
	private Activity mContext = null;
	private SearchListHelper mDataHelper = null;
	private LayoutInflater	layoutInflater = null;		
	/**
	 * History strings; only the array constructor sets them, and while they are non-empty every
	 * row is drawn as text.
	 */
	private String []		searchText = null;
	private Handler			mHandler = null;
	
	/**
	 * Result mode: searchText stays null, so count, items and row layout all come from the helper.
	 */
	public SearchAdapter(Activity context, SearchListHelper mHelper, Handler handler)
	{
		super();
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		mDataHelper = mHelper;
		mHandler = handler;
	}
	
	/**
	 * History mode: mDataHelper stays null, so getCount and getItem read the array directly.
	 */
	public SearchAdapter(Activity context, String [] searchText,  Handler handler)
	{
		super();
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		this.searchText = searchText;
		mHandler = handler;
	}

	public int getCount() 
	{
		// The strings are counted when there is no helper. Otherwise the helper gives the size.
		return mDataHelper == null ? (searchText != null ? searchText.length : 0) :
			mDataHelper.getAdapterDataSize();
	}

	/**
	 * With no helper this returns the history string; otherwise it returns the helper's item,
	 * which getView casts to UserModel.
	 */
	public Object getItem(int position) 
	{
		return mDataHelper == null && searchText != null ? searchText[position] :
			mDataHelper.getAdapterItem(position);
	}

	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Rows are inflated once and their child views are cached in a ViewHolder tag, so a recycled
	 * convertView is only rebound and never searched again with findViewById.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.vw_search_item, null);
			holder = new ViewHolder();
			
			holder.mResultLayout = (RelativeLayout) convertView.findViewById(R.id.search_layout);
			holder.mName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.mIntro = (TextView) convertView.findViewById(R.id.tv_user_intro);
			holder.mAvatar = (ImageView) convertView.findViewById(R.id.iv_person_avatar);
			holder.mArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			holder.mVerify = convertView.findViewById(R.id.iv_user_verify);
			holder.mHistory = (TextView) convertView.findViewById(R.id.search_text);
					
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The mode is taken from the array rather than the helper, so an empty array falls through
		// to the result branch.
		if (searchText != null && searchText.length > 0)
		{
			holder.mResultLayout.setVisibility(View.GONE);
			holder.mHistory.setVisibility(View.VISIBLE);
			
			holder.mHistory.setText(searchText[position]);
			
			// Only the final row is centred; with 5 strings, position 4 is centred and positions 0
			// to 3 are left-aligned.
			if (position == getCount() - 1)
			{
				holder.mHistory.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			else
			{
				holder.mHistory.setGravity(Gravity.LEFT);
			}
		}
		else
		{	
			UserModel user = (UserModel) getItem(position);
			if (user != null)
			{
				// 用户名称
				holder.mName.setText(user.getNickName());
				// 个人简介
				holder.mIntro.setText(user.getDescription());
				// 个人头像
				FileController.getInstance().loadImage(holder.mAvatar, user.getS_avatar(), 2);
				
				// 判断跟自己是否有关注关系
				boolean isFollowing = ViewUtils.parseBool(user.getFollowing());
				boolean isFollowedEach = ViewUtils.parseBool(user.getFollowMe());
				// The cached user record overrides the search result's following flag, so a follow
				// made elsewhere shows here; the mutual flag still comes from the search result.
				UserModel userNew = UserDataController.getInstance().getUserInfo(user.getUid());
				if (userNew != null) isFollowing = ViewUtils.parseBool(userNew.getFollowing());
				
				// The button is hidden for the logged-in user's own row, but its drawable and
				// listener are still set below.
				if (UserDataController.getInstance().isSelf(((UserModel)getItem(position)).getUid()))
				{
					holder.mArrow.setVisibility(View.GONE);
				}
				else
				{
					holder.mArrow.setVisibility(View.VISIBLE);
				}
				
				// Both flags true selects the mutual drawable, following alone selects the
				// unfollow drawable, and anything else selects follow.
				if (isFollowedEach && isFollowing)
				{
					holder.mArrow.setBackgroundResource(R.drawable.person_unfollow_each_other_btn_selector);
				}
				else
				{
					if (isFollowing)
					{
						holder.mArrow.setBackgroundResource(R.drawable.person_unfollow_btn_selector);
					}
					else
					{
						holder.mArrow.setBackgroundResource(R.drawable.person_follow_btn_selector);
					}
				}
				
				// The resource from PersonAdapter.getMemberRes is drawn to the right of the name.
				int memberInfo = PersonAdapter.getMemberRes(ViewUtils.parseBool(user.getIsVipMember()), 
						  ViewUtils.parseBool(user.getIsExpire()), ViewUtils.parseInt(user.getVipLevel()));
				
				holder.mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, memberInfo, 0);
				
				// Verified users get an icon, and artists get the star variant of it.
				if(ViewUtils.parseBool(user.getIsVerified()))
                {
                	holder.mVerify.setVisibility(View.VISIBLE);
                	if(ViewUtils.parseBool(user.getIsArtist()))
                		holder.mVerify.setBackgroundResource(R.drawable.star_verify_icon);
                	else
                		holder.mVerify.setBackgroundResource(R.drawable.user_verify_icon);
                }
                else
                {
                	holder.mVerify.setVisibility(View.GONE);
                }
						
				// 添加点击监听事件
				OnClick click = new OnClick(user);
				// A new listener is made on every bind, so a recycled row always acts on the user
				// it currently shows.
				ViewUtils.setClickListener(holder.mArrow, click);
				ViewUtils.setClickListener(holder.mResultLayout, click);
			}
		}
		
		return convertView;
	}
	
	class ViewHolder
	{
		RelativeLayout mResultLayout = null;
		ImageView 	mAvatar = null;
		ImageView	mArrow = null;
		TextView	mName = null;
		TextView	mIntro = null;
		View		mVerify = null;
		TextView 	mHistory = null;
	}
	
	/**
	 * Serves as both the click handler for one row's user and the callback for that user's follow
	 * request.
	 */
	class OnClick implements View.OnClickListener, ITaskListener
	{
		private UserModel mUser = null;
		public OnClick(UserModel user)
		{
			mUser = user;
		}
		
		public void onClick(View v) 
		{
			switch(v.getId())
			{
				// Follow state is read again at click time in the same way as in getView, so the
				// request matches the drawable the user saw.
				case R.id.iv_arrow:
				{
					// 已经关注则取消关注，否则请求关注
					
					boolean isFollowing = ViewUtils.parseBool(mUser.getFollowing());
					
					// 判断跟自己是否有关注关系
					UserModel userNew = UserDataController.getInstance().getUserInfo(mUser.getUid());
					if (userNew != null) isFollowing = ViewUtils.parseBool(userNew.getFollowing());
					
					if (isFollowing)
					{
						// 取消
						UserDataController.getInstance().followUser(null, this, mUser.getUid(),false);
					}
					else
					{
						// 加
						UserDataController.getInstance().followUser(null, this, mUser.getUid(), true);
					}
				}
				break;
				// Opens the user page with the nickname, uid and artist flag.
				case R.id.search_layout:
				{						
					if (mUser != null)
					{
						StarApp.getMyApplication().gotoUserInfo(mContext,  mUser.getNickName(), mUser.getUid(), ViewUtils.parseBool(mUser.getIsArtist()));
					}
				}
				break;
				default:
				break;
			}			
		}
		
		@Override
		public void onTaskFinish(final int result, final int request, final Object entity)
		{
			// Only result 0 changes the model; request 65 marks the user as followed and 66 as not
			// followed, and updateRelationShip pushes the change into the controller cache read by
			// getView.
			if (result == 0)
			{
				if (request == 65)
				{
					mUser.setFollowing(true);
					UserDataController.getInstance().updateRelationShip(mUser);
				}
				else if (request == 66) 
				{
					mUser.setFollowing(false);
					UserDataController.getInstance().updateRelationShip(mUser);
				}
			}

				// Toasts and notifyDataSetChanged run through the handler's thread; with no
				// handler the model is still updated but nothing is shown or refreshed.
				if(mHandler != null)
				{
					mHandler.post(new Runnable(){
			    		@Override
			    		public void run() 
			    		{
			    			if(result == 0)
			    			{
			    				if (request == 65)
		 				    	{
			    					StarApp.getMyApplication().showOkToast(
		 							mContext.getString(R.string.person_add_focus_ok));
			    				}
			    				else if (request == 66) 
		 				    	{
			    					StarApp.getMyApplication().showOkToast(
		 					    			mContext.getString(R.string.person_undo_focus_ok));
			    				}
			    				notifyDataSetChanged();
			    			}
			    			else
				    		{
				    			// On any non-zero result the task's entity is passed to the error
				    			// toast.
				    			StarApp.getMyApplication().showErrorToast(entity);
				    		}
			    		}});
				}
		}
		
	}
	
}
