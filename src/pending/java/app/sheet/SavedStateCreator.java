/*
 * Builds saved-state objects for the Parcelable machinery: kind picks the class each
 * createFromParcel call constructs and the array type newArray returns. All three switches keep
 * the same kind-to-class table, so one creator instance serves one state class, as SheetSavedState
 * does with kind 0. The loader-less createFromParcel mirrors the loader variant but passes null
 * where the loader would go. Kinds 3, 12 and 14 do more or less than a plain constructor call, and
 * any kind outside 0 to 19 builds a WidgetItemState.
 */
package app.sheet;

import photo.PhotoResultTask;
import photo.PhotoSavedState;

import words.WordListAdapter;
import words.WordListState;

import dictionary.DictionarySharedViewModel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.I_2;
import androidx.recyclerview.widget.z0_2;

import cards.CardSavedState;

import drawer.DrawerSavedState;

import editor.EditorSavedState;

import layout.LayoutSavedState;

import lists.ListSavedState;

import pager.PagerSavedState;

import panes.PaneGroupState;
import panes.PaneSavedState;

import savedstate.StateBase;

import scrolling.ScrollSavedState;

import slides.SlideSavedState;

import widgets.WidgetItemState;
import widgets.WidgetSavedState;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {

    // Index of the saved state type this creator builds.
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        switch (this.kind) {
            case 0: return new SheetSavedState(parcel, loader);
            case 1: return new CardSavedState(parcel, loader);
            case 2: return new LayoutSavedState(parcel, loader);
            // ListSavedState is built from the parcel alone, and the loader is not passed on.
            case 3: return new ListSavedState(parcel);
            case 4: return new PhotoSavedState(parcel, loader);
            case 5: return new PhotoResultTask(parcel, loader);
            case 6: return new WordListAdapter(parcel, loader);
            case 7: return new WordListState(parcel, loader);
            case 8: return new PaneSavedState(parcel, loader);
            case 9: return new PaneGroupState(parcel, loader);
            case 10: return new PagerSavedState(parcel, loader);
            case 11: return new SlideSavedState(parcel, loader);
            // Parcel reads are sequential, so position, offset and the child state are read right
            // after whatever the constructor consumed, in exactly this order.
            case 12: DictionarySharedViewModel s = new DictionarySharedViewModel(parcel, loader);
                s.position = parcel.readInt();
                s.offset = parcel.readInt();
                s.childState = parcel.readParcelable(loader);
                return s;
            case 13: return new EditorSavedState(parcel, loader);
            // Reads a nested parcelable and accepts only null, then returns the shared
            // StateBase.EMPTY value instead of a new object; a non-null value throws
            // IllegalStateException.
            case 14: Parcelable superState = parcel.readParcelable(loader);
                if (superState != null) throw new IllegalStateException("superState must be null");
                return StateBase.EMPTY;
            case 15: return new I_2(parcel, loader);
            case 16: return new z0_2(parcel, loader);
            case 17: return new ScrollSavedState(parcel, loader);
            case 18: return new DrawerSavedState(parcel, loader);
            case 19: return new WidgetSavedState(parcel, loader);
            // Any kind not listed, including negative values, ends up here.
            default: return new WidgetItemState(parcel, loader);
        }
    }

    @Override
    public Object[] newArray(int i) {
        switch (this.kind) {
            case 0: return new SheetSavedState[i];
            case 1: return new CardSavedState[i];
            case 2: return new LayoutSavedState[i];
            case 3: return new ListSavedState[i];
            case 4: return new PhotoSavedState[i];
            case 5: return new PhotoResultTask[i];
            case 6: return new WordListAdapter[i];
            case 7: return new WordListState[i];
            case 8: return new PaneSavedState[i];
            case 9: return new PaneGroupState[i];
            case 10: return new PagerSavedState[i];
            case 11: return new SlideSavedState[i];
            case 12: return new DictionarySharedViewModel[i];
            case 13: return new EditorSavedState[i];
            case 14: return new StateBase[i];
            case 15: return new I_2[i];
            case 16: return new z0_2[i];
            case 17: return new ScrollSavedState[i];
            case 18: return new DrawerSavedState[i];
            case 19: return new WidgetSavedState[i];
            default: return new WidgetItemState[i];
        }
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0: return new SheetSavedState(parcel, null);
            case 1: return new CardSavedState(parcel, null);
            case 2: return new LayoutSavedState(parcel, null);
            case 3: return new ListSavedState(parcel);
            case 4: return new PhotoSavedState(parcel, null);
            case 5: return new PhotoResultTask(parcel, null);
            case 6: return new WordListAdapter(parcel, null);
            case 7: return new WordListState(parcel, null);
            case 8: return new PaneSavedState(parcel, null);
            case 9: return new PaneGroupState(parcel, null);
            case 10: return new PagerSavedState(parcel, null);
            case 11: return new SlideSavedState(parcel, null);
            case 12: DictionarySharedViewModel s = new DictionarySharedViewModel(parcel, null);
                s.position = parcel.readInt();
                s.offset = parcel.readInt();
                // A null loader asks Parcel to use its default class loader for the child state.
                s.childState = parcel.readParcelable(null);
                return s;
            case 13: return new EditorSavedState(parcel, null);
            case 14: Parcelable superState = parcel.readParcelable(null);
                if (superState != null) throw new IllegalStateException("superState must be null");
                return StateBase.EMPTY;
            case 15: return new I_2(parcel, null);
            case 16: return new z0_2(parcel, null);
            case 17: return new ScrollSavedState(parcel, null);
            case 18: return new DrawerSavedState(parcel, null);
            case 19: return new WidgetSavedState(parcel, null);
            default: return new WidgetItemState(parcel, null);
        }
    }
}
