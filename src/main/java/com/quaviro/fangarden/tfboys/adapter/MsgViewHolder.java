/*
 * Binds one row of a message feed and styles message text. initHolder looks up the row's child
 * views once. displayItem then fills them from a MsgItem: it picks a compact layout for likes or
 * relays, an audio-only layout, or the normal original-post layout, and it also fills the header
 * and the action bar. The static processContent takes the plain text already shown in a TextView
 * and rebuilds it as a spannable with link, topic, mention and emoticon spans, using the
 * ClickableSpan classes below. Strings and colors are static, so all holders share them;
 * initResource loads them once.
 */
package com.quaviro.fangarden.tfboys.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.MsgDiscussActivity;
import com.quaviro.fangarden.tfboys.activity.TopicMsgActivity;
import com.quaviro.fangarden.tfboys.view.ViewHelper;
import com.quaviro.fangarden.view.FaceModeSelectView;
import com.quaviro.fangarden.view.TouchConsumeTextView;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.MsgModel;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.AudioInfo;
import com.quaviro.starapp.entity.EmoticonsList;
import com.quaviro.starapp.entity.MentionsList;
import com.quaviro.starapp.entity.MsgItem;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

import java.util.Date;
import java.util.regex.Matcher;

public class MsgViewHolder {
    public TextView mHeadTime, header_nick, header_type, header_type_hint;
    public TextView mLocation; //地理位置中只有原创才用得上
    /**
     * mOrgContent is not set by initHolder. displayContent points it at the text view inside
     * whichever original layout it shows.
     */
    public TouchConsumeTextView mOrgContent, mThumbContent;
    public TextView mDiscussBtn,
            mShareBtn,
            mLikeBtn;

    public View mContentLayout, mOrgLayout, mThumbLayout, mSingleAudioView, mAllLayout;

    public LinearLayout mAdLayout;
    public ImageView mAvatarView, mInfoPic, mInfoPicShow, mThumbPic;
    public View mPicLayout;
    public RelativeLayout mTopicLayout;
    public RelativeLayout mHotTopLayout;

    /**
     * mAudioBar starts unset. displayContent points it at the play bar inside the layout now
     * visible, so setAudioView does nothing until displayItem has run.
     */
    public View mAudioBar, mBtnLayout;

    public ImageView mDelete, mTop;
    public ImageView mTopCancel;
    public TextView mHotToptext;

    /**
     * This class never assigns extSource; callers set it before processContent. Because it is
     * static, one value applies to every view processed until it changes. Values IMAGE, NEWS,
     * VIDEO and TRACE switch on pinned "title|body" formatting.
     */
    public static String extSource = null;
    /**
     * A value of 0 means "not loaded yet". initResource fills like, org, link and top; topic_color
     * and at_color are filled lazily the first time a span is drawn.
     */
    private static int like_color, org_color, link_color, topic_color, top_color,
            at_color;

