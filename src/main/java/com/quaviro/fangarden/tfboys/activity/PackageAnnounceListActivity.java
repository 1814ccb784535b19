/*
 * Shows the announcement list for one period and, unless opened in the "VipView" mode, a
 * record-and-type panel for posting new announcements. The list loads in pages of 20 through
 * TaskHelper, and every reply comes back to processTaskFinish, told apart by task id: 232 first
 * load, 234 reload, 233 next page, 44 audio upload, 235 post. Text posts go straight to the post
 * task, while audio is first uploaded and then posted with the returned id; a successful post
 * triggers a reload. The panel reports recordings, typed text and errors through the RecordListner
 * callbacks.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.BaseAudioFragment;
import com.quaviro.fangarden.multimedia.RecordAudioFragment;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.AnnounceAdapter;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.QuestionModel;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.ArrayList;

public class PackageAnnounceListActivity extends BaseFragmentActivity implements BaseAudioFragment.RecordListner
{
    private AnnounceAdapter   adapter;

    private PullToLoadListView mPullView;

    private ListView          mListView;

    /**
     * listAll holds every row shown; list holds only the most recently fetched page.
     */
    private ArrayList<QuestionModel> list, listAll;

    /**
     * Authority is the "edit" extra: "VipView" hides the panel, "StarEdit" shows it and also opens
     * the keyboard.
     */
    private String audioId, Authority;

    /**
     * Comes from the "periodId" extra, 0 when absent, and is sent with every load and post.
     */
    private long             periodId;

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        setContentView(R.layout.question_list);
        Intent intent = getIntent();
        periodId = intent.getLongExtra("periodId", 0);
        Authority = intent.getStringExtra("edit");

        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.pocket_star_logo);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

        mPullView = (PullToLoadListView) findViewById(R.id.question_list_listview);

        mListView = mPullView.getRefreshableView();
        // The adapter starts with listAll still null; rows arrive later through setList in
        // processTaskFinish.
        adapter = new AnnounceAdapter(this, listAll);
        mListView.setAdapter(adapter);
        // Precondition: the launching intent must carry the "edit" extra, since equals is called
        // on it directly.
        if(!Authority.equals("VipView")){
            mAudioFragment = new RecordAudioFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_record_time_min", false);
            bundle.putBoolean("is_at_chat", false);
            bundle.putBoolean("is_at_question", true);
            mAudioFragment.setArguments(bundle);
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, true);
            editChanged(UtilsHelper.dip2px(48 + 6), false);
            if(Authority.equals("StarEdit")){
                // Only in "StarEdit" mode, the panel's soft keyboard is opened 500 ms after setup
                // rather than immediately.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        mAudioFragment.showInputSoft();                        
                    }
                }, 500);
            }
            
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // mAudioFragment is null in "VipView" mode, hence the null check; tapping a row
                // only hides an open keyboard.
                if (mAudioFragment != null && mAudioFragment.isKeyboard())
                {
                    mAudioFragment.hideInputKeyboard();
                }
            }
        });

        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Negative scrollY asks for the page after the last loaded item (task 233);
                // otherwise the list reloads from cursor "0" (task 234). With nothing loaded yet,
                // the spinner just stops.
                if (mPullView.getScrollY() < 0)
                {
                    if (listAll != null && listAll.size() > 0)
                    {
                        // The last item's id is sent as a string cursor, so a last id of 57
                        // requests "57" with page size 20.
                        TaskHelper.loadAnnounceListAll(PackageAnnounceListActivity.this, mListener, periodId, listAll.get(listAll
                                .size() - 1).getId()
                                + "", 20, 233);
                    }
                    else
                    {
                        mPullView.onRefreshComplete();
                    }
                }
                else
                {
                    TaskHelper.loadAnnounceListAll(PackageAnnounceListActivity.this, mListener, periodId, "0", 20, 234);
                }

            }
        });

        // Without a network the first load is skipped, leaving the list empty until the user
        // pulls.
        if (UtilsHelper.isNetValid())
        {
            TaskHelper.loadAnnounceListAll(this, mListener, periodId, "0", 20, 232);

        }
        else
        {
            ctrlLoadingView(false);
            StarApp.getMyApplication().showNetNoneToast();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void processTaskFinish(int type, int taskId, Object entity)
    {
        // Tasks 232 and 234 replace the whole list while 233 appends; type 0 is success, and
        // onRefreshComplete runs either way so the spinner stops on failure too.
        if (taskId == 232 || taskId == 234)
        {
            if (type == 0)
            {
                listAll = (ArrayList<QuestionModel>) entity;
                ctrlLoadingView(false);
                adapter.setList(listAll);
                adapter.notifyDataSetChanged();
            }
            mPullView.onRefreshComplete();
        }
        else if (taskId == 233)
        {
            if (type == 0)
            {
                list = (ArrayList<QuestionModel>) entity;
                // listAll is non-null here because task 233 is only requested when listAll already
                // has items.
                listAll.addAll(list);
                adapter.setList(listAll);
                adapter.notifyDataSetChanged();
            }
            mPullView.onRefreshComplete();
        }

        // 44: audio file upload finished
        if (taskId == 44)
        {
            if (type == 1)
            {
                StarApp.getMyApplication().showErrorToast(entity);
            }
            else
            {
                // On success the entity is the uploaded audio id. It is kept until the post has
                // gone, and sendAnnounce re-sends a failed one instead of uploading again.
                audioId = (String) entity;
                TaskHelper.sendAnnounce(PackageAnnounceListActivity.this, mListener, periodId,null,null, audioId+"",
                        235);
            }
        }
        else if (taskId == 235)
        {
            if (type == 0)
            {
                // Clearing audioId means the next audio send uploads a fresh file; the list is
                // then reloaded from the start as task 234.
                mAudioFragment.resetAudio(true);
                audioId = null;
                StarApp.getMyApplication().showOkToast("操作成功");
                TaskHelper.loadAnnounceListAll(PackageAnnounceListActivity.this, mListener, periodId, "0", 20, 234);
            }
            else
            {
                // On a failed post the entity is an ErrorInfo whose display message is shown.
                ErrorInfo error = (ErrorInfo) entity;
                StarApp.getMyApplication().showWarnToast(error.getDisplay_message());
            }
        }
        // Runs after every task, list loads included, before the base class handles the result.
        mLoadingDialog.dismiss();
        super.processTaskFinish(type, taskId, entity);
    }

    @Override
    public void setRecordResult(String path, int length)
    {
        LogUtil.i("path:" + path + "," + "length:" + "" + length);
        // A zero length or empty path sends nothing and shows no dialog.
        if (length != 0 && !Utils.isEmpty(path))
        {
            // Passing empty content routes sendAnnounce to the audio branch.
            sendAnnounce(path, length, "", null);
        }

    }

    @Override
    public void setRecordResult(String content, String emoticonsIds)
    {
        sendAnnounce(null, 0, content, emoticonsIds);
    }

    private void sendAnnounce(String path, int length, String content, String emoticonsIds)
    {
        mLoadingDialog.showDialog();
        // Empty content means an audio post; the path is ignored when an uploaded audioId is still
        // held.
        if (Utils.isEmpty(content))
        {
            if (audioId != null)
            {
                TaskHelper.sendAnnounce(PackageAnnounceListActivity.this, mListener, periodId,null,null, audioId+"",
                        235);
            }
            else
            {
                TaskHelper.uploadFile(PackageAnnounceListActivity.this, mListener, path, true);
            }
        }
        else
        {
            TaskHelper.sendAnnounce(PackageAnnounceListActivity.this, mListener, periodId,content,emoticonsIds, null, 235);
        }
    }

    @Override
    public void editChanged(int editHeight, boolean show)
    {
    }

    @Override
    public void setRecordResult(String content)
    {
        // Text-only variant: no emoticon ids are sent.
        sendAnnounce(null, 0, content, null);
    }

    @Override
    public void onError(String text)
    {
        StarApp.getMyApplication().showWarnToast(text);
    }

    @Override
    public void onStartRecord()
    {
        adapter.stop();
        // Dropping the held id makes the new recording upload instead of reposting the earlier
        // audio.
        audioId = null;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (adapter != null)
        {
            adapter.stop();
        }
    }

    @Override
    public void gotoEmoticonsList()
    {
        Intent intent = new Intent(PackageAnnounceListActivity.this,EmoticonsActivity.class);
        startActivity(intent);
        
    }
}
