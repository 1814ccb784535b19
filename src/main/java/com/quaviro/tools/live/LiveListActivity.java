/*
 * Shows one list that switches between the lives and the rooms of one on-air live, with mRooms as
 * the switch: null means lives, non-null means rooms. load picks request 1000 or 1001 from that
 * state, and openRoom sends 1002. Every answer comes back through processTaskFinish, which stores
 * the list and refreshes the adapter. The adapter reads the same fields, so changing mRooms and
 * then calling notifyDataSetChanged swaps the screen.
 */
package com.quaviro.tools.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.CabinetActivity;
import com.quaviro.fangarden.tfboys.activity.VideoPlayerActivity;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.LiveItem;
import com.quaviro.starapp.entity.LiveRoomData;
import com.quaviro.starapp.entity.LiveRoomItem;
import com.quaviro.starapp.entity.LivingInfo;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The lives (request 1000). A live on air lists its rooms (1001) in the same list; a room that is
 * not full gives its stream (1002), which VideoPlayerActivity plays. Back from the rooms returns
 * to the lives.
 */
public class LiveListActivity extends BaseActivity
{
    /**
     * Wraps the ListView that holds mAdapter; every task answer closes its pull state through
     * onRefreshComplete.
     */
    private PullToLoadListView mPullView;

    private LiveAdapter mAdapter;

    /**
     * Last answer to request 1000; null until it arrives, and the adapter counts zero rows until
     * then. It stays set while rooms are shown, so going back needs no reload.
     */
    private ArrayList<LiveItem> mLives;

    /** The rooms of mLive while they are shown, else null. */
    private ArrayList<LiveRoomItem> mRooms;

    /**
     * The on-air live whose rooms are open; its id goes into requests 1001 and 1002.
     */
    private LiveItem mLive;