    /**
     * initResource runs first so header labels and colors are ready before any bind. This method
     * does not set mAudioBar, mOrgContent or mLocation; displayContent chooses those for each
     * item.
     */
    public void initHolder(View convertView) {
        initResource();
        /**info icon and time*/
        mAvatarView = (ImageView) convertView.findViewById(R.id.iv_person_avatar);
        mHeadTime = (TextView) convertView.findViewById(R.id.tv_info_time);
        header_nick = (TextView) convertView.findViewById(R.id.tv_person_nick);
        header_type = (TextView) convertView.findViewById(R.id.tv_person_msg_type);
        header_type_hint = (TextView) convertView.findViewById(R.id.tv_msg_type_hint);

        mContentLayout = convertView.findViewById(R.id.ll_item_content);

        /**info content*/
        mSingleAudioView = convertView.findViewById(R.id.rl_single_audio);
        mOrgLayout = convertView.findViewById(R.id.ll_org_text);
        mInfoPic = (ImageView) convertView.findViewById(R.id.iv_info_image);
        mInfoPicShow = (ImageView) convertView.findViewById(R.id.iv_info_image_show);
        mPicLayout = convertView.findViewById(R.id.rl_info_image);

        /**from zan to relay*/
        mThumbLayout = convertView.findViewById(R.id.rl_thumb_text);
        mThumbPic = (ImageView) convertView.findViewById(R.id.iv_info_image_thumb);
        mThumbContent = (TouchConsumeTextView) convertView
                .findViewById(R.id.tv_info_content_thumb);

        /**discuss btn & share btn & like btn*/
        mDiscussBtn = (TextView) convertView.findViewById(R.id.tv_item_discuss);
        mShareBtn = (TextView) convertView.findViewById(R.id.tv_item_share);
        mLikeBtn = (TextView) convertView.findViewById(R.id.tv_info_like_num);

        mDelete = (ImageView) convertView.findViewById(R.id.iv_item_delete);
        mTop = (ImageView) convertView.findViewById(R.id.iv_item_top);
        mTopCancel = (ImageView) convertView.findViewById(R.id.iv_close_topmsg);
        mTopicLayout = (RelativeLayout) convertView.findViewById(R.id.rl_topic);
        mHotTopLayout = (RelativeLayout) convertView.findViewById(R.id.rl_hot_top);
        mHotToptext = (TextView) convertView.findViewById(R.id.tv_hot_top_num);

        //广告的root
        mAdLayout = (LinearLayout) convertView.findViewById(R.id.ll_ad);

        mBtnLayout = convertView.findViewById(R.id.rl_btn_view);

        mAllLayout = convertView.findViewById(R.id.ll_item);
    }

    /**
     * Feed mode: the in_content flag defaults to false.
     */
    public void displayItem(MsgItem item) {
        displayItem(item, false);
    }

    /**
     * A null item changes nothing, so a recycled row keeps its previous content. With in_content,
     * the display model fills both the header and the content as an original post. Otherwise, a
     * non-null getRtMsg marks a like or relay: the header describes getMsg and names the display
     * model's author in the hint, while the content shows the display model.
     */
    public void displayItem(MsgItem item, boolean in_content) {
        boolean isLike = false;
        if (item != null) {
            MsgModel rtMsg = null, showMsg = null;
            if (in_content) {
                rtMsg = item.getDisplayModel();
                showMsg = item.getDisplayModel();
                displayHeader(rtMsg, false, "");
                displayContent(showMsg, false, in_content);
            } else {
                // Example: an item whose getRtMsg is set gets header text like_hint and the hint
                // "<author>" + msg_hint, and uses the compact thumb layout.
                isLike = item.getRtMsg() != null;
                rtMsg = item.getMsg();
                showMsg = item.getDisplayModel();
                String rt_nick = "";
                if (showMsg != null) {
                    rt_nick = showMsg.getUserName();
                }
                displayHeader(rtMsg, isLike, rt_nick);

                displayContent(showMsg, isLike, in_content);
            }

            //header
            ViewUtils.setTextView(mHotToptext, rtMsg.getTotalCount());
            //btn
            displayBtn(rtMsg, item.showBtn());
        }
    }

