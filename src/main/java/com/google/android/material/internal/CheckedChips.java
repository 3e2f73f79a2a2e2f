/*
 * Keeps the set of checked chip ids for a group and keeps each chip's checked flag in step with
 * it. check adds an id; in single selection it first clears the chip that getSingleCheckedId finds
 * in the checkables map. uncheck removes an id unless asked to keep the last one. Callers read the
 * state through getSingleCheckedId or getCheckedIdsInChildOrder and report it with notifyListener,
 * which passes a copy.
 */
package com.google.android.material.internal;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class CheckedChips {
    /**
     * Maps a chip id to its chip. check looks up the previously checked chip here, so a chip
     * missing from this map is never cleared by check.
     */
    public final HashMap checkables = new HashMap<>();
    public final HashSet checkedIds = new HashSet<>();
    public CheckableGroup.OnCheckedStateChangeListener listener;
    public boolean singleSelection;
    public boolean selectionRequired;

    public final boolean check(MaterialCheckable chip) {
        int id = chip.getId();
        HashSet hashSet = this.checkedIds;
        // An id already in the set returns false without touching the chip, so false means nothing
        // changed.
        if (hashSet.contains(id)) {
            return false;
        }
        // getSingleCheckedId() is -1 unless singleSelection is set, so another checked chip is
        // cleared only in single selection.
        MaterialCheckable checkedChip = (MaterialCheckable) checkables.get(getSingleCheckedId());
        if (checkedChip != null) {
            // Passing false lets the old chip go even when it is the only checked one, so
            // selection moves to the new chip instead of being blocked.
            uncheck(checkedChip, false);
        }
        boolean add = hashSet.add(id);
        // setChecked is called only when needed, so a chip that is already checked gets no
        // repeated change.
        if (!chip.isChecked()) chip.setChecked(true);
        return add;
    }

    public final ArrayList getCheckedIdsInChildOrder(ViewGroup viewGroup) {
        // The result follows child view order, not check order. Children that are not
        // MaterialCheckable are skipped.
        HashSet hashSet = new HashSet(checkedIds);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (((childAt instanceof MaterialCheckable)) && (hashSet.contains(childAt.getId())))
                arrayList.add(Integer.valueOf(childAt.getId()));
        }
        return arrayList;
    }

    public final int getSingleCheckedId() {
        HashSet hashSet = this.checkedIds;
        // With singleSelection, check() keeps at most one id, so the first element iterated is the
        // checked chip. -1 means none.
        if (this.singleSelection && !hashSet.isEmpty())
            return ((Integer) hashSet.iterator().next()).intValue();
        return -1;
    }

    public final void notifyListener() {
        CheckableGroup.OnCheckedStateChangeListener listener = this.listener;
        if (listener != null) {
            // A copy is handed over, so the listener cannot alter checkedIds through the set it
            // receives.
            listener.onCheckedStateChanged(new HashSet(checkedIds));
        }
    }

    public final boolean uncheck(MaterialCheckable chip, boolean keepOneChecked) {
        int id = chip.getId();
        HashSet hashSet = this.checkedIds;
        if (!hashSet.contains(id)) {
            return false;
        }
        // With keepOneChecked, the last checked chip is forced back to checked and false is
        // returned. For example, if only id 7 is checked, uncheck(chip 7, true) leaves 7 in the
        // set.
        if (keepOneChecked && hashSet.size() == 1 && hashSet.contains(id)) {
            chip.setChecked(true);
            return false;
        }
        boolean remove = hashSet.remove(id);
        if (chip.isChecked()) chip.setChecked(false);
        return remove;
    }
}
