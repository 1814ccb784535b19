/*
 * Lays out a header Part, the subclass's view and a footer Part in a vertical LinearLayout, and
 * turns vertical drags at either end into a scroll of the whole layout. Subclasses supply the
 * inner view and the two readiness checks; isFirstItemVisible and isLastItemVisible serve
 * AbsListView subclasses. Both touch handlers share touchDown and startDrag, so a drag is taken
 * from the child only once it passes the slop in an allowed direction. pull then scrolls the
 * layout and steps mState between pull and release, and lifting the finger either starts a refresh
 * or springs back through onRefreshComplete.
 */
package com.quaviro.fangarden.pullview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.fangarden.common.R;

/**
 * A scrollable view between a header (above) and a footer (below), both hidden by negative padding.
 * Dragging down at the top shows the header, dragging up at the bottom the footer. Released past
 * their height, the view stays open and the listener fires: getScrollY() is then negative for a
 * pull from the top and positive for a pull from the bottom, until onRefreshComplete().
 */
public abstract class PullToLoadBase<T extends View> extends LinearLayout
{
    public interface OnRefreshListener
    {
        void onRefresh();
    }

    /** Told every vertical scroll of the pull view (negative: header shown, positive: footer). */
    public interface OnScrollYListener
    {
        void onScrollY(int scrollY);
    }

    /**
     * Finger travel is divided by this before it scrolls the layout: a 240 px drag scrolls 120 px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Height of header and footer in dp; once converted to pixels it is also the scroll distance
     * that arms a release.
     */
    private static final int HEADER_HEIGHT_DP = 60;
    // values of the "mode" attribute
    private static final int MODE_PULL_DOWN = 0x1;
    private static final int MODE_PULL_UP = 0x2;
    /**
     * Both bits, the default when the attribute is absent; startDrag tests each bit with &, so
     * either direction may open.
     */
    private static final int MODE_BOTH = 0x3;

    /**
     * mState goes from pull to release in pull() as the scroll crosses mHeaderHeight, to
     * refreshing on release when a listener is set, and back to pull in onRefreshComplete.
     */
    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    protected T mRefreshableView;
    private Part mHeader;
    private Part mFooter;
    private int mHeaderHeight;
    private int mTouchSlop;
    private int mMode;
    /**
     * Which end the current or last drag opened; it picks the Part to update and the sign of the
     * scroll held during a refresh.
     */
    private int mCurrentMode = MODE_PULL_DOWN;
    private int mState = STATE_PULL;
    /**
     * When false, both touch handlers return false at once, so the child gets every touch.
     */
    private boolean mEnabled = true;
    /**
     * True from the move that startDrag accepts until up or cancel.
     */
    private boolean mDragging;
    private float mInitialX;
    /**
     * Drag origin; startDrag moves it by the touch slop so the pull starts from zero instead of
     * jumping.
     */
    private float mInitialY;
    private float mLastY;
    private OnRefreshListener mOnRefreshListener;
    private OnScrollYListener mOnScrollYListener;

    public PullToLoadBase(Context context)
    {
        super(context);
        init(context, null);
    }