    /**
     * Exactly one of three layouts is made visible. The thumb layout is for likes and relays. The
     * single-audio view is for messages with audio and no middle picture. The org layout covers
     * everything else. The method also rebinds mAudioBar to the chosen layout, and outside the
     * like branch it rebinds mOrgContent and mLocation too.
     */
    private void displayContent(MsgModel model, boolean isLike, boolean in_content) {
        if (isLike) {
            //点赞、转发、评论
            ViewUtils.setViewState(mOrgLayout, View.GONE);
            ViewUtils.setViewState(mSingleAudioView, View.GONE);
            ViewUtils.setViewState(mThumbLayout, View.VISIBLE);
            // This branch leaves mOrgContent and mLocation untouched, so they keep whatever a
            // previous bind assigned.
            mAudioBar = mThumbLayout.findViewById(R.id.rl_item_audio_play);
            if (model != null) {
                // Whether there is text and whether there is audio decide the text width and both
                // dividers below.
                boolean noText = Utils.isEmpty(model.getContent().trim());
                boolean noAudio = Utils.isEmpty(model.getAudioUrl());
                if (noText) {
                    ViewUtils.setViewState(mThumbContent, View.GONE);
                } else {
                    ViewUtils.setViewState(mThumbContent, View.VISIBLE);
                    ViewUtils.setTextView(mThumbContent,
                            Utils.parseHtml(model.getContent().trim()));
                    // When an audio bar shares the row, the text is capped at 140dp instead of
                    // 200dp.
                    if (noAudio) {
                        mThumbContent.setMaxWidth(UtilsHelper.dip2px(200));
                    } else {
                        mThumbContent.setMaxWidth(UtilsHelper.dip2px(140));
                    }
                }

                // Divider 1 shows only when there is a picture and at least one of audio or text.
                // Example: picture plus audio with no text shows divider 1 and hides divider 2.
                if (Utils.isEmpty(model.getThumbPic())) {
                    ViewUtils.setViewState(mThumbPic, View.GONE);
                    ViewUtils.setViewState(mThumbLayout.findViewById(R.id.tv_divider_1),
                            View.GONE);
                } else {
                    ViewUtils.setViewState(mThumbPic, View.VISIBLE);
                    FileController.getInstance().loadImage(mThumbPic,
                            model.getThumbPic(), 6);

                    //有语音或有内容，分割线才显示
                    if (!noAudio || !noText) {
                        ViewUtils.setViewState(
                                mThumbLayout.findViewById(R.id.tv_divider_1),
                                View.VISIBLE);
                    } else {
                        ViewUtils.setViewState(
                                mThumbLayout.findViewById(R.id.tv_divider_1), View.GONE);
                    }
                }

                // Divider 2 shows only when both audio and text are present.
                if (!noAudio && !noText) {
                    ViewUtils.setViewState(mThumbLayout.findViewById(R.id.tv_divider_2),
                            View.VISIBLE);
                } else {
                    ViewUtils.setViewState(mThumbLayout.findViewById(R.id.tv_divider_2),
                            View.GONE);
                }
            } else {
                // With a null model only the picture is hidden; the text and dividers keep their
                // previous state.
                ViewUtils.setViewState(mThumbPic, View.GONE);
            }
        } else {
            // isOnlyAudio holds when there is an audio URL and no middle picture, so this layout
            // never carries an image.
            if (isOnlyAudio(model)) {
                ViewUtils.setViewState(mOrgLayout, View.GONE);
                ViewUtils.setViewState(mThumbLayout, View.GONE);
                ViewUtils.setViewState(mSingleAudioView, View.VISIBLE);

                mAudioBar = mSingleAudioView.findViewById(R.id.rl_item_audio_play);
                mOrgContent = (TouchConsumeTextView) mSingleAudioView
                        .findViewById(R.id.tv_info_content);
                mLocation = (TextView) mSingleAudioView
                        .findViewById(R.id.tv_info_location);
            } else {
                ViewUtils.setViewState(mOrgLayout, View.VISIBLE);
                ViewUtils.setViewState(mThumbLayout, View.GONE);
                ViewUtils.setViewState(mSingleAudioView, View.GONE);

                mOrgContent = (TouchConsumeTextView) mOrgLayout
                        .findViewById(R.id.tv_info_content);
                mLocation = (TextView) mOrgLayout.findViewById(R.id.tv_info_location);
                mAudioBar = mOrgLayout.findViewById(R.id.rl_item_audio_play);

                if (Utils.isEmpty(model.getMiddlePic())) {
                    ViewUtils.setViewState(mPicLayout, View.GONE);
                } else {
                    ViewUtils.setViewState(mPicLayout, View.VISIBLE);
                    ViewHelper.loadImage(mInfoPic, model.getMiddlePic(), 8);
                }
                // The blank spacer shows only when the message has both audio and a picture. Audio
                // without a picture has already gone to the single-audio branch.
                if (Utils.isEmpty(model.getAudioUrl())
                        || Utils.isEmpty(model.getMiddlePic())) {
                    ViewUtils.setViewState(
                            mOrgLayout.findViewById(R.id.tv_image_blank), View.GONE);
                } else {
                    ViewUtils.setViewState(
                            mOrgLayout.findViewById(R.id.tv_image_blank), View.VISIBLE);
                }
            }

            // The text is set raw here, without the HTML parsing used in the thumb branch.
            // processContent can later turn it into spans, because it reads the text back from the
            // view.
            if (Utils.isEmpty(model.getContent().trim())) {
                ViewUtils.setViewState(mOrgContent, View.GONE);
            } else {
                ViewUtils.setViewState(mOrgContent, View.VISIBLE);
                ViewUtils.setTextView(mOrgContent, model.getContent().trim());
            }

            // Geo location is shown only for original posts; the like branch never touches
            // mLocation.
            if (Utils.isEmpty(model.getGeo_location())) {
                ViewUtils.setViewState(mLocation, View.GONE);
            } else {
                ViewUtils.setViewState(mLocation, View.VISIBLE);
                mLocation.setText(model.getGeo_location());
            }
        }
    }

