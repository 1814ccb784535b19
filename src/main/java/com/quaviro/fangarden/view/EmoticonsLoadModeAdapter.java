/*
 * Pager adapter for a downloaded emoticon set: setData splits the items into pages of at most 8,
 * instantiateItem builds one GridView per page with its own EmoticonsLoadSelectAdapter, and
 * mLoadAdapterList tracks the adapters of live pages. A tap is mapped through page index and cell
 * position to an item and passed to the EmoticonsModeView listener as selectFace(id, name, true).
 * Until setData runs, getCount reports 0.
 */
package com.quaviro.fangarden.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quaviro.fangarden.common.R;
import com.quaviro.starapp.entity.EmoticonsDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsLoadModeAdapter extends PagerAdapter {

    private List<List<EmoticonsDetailInfo.EmoticonsDetailItem>> mList;
    private List<EmoticonsLoadSelectAdapter> mLoadAdapterList = new ArrayList<>();
    private LayoutInflater              mInflater;
    private Context                     mContext;
    private EmoticonsModeView           mView;

    public EmoticonsLoadModeAdapter(Context context,EmoticonsModeView view) {
        mContext = context;
        mView = view;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Under 9 items make one page. Otherwise full pages of 8 are cut while more than 8 remain, and
     * the rest forms a last page of 1 to 8: 17 items give 0–8, 8–16 and 16–17, while 16 items give
     * two full pages. Pages are subList views of the caller's list, so that list must not be
     * resized afterwards.
     */
    public void setData(List<EmoticonsDetailInfo.EmoticonsDetailItem> item) {
        mList = new ArrayList<List<EmoticonsDetailInfo.EmoticonsDetailItem>>();
        if (item.size() < 9) {
            mList.add(item);
            return;
        }
        // split into pages of 8 items each
        int i = 0;
        do {
            mList.add(item.subList(i, i + 8));
            i += 8;
        } while ((i + 8) < item.size());
        mList.add(item.subList(i, item.size()));
    }

    public List<EmoticonsLoadSelectAdapter> getListLoadAdapter() {
        return mLoadAdapterList;
    }

    /**
     * Bitmaps are released only by each adapter's own clear(), which this does not call.
     */
    public void clear() {
        if (null != mLoadAdapterList) {
            mLoadAdapterList.clear();
            
        }
    }

    @Override
    public int getCount() {
        return mList==null?0:mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Drops the page's adapter from mLoadAdapterList before removing its view, so the list holds
     * only live pages.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mLoadAdapterList.remove(((GridView) ((View) object).findViewById(R.id.gv_emoticons)).getAdapter());
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * A position past mList leaves the grid without an adapter; the click listener's bounds check
     * then ignores taps.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        View view = mInflater.inflate(R.layout.vw_emoticons_load_mode_item, null);
        GridView gridView = (GridView) view.findViewById(R.id.gv_emoticons);
        if (position < mList.size()) {
            EmoticonsLoadSelectAdapter adapter = new EmoticonsLoadSelectAdapter(mContext, mView, mList.get(position));
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mLoadAdapterList.add(adapter);
        }
        OnItemListener onListener = new OnItemListener(position);
        gridView.setOnItemClickListener(onListener);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    class OnItemListener implements AdapterView.OnItemClickListener {

        private int mPosition;

        public OnItemListener(int pos) {
            mPosition = pos;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Checked against the page size because every grid has 8 cells while the last page may
            // hold fewer items.
            if (null != mView && null != mList && mPosition < mList.size()) {
                if(position<mList.get(mPosition).size()){
                    EmoticonsDetailInfo.EmoticonsDetailItem item = mList.get(mPosition).get(position);
                    EmoticonsModeView.EmoticonsModeListener listenter = mView.getEmoticonsListener();
                    if (null != listenter && item!=null) {
                        listenter.selectFace(item.getId(),item.getName(),true);
                    }
                }
               
            }
        }
    }

}
