/*
 * Hosts an EmoticonsModeView and routes its selections to the activity, but only if the activity
 * implements EmoticonsModeView.EmoticonsModeListener. A tap on ll_hide_view sends that listener
 * selectFace with resId 0. The lifecycle methods report page views to StatService and tear down
 * the view when it goes away.
 */
package com.quaviro.fangarden.multimedia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.quaviro.fangarden.common.R;
import com.quaviro.fangarden.view.EmoticonsModeView;
import com.quaviro.tools.utils.LogUtil;

public class EmoticonsModeFragment extends Fragment implements View.OnClickListener{
	private View mParent;
	private EmoticonsModeView emoticonsModeView;

	private EmoticonsModeView.EmoticonsModeListener mListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mParent = inflater.inflate(R.layout.frag_emoticons_selector, container, false);
		
		return mParent;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Both ids get this fragment as click listener, but onClick reacts only to ll_hide_view.
		setViewListner(R.id.ll_hide_view);
		setViewListner(R.id.ll_content);
		
		if(getActivity() instanceof EmoticonsModeView.EmoticonsModeListener){
			mListener = (EmoticonsModeView.EmoticonsModeListener)getActivity();
		}
		
		emoticonsModeView =  (EmoticonsModeView) mParent.findViewById(R.id.ll_content);
		// Without a listener the view is left unwired, and selections are not passed on.
		if(mListener != null){
			emoticonsModeView.setEmoticonsListener(mListener);
		}
	}
	
	private void setViewListner(int id)
	{
		View view = mParent.findViewById(id);
		if (view != null)
		{
			view.setOnClickListener(this);
		}
	}
	
	public void onClick(View v)
	{
		if (v != null){
			if(v.getId() == R.id.ll_hide_view){
				if(mListener != null){
					// resId 0 and a null name serve as a "nothing selected" signal to the
					// listener.
					mListener.selectFace(0, null , true);
				}
			}
		}
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Statistics failures are caught and logged so they cannot break the lifecycle.
		try
		{
			StatService.onResume(this);
		} catch (Exception e)
		{
			LogUtil.i("baidu mobstat exception.");
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		try
		{
			StatService.onPause(this);
		} catch (Exception e)
		{
			LogUtil.i("baidu mobstat exception.");
		}
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Destroys and clears the view here, so the check in onDestroy skips it if the view was
		// already released.
		if(emoticonsModeView != null){
			emoticonsModeView.destroy();
			emoticonsModeView = null;
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(emoticonsModeView != null){
			emoticonsModeView.destroy();
		}
	}
}
