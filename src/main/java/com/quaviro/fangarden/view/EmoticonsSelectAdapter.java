/*
 * Supplies the cells of one page of built-in faces: always 21 cells, where the last is a delete
 * key, cells up to the id list's size show a face, and any remaining cells are blank. Touching
 * down on a face shows a small PopupWindow above it with the matching text from the string list.
 * EmoticonsModeView closes that popup through dissmissPop while the pager scrolls. A tap on the
 * delete cell goes to the owning view's listener as deleteFace.
 */
package com.quaviro.fangarden.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.fangarden.common.R;
import com.quaviro.tools.utils.Utils;

import java.util.List;

/**
 * 表情选择适配器
 * 
 */
public class EmoticonsSelectAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private Context mContext;
    private EmoticonsModeView mView;
    /**
     * Fixed cell count: 20 face slots plus the delete key at index 20, whatever the size of
     * faceIdList.
     */
    private int mCount = 21;
    private List<Integer> faceIdList;
    private List<String> faceStrList;
    private PopupWindow mPopupWindow;
    private TextView mHintView;
    /**
     * Popup size in pixels, set in initPopWindow from 62.5dp by 29.5dp and used to place the popup
     * centred above a cell.
     */
    private int mPopWidth = 0;
    private int mPopHeight = 0;

    public EmoticonsSelectAdapter(Context context, EmoticonsModeView emoticonsView, List<Integer> list,
            List<String> list2)
    {
        mContext = context;
        mView = emoticonsView;
        mInflater = LayoutInflater.from(context);
        this.faceIdList = list;
        this.faceStrList = list2;
        initPopWindow();
    }

    private void initPopWindow()
    {
        View view = mInflater.inflate(R.layout.vw_face_mode_hint, null);
        mHintView = (TextView) view.findViewById(R.id.tv_face_hint);
        // 设置Popwindow
        mPopWidth = Utils.dip2px(mContext, 62.5f);
        // One popup and one text view serve the whole page; each touch-down reuses them with new
        // text and a new position.
        mPopHeight = Utils.dip2px(mContext, 29.5f);
        mPopupWindow = new PopupWindow(view, mPopWidth, mPopHeight);
    }

    /**
     * The hint view being shown is used as the test that the popup is currently open.
     */
    public void dissmissPop()
    {
        if (mHintView != null && mHintView.isShown())
        {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public int getCount()
    {
        return mCount;
    }

    /**
     * Positions past the id list give 0. With 15 ids, for example, positions 15 to 20, including
     * the delete cell, all return 0.
     */
    @Override
    public Integer getItem(int position)
    {
        return position < faceIdList.size() ? faceIdList.get(position) : Integer.valueOf(0);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.vw_emoticons_selec_item, null);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_emoticons);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every branch resets the touch and click listeners because convertView may be a recycled
        // cell that still carries another role's listeners.
        if (position == mCount - 1)
        {
            viewHolder.mImageView.setImageResource(R.drawable.face_item_delete);
            viewHolder.mImageView.setVisibility(View.VISIBLE);
            convertView.setOnTouchListener(null);
            convertView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mView!=null&&mView.getEmoticonsListener()!=null)
                        mView.getEmoticonsListener().deleteFace();
                }
            });

        }
        else
        {
            // Face and padding cells have no click listener and are not clickable, so taps reach
            // the grid's OnItemClickListener.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            // faceStrList is read at the same position, so it needs at least as many entries as
            // faceIdList.
            if (position < faceIdList.size())
            {
                viewHolder.mImageView.setImageResource(faceIdList.get(position));
                viewHolder.mImageView.setVisibility(View.VISIBLE);
                convertView.setOnTouchListener(new OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
                    {
                        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            int[] location = new int[2];
                            paramView.getLocationOnScreen(location);
                            // Centres the popup over the cell. If the popup is 125 px and the cell
                            // 100 px, the offset is 25 / 2 = 12, so x is the cell's left minus 12
                            // and y is the cell's top minus the popup height.
                            int defXOffset = (mPopWidth - paramView.getWidth()) / 2;
                            mPopupWindow.showAtLocation(paramView, Gravity.LEFT | Gravity.TOP, location[0] - defXOffset,
                                    location[1] - mPopHeight);
                            mHintView.setText(faceStrList.get(position));
                        }
                        // Returning false lets the rest of the gesture go on to the grid's
                        // item-click handling.
                        return false;
                    }
                });

            }
            else
            {
                // A blank padding cell hides its image and drops any touch listener left from a
                // recycled face cell, so touching it shows no popup.
                convertView.setOnTouchListener(null);
                viewHolder.mImageView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder
    {
        ImageView mImageView;
    }
}
