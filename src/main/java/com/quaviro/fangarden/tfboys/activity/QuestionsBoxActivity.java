/*
 * Shows a question box with tabs for all questions, the user's own questions and replies, plus a
 * recorder fragment for asking new questions by voice, text or emoticons. Tab clicks and pull
 * gestures start TaskHelper requests tagged with numeric task ids, and processTaskFinish
 * dispatches each result by id: a first page builds a fresh adapter, a load-more page appends and
 * advances an offset, and a pull-down reload replaces the data in place. The isMyQuestion and
 * isReply flags record the active tab so that returning from a question's detail screen reloads
 * the right list. A recorded clip goes through uploadFile, and task 44's String result is then
 * posted as a question under task 221.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.multimedia.BaseAudioFragment;
import com.quaviro.fangarden.multimedia.RecordAudioFragment;
import com.quaviro.fangarden.pullview.PullToLoadBase;
import com.quaviro.fangarden.pullview.PullToLoadListView;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.adapter.QuestionsAllAdapter;
import com.quaviro.fangarden.tfboys.adapter.QuestionsMyAdapter;
import com.quaviro.fangarden.tfboys.fragment.FragmentHelper;
import com.quaviro.starapp.acthelper.CommonDiscussHelper;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.StarDataController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.entity.QuestionAllItem;
import com.quaviro.starapp.entity.QuestionByMeEntity;
import com.quaviro.starapp.entity.QuestionDateDetailEntity;
import com.quaviro.starapp.entity.QuestionGroupEntity;
import com.quaviro.starapp.entity.SuccessEntity;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import org.json.JSONObject;

/**
 * Receives the recorder fragment's callbacks through RecordListner: finished clips, typed text,
 * emoticon picks and recorder errors.
 */
public class QuestionsBoxActivity extends BaseFragmentActivity implements BaseAudioFragment.RecordListner {

    /**
     * Last parsed all-questions page; replaced on every 207, 208 or 209 result.
     */
    private QuestionGroupEntity questionEntity;
    /**
     * Last parsed page for the my-questions or replies tab; both tabs share this field and
     * questionMyadapter.
     */
    private QuestionByMeEntity  myQuestionEntity;
    /**
     * Outcome of the last question post, parsed from a task 221 result.
     */
    private SuccessEntity       mEntity;
    private PullToLoadListView  mPullView;
    private ListView            mListView;
    /**
     * Both flags are false on the all tab; isMyQuestion is true on the my-questions tab, isReply
     * on the replies tab. The replies tab leaves isMyQuestion unchanged, so onActivityResult must
     * test isReply first.
     */
    private boolean             isMyQuestion = false;
    private boolean             isReply      = false;
    private QuestionsAllAdapter questionAlladapter;
    private QuestionsMyAdapter  questionMyadapter;
    /**
     * Request code for the detail screen; onActivityResult reloads only when this code comes back.
     */
    public static int           DEATIL       = 0;
    /**
     * Load-more offsets: offset1 counts items shown on my-questions, offset2 on replies, offset3
     * on all questions. A pull-up sends the matching value, so with 20 items shown the next page
     * is requested from offset 20.
     */
    private int                 offset1, offset2, offset3;
    protected CommonDiscussHelper mTaskHelper;