    public PullToLoadBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    private void init(Context context, AttributeSet attrs)
    {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // dp to px with rounding: at density 2.0, 60 * 2 + 0.5 gives 120.
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mMode = a.getInt(R.styleable.PullToRefresh_mode, MODE_BOTH);
        // createRefreshableView runs from the superclass constructor, so fields the subclass
        // assigns in its declarations or constructor are not yet set when it is called.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setVisibility(VISIBLE);
        mHeader = new Part(context, false);
        mFooter = new Part(context, true);
        addView(mHeader.root, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        // Height 0 with weight 1 lets the inner view take all the space left after the
        // fixed-height header and footer.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooter.root, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));

        if (a.hasValue(R.styleable.PullToRefresh_headerTextColor))
        {
            int color = a.getColor(R.styleable.PullToRefresh_headerTextColor, 0);
            mHeader.setTextColor(color);
            mFooter.setTextColor(color);
        }
        if (a.hasValue(R.styleable.PullToRefresh_headerBackground))
        {
            mHeader.root.setBackground(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
            mFooter.root.setBackground(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
        }
        if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground))
        {
            mRefreshableView.setBackground(a.getDrawable(R.styleable.PullToRefresh_adapterViewBackground));
        }
        // Recycled only after the last attribute is read; a TypedArray must not be used after
        // recycle.
        a.recycle();
        // header and footer sit just outside the visible area
        setPadding(0, -mHeaderHeight, 0, -mHeaderHeight);
    }

    public final T getRefreshableView()
    {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener)
    {
        mOnRefreshListener = listener;
    }

    public void setOnScrollYListener(OnScrollYListener listener)
    {
        mOnScrollYListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enable)
    {
        mEnabled = enable;
    }

    public boolean isRefreshing()
    {
        return mState == STATE_REFRESHING;
    }

    /** Closes the header or footer and makes the view pullable again. */
    public void onRefreshComplete()
    {
        // While a finger is still down the pull stays open; the up event settles it.
        if (mDragging)
        {
            return;
        }
        mState = STATE_PULL;
        mHeader.set(STATE_PULL);
        mFooter.set(STATE_PULL);
        // Scroll 0 puts both Parts back outside the visible area given by the negative padding.
        scrollTo(0, 0);
    }

    /** Shows a count of new items in the open header (or footer); opens the header if neither is. */
    public void showNum(int num)
    {
        // A positive scroll means the footer is open; zero or negative picks the header.
        Part part = getScrollY() > 0 ? mFooter : mHeader;
        part.num.setText(getContext().getString(R.string.data_load_number, num));
        // Hides arrow and label until the next set() call on this Part restores them.
        part.layout.setVisibility(GONE);
        part.num.setVisibility(VISIBLE);
        if (getScrollY() == 0)
        {
            scrollTo(0, -mHeaderHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollYListener != null)
        {
            // t is the new scrollY, so listeners see the same sign convention as the pull.
            mOnScrollYListener.onScrollY(t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // During a refresh the layout stays scrolled open and touches pass straight to the child.
        if (!mEnabled || mState == STATE_REFRESHING)
        {
            return false;
        }
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging)
                {
                    startDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (!mEnabled || mState == STATE_REFRESHING)
        {
            return false;
        }
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                // A down that reaches this layout directly is claimed only when an end is reached,
                // so the following moves are delivered here.
                return isReadyForPullDown() || isReadyForPullUp();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging)
                {
                    startDrag(ev);
                }
                // Checked again because startDrag may have just set it on this same move.
                if (mDragging)
                {
                    mLastY = ev.getY();
                    pull();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging)
                {
                    return false;
                }
                mDragging = false;
                // Past the threshold but with no listener, the pull simply springs back.
                if (mState == STATE_RELEASE && mOnRefreshListener != null)
                {
                    mState = STATE_REFRESHING;
                    current().set(STATE_REFRESHING);
                    // Holds the Part fully in view: minus mHeaderHeight shows the header, plus
                    // mHeaderHeight the footer.
                    scrollTo(0, mCurrentMode == MODE_PULL_DOWN ? -mHeaderHeight : mHeaderHeight);
                    mOnRefreshListener.onRefresh();
                }
                else
                {
                    onRefreshComplete();
                }
                return true;
        }
        return false;
    }

    private void touchDown(MotionEvent ev)
    {
        mInitialX = ev.getX();
        mInitialY = mLastY = ev.getY();
        mDragging = false;
    }

    private void startDrag(MotionEvent ev)
    {
        float dy = ev.getY() - mInitialY;
        // Moves within the slop, or more horizontal than vertical, leave the gesture with the
        // child; with slop 16, dy 20 and dx 25 no drag starts.
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mInitialX))
        {
            return;
        }
        // A downward drag needs the pull-down bit and the subclass at its top; an upward one needs
        // the pull-up bit and the subclass at its bottom.
        if (dy > 0 && (mMode & MODE_PULL_DOWN) != 0 && isReadyForPullDown())
        {
            mCurrentMode = MODE_PULL_DOWN;
        }
        else if (dy < 0 && (mMode & MODE_PULL_UP) != 0 && isReadyForPullUp())
        {
            mCurrentMode = MODE_PULL_UP;
        }
        else
        {
            return;
        }
        mDragging = true;
        // the pull is measured from where the drag crossed the touch slop
        mInitialY += dy > 0 ? mTouchSlop : -mTouchSlop;
        mLastY = ev.getY();
    }