    /**
     * Room whose stream was last asked for; its title goes to the player when 1002 answers.
     */
    private LiveRoomItem mRoom;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_live_list);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

        mPullView = (PullToLoadListView) findViewById(R.id.lv_live);
        ListView listView = mPullView.getRefreshableView();
        mAdapter = new LiveAdapter();
        listView.setAdapter(mAdapter);
        // One listener serves both modes, because the class of the item from getItem decides. A
        // null item from a position outside the list matches neither branch, so nothing happens.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Object item = mAdapter.getItem(position);
                if (item instanceof LiveItem)
                {
                    openLive((LiveItem) item);
                }
                else if (item instanceof LiveRoomItem)
                {
                    openRoom((LiveRoomItem) item);
                }
            }
        });
        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Each list comes whole, so only a pull from the top reloads it.
                if (mPullView.getScrollY() < 0)
                {
                    load();
                }
                else
                {
                    // No load starts here, so the pull indicator has to be closed at once.
                    mPullView.onRefreshComplete();
                }
            }
        });
        // showLives must come first: it leaves mRooms null so that load asks for the lives. It
        // also needs mAdapter, created above.
        showLives();
        load();
    }

    /**
     * Both requests answer through mListener into processTaskFinish. In rooms mode mLive is
     * non-null, because openLive sets it before it creates mRooms.
     */
    private void load()
    {
        ctrlLoadingView(true);
        if (mRooms == null)
        {
            TaskHelper.getLiveList(this, mListener);
        }
        else
        {
            TaskHelper.getLiveRoomList(this, mListener, mLive.getLiveId());
        }
    }

    private void showLives()
    {
        // Dropping the rooms is enough to switch back: the adapter then reads mLives, which still
        // holds the last list.
        mRooms = null;
        ViewUtils.setTextView(findViewById(R.id.iv_title_mid),
                getString(com.quaviro.fangarden.common.R.string.title_live_list));
        mAdapter.notifyDataSetChanged();
    }

    private void openLive(LiveItem item)
    {
        // Only a live on air opens its rooms. An empty room list is put in first, so the screen
        // and title switch before the 1001 answer arrives.
        if (LiveItem.LIVE_ING.equals(item.getStatues()))
        {
            mLive = item;
            mRooms = new ArrayList<LiveRoomItem>();
            ViewUtils.setTextView(findViewById(R.id.iv_title_mid),
                    getString(com.quaviro.fangarden.common.R.string.title_live_room));
            mAdapter.notifyDataSetChanged();
            load();
        }
        else
        {
            StarApp.getMyApplication().showWarnToast(stateText(item.getStatues()));
        }
    }

    private void openRoom(LiveRoomItem item)
    {
        // A full room is refused without a request. Otherwise mRoom is kept for the title the
        // player needs later.
        if (item.isFull())
        {
            StarApp.getMyApplication().showWarnToast(com.quaviro.fangarden.common.R.string.live_full);
        }
        else
        {
            mRoom = item;
            ctrlLoadingView(true);
            TaskHelper.getLivingInfo(this, mListener, mLive.getLiveId(), item.getRoomId());
        }
    }

    private int stateText(String state)
    {
        // LIVE_PRE maps to the preparing text; every other value, null included, maps to the
        // finished text.
        if (LiveItem.LIVE_PRE.equals(state))
        {
            return com.quaviro.fangarden.common.R.string.live_prepare;
        }
        return com.quaviro.fangarden.common.R.string.live_finish;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void processTaskFinish(int result, int request, Object entity)
    {
        // The pull and the loading view are closed for every answer, failed or not, before the
        // result is looked at.
        mPullView.onRefreshComplete();
        ctrlLoadingView(false);
        if (result != 0)
        {
            StarApp.getMyApplication().showErrorToast(entity);
        }
        else if (request == 1000)
        {
            mLives = (ArrayList<LiveItem>) entity;
            mAdapter.notifyDataSetChanged();
        }
        else if (request == 1001 && mRooms != null)
        {
            // The mRooms check above drops a room list that arrives after back has already
            // returned to the lives, so that answer cannot pull the screen into rooms mode again.
            ArrayList<LiveRoomItem> rooms = ((LiveRoomData) entity).getRoomItems();
            // A null room list becomes empty, which keeps mRooms non-null and the screen in rooms
            // mode.
            mRooms = rooms != null ? rooms : new ArrayList<LiveRoomItem>();
            mAdapter.notifyDataSetChanged();
        }
        else if (request == 1002)
        {
            LivingInfo info = (LivingInfo) entity;
            // An empty stream address gives a warning instead of opening the player.
            if (Utils.isEmpty(info.getLiveSourceUrl()))
            {
                StarApp.getMyApplication().showWarnToast(com.quaviro.fangarden.common.R.string.live_init_error);
            }
            else
            {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("video_url", info.getLiveSourceUrl());
                intent.putExtra("video_title", mRoom.getTitle());
                startActivity(intent);
            }
        }
    }

    private void goBack()
    {
        // From the rooms, back only returns to the lives. From the lives it calls checkBackDisplay
        // with CabinetActivity and finishes.
        if (mRooms != null)
        {
            showLives();
        }
        else
        {
            checkBackDisplay(CabinetActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v != null && v.getId() == R.id.iv_title_left)
        {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The key is always consumed, so back from the rooms never leaves the screen.
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Rows of the lives, or of mRooms while they are shown. */
    private class LiveAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            if (mRooms != null)
            {
                return mRooms.size();
            }
            return mLives != null ? mLives.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            if (position < 0 || position >= getCount())
            {
                return null;
            }
            return mRooms != null ? mRooms.get(position) : mLives.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getViewTypeCount()
        {
            // Two types, one per mode, so a recycled row of one layout is never handed to the
            // other kind of item.
            return 2;
        }

        @Override
        public int getItemViewType(int position)
        {
            return mRooms != null ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Object item = getItem(position);
            // In range, getItem returns a room in rooms mode and a live otherwise, so the cast
            // below holds.
            if (item instanceof LiveRoomItem)
            {
                LiveRoomItem room = (LiveRoomItem) item;
                if (convertView == null)
                {
                    convertView = LayoutInflater.from(LiveListActivity.this).inflate(R.layout.vw_live_room_item,
                            parent, false);
                }
                ViewUtils.setTextView(convertView.findViewById(R.id.tv_live_room_title), room.getTitle());
                ViewUtils.setTextView(convertView.findViewById(R.id.tv_live_room_online),
                        getString(com.quaviro.fangarden.common.R.string.live_online, room.getJoinNum()));
                // The full-room icon shows only for a full room, the same test that makes openRoom
                // refuse it.
                ViewUtils.setViewState(convertView.findViewById(R.id.iv_live_room_state),
                        room.isFull() ? View.VISIBLE : View.GONE);
                return convertView;
            }
            LiveItem live = (LiveItem) item;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(LiveListActivity.this).inflate(R.layout.vw_live_list_item,
                        parent, false);
            }
            FileController.getInstance().loadImage((ImageView) convertView.findViewById(R.id.iv_live_item_pic),
                    live.getPicUrl(), 3);
            ViewUtils.setTextView(convertView.findViewById(R.id.tv_live_item_title), live.getTitle());
            ViewUtils.setTextView(convertView.findViewById(R.id.tv_live_item_time), live.getLiveTime());
            // An on-air live shows the live icon and its join count; any other status shows the
            // text from stateText.
            boolean onAir = LiveItem.LIVE_ING.equals(live.getStatues());
            ViewUtils.setViewState(convertView.findViewById(R.id.iv_live_ing_icon), onAir ? View.VISIBLE : View.GONE);
            ViewUtils.setTextView(convertView.findViewById(R.id.tv_live_item_state), onAir
                    ? getString(com.quaviro.fangarden.common.R.string.live_online, live.getJoinNum())
                    : getString(stateText(live.getStatues())));
            return convertView;
        }
    }
}
