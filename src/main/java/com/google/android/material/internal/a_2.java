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
    public CheckableGroup.OnCheckedStateChangeListener c;
    public boolean d;
    public boolean e;

    /**
     * Checks the chip and records its id. Returns false if the id is already checked.
     */
    public final boolean a(MaterialCheckable chip) {
        int id = chip.getId();
        HashSet hashSet = this.b;
        if (hashSet.contains(id)) {
            return false;
        }
        // c() is -1 unless d is set, so another checked chip is cleared only when d is true.
        MaterialCheckable checkedChip = (MaterialCheckable) a.get(c());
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
            if (((childAt instanceof MaterialCheckable)) && (hashSet.contains(childAt.getId())))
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
        CheckableGroup.OnCheckedStateChangeListener listener = this.c;
        if (listener != null) {
            new HashSet(b);
            listener.onCheckedStateChanged(new HashSet(b));
        }
    }

    public final boolean e(MaterialCheckable chip, boolean keepOneChecked) {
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