    /**
     * This overload passes no mentions and isMsg false, so only pinned formatting, links and
     * emoticons are applied.
     */
    public static void processContent(TextView contentView, Context context,
            EmoticonsList emoticonsList) {
        processContent(contentView, context, false, null, emoticonsList);
    }

    /**
     * This overload adds mention spans, but topics stay off because isMsg is false.
     */
    public static void processContent(TextView contentView, Context context,
            MentionsList atList, EmoticonsList emoticonsList) {
        processContent(contentView, context, false, atList, emoticonsList);
    }

    /**
     * The method reads the text currently in contentView. It returns without change when the view
     * is null, is not VISIBLE, or holds empty text, so callers must set the text and visibility
     * first. It builds one SpannableString and adds spans in this order: pinned title color,
     * links, topics (only if isMsg), mentions, emoticons, then faces. The result is written back
     * as EDITABLE for an EditText and SPANNABLE otherwise.
     */
    public static void processContent(TextView contentView, Context context,
            boolean isMsg, MentionsList atList, EmoticonsList emoticonsList) {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            String content = contentView.getText().toString();
            if (!Utils.isEmpty(content)) {
                SpannableString str = new SpannableString(content);
                if (!Utils.isEmpty(extSource)) {
                    if ("IMAGE".equals(extSource) || "NEWS".equals(extSource)
                            || "VIDEO".equals(extSource) || "TRACE".equals(extSource)) {
                        if (top_color == 0) {
                            top_color = context.getResources().getColor(
                                    R.color.msg_top_color);
                        }
                        // 置顶内容格式为 "标题|正文"
                        String[] topString = content.split("\\|");
                        if (topString != null && topString.length >= 2
                                && !Utils.isEmpty(topString[0])
                                && !Utils.isEmpty(topString[1])) {
                            content = new StringBuilder(String.valueOf(topString[0]))
                                    .append("  ").append(topString[1]).toString();
                        }
                        // str is rebuilt from the possibly rewritten content, so every matcher
                        // below runs on the same string and its offsets line up with str.
                        str = new SpannableString(content);
                        if (topString != null && topString.length > 0
                                && !Utils.isEmpty(topString[0])) {
                            str.setSpan(new ForegroundColorSpan(top_color), 0,
                                    topString[0].length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }


                // Each link match gets its own UrlClicker. The span covers the whole match, but
                // the URL it opens is trimmed of surrounding whitespace.
                Matcher matcher = UtilsHelper.getLinkPattern().matcher(content);
                // needClick records whether any clickable span was added; only then is a movement
                // method installed.
                boolean needClick = false;
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    str.setSpan(
                            new UrlClicker(context, str.subSequence(start, end).toString()
                                    .trim()), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    needClick = true;
                }

                if (isMsg) {
                    // Topic matches must also pass checkTopic. TopicClicker drops the match's
                    // first and last characters to get the topic name.
                    matcher = UtilsHelper.getTopicPattern().matcher(content);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        String topic = str.subSequence(start, end).toString();
                        if (UtilsHelper.checkTopic(topic)) {
                            str.setSpan(new TopicClicker(context, topic), start, end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            needClick = true;
                        }
                    }
                }

                if (atList != null && atList.isValid()) {
                    atList.copyList();
                    // Only mentions whose name resolves to a uid above 0 get a span, so unknown
                    // names stay plain text.
                    matcher = UtilsHelper.getAtPattern().matcher(content);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        // start + 1 skips the leading character of the match. Example: a
                        // 4-character match "@Ann" looks up "Ann".
                        String name = str.subSequence(start + 1, end).toString();
                        if (!Utils.isEmpty(name)) {
                            long uid = atList.getUidFromName(name);
                            if (uid > 0) {
                                boolean isArtist = atList.getArtistFromName(name);
                                str.setSpan(new AtClickable(name, context, uid, isArtist),
                                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                needClick = true;
                            }
                        }
                    }
                }


                if (emoticonsList != null && emoticonsList.isValid()) {
                    emoticonsList.copyList();
                    matcher = UtilsHelper.getEmojPattern().matcher(content);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        // As with mentions, the first character of the match is skipped before the
                        // name is looked up.
                        String emojStr = str.subSequence(start + 1, end).toString();
                        if (!Utils.isEmpty(emojStr)) {
                            String imgUrl = emoticonsList.getImgFromName(emojStr);
                            if (!Utils.isEmpty(imgUrl)) {
                                LogUtil.i("emoticons img:" + imgUrl);
                                // The loader is given the view, the spannable and the match range.
                                // A name with no image URL is left as text.
                                FileController.getInstance().loadImage(contentView, str,
                                        imgUrl, start, end, 16);
                            }
                        }
                    }
                }

                // ClickableSpans get taps only through a movement method. An EditText is skipped
                // so its own editing behavior stays in place, and TouchConsumeTextView gets its
                // own method instead of the stock LinkMovementMethod.
                if (needClick && !(contentView instanceof EditText)) {
                    LogUtil.i("contentView.setMovementMethod");
                    if (contentView instanceof TouchConsumeTextView) {
                        contentView.setMovementMethod(
                                TouchConsumeTextView.LocalLinkMovementMethod.getInstance_2());
                    } else {
                        contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }

                // Face processing covers the whole final text, from 0 to content.length(), after
                // the pinned rewrite.
                FaceModeSelectView.processContentFace(context, str, 0, content.length());

                if (contentView instanceof EditText) {
                    contentView.setText(str, TextView.BufferType.EDITABLE);
                } else {
                    contentView.setText(str, TextView.BufferType.SPANNABLE);
                }
            }
        }

    }

    /**
     * Clicking opens TopicMsgActivity with the topic under the extra "topic_name". Nothing happens
     * if the current screen is already a TopicMsgActivity for the same topic. When the click comes
     * from a MsgDiscussActivity, that activity is finished after the new one starts.
     */
    private static class TopicClicker extends ClickableSpan {
        private Context mContext;
        private String mTopic;

        @Override
        public void onClick(View widget) {
            if (!Utils.isEmpty(mTopic)) {
                if (mContext instanceof TopicMsgActivity) {
                    TopicMsgActivity act = (TopicMsgActivity) mContext;
                    String old = act.getTopic();
                    if (old.equals(mTopic)) {
                        return;
                    }
                }
                Intent intent = new Intent(mContext, TopicMsgActivity.class);
                intent.putExtra("topic_name", mTopic);
                mContext.startActivity(intent);
                if (mContext instanceof MsgDiscussActivity) {
                    MsgDiscussActivity act = (MsgDiscussActivity) mContext;
                    act.finish();
                }
            }
        }

        /**
         * The stored topic drops the first and last characters of the match: a 5-character match
         * keeps its middle 3. A match shorter than 2 characters would make substring throw.
         */
        public TopicClicker(Context context, String topic) {
            mContext = context;
            // 去掉话题首尾的标记符
            mTopic = topic.substring(1, topic.length() - 1);
        }

        /**
         * Topics are drawn in topic_color without underline. The color is read from resources on
         * the first draw and then shared by all topic spans.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            if (topic_color == 0) {
                topic_color = mContext.getResources().getColor(R.color.msg_topic_color);
            }
            ds.setColor(topic_color);
            ds.setUnderlineText(false);
        }

    }

    /**
     * A click opens mUrlPath in the default browser. If openUrlByDefaultBrowser returns false, a
     * warning toast is shown.
     */
    private static class UrlClicker extends ClickableSpan {
        private Context mContext = null;

        private String mUrlPath;

        @Override
        public void onClick(View widget) {
            if (!UtilsHelper.openUrlByDefaultBrowser(mContext, mUrlPath)) {
                StarApp.getMyApplication().showWarnToast(R.string.browser_none);
            }
        }

        public UrlClicker(Context context, String urlPath) {
            mContext = context;
            mUrlPath = urlPath;
        }

        /**
         * Links are underlined, unlike topic and mention spans.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            if (link_color == 0) {
                link_color = mContext.getResources().getColor(R.color.msg_link_color);
            }
            ds.setColor(link_color);
            ds.setUnderlineText(true);
        }
    }

    /**
     * Unlike the other two span classes, this one is package-visible. A click opens the user's
     * profile through the application object. processContent only creates it for uid above 0, but
     * onClick still guards and just logs for a non-positive uid.
     */
    static class AtClickable extends ClickableSpan {
        private Context mContext = null;

        private long mUid;

        private String mNickName;

        private boolean mIsArtist;

        public AtClickable(String nickName, Context context, long uid,
                boolean isArtist) {
            mContext = context;
            mUid = uid;
            mNickName = nickName;
            mIsArtist = isArtist;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link styling first; the color and underline are then
            // overridden.
            super.updateDrawState(ds);
            if (at_color == 0) {
                at_color = mContext.getResources().getColor(R.color.msg_at_color);
            }
            ds.setColor(at_color);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (mUid <= 0) {
                LogUtil.e("AtClickable invalid uid:" + mUid);
            } else {
                StarApp.getMyApplication().gotoUserInfo(mContext, mNickName, mUid,
                        mIsArtist);
                LogUtil.i("AtClickable:" + mNickName + "," + mUid);
            }
        }
    }

    /**
     * An empty string gives null, which processContent treats as having no emoticons.
     */
    public static EmoticonsList getEmoticonsList(String emoticonsStr) {
        EmoticonsList emoticonsList = null;
        if (!Utils.isEmpty(emoticonsStr)) {
            emoticonsList = new EmoticonsList(emoticonsStr);
        }
        return emoticonsList;
    }

    private void showEmoj() {
    }

    private boolean isOnlyAudio(MsgModel model) {
        return model != null&&!Utils.isEmpty(model.getAudioUrl())
                && Utils.isEmpty(model.getMiddlePic());
    }

    /**
     * A null model leaves the bar unchanged. showBtn false hides the whole bar. Otherwise the
     * delete icon shows only for the current user's own message, and the message id is stored as
     * the like button's tag so its click handler can tell which message was tapped.
     */
    private void displayBtn(MsgModel model, boolean showBtn) {
        if (model != null) {
            if (!showBtn) {
                ViewUtils.setViewState(mBtnLayout, View.GONE);
            } else {
                ViewUtils.setViewState(mBtnLayout, View.VISIBLE);
                boolean isSelf = UserDataController.getInstance()
                        .isSelf(model.getUserId());
                if (isSelf) {
                    ViewUtils.setViewState(mDelete, View.VISIBLE);
                } else {
                    ViewUtils.setViewState(mDelete, View.GONE);
                }
                mLikeBtn.setTag(model.getMsgId());
                // The like icon follows getLiked, and the counts are refreshed on every bind so
                // recycled rows never show stale numbers.
                if (model.getLiked()) {
                    mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.wall_btn_like_selector, 0, 0, 0);
                } else {
                    mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.wall_btn_like_no_selector, 0, 0, 0);
                }
                ViewUtils.setTextView(mLikeBtn, model.getLikeNum());

                // 评论数
                ViewUtils.setTextView(mDiscussBtn, model.getCommentNum());
            }
        }
    }

    /**
     * For the current user's own messages, the nick and avatar come from the stored self profile
     * rather than the message, so profile changes show at once. An empty avatar clears the image
     * so a recycled row never shows the previous user's picture.
     */
    private void displayHeader(MsgModel model, boolean isLike, String rtName) {
        if (model != null) {
            String avatar;
            boolean is_self = UserDataController.getInstance()
                    .isSelf(model.getUserId());
            if (is_self) {
                UserModel me = UserDataController.getInstance().getSelfInfo();
                ViewUtils.setTextView(header_nick, me.getNickName());
                avatar = me.getS_avatar();
            } else {
                ViewUtils.setTextView(header_nick, model.getUserName());
                avatar = model.getUserAvatar();
            }
            if (Utils.isEmpty(avatar)) {
                mAvatarView.setImageDrawable(null);
            } else {
                FileController.getInstance().loadImage(mAvatarView, avatar, 2);
            }
            // displayTM passes this value to new Date, which reads it as milliseconds since the
            // epoch.
            ViewUtils.setTextView(mHeadTime,
                    displayTM(model.getCreateTime().longValue()));
            if (isLike) {
                ViewUtils.setViewState(header_type_hint, View.VISIBLE);
                ViewUtils.setTextView(header_type, like_hint);
                // The hint is the relayed author's name followed by msg_hint; an empty rtName
                // leaves just msg_hint.
                ViewUtils.setTextView(header_type_hint, new StringBuilder(
                        String.valueOf(rtName)).append(msg_hint).toString());
                header_type.setTextColor(like_color);
            } else {
                header_type.setTextColor(org_color);
                ViewUtils.setTextView(header_type, org_hint);
                ViewUtils.setViewState(header_type_hint, View.GONE);
            }
        }
    }

    /**
     * This depends on mAudioBar having been chosen by displayItem, and does nothing while
     * mAudioBar or helper is null. When info has no audio URL, the bar is hidden instead of
     * updated.
     */
    public void setAudioView(MsgAudioItemHelper helper, AudioInfo info) {
        boolean hasAudio = info != null && !Utils.isEmpty(info.getAudioUrl());
        if (mAudioBar != null && helper != null) {
            if (hasAudio) {
                helper.updateView(info, mAudioBar);
                ViewUtils.setViewState(mAudioBar, View.VISIBLE);
            } else {
                ViewUtils.setViewState(mAudioBar, View.GONE);
            }
        }
    }

    /**
     * The method is static and calls initResource itself, because it can be used without any
     * holder. A null result from generateTime becomes "". Results containing "-" are kept as is.
     * Results containing ":" get TIME_D as a prefix, and the rest get TIME_M as a suffix. Example:
     * "12:30" becomes TIME_D + "12:30", and "5" becomes "5" + TIME_M.
     */
    public static String displayTM(long sec) {
        String time = "";
        initResource();
        Date date = new Date(sec);
        time = Utils.generateTime(date);
        if (time == null) {
            time = "";
        } else if (!time.contains("-")) {
            if (time.contains(":")) {
                time = new StringBuilder(String.valueOf(TIME_D)).append(time)
                        .toString();
            } else {
                time = new StringBuilder(String.valueOf(time)).append(TIME_M).toString();
            }
        }
        return time;
    }

    /**
     * These stay empty until initResource fills them. Code that reads them, such as displayHeader
     * and displayTM, first goes through initResource.
     */
    private static String TIME_M = "", TIME_D = "", like_hint = "", msg_hint = "",
            org_hint = "";

    /**
     * An empty TIME_M serves as the "not loaded" signal, so loading happens once per process; if
     * that resource string were empty, it would reload on every call. Strings and colors come from
     * the application context. topic_color and at_color are not loaded here.
     */
    static void initResource() {
        if (Utils.isEmpty(TIME_M)) {
            Context context = StarApp.getMyApplication().getContext();
            TIME_M = context.getString(R.string.msg_time_m);
            TIME_D = context.getString(R.string.msg_time_d);
            like_hint = context.getString(R.string.msg_type_like);
            msg_hint = context.getString(R.string.msg_type_hint);
            org_hint = context.getString(R.string.msg_type_original);
            like_color = context.getResources().getColor(R.color.msg_item_type_like);
            org_color = context.getResources().getColor(R.color.msg_item_type_org);
            link_color = context.getResources().getColor(R.color.msg_link_color);
            top_color = context.getResources().getColor(R.color.msg_top_color);
        }
    }
}
