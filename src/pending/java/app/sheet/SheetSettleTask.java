/*
 * Coalesces settle requests for a bottom or side sheet: scheduleSettle records the target state
 * and posts settleRunnable on the sheet view's next animation frame. The scheduled flag keeps at
 * most one post outstanding. Kind 0 wraps a BottomSheetBehavior and posts a PostedTask of type 0,
 * which clears scheduled when it runs. Kind 1 wraps a SideSheetBehavior and posts a TaskRunnable
 * of type 28.
 */
package app.sheet;

import views.ViewUtils;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.WeakHashMap;

import layout.ViewBehavior;

import runners.TaskRunnable;

public final class SheetSettleTask {
    public boolean scheduled;
    public final Runnable settleRunnable;
    public final int kind;
    public final ViewBehavior sheet;
    public int settleState;
    public SheetSettleTask(SideSheetBehavior sheet) {
        this.kind = 1;
        this.sheet = sheet;
        this.settleRunnable = new TaskRunnable(this, 28);
    }

    /**
     * settleState is updated even while a post is pending, so the runnable settles to the latest
     * request. If the sheet has no view reference, or the reference has been cleared, the request
     * is dropped.
     */
    public final void scheduleSettle(int state) {
        switch (this.kind) {
            case 0: BottomSheetBehavior sheet0 = (BottomSheetBehavior) this.sheet;
                if (sheet0.U_3 != null && sheet0.U_3.get() != null) {
                    this.settleState = state;
                    if (!this.scheduled) {
                        View sheetView = (View)sheet0.U_3.get();
                        Runnable settleRunnable0 = this.settleRunnable;
                        WeakHashMap viewMap0 = ViewUtils.weakMap; sheetView.postOnAnimation(settleRunnable0);
                        this.scheduled = true;
                    }
                }
                break;
            // Every kind other than 0 is handled as a side sheet.
            default: SideSheetBehavior sheet = (SideSheetBehavior) this.sheet;
                if (sheet.p != null && sheet.p.get() != null) {
                    this.settleState = state;
                    if (!this.scheduled) {
                        View sheetView1 = (View)sheet.p.get();
                        Runnable settleRunnable1 = this.settleRunnable;
                        WeakHashMap viewMap1 = ViewUtils.weakMap;
                        sheetView1.postOnAnimation(settleRunnable1);
                        this.scheduled = true;
                    }
                }
        }
    }

    public SheetSettleTask(BottomSheetBehavior sheet) {
        this.kind = 0;
        this.sheet = sheet;
        this.settleRunnable = new PostedTask(this, 0);
    }
}
