/*
 * Floating, draggable anchor for picking a native view by dropping it on the screen. On touch down
 * it grabs the current root views. On each move past the touch slop it repositions its own window,
 * collects the views under the finger through nodeListener, and updates a separate marker window
 * and a CircleMagnifierView around the first collected node. On release over a non-WebView target
 * it captures screenshots, posts them as a sticky ScreenShotEvent and opens SelectContentActivity
 * with the node's params, while a release with no target and little movement counts as a click
 * that drives the two-click exit dialog. show attaches the anchor and magnifier windows and
 * release removes every window.
 */
package com.valvato.plugin.point.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.valvato.plugin.point.ActivityTracker;
import com.valvato.plugin.point.R;
import com.valvato.plugin.point.event.ScreenShotEvent;
import com.valvato.plugin.point.util.ImpressionLog;
import com.valvato.plugin.point.util.ScreenAdapter;
import com.valvato.plugin.point.page.CircleParams;
import com.valvato.plugin.point.page.SelectContentActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 圈选功能悬浮锚点
 * 可拖动；
 * 拖动至某View时,显示高亮框和放大镜，松手进入圈选界面
 */
public class CircleAnchorView extends FloatViewContainer {
    /**
     * Scratch rect reused by nodeListener for each visited view's bounds, so the hit test
     * allocates nothing per node.
     */
    private Rect tmpRect = new Rect();
    /**
     * Finger position inside the anchor at touch down; subtracting it from the raw position gives
     * the anchor window's top-left during a drag.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Raw screen position at touch down, compared with later positions against touchSlop to tell a
     * drag from a click.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Latest raw screen position of the finger, updated on down and on each move.
     */
    private float rawX;
    private float rawY;
    /**
     * Movement threshold of 4 dp in pixels; movement below it on both axes is ignored while
     * dragging and treated as a click on release.
     */
    private int touchSlop;
    private Context context;
    /**
     * Separate non-touchable window that is sized and placed over the targeted view as its
     * highlight box.
     */
    private FloatViewContainer markView;
    /**
     * 是否正在拖动
     */
    private boolean dragging = false;
    /**
     * Screen point that nodeListener hit-tests against; onTouchEvent sets it just before each
     * reset, so it is non-null whenever traverseViews runs from there.
     */
    private Point touchPoint = null;
    /**
     * Views under touchPoint, filled by nodeListener; the element at index 0 becomes targetNode.
     */
    private ArrayList<ViewNode> views = new ArrayList<>();

    /**
     * Root views captured at touch down and reused for hit testing and for the screenshot on
     * release; nulled after each gesture.
     */
    private View[] capturedViews;

    /**
     * Side length in pixels of the square anchor window; static, so every init rewrites it.
     */
    private static int anchorSize;

    private CircleMagnifierView magnifierView;
    /**
     * Node chosen by the last updateMarker; a non-null value on release is what opens the
     * selection page.
     */
    private ViewNode targetNode;
    private Rect anchorRect;
    /**
     * Time of the last click that did not open the exit dialog, used for the two-second
     * double-click rule.
     */
    private long lastBackClickTime;
    private AlertDialog exitDialog;

    /**
     * 收集包含触摸点的View的监听
     */
    private NodeCollector nodeListener = new NodeCollector() {
        // Accepts a node only if its view is visible and its rect, computed into tmpRect with the
        // node's fullScreen flag, contains touchPoint.
        @Override
        public boolean accept(@NonNull ViewNode node) {
            if (ViewUtil.isViewVisible(node.getView())) {
                ViewUtil.getViewRect(node.getView(), tmpRect, node.fullScreen);
                return tmpRect.contains(touchPoint.x, touchPoint.y);
            }
            return false;
        }

        @Override
        public void onCollect(ViewNode node) {
            // Inserting at the front puts the node collected last at index 0, which is the one
            // updateMarker targets.
            views.add(0, node);
        }
    };

