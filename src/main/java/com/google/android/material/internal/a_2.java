package com.google.android.material.internal;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class a_2 {
    public final HashMap a = new HashMap<>();
    public final HashSet b = new HashSet<>();
    public e5.f c;
    public boolean d;
    public boolean e;

    /**
     * Checks the chip and records its id. Returns false if the id is already checked.
     */
    public final boolean a(i_2 chip) {
        int id = chip.getId();
        HashSet hashSet = this.b;
        if (hashSet.contains(id)) {
            return false;
        }
        // c() is -1 unless d is set, so another checked chip is cleared only when d is true.
        i_2 checkedChip = (i_2) a.get(c());
        if (checkedChip != null) {
            e(checkedChip, false);
        }
        boolean add = hashSet.add(id);
        if (!chip.isChecked()) chip.setChecked(true);
        return add;
    }

    public final ArrayList b(ViewGroup viewGroup) {
        // The result follows child view order, not check order. Children that are not i_2 are
        // skipped.
        HashSet hashSet = new HashSet(b);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (((childAt instanceof i_2)) && (hashSet.contains(childAt.getId())))
                arrayList.add(Integer.valueOf(childAt.getId()));
        }
        return arrayList;
    }

    public final int c() {
        HashSet hashSet = this.b;
        // When d is set, a() keeps at most one id, so the first element iterated is the checked
        // chip. -1 means none.
        if (this.d && !hashSet.isEmpty())
            return ((Integer) hashSet.iterator().next()).intValue();
        return -1;
    }

    public final void d() {
        e5.f listener = this.c;
        if (listener != null) {
            new HashSet(b);

            ChipGroup chipGroup = listener.a;
            e5.h checkedStateListener = chipGroup.v;
            if (checkedStateListener != null) {
                chipGroup.w.b(chipGroup);
                ChipGroup group = ((e5.f) checkedStateListener).a;
                if (group.w.d) {
                    group.getCheckedChipId();
                    throw null;
                }
            }
        }
    }

    public final boolean e(i_2 chip, boolean keepOneChecked) {
        int id = chip.getId();
        HashSet hashSet = this.b;
        if (!hashSet.contains(id)) {
            return false;
        }
        // With keepOneChecked, the last checked chip cannot be unchecked: it is re-checked and
        // false is returned.
        if (keepOneChecked && hashSet.size() == 1 && hashSet.contains(id)) {
            chip.setChecked(true);
            return false;
        }
        boolean remove = hashSet.remove(id);
        if (chip.isChecked()) chip.setChecked(false);
        return remove;
    }
}