    @Override
    protected void initialize(final Bundle savedInstanceState) {
        setContentView(R.layout.act_questions_box);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), R.drawable.questions_box_title);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.GONE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.my_questions_all_btn), this);
        ViewUtils.setClickListener(findViewById(R.id.my_questions_btn), this);
        ViewUtils.setClickListener(findViewById(R.id.my_questions_reply_btn), this);
        mPullView = (PullToLoadListView) findViewById(R.id.lv_questoins_group);
        mListView = mPullView.getRefreshableView();

        // The fragment reads these flags as its arguments; this screen sets only the question flag
        // to true.
        mAudioFragment = new RecordAudioFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_record_time_min", false);
        bundle.putBoolean("is_at_chat", false);
        bundle.putBoolean("is_at_question", true);
        mAudioFragment.setArguments(bundle);
        // The recorder starts visible; the artist branch below hides it again.
        FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, true);
        // Artists get no my-questions tab and no recorder, so the list runs to the bottom edge;
        // everyone else keeps the recorder and the list leaves share_item_height of room for it.
        if (UserDataController.getInstance().getSelfInfo().getIsArtist()) {
            ViewUtils.setViewState(findViewById(R.id.my_questions_btn), View.GONE);
            ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_all_btn), R.drawable.questions_all_btn_sel);
            ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_reply_btn), R.drawable.my_questions_reply_btn);
            TaskHelper.getQuestionGroup(this, mListener, 207);
            FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, false);
            setPosView(0);
        } else {
            ViewUtils.setViewState(findViewById(R.id.my_questions_btn), View.VISIBLE);
            ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_all_btn), R.drawable.questions_all_btn_sel);
            ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_btn), R.drawable.my_questions_btn);
            ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_reply_btn), R.drawable.my_questions_reply_btn);
            // Tagged 207, so processTaskFinish parses the reply as an all-questions page like the
            // artist request above.
            TaskHelper.getMyQuestion(this, mListener, 207, 0);
            setPosView(StarApp.getMyApplication().getDistance(R.dimen.share_item_height));
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list the tab shows, and clicks past its end are ignored.
                Object item = parent.getItemAtPosition(position);
                if (item != null) {
                    Intent intent = new Intent(QuestionsBoxActivity.this, QuestionDetailActivity.class);
                    // Items on the all tab are QuestionAllItem wrappers whose id sits on the inner
                    // question entity; any other item is cast to QuestionDateDetailEntity.
                    intent.putExtra("id", item instanceof QuestionAllItem ? ((QuestionAllItem) item).getQuestionEntity().getId() : ((QuestionDateDetailEntity) item).getId());
                    intent.putExtra("from", "QuestionsBoxActivity");
                    // Started for a result under DEATIL so that coming back triggers a reload in
                    // onActivityResult.
                    startActivityForResult(intent, DEATIL);
                }
            }
        });
    }

    /**
     * Places the pull list below the tab bar's bottom line, leaving bottomHeight of space
     * underneath: 0 when the recorder is hidden, share_item_height when it is shown.
     */
    private void setPosView(int bottomHeight) {
        // -1 is MATCH_PARENT for both width and height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(RelativeLayout.BELOW, R.id.ll_myquestions_choose_bottom_line);
        // The top margin reuses the text_size_18 dimension; only the bottom margin varies per tab.
        lp.setMargins(0, StarApp.getMyApplication().getDistance(R.dimen.text_size_18), 0, bottomHeight);
        mPullView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            switch (v.getId()) {
                case R.id.iv_title_left:
                    // Leaves the screen through checkBackDisplay with the home activity before
                    // finishing.
                    checkBackDisplay(StarHomeActicity.class);
                    finish();
                    break;
                case R.id.my_questions_all_btn:
                    ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_all_btn), R.drawable.questions_all_btn_sel);
                    ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_btn), R.drawable.my_questions_btn);
                    ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_reply_btn), R.drawable.my_questions_reply_btn);
                    // Each tab click starts a fresh first-page request, which installs a new
                    // adapter when it finishes.
                    TaskHelper.getQuestionGroup(this, mListener, 207);
                    // On this tab the recorder is hidden for artists and shown for everyone
                    // else, matching the list's bottom margin set below.
                    if (UserDataController.getInstance().getSelfInfo().getIsArtist()) {
                        FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, false);
                    } else {
                        FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, true);
                    }
                    // The request above is already sent; this check only warns the user and does
                    // not stop it.
                    if (!UtilsHelper.isNetValid()) {
                        StarApp.getMyApplication().showWarnToast(getString(R.string.no_net));
                    }
                    isMyQuestion = false;
                    isReply = false;
                    if (UserDataController.getInstance().getSelfInfo().getIsArtist()) {
                        setPosView(0);
                    } else {
                        setPosView(StarApp.getMyApplication().getDistance(R.dimen.share_item_height));
                    }
                    break;
                case R.id.my_questions_btn:
                    ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_all_btn), R.drawable.questions_all_btn);
                    ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_btn), R.drawable.my_questions_btn_sel);
                    ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_reply_btn), R.drawable.my_questions_reply_btn);
                    // Task 217 builds a new QuestionsMyAdapter and resets offset1 from its count.
                    TaskHelper.getMyQuestion(this, mListener, 217, 0);
                    FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, true);
                    if (!UtilsHelper.isNetValid()) {
                        StarApp.getMyApplication().showWarnToast(getString(R.string.no_net));
                    }
                    isMyQuestion = true;
                    isReply = false;
                    setPosView(StarApp.getMyApplication().getDistance(R.dimen.share_item_height));
                    break;
                case R.id.my_questions_reply_btn:
                    ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_all_btn), R.drawable.questions_all_btn);
                    ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_btn), R.drawable.my_questions_btn);
                    ViewUtils.setSrc((ImageButton) findViewById(R.id.my_questions_reply_btn), R.drawable.my_questions_reply_btn_sel);
                    // Task 214 loads the reply list into the shared my-questions adapter and sets
                    // offset2.
                    TaskHelper.getAnswerList(this, mListener, 214, 0);
                    isReply = true;
                    // No recorder on the replies tab, so setPosView(0) below lets the list fill
                    // the space.
                    FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, false);
                    if (!UtilsHelper.isNetValid()) {
                        StarApp.getMyApplication().showWarnToast(getString(R.string.no_net));
                    }
                    setPosView(0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the detail screen reloads the current tab, whatever the result code: 214
        // for replies, 217 for my questions, 208 otherwise.
        if (requestCode == DEATIL) {
            if (isReply) {
                TaskHelper.getAnswerList(this, mListener, 214, 0);
            } else if (isMyQuestion) {
                TaskHelper.getMyQuestion(this, mListener, 217, 0);
            } else {
                TaskHelper.getMyQuestion(this, mListener, 208, 0);
            }
        }
    }

    @Override
    protected void processTaskFinish(int result, int taskId, Object obj) {
        // Runs for every result, success or failure, so a pull indicator never stays stuck.
        mPullView.onRefreshComplete();
        // The loading view is looked up on the first result only and then reused.
        if (null == mLoadingView) {
            mLoadingView = findViewById(R.id.rl_loading);
        }
        ctrlLoadingView(false);
        if (result == 0) {
            if (taskId == 207 || taskId == 208) {
                JSONObject jsonObj = (JSONObject) obj;
                Gson gson = new Gson();
                // Gson maps the JSON text straight onto the entity's fields.
                questionEntity = gson.fromJson(jsonObj.toString(), QuestionGroupEntity.class);
                // A missing page returns before the adapter and refresh listener are
                // set, so the list keeps whatever it showed before.
                if (questionEntity == null || questionEntity.getDateResults() == null) {
                    return;
                }
                // The flag is false for a first page and true in the 209 branch, where the page is
                // added to what is already shown.
                StarDataController.getInstance().setQuestionsAllItems(questionEntity, false);
                // A new adapter per first page replaces whatever the list showed, including
                // another tab's adapter.
                questionAlladapter = new QuestionsAllAdapter(this);
                questionAlladapter.updateData();
                mListView.setAdapter(questionAlladapter);
                // offset3 starts at the number of date groups in this first page.
                offset3 = questionEntity.getDateResults().size();
                // A negative scrollY means the list was dragged down past its top, so it reloads
                // from offset 0 under 208; otherwise the next page is requested from offset3 under
                // 209.
                mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (mPullView.getScrollY() < 0) {//下拉
                            TaskHelper.getMyQuestion(QuestionsBoxActivity.this, mListener, 208, 0);
                        } else {//上拉
                            TaskHelper.getMyQuestion(QuestionsBoxActivity.this, mListener, 209, offset3);
                        }
                    }
                });
            } else if (taskId == 209) {//上拉
                JSONObject jsonObj = (JSONObject) obj;
                Gson gson = new Gson();
                questionEntity = gson.fromJson(jsonObj.toString(), QuestionGroupEntity.class);
                // An empty page returns early and leaves offset3 unchanged, so the next pull-up
                // asks for the same offset again.
                if (questionEntity == null || questionEntity.getDateResults() == null || questionEntity.getDateResults().size() <= 0) {
                    return;
                }
                StarDataController.getInstance().setQuestionsAllItems(questionEntity, true);
                questionAlladapter.updateData();
                // After appending, offset3 becomes the adapter's full item count.
                offset3 = questionAlladapter.getCount();
                mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (mPullView.getScrollY() < 0) {//下拉
                            TaskHelper.getMyQuestion(QuestionsBoxActivity.this, mListener, 208, 0);
                        } else {//上拉
                            TaskHelper.getMyQuestion(QuestionsBoxActivity.this, mListener, 209, offset3);
                        }
                    }
                });
            } else if (taskId == 217) {
                JSONObject jsonObj = (JSONObject) obj;
                Gson gson = new Gson();
                myQuestionEntity = gson.fromJson(jsonObj.toString(), QuestionByMeEntity.class);
                // Stored without appending, then a fresh adapter is built over the parsed entity.
                StarDataController.getInstance().setQuestionDetailItems(myQuestionEntity.getQuestions(), false);
                questionMyadapter = new QuestionsMyAdapter(this, myQuestionEntity);
                questionMyadapter.updateData();
                mListView.setAdapter(questionMyadapter);
                // Pull-down reloads this tab under 219, pull-up continues from offset1 under 218.
                offset1 = questionMyadapter.getCount();
                mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (mPullView.getScrollY() < 0) {//下拉
                            TaskHelper.getMyQuestion(QuestionsBoxActivity.this, mListener, 219, 0);
                        } else {//上拉
                            TaskHelper.getMyQuestion(QuestionsBoxActivity.this, mListener, 218, offset1);
                        }
                    }
                });
            } else if (taskId == 214) {//回复列表
                JSONObject jsonObj = (JSONObject) obj;
                Gson gson = new Gson();
                // Replies reuse the my-questions entity type, adapter field and data store; only
                // the offset and task ids differ.
                myQuestionEntity = gson.fromJson(jsonObj.toString(), QuestionByMeEntity.class);
                StarDataController.getInstance().setQuestionDetailItems(myQuestionEntity.getQuestions(), false);
                questionMyadapter = new QuestionsMyAdapter(this, myQuestionEntity);
                questionMyadapter.updateData();
                mListView.setAdapter(questionMyadapter);
                // Pull-down reloads under 216, pull-up continues from offset2 under 215.
                offset2 = questionMyadapter.getCount();
                mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (mPullView.getScrollY() < 0) {//下拉
                            TaskHelper.getAnswerList(QuestionsBoxActivity.this, mListener, 216, 0);
                        } else {//上拉
                            TaskHelper.getAnswerList(QuestionsBoxActivity.this, mListener, 215, offset2);
                        }
                    }
                });
            } else if (taskId == 221) {
                JSONObject jsonObj = (JSONObject) obj;
                Gson gson = new Gson();
                mEntity = gson.fromJson(jsonObj.toString(), SuccessEntity.class);
                if (mAudioFragment != null) {
                    // The recorder is reset whether or not the post succeeded.
                    mAudioFragment.resetAudio(true);
                }
                mLoadingDialog.dismiss();
                if (mEntity.isSuccess()) {
                    StarApp.getMyApplication().showOkToast("提问成功！");
                    // The reload depends only on isMyQuestion: task 217 refreshes my-questions,
                    // otherwise task 207 refreshes the all list.
                    if (isMyQuestion) {
                        TaskHelper.getMyQuestion(this, mListener, 217, 0);
                    } else {
                        TaskHelper.getQuestionGroup(this, mListener, 207);
                    }
                } else {
                    StarApp.getMyApplication().showErrorToast(mEntity.getMessage());
                }
            } else if (taskId == 44) {
                // Task 44's String result is posted under 221 in the slot the text posts leave
                // null.
                String id = (String) obj;
                TaskHelper.postQuestion(this, mListener, 221, null, id, null);
            } else if (taskId == 218) {//上拉
                JSONObject jsonObj = (JSONObject) obj;
                Gson gson = new Gson();
                myQuestionEntity = gson.fromJson(jsonObj.toString(), QuestionByMeEntity.class);
                // Appended to the stored my-questions items; offset1 then grows to the new count.
                StarDataController.getInstance().setQuestionDetailItems(myQuestionEntity.getQuestions(), true);
                questionMyadapter.updateData();
                offset1 = questionMyadapter.getCount();
                mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (mPullView.getScrollY() < 0) {//下拉
                            TaskHelper.getMyQuestion(QuestionsBoxActivity.this, mListener, 219, 0);
                        } else {//上拉
                            TaskHelper.getMyQuestion(QuestionsBoxActivity.this, mListener, 218, offset1);
                        }
                    }
                });
            } else if (taskId == 215) {//回复列表上拉
                JSONObject jsonObj = (JSONObject) obj;
                Gson gson = new Gson();
                myQuestionEntity = gson.fromJson(jsonObj.toString(), QuestionByMeEntity.class);
                // Appended to the stored replies; offset2 then grows to the new count.
                StarDataController.getInstance().setQuestionDetailItems(myQuestionEntity.getQuestions(), true);
                questionMyadapter.updateData();
                offset2 = questionMyadapter.getCount();
                mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (mPullView.getScrollY() < 0) {//下拉
                            TaskHelper.getAnswerList(QuestionsBoxActivity.this, mListener, 216, 0);
                        } else {//上拉
                            TaskHelper.getAnswerList(QuestionsBoxActivity.this, mListener, 215, offset2);
                        }
                    }
                });
            } else if (taskId == 219 || taskId == 216) {//下拉
                // A pull-down reload replaces the stored items and reuses the current adapter.
                // offset1 or offset2 is reset to the reloaded item count.
                mPullView.onRefreshComplete();
                JSONObject jsonObj = (JSONObject) obj;
                Gson gson = new Gson();
                myQuestionEntity = gson.fromJson(jsonObj.toString(), QuestionByMeEntity.class);
                StarDataController.getInstance().setQuestionDetailItems(myQuestionEntity.getQuestions(), false);
                // No new adapter here; the existing one rereads the replaced items, keeping the
                // refresh listener already set.
                questionMyadapter.updateData();
                if (taskId == 219) {
                    offset1 = questionMyadapter.getCount();
                } else {
                    offset2 = questionMyadapter.getCount();
                }
            }
        } else if (taskId == 221) {//提问失败
            // A failed post carries an ErrorInfo whose display message is shown to the user.
            ErrorInfo error = (ErrorInfo) obj;
            StarApp.getMyApplication().showErrorToast(error.getDisplay_message());
            if (mAudioFragment != null) {
                mAudioFragment.resetAudio(true);
            }
            mLoadingDialog.dismiss();
        } else if (taskId == 44) {
            // A failed task 44 resets the recorder and closes the dialog without any message.
            if (mAudioFragment != null) {
                mAudioFragment.resetAudio(true);
            }
            mLoadingDialog.dismiss();
        }
        // Reached for every result except the empty-page returns in the 207/208 and 209 branches,
        // which exit before this call.
        super.processTaskFinish(result, taskId, obj);
    }

    @Override
    public void setRecordResult(String filePath, int durationInMiSec) {
        // A zero-length clip or a missing path is dropped without any message.
        if (durationInMiSec == 0 || Utils.isEmpty(filePath)) {
            return;
        }
        if (!UtilsHelper.isNetValid()) {
            StarApp.getMyApplication().showWarnToast(getString(R.string.no_net));
        } else {
            // The loading dialog shown next stays up until processTaskFinish dismisses it in the
            // 44 or 221 branch.
            TaskHelper.uploadFile(this, mListener, filePath, true);
            mLoadingDialog.showDialog();
        }
    }

    @Override
    public void setRecordResult(String text) {
        // Typed text is posted directly under 221, with no upload step.
        if (!UtilsHelper.isNetValid()) {
            StarApp.getMyApplication().showWarnToast(getString(R.string.no_net));
        } else {
            TaskHelper.postQuestion(this, mListener, 221, text, null, null);
        }
    }

    @Override
    public void setRecordResult(String text, String emoticons) {
        if (!UtilsHelper.isNetValid()) {
            StarApp.getMyApplication().showWarnToast(getString(R.string.no_net));
        } else {
            // Emoticons go in the last postQuestion slot, beside the text.
            TaskHelper.postQuestion(this, mListener, 221, text, null, emoticons);
        }
    }

    @Override
    public void onStartRecord() {
    }

    @Override
    public void editChanged(int height, boolean isSoftKeyboard) {
    }

    @Override
    public void gotoEmoticonsList() {
        // Opened with plain startActivity, so returning causes no reload.
        Intent intent = new Intent(this, EmoticonsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        // Stops playback in both adapters, since either tab may have created one and left audio
        // running.
        super.onStop();
        if (questionMyadapter != null) {
            questionMyadapter.stopAudio();
        }
        if (questionAlladapter != null) {
            questionAlladapter.stopAudio();
        }
    }

    @Override
    public void onError(String message) {
        // Recorder errors are shown as a warning toast and change no state.
        StarApp.getMyApplication().showWarnToast(message);
    }
}