    public CircleAnchorView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * 显示退出框
     */
    private void showExitDialog() {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Builds a new dialog unless one is already on screen, so a dialog built on an earlier
        // click but never shown is replaced.
        if (exitDialog == null || !exitDialog.isShowing()) {
            exitDialog = new AlertDialog.Builder(activity)
                    .setMessage("确定要退出圈选功能吗？")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming drops the dialog reference and exits circle mode through
                            // CircleManager.
                            exitDialog.dismiss();
                            exitDialog = null;
                            CircleManager.getInstance().exit();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling resumes CircleManager and shows the anchor again, undoing
                            // the GONE set when the dialog opened.
                            exitDialog.dismiss();
                            exitDialog = null;
                            CircleManager.getInstance().resume();
                            CircleAnchorView.this.setVisibility(VISIBLE);
                        }
                    }).create();
        }
        // For clicks at 10000 ms and 11500 ms the gap of 1500 is under 2000, so the dialog opens;
        // a gap of 2500 only records the new time.
        long current = System.currentTimeMillis();
        if ((current - lastBackClickTime) < 2 * 1000) {
            if (exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.show();
                ActivityTracker.getInstance().attachDialog(activity, exitDialog);
                // AlertDialog buttons exist only after show, so their colors are set here rather
                // than when the dialog is built.
                final Button btnPositive = exitDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btnNegative = exitDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnPositive.setTextColor(context.getResources().getColor(R.color.point_color_007AFF));
                btnNegative.setTextColor(context.getResources().getColor(R.color.point_color_000000));
                setVisibility(GONE);
            }
        } else {
            // Only a click that opens no dialog records its time.
            lastBackClickTime = current;
        }
    }

    /**
     * 清空暂存控件信息
     * 重新收集触摸点下的View并更新标记
     */
    private void reset() {
        // Clears the previous target before recollecting, so if no view contains the touch point
        // updateMarker hides the marker and targetNode stays null.
        targetNode = null;
        anchorRect = null;
        views.clear();
        ViewUtil.traverseViews(capturedViews, nodeListener);
        updateMarker();

    }

    /**
     * 初始化
     */
    private void init(Context context) {
        this.context = context;
        touchSlop = ScreenAdapter.dp2px(context, 4);
        anchorSize = ScreenAdapter.dp2px(getContext(), 48);
        ShapeDrawable bg = new ShapeDrawable();
        // A corner radius of half the anchor size turns the round rect into a circle, since show
        // gives the window equal width and height of anchorSize.
        float radius = anchorSize / 2.0f;
        //外角的半径
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        //因为要填充的构建不必要内部的圆角,所以为null
        bg.setShape(new RoundRectShape(outerR, null, null));
        bg.getPaint().setStyle(Paint.Style.FILL);//设置填充
        bg.getPaint().setColor(context.getResources().getColor(R.color.point_circle_color));//设置填充颜色
        bg.getPaint().setAntiAlias(true);

        setBackgroundDrawable(bg);

        // The marker window is added here at construction, while the anchor and magnifier windows
        // are added only in show.
        initMarker(context);
        magnifierView = new CircleMagnifierView(context);
        // performClick in onTouchEvent calls this when a release had no target and stayed within
        // touchSlop.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    /**
     * 标记视图
     */
    private void initMarker(Context context) {
        markView = new FloatViewContainer(context);
        float radius = ScreenAdapter.dp2px(context, 3);
        //外角的半径
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // Marker background is a round rect with 3 dp corners in the mark color.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        shapeDrawable.getPaint().setColor(context.getResources().getColor(R.color.point_mark_color));
        shapeDrawable.getPaint().setStrokeWidth(ScreenAdapter.dp2px(context, 1));
        shapeDrawable.getPaint().setAntiAlias(true);
        markView.setBackgroundDrawable(shapeDrawable);
        //设置外置占位的view窗口参数
        WindowManager.LayoutParams markParams = new WindowManager.LayoutParams(
                0, 0, CircleManager.windowType,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // The marker window starts at 0x0 and is non-touchable and non-focusable, so touches pass
        // through it; with START|TOP gravity, the x and y set in updateMarker are offsets from the
        // screen's top-left.
        markParams.gravity = Gravity.START | Gravity.TOP;
        CircleManager.getInstance().addView(markView, markParams);
    }

    /**
     * 标记区域
     */
    private void updateMarker() {
        // release nulls both helpers, so calls after release do nothing.
        if ((markView == null || magnifierView == null)) {
            return;
        }
        if (views.size() > 0) {
            targetNode = views.get(0);
            anchorRect = new Rect();
            ViewUtil.getViewRect(targetNode.getView(), anchorRect, targetNode.fullScreen);
            // WebView targets get no highlight or magnifier, matching onTouchEvent, which only
            // logs for them on release.
            if (targetNode.getView() instanceof WebView) {
                markView.setVisibility(GONE);
                magnifierView.setVisibility(GONE);
                // Zeroing the width makes the comparison below see a change next time, so the
                // marker is re-added even when the same view is targeted again.
                markView.getLayoutParams().width = 0;
            } else {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) markView.getLayoutParams();
                markView.setVisibility(VISIBLE);
                // The marker window is re-added only when the target's position or size differs
                // from the current params, so moves over the same view cost no window work.
                if (anchorRect.left != lp.x || anchorRect.top != lp.y
                        || anchorRect.width() != lp.width || anchorRect.height() != lp.height) {
                    lp.width = anchorRect.width();
                    lp.height = anchorRect.height();
                    lp.x = anchorRect.left;
                    lp.y = anchorRect.top;
                    CircleManager.getInstance().removeView(markView);
                    CircleManager.getInstance().addView(markView, lp);
                }
                // rawX - touchOffsetX is the anchor's left edge, so adding half of anchorSize
                // passes the anchor's center as the focus; with rawX 500, touchOffsetX 20 and
                // anchorSize 144 the focus x is 552.
                magnifierView.updateTarget(anchorRect,
                        (int) (rawX - touchOffsetX + anchorSize / 2),
                        (int) (rawY - touchOffsetY + anchorSize / 2));
            }

        } else {
            markView.setVisibility(GONE);
            magnifierView.setVisibility(GONE);
            markView.getLayoutParams().width = 0;
        }
    }

    /**
     * 根据偏移量改变位置
     */
    private void updatePosition() {
        // The new top-left is the raw finger position minus the down offset, then kept between
        // zero and the orientation-dependent maximum.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        int scrollX = (int) (this.rawX - this.touchOffsetX);
        int scrollY = (int) (this.rawY - this.touchOffsetY);

        if (scrollX < 0) {
            scrollX = 0;
        }

        if (scrollY < 0) {
            scrollY = 0;
        }

        // The maximum bounds take ImageUtil's screen height or width depending on orientation,
        // less the anchor's own size.
        boolean isPortrait = getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        int maxX = !isPortrait ? ImageUtil.getScreenHeight() - this.getHeight() :
                ImageUtil.getScreenWidth() - this.getWidth();
        int maxY = isPortrait ? ImageUtil.getScreenHeight() - this.getHeight() :
                ImageUtil.getScreenWidth() - this.getWidth();

        if (scrollX > maxX) {
            scrollX = maxX;
        }

        if (scrollY > maxY) {
            scrollY = maxY;
        }

        // Checked again because maxY is negative when the anchor is taller than that range, and
        // the top edge then wins.
        if (scrollY < 0) {
            scrollY = 0;
        }

        layoutParams.x = scrollX;
        layoutParams.y = scrollY;

        CircleManager.getInstance().updateViewLayout(this, layoutParams);
    }

    /**
     * Removes the anchor, marker and magnifier windows and dismisses an open exit dialog; markView
     * and magnifierView are nulled so updateMarker skips them afterwards.
     */
    public void release() {
        CircleManager.getInstance().removeView(this);
        if (markView != null) {
            CircleManager.getInstance().removeView(markView);
            markView = null;
        }
        if (magnifierView != null) {
            magnifierView.release();
            magnifierView = null;
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    public void show() {
        //设置自身窗口参数
        if (getParent() == null) {
            // Centered default position, e.g. (1080 - 144) / 2 = 468 on a 1080 px wide screen with
            // a 144 px anchor; the point returned by getAnchorPoint is the one used.
            int anchorX = (ImageUtil.getScreenWidth() - anchorSize) / 2;
            int anchorY = (ImageUtil.getScreenHeight() - anchorSize) / 2;
            Point point = AccountManager.getInstance().getAnchorPoint(anchorX, anchorY);
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                    anchorSize, anchorSize, CircleManager.windowType,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Unlike the marker, the anchor window is touchable; FLAG_NOT_TOUCH_MODAL lets touches
            // outside it reach the windows behind.
            windowParams.gravity = Gravity.START | Gravity.TOP;
            windowParams.x = point.x;
            windowParams.y = point.y;
            CircleManager.getInstance().addView(this, windowParams);
            // The magnifier window is attached hidden now so updateTarget can later resize it
            // through its layout params.
            magnifierView.show();
        } else {
            setVisibility(VISIBLE);
            bringToFront();
        }
    }

    /**
     * 点击事件处理
     * 1、DOWN 保存初始偏移量，捕获当前窗口的View
     * 2、MOVE 按偏移量更新自身位置，收集触摸点下的View，更新标记框及放大镜
     * 3、UP/CANCEL 隐藏标记框和放大镜，若有选中View则截图并进入圈选界面，否则视为点击
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchOffsetX = event.getX();
                this.touchOffsetY = event.getY();
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                this.rawX = event.getRawX();
                this.rawY = event.getRawY();
                dragging = true;
                // Root views are captured once per gesture so hit testing and the final screenshot
                // use the same set.
                capturedViews = WindowRootFinder.findRootViews();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    this.rawX = event.getRawX();
                    this.rawY = event.getRawY();
                    //小于最小触发移动的距离，则不做任何处理
                    if (Math.abs(this.rawX - this.downRawX) < touchSlop
                            && Math.abs(this.rawY - this.downRawY) < touchSlop) {
                        // With touchSlop of 12 px, a move of 8 px across and 5 px down stays
                        // inside the slop on both axes and is ignored.
                        break;
                    }
                    consumed = true;
                    updatePosition();

                    //不在可移动的自身范围内
                    Rect r = new Rect();
                    // Targets are collected only once the anchor's visible rect no longer contains
                    // the down point, i.e. after the anchor has left its starting spot; until then
                    // the magnifier stays hidden.
                    getGlobalVisibleRect(r);
                    if (!r.contains((int) downRawX, (int) downRawY)) {
                        // The hit point is the finger's raw position, not the anchor center used
                        // as the magnifier focus.
                        touchPoint = new Point((int) rawX, (int) rawY);
                        reset();
                    } else {
                        magnifierView.setVisibility(GONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Marker and magnifier are hidden on every release or cancel, whether or not a
                // target was chosen.
                dragging = false;
                if (markView != null) {
                    markView.setVisibility(GONE);
                    markView.getLayoutParams().width = 0;
                }
                if (magnifierView != null) {
                    magnifierView.setVisibility(GONE);
                }

                if (targetNode != null) {
                    consumed = true;
                    if (targetNode.getView() instanceof WebView) {
                        ImpressionLog.log("WebView Native No Handle");
                    } else {
                        ImpressionLog.log("Skip To Native Circle Page");
                        // Params and both bitmaps are built before the activity starts; the event
                        // is sticky, so a subscriber that registers later still receives it.
                        CircleParams[] params = CircleParams.transformCircleParams(targetNode);
                        Bitmap screenShot = ImageUtil.captureViews(capturedViews);
                        Bitmap touchedShot = ImageUtil.captureView(targetNode.getView());
                        EventBus.getDefault().postSticky(new ScreenShotEvent(screenShot, touchedShot));
                        SelectContentActivity.startSelectContentActivity(context, params);
                        // The anchor hides while the selection page is open; a later show makes it
                        // visible again.
                        setVisibility(GONE);
                    }
                    // Target state is cleared in both the WebView and native cases, so the next
                    // gesture starts empty.
                    views.clear();
                    anchorRect = null;
                    targetNode = null;
                } else if (Math.abs(this.rawX - this.downRawX) < touchSlop
                        && Math.abs(this.rawY - this.downRawY) < touchSlop) {
                    // A release without a target and within touchSlop of the down point is
                    // delivered as a click, which runs the exit-dialog flow.
                    performClick();
                }

                // The captured roots are dropped after each gesture; the next down captures them
                // again.
                capturedViews = null;

                break;
        }
        return consumed;
    }
}
