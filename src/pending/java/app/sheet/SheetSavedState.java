/*
 * Snapshots five bottom sheet values so they survive a save and restore, writing them after the
 * parent state and reading them back in the same order.
 */
package app.sheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import savedstate.StateBase;

public final class SheetSavedState extends StateBase {
    public static final Parcelable.Creator<SheetSavedState> CREATOR = new SavedStateCreator(0);
    public final int peekHeight;
    public final int state;
    public final boolean fitToContents;
    public final boolean hideable;
    public final boolean skipCollapsed;

    /**
     * Fields are read in the order writeToParcel writes them; booleans are stored as 1 or 0, and
     * any other int reads as false.
     */
    public SheetSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        this.peekHeight = in.readInt();
        this.state = in.readInt();
        this.fitToContents = in.readInt() == 1;
        this.hideable = in.readInt() == 1;
        this.skipCollapsed = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.peekHeight);
        out.writeInt(this.state);
        out.writeInt(this.fitToContents ? 1 : 0);
        out.writeInt(this.hideable ? 1 : 0);
        out.writeInt(this.skipCollapsed ? 1 : 0);
    }

    /**
     * Starts from AbsSavedState.EMPTY_STATE, so no parent state is nested; peekHeight is copied
     * from the sheet's L field and state from its e field.
     */
    public SheetSavedState(BottomSheetBehavior sheet) {
        super(AbsSavedState.EMPTY_STATE);
        this.peekHeight = sheet.L;
        this.state = sheet.e;
        this.fitToContents = sheet.b;
        this.hideable = sheet.I;
        this.skipCollapsed = sheet.J;
    }
}
