/*
 * Runs one of twenty deferred UI actions, chosen by taskType, on the object held in target;
 * instances are handed to postOnAnimation and execute later through run. Type 0 finishes one
 * bottom sheet settle step for SheetSettleTask. Type 3 drives a per-frame list autoscroll that
 * reposts itself. Type 11 slides a drawer to a peek offset, and the other types refresh, reset or
 * rebuild their target. The target must have the type the chosen case casts to, or run throws
 * ClassCastException.
 */
package app.sheet;

import views.ViewUtils;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceGroup;

import app.definition.DefinitionView;

import autoscroll.ListScrollHelper;
import autoscroll.ScrollRamp;

import callbacks.PendingCallback;

import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.skydoves.colorpickerview.ColorPickerView;

import drag.DragHelper;

import drawer.DrawerParams;
import drawer.DrawerPeekTask;

import actionbar.ToolbarPanelHost;

import java.lang.ref.ReferenceQueue;
import java.util.WeakHashMap;

import jobs.PendingJob;

import layout.ReferenceReaper;

import menus.PanelMenu;

import pager.Pager;

import refs.TrackedReference;

import widgets.DropDownList;

import settings.HistoryViewModel;
import settings.SettingsListAdapter;
import settings.SettingsScreen;

public final class PostedTask implements Runnable {
    // Selects the task to run; target is cast to the type that task expects.
    public final int taskType;
    public final Object target;

