/*
 * Pages through ThumbDiaryItem entries, building one ThumbDiaryItemFragment per position. Each
 * fragment is marked as an artist or fan view before it gets its diary entry. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged makes the pager drop and
 * rebuild its pages, which is how a list replaced through setDiaryData gets shown.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.quaviro.starapp.entity.ThumbDiaryItem;

import java.util.ArrayList;

public class ThumbDiaryAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ThumbDiaryItem> mDiaryData;
    private boolean isArtist;

    public ThumbDiaryAdapter(FragmentManager fm, ArrayList<ThumbDiaryItem> mDiaryData, boolean isArtist){
        super(fm);
        this.mDiaryData = mDiaryData;
        this.isArtist = isArtist;
    }
    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the pager to pick up
     * the new list.
     */
    public void setDiaryData(ArrayList<ThumbDiaryItem> diaryData){
        mDiaryData = diaryData;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ThumbDiaryItemFragment mDiaryFragment = new ThumbDiaryItemFragment();
        return mDiaryFragment;
    }

    @Override
    public ThumbDiaryItemFragment getItem(int position) {

        // With no data list this returns null; a null entry yields a fragment with the artist flag
        // set but no diary.
        ThumbDiaryItemFragment fragment = null;
        if (mDiaryData != null){
            fragment  = new ThumbDiaryItemFragment();
            fragment.setArtist(isArtist);
            if (mDiaryData.get(position)!= null){
                fragment.setDiary(mDiaryData.get(position));
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mDiaryData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The page title is the period's sign date converted to a string.
        return (new StringBuilder(String.valueOf(mDiaryData.get(position).getPeriod().getSignDate()))).toString();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