    private void pull()
    {
        // Only movement toward the open end counts: pulling down clamps to zero or below and
        // pulling up to zero or above, so moving back past the start leaves the layout closed
        // rather than opening the other end.
        float distance = mCurrentMode == MODE_PULL_DOWN ? Math.min(mInitialY - mLastY, 0) : Math.max(mInitialY - mLastY, 0);
        // With mHeaderHeight 120, a finger 250 px below mInitialY gives distance -250 and scroll
        // -125, at least 120 in size, so the state becomes release.
        int scroll = Math.round(distance / FRICTION);
        scrollTo(0, scroll);
        int state = Math.abs(scroll) >= mHeaderHeight ? STATE_RELEASE : STATE_PULL;
        // The Part is updated only when the state changes, not on every move.
        if (state != mState)
        {
            mState = state;
            current().set(state);
        }
    }

    private Part current()
    {
        return mCurrentMode == MODE_PULL_DOWN ? mHeader : mFooter;
    }

    protected static boolean isFirstItemVisible(AbsListView view)
    {
        // An empty list, or one with no laid-out rows, counts as at the top, so it can always be
        // pulled.
        if (view.getCount() == 0 || view.getChildCount() == 0)
        {
            return true;
        }
        // The first row must be fully in view, its top not above the top padding.
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    protected static boolean isLastItemVisible(AbsListView view)
    {
        int children = view.getChildCount();
        if (view.getCount() == 0 || children == 0)
        {
            return true;
        }
        // The last row must be the last item and end at or above the bottom padding.
        return view.getLastVisiblePosition() == view.getCount() - 1
                && view.getChildAt(children - 1).getBottom() <= view.getHeight() - view.getPaddingBottom();
    }

    /** The header or the footer: an arrow, a spinner, a label, and a count shown by showNum. */
    private static class Part
    {
        final View root;
        final View layout;
        final TextView text;
        final ImageView image;
        final View progress;
        final TextView num;
        final boolean footer;

        Part(Context context, boolean footer)
        {
            this.footer = footer;
            // Inflated with no parent, so the LayoutParams given in init's addView decide its
            // size.
            root = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_wall, null);
            layout = root.findViewById(R.id.pull_to_refresh_layout);
            text = (TextView) root.findViewById(R.id.pull_to_refresh_text);
            image = (ImageView) root.findViewById(R.id.pull_to_refresh_image);
            progress = root.findViewById(R.id.pull_to_refresh_progress);
            num = (TextView) root.findViewById(R.id.tv_wall_new_num);
            set(STATE_PULL);
        }

        void set(int state)
        {
            // Every state change clears a count left by showNum and shows the label again.
            layout.setVisibility(VISIBLE);
            num.setVisibility(GONE);
            if (state == STATE_REFRESHING)
            {
                // The footer shows loading texts and the header refreshing texts for the same
                // state.
                text.setText(footer ? R.string.be_loading : R.string.be_refreashing);
            }
            else if (state == STATE_RELEASE)
            {
                text.setText(footer ? R.string.lose_hold_to_load_more : R.string.lose_hold_to_refreash);
            }
            else
            {
                text.setText(footer ? R.string.pull_up_to_load_more : R.string.pull_down_to_refreash);
            }
            image.setVisibility(state == STATE_REFRESHING ? GONE : VISIBLE);
            progress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            // the arrow points the way to pull, and turns round once releasing would load
            image.setRotation((footer ? 180 : 0) + (state == STATE_RELEASE ? 180 : 0));
        }

        void setTextColor(int color)
        {
            text.setTextColor(color);
            num.setTextColor(color);
        }
    }
}