    public PostedTask(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                final SheetSettleTask t0 = (SheetSettleTask) this.target;
                // Cleared first so that scheduleSettle, whether called just below or later, can
                // post the runnable again; while it stays true, scheduleSettle only updates the
                // state.
                t0.scheduled = false;
                BottomSheetBehavior sheet0 = (BottomSheetBehavior) t0.sheet;
                DragHelper dragHelper0 = sheet0.M;
                // While the drag helper still reports motion, another frame is scheduled with the
                // same settleState; once motion ends, H is applied only if the sheet's L field
                // equals 2.
                if (dragHelper0 != null && dragHelper0.continueSettling()) {
                    t0.scheduleSettle(t0.settleState);
                } else if (sheet0.L == 2) {
                    sheet0.H(t0.settleState);
                }
                break;
            case 1:
                ColorPickerView picker = (ColorPickerView) this.target;
                picker.b(picker.getColor(), true);
                picker.e(picker.c);
                break;
            case 2:
                final Pager popup = (Pager) this.target;
                popup.setScrollState(0);
                popup.populate();
                break;
            case 3:
                final ListScrollHelper helper = (ListScrollHelper) this.target;
                DropDownList hoverListView = helper.target;
                ScrollRamp autoScroller = helper.scroller;
                // When animating is false the task does nothing and is not reposted, which ends
                // the frame loop.
                if (helper.animating) {
                    // The first frame after a restart sets the ramp clock: startTime and deltaTime
                    // become now, a stopTime of -1 fails the stopTime > 0 test below, and
                    // stopValue becomes 0.5.
                    if (helper.needsReset) {
                        helper.needsReset = false;
                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        autoScroller.startTime = currentTime;
                        autoScroller.stopTime = -1L;
                        autoScroller.deltaTime = currentTime;
                        autoScroller.stopValue = 0.5f;
                    }
                    // Stops once a stop time is set and its ramp-down has passed, or when
                    // shouldAnimate reports false. For example, stopTime 1000 with
                    // rampDownDuration 500 ends after the clock passes 1500. Stopping only clears
                    // animating and skips the repost.
                    if ((autoScroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > autoScroller.stopTime + autoScroller.rampDownDuration) || !helper.shouldAnimate()) {
                        helper.animating = false;
                    } else {
                        // One ACTION_CANCEL (action 3) is sent to the list so its own touch
                        // handling stops while the helper scrolls it; needsCancel limits this to
                        // once per start.
                        if (helper.needsCancel) {
                            helper.needsCancel = false;
                            long now = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                            hoverListView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of 0 means the reset step never ran, so no frame interval
                        // can be measured.
                        if (autoScroller.deltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        } else {
                            long currentTime2 = AnimationUtils.currentAnimationTimeMillis();
                            float x = autoScroller.getValueAt(currentTime2);
                            // deltaTime is advanced to now so that the next frame measures only
                            // its own interval.
                            long delta = currentTime2 - autoScroller.deltaTime;
                            autoScroller.deltaTime = currentTime2;
                            // Eased ramp 4x - 4x^2, scaled by elapsed time and velocity.
                            int scrollAmount = (int) (delta * (x * 4.0f + -4.0f * x * x) * autoScroller.targetVelocity);
                            // For example, x 0.5 gives 4*0.5 - 4*0.25 = 1, so 16 ms at
                            // targetVelocity 2 scrolls 32 pixels. An x of 0.25 gives 0.75 and an x
                            // of 1 gives 0, and the int cast drops any fraction.
                            helper.listView.scrollListBy(scrollAmount);
                            WeakHashMap viewMap = ViewUtils.weakMap;
                            // Reposts this same task for the next animation frame, so scrolling
                            // continues until the stop test above ends it.
                            hoverListView.postOnAnimation(this);
                        }
                    }
                }
                break;
            case 4:
                // updatePending is cleared before update runs, so the view no longer reports an
                // update as queued while this one executes.
                DefinitionView definitionView = (DefinitionView) this.target; definitionView.updatePending = false; definitionView.update();
                break;
            case 5: DragHelper drag1 = (DragHelper) this.target; drag1.setDragState(0); break;
            // jumpDrawablesToCurrentState after the click makes the button's drawables show their
            // final state at once instead of animating the press.
            case 6: TextInputLayout inputLayout = (TextInputLayout) this.target; View clearButton = inputLayout.c.g; clearButton.performClick(); clearButton.jumpDrawablesToCurrentState(); break;
            case 7: com.bumptech.glide.k mgr3 = (com.bumptech.glide.k) this.target; mgr3.c.g(mgr3); break;
            case 8:
                MediaView mediaView = (MediaView) this.target;
                // The old children and component API are dropped first. A fresh media API is then
                // created from a loader for the stored context, attached, and only after that
                // initialized with the original constructor parameters and this view.
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext()).createMediaViewApi();
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                break;
            case 9: PendingCallback target2 = (PendingCallback) this.target; target2.deliver(null); break;
            case 10:
                final ToolbarPanelHost callback = (ToolbarPanelHost) this.target;
                Window.Callback windowCallback = callback.windowCallback;
                Menu menu = callback.getPanelMenu();
                // Only a PanelMenu can pause updates; any other Menu is rebuilt without pausing.
                PanelMenu menuBuilder = menu instanceof PanelMenu ? (PanelMenu) menu : null;
                if (menuBuilder != null) {
                    menuBuilder.suspendUpdates();
                }
                // Rebuilds with feature id 0: the menu is cleared, filled by onCreatePanelMenu,
                // then prepared. If either callback returns false, the menu is cleared again and
                // left empty.
                try {
                    menu.clear();
                    if (!windowCallback.onCreatePanelMenu(0, menu) || !windowCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.resumeUpdates();
                    }
                }
                break;
            case 11:
                final DrawerPeekTask peekTask = (DrawerPeekTask) this.target;
                final DrawerLayout drawerLayout = peekTask.drawerLayout;
                int edgeSize = peekTask.dragger.edgeSize;
                int gravity = peekTask.gravity;
                // Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT.
                boolean isStartedFromLeftEdge = gravity == 3;
                View drawerView;
                int adjustedOffset;
                if (isStartedFromLeftEdge) {
                    drawerView = drawerLayout.f(3);
                    // The left target is the drawer's width pulled back by the edge size. For
                    // example, width 300 and edgeSize 20 give -280, leaving 20 pixels showing;
                    // with no drawer it is just edgeSize.
                    adjustedOffset = (drawerView != null ? -drawerView.getWidth() : 0) + edgeSize;
                } else {
                    drawerView = drawerLayout.f(5);
                    // The right target is the parent width minus the edge size, for example 1080 -
                    // 20 = 1060.
                    adjustedOffset = drawerLayout.getWidth() - edgeSize;
                }
                // Peek only while the drawer has not yet reached the peek offset.
                if (drawerView != null
                        && (isStartedFromLeftEdge && drawerView.getLeft() < adjustedOffset
                                || !isStartedFromLeftEdge && drawerView.getLeft() > adjustedOffset)
                        && drawerLayout.h(drawerView) == 0) {
                    DrawerParams drawerLayoutParams = (DrawerParams) drawerView.getLayoutParams();
                    // The drag helper animates the drawer horizontally to the target offset and
                    // keeps its current top.
                    peekTask.dragger.smoothSlideViewTo(drawerView, adjustedOffset, drawerView.getTop());
                    drawerLayoutParams.isPeeking = true;
                    drawerLayout.invalidate();
                    View disableView = drawerLayout.f(gravity == 3 ? 5 : 3);
                    if (disableView != null) {
                        drawerLayout.c(disableView, true);
                    }
                    // Field r guards the cancel broadcast: the ACTION_CANCEL reaches every child
                    // once, then r is set so later peeks skip it.
                    if (!drawerLayout.r) {
                        long now1 = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent1 = MotionEvent.obtain(now1, now1, 3, 0.0f, 0.0f, 0);
                        int childCount1 = drawerLayout.getChildCount();

                        for(int i1 = 0; i1 < childCount1; ++i1) {
                            drawerLayout.getChildAt(i1).dispatchTouchEvent(cancelEvent1);
                        }

                        cancelEvent1.recycle();
                        drawerLayout.r = true;
                    }
                }
                break;
            case 12: PendingJob target3 = (PendingJob) this.target; target3.deliver(null); break;
            case 13: DropDownList target4 = (DropDownList) this.target; target4.hoverResolver = null; target4.drawableStateChanged(); break;
            case 14: ((Toolbar) this.target).v(); break;
            case 15: ReferenceReaper reaper = (ReferenceReaper) this.target;
                while (true) { try { reaper.release((TrackedReference) ((ReferenceQueue) reaper.queue).remove());
                } catch (InterruptedException ie) { Thread.currentThread().interrupt(); } }
            case 16: SettingsListAdapter finalTarget = (SettingsListAdapter) this.target; finalTarget.refresh(); break;
            case 17: ViewGroup group = ((HistoryViewModel) this.target).container; group.focusableViewAvailable(group); break;
            case 18:
                // The lock is this task object, held only while M is cleared.
                synchronized(this) {
                    ((PreferenceGroup) this.target).M.clear();
                }
                break;
            // Reached for every taskType not listed above, including negative values.
            default: SettingsScreen screen = (SettingsScreen) this.target; screen.bindList(); break;
        }

    }
}
