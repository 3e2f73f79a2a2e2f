package app.listeners;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import callfilter.app.RuleOrderActivity;

/** Lets the rule order list be dragged up and down from the handles; the new order is saved on drop. */
public final class RuleDragCallback extends ItemTouchHelper.Callback {
    public final RuleOrderActivity activity;

    public RuleDragCallback(RuleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only up and down drags are allowed. No swipe flags are set, so onSwiped never runs.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // Long press is off, so a drag starts only when startDrag is called from a handle.
        return false;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Each step only moves the item in the adapter. Nothing is saved until the drop.
        activity.adapter.move(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // no swipe direction is enabled, so this is never called
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs once when the drag ends, so the full new order is saved once per drop.
        activity.getViewModel().getValue().save(activity.adapter.getItems());
    }
}
