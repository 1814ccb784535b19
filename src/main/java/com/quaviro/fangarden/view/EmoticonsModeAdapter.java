/*
 * Pager adapter for the built-in faces: 30 drawable ids and a string array resource are paired by
 * index and split into two pages, the first 20 and the remaining 10. Each page is a GridView
 * backed by an EmoticonsSelectAdapter. A tap passes the drawable id and its string to the
 * EmoticonsModeView listener with selectFace(id, str, false), and lifting a finger on the grid
 * calls that page adapter's dissmissPop(). The constructor runs initData before initListData
 * because the page split needs the full lists.
 */
package com.quaviro.fangarden.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quaviro.fangarden.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmoticonsModeAdapter extends PagerAdapter {

    /**
     * Each created page adds its adapter here; destroyItem does not remove it.
     */
    private List<EmoticonsSelectAdapter>   mAdapterList     = new ArrayList<EmoticonsSelectAdapter>();
    /**
     * faceIdArrayList and faceStrArrayList each hold the two pages as subList views over
     * faceIdList and faceStrList.
     */
    private ArrayList<List<Integer>>       faceIdArrayList  = new ArrayList<List<Integer>>();
    private ArrayList<List<String>>        faceStrArrayList = new ArrayList<List<String>>();
    private ArrayList<Integer>             faceIdList       = new ArrayList<Integer>();
    private ArrayList<String>              faceStrList      = new ArrayList<String>();

    private Context                        mContext;
    private LayoutInflater                 mInflater;
    private EmoticonsModeView              mView;

    public EmoticonsModeAdapter(Context context, EmoticonsModeView view) {
        mContext = context;
        mView = view;
        mInflater = LayoutInflater.from(context);
        initData(mContext);
        initListData();
    }

    public List<EmoticonsSelectAdapter> getListAdapter() {
        return mAdapterList;
    }

    /**
     * Call this only once the pager no longer asks for pages: afterwards faceIdArrayList is empty,
     * so instantiateItem's get(position) would throw.
     */
    public void clear() {

        if (null != faceIdArrayList) {
            faceIdArrayList.clear();
        }
        if (null != faceStrArrayList) {
            faceStrArrayList.clear();
        }
        if (null != faceIdList) {
            faceIdList.clear();
        }
        if (null != faceStrList) {
            faceStrList.clear();
        }
    }

    /**
     * Fixed at 2 pages to match the split made in initListData.
     */
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = mInflater.inflate(R.layout.vw_emoticons_mode_item, null);
        GridView gridView = (GridView) view.findViewById(R.id.gv_emoticons);
        final EmoticonsSelectAdapter adapter =
                new EmoticonsSelectAdapter(mContext, mView, faceIdArrayList.get(position), faceStrArrayList.get(position));
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mAdapterList.add(adapter);
        // Returning false leaves the event to the GridView, so scrolling and item clicks still
        // work while ACTION_UP also calls dissmissPop().
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    adapter.dissmissPop();
                }
                return false;
            }
        });

        OnItemListener onListener = new OnItemListener(position);
        gridView.setOnItemClickListener(onListener);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Guarded on an empty faceIdList so a second call adds nothing. The string resource must list
     * the faces in this same order, because the tap handler pairs them by index.
     */
    private void initData(Context context) {
        if (faceIdList.size() == 0) {
            String[] strings = context.getResources().getStringArray(R.array.face_string);
            faceStrList.addAll(Arrays.asList(strings));
            faceIdList.add(R.drawable.face_baiyan);
            faceIdList.add(R.drawable.face_bishi);
            faceIdList.add(R.drawable.face_bizui);
            faceIdList.add(R.drawable.face_daku);
            faceIdList.add(R.drawable.face_fadai);
            faceIdList.add(R.drawable.face_fanu);
            faceIdList.add(R.drawable.face_fendou);
            faceIdList.add(R.drawable.face_guzhang);
            faceIdList.add(R.drawable.face_haixiu);
            faceIdList.add(R.drawable.face_hanxiao);
            faceIdList.add(R.drawable.face_cahan);
            faceIdList.add(R.drawable.face_huaixiao);
            faceIdList.add(R.drawable.face_jingkong);
            faceIdList.add(R.drawable.face_jiong);
            faceIdList.add(R.drawable.face_kelian);
            faceIdList.add(R.drawable.face_koubi);
            faceIdList.add(R.drawable.face_ku);
            faceIdList.add(R.drawable.face_kuaikule);
            faceIdList.add(R.drawable.face_kun);
            faceIdList.add(R.drawable.face_liuhan);
            faceIdList.add(R.drawable.face_liulei);
            faceIdList.add(R.drawable.face_qinqin);
            faceIdList.add(R.drawable.face_shuai);
            faceIdList.add(R.drawable.face_se);
            faceIdList.add(R.drawable.face_qiexiao);
            faceIdList.add(R.drawable.face_weixiao);
            faceIdList.add(R.drawable.face_yiwen);
            faceIdList.add(R.drawable.face_yun);
            faceIdList.add(R.drawable.face_zaijian);
            faceIdList.add(R.drawable.face_zhuakuang);
        }
    }

    /**
     * Page 0 takes indices 0–19 and page 1 takes 20 up to the list end, which is 10 faces for the
     * 30 drawables. face_string needs at least 20 entries, or subList throws
     * IndexOutOfBoundsException.
     */
    private void initListData() {
        faceIdArrayList.add(faceIdList.subList(0, 20));
        faceIdArrayList.add(faceIdList.subList(20, faceIdList.size()));

        faceStrArrayList.add(faceStrList.subList(0, 20));
        faceStrArrayList.add(faceStrList.subList(20, faceStrList.size()));
    }

    class OnItemListener implements AdapterView.OnItemClickListener {

        private int mPosition;

        public OnItemListener(int pos) {
            mPosition = pos;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (null != mView) {
                EmoticonsModeView.EmoticonsModeListener listener = mView.getEmoticonsListener();
                // Both lists are checked at the same page and position, since the string array's
                // length can differ from the 30 drawables.
                if (null != listener && faceIdArrayList.get(mPosition) != null
                        && faceStrArrayList.get(mPosition) != null && position < faceIdArrayList.get(mPosition).size()
                        && position < faceStrArrayList.get(mPosition).size()) {
                    listener.selectFace(faceIdArrayList.get(mPosition).get(position),
                            faceStrArrayList.get(mPosition).get(position), false);
                }
            }
        }
    }
}
