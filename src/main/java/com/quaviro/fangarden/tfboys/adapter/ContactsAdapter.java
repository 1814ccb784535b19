package com.quaviro.fangarden.tfboys.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.ChatSecretActivity;
import com.quaviro.starapp.controller.BoxController;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.database.ContactModel;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * The contact rows live in the BoxController singleton. Count and items are read from it on every
 * call, not copied.
 */
public class ContactsAdapter extends BaseAdapter{
	
	private Activity mContext;
	private LayoutInflater mInflater = null;
	private ITaskListener mActListener;
	
	/**
	 * These are the intent extra keys used to pass the chat partner to ChatSecretActivity.
	 */
	public static final String CHAT_UID_TYPE = "chat_uid";
	public static final String CHAT_PIC_TYPE = "chat_pic";
	public static final String CHAT_NAME_TYPE = "chat_name";
	public static final String CHAT_ARTIST_TYPE = "chat_artist_type";
	
	public ContactsAdapter(Activity context,ITaskListener listener){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mActListener = listener;
	}
	
	@Override
	public int getCount() {
		return BoxController.getInstance().adapterDataSize();
	}

	@Override
	public ContactModel getItem(int position) {
		return BoxController.getInstance().adapterItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.vw_contacts_item, null);
			vh = new ViewHolder();
			vh.mName = (TextView) convertView.findViewById(R.id.tv_user_name);
			vh.mMsg = (TextView) convertView.findViewById(R.id.tv_last_msg);
			vh.mTime = (TextView) convertView.findViewById(R.id.tv_send_time);
			vh.mNumText = (TextView) convertView.findViewById(R.id.tv_contacts_msg_num);
			vh.mAvatar = (ImageView) convertView.findViewById(R.id.iv_person_avatar);
			vh.mContentLayout = convertView.findViewById(R.id.rl_content_layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ContactModel item = getItem(position);
		if (item != null) {
			vh.mName.setText(item.getNickName());
			String str = item.getText();
			// A message with no text shows a voice placeholder if it has an audio URL, otherwise a
			// picture placeholder.
			if (Utils.isEmpty(str)) {
				if(!Utils.isEmpty(item.getAudioUrl())){
					str = "[语音]";
				}else{
					str = "[图片]";
				}
			}
			vh.mMsg.setText(Utils.parseHtml(str));
			int num = item.getUnreadCount();
			// The unread badge is hidden when the count is zero or negative, because recycled rows
			// may still show an old count.
			if (num > 0) {
				vh.mNumText.setText(String.valueOf(num));
				vh.mNumText.setVisibility(View.VISIBLE);
			} else {
				vh.mNumText.setVisibility(View.GONE);
			}
			FileController.getInstance().loadImage(vh.mAvatar, item.getSmallAvatar(), 2);

			ItemClickListener listener = new ItemClickListener(item);
			ViewUtils.setClickListener(vh.mAvatar, listener);
			ViewUtils.setClickListener(vh.mContentLayout, listener);
			
			ViewUtils.setTextView(vh.mTime, MsgViewHolder.displayTM(item.getCreateAt()));
			vh.mContentLayout.setOnLongClickListener(new LongItemClickListener(item));
		}

		return convertView;
	}
	
	class ViewHolder {
		public TextView mName;
		public TextView mMsg;
		public TextView mTime;
		public TextView mNumText;
		public ImageView mAvatar;
		public View mContentLayout;
	}
	
	class ItemClickListener implements View.OnClickListener {
		private ContactModel mModel;

		public ItemClickListener(ContactModel model) {
			mModel = model;
		}

		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}
			switch (v.getId()) {
			
			case R.id.iv_person_avatar:
				if(mModel!=null){
					StarApp.getMyApplication().gotoUserInfo(mContext, mModel.getNickName(), mModel.getUid(), ViewUtils.parseBool(mModel.getIsArtist()));
				}
				break;
			case R.id.rl_content_layout:
				if (mModel != null) {
					Intent intent = new Intent(mContext, ChatSecretActivity.class);
					intent.putExtra(CHAT_UID_TYPE, mModel.getUid());
					intent.putExtra(CHAT_PIC_TYPE, mModel.getSmallAvatar());
					intent.putExtra(CHAT_NAME_TYPE, mModel.getNickName());
					intent.putExtra(CHAT_ARTIST_TYPE, ViewUtils.parseBool(mModel.getIsArtist()));
					// The chat result comes back to the hosting activity's onActivityResult with
					// request code 34.
					mContext.startActivityForResult(intent, 34);
				}
				break;
			default:
				break;
			}
		}

	}
	
	class LongItemClickListener implements View.OnLongClickListener{
		private ContactModel mModel;
		public LongItemClickListener(ContactModel model){
			// The model must be non-null, since its uid is read here.
			LogUtil.i("model:"+model.getUid());
			mModel = model;
		}
		@Override
		public boolean onLongClick(View v) {
			LogUtil.i("model:"+mModel.getUid());
			showAlartHint(mModel);
			// Returns false, so the long press is not reported as consumed.
			return false;
		}
		
	}
	
	/**
	 * Asks before deleting the whole chat with this contact. The dialog carries only the uid.
	 */
	public void showAlartHint(ContactModel model){
		String hint = mContext.getString(R.string.chat_del_all, model.getNickName());
		ShareAlertDialog dialog = new ShareAlertDialog(mContext, new AlartDialogListener(model.getUid()), hint);
		dialog.show();
	}
	
	private class AlartDialogListener implements BaseDialog.MyDialogListener{
		private long uid;
		public AlartDialogListener(long uid){
			this.uid = uid;
		}

		@Override
		public boolean onResult(boolean delete) {
			// delete is false when the user confirms, matching the cancel flag in other dialog
			// listeners. Only then is the chat removed through BoxController.
			if(!delete){
				BoxController.getInstance().deleteChat(mContext, mActListener, uid);
			}
			return true;
		}
		
	}

}
