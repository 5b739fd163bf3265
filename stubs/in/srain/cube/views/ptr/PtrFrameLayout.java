// Stand-in for the pull-to-refresh fork's PtrFrameLayout (in.srain.cube.views.ptr; the served
// ultra-ptr 1.0.11 lacks Mode, setMode and the classic header's callback): a frame that lets the
// user pull its content down past a header; releasing far enough (or reaching it, with
// pull-to-refresh) starts a refresh through the PtrHandler, and refreshComplete() closes it.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {

    /** Which pulls the frame allows. NONE turns pulling off; BOTH allows what REFRESH does. */
    public enum Mode {
        NONE, REFRESH, BOTH
    }

    static final int STATUS_RESET = 0, STATUS_PREPARE = 1, STATUS_REFRESHING = 2, STATUS_COMPLETE = 3;

    private View header;
    private View content;
    private PtrHandler handler;
    private Mode mode = Mode.BOTH;
    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;
    private boolean disableWhenHorizontalMove;
    private final int touchSlop;

    private int status = STATUS_RESET;
    private int offset;
    private float downX, downY;
    private int downOffset;
    private boolean dragging;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    View getHeaderView() {
        return header;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        handler = ptrHandler;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    /** true starts the refresh as soon as the pull is deep enough, false only on release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        keepHeaderWhenRefresh = keepOrNot;
    }

    /** true lets a mostly sideways move go to the content (e.g. a ViewPager) instead of pulling. */
    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    /** Ends a refresh: the header closes and the frame is ready for the next pull. */
    public void refreshComplete() {
        // The library keeps the header shown for a minimum loading time (500 ms by default) before
        // closing; this stub starts closing at once.
        if (status != STATUS_REFRESHING) {
            return;
        }
        setStatus(STATUS_COMPLETE);
        animateTo(0, durationToCloseHeader);
    }

    /**
     * The library takes header and content from its inflated children and throws on more than two;
     * this stub takes the first child that is not the header and makes no check.
     */
    private View content() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != header) {
                    content = getChildAt(i);
                    break;
                }
            }
        }
        return content;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    private int refreshOffset() {
        return (int) (Math.max(1, headerHeight()) * ratioOfHeaderHeightToRefresh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        View c = content();
        setMeasuredDimension(resolveSize(c == null ? 0 : c.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(c == null ? 0 : c.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        if (header != null) {
            header.layout(left, top + offset - headerHeight(), left + header.getMeasuredWidth(), top + offset);
        }
        View c = content();
        if (c != null) {
            c.layout(left, top + offset, left + c.getMeasuredWidth(), top + offset + c.getMeasuredHeight());
        }
    }

    private void setOffset(int newOffset) {
        offset = Math.max(0, newOffset);
        requestLayout();
        if (status == STATUS_RESET && offset > 0) {
            setStatus(STATUS_PREPARE);
        } else if ((status == STATUS_PREPARE || status == STATUS_COMPLETE) && offset == 0) {
            setStatus(STATUS_RESET);
        }
        if (header instanceof PtrClassicDefaultHeader && status == STATUS_PREPARE) {
            ((PtrClassicDefaultHeader) header).onPull(offset >= refreshOffset());
        }
    }

    /**
     * Only a PtrClassicDefaultHeader hears status changes in this stub, whereas the library
     * notifies every PtrUIHandler added to the frame.
     */
    void setStatus(int newStatus) {
        status = newStatus;
        if (header instanceof PtrClassicDefaultHeader) {
            ((PtrClassicDefaultHeader) header).onStatus(newStatus);
        }
    }

    private void startRefresh() {
        setStatus(STATUS_REFRESHING);
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    private void animateTo(final int target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private boolean canPull() {
        return mode != Mode.NONE && status != STATUS_REFRESHING
                && (handler == null || handler.checkCanDoRefresh(this, content(), header));
    }

    /**
     * The library tracks pulls in dispatchTouchEvent, so a child cannot block them; this stub
     * relies on interception, so a child that calls requestDisallowInterceptTouchEvent stops the
     * pull.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                boolean sideways = disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy);
                if (!sideways && dy > touchSlop && canPull()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canPull();
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                setOffset(downOffset + (int) ((ev.getY() - downY) / resistance));
                if (pullToRefresh && status == STATUS_PREPARE && offset >= refreshOffset()) {
                    startRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (status == STATUS_PREPARE && offset >= refreshOffset()) {
                    startRefresh();
                }
                if (status == STATUS_REFRESHING && keepHeaderWhenRefresh) {
                    animateTo(headerHeight(), durationToClose);
                } else {
                    animateTo(0, durationToClose);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
