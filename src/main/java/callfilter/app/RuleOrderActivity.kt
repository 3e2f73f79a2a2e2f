/*
 * Orders the screening rules: after applying the saved theme it builds a RecyclerView with
 * RuleOrderAdapter, backed by RuleOrderModel, and an ItemTouchHelper for dragging. Touches on the
 * handles go through RuleOrderDragListener, which gets the subscription flag. While the screen is
 * at least started, a SessionLifecycleLambda of kind 2 runs in the lifecycle scope.
 */
package callfilter.app

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.InsetsPaddingListener
import app.listeners.RuleDragCallback
import app.listeners.RuleOrderDragListener
import app.rules.RuleOrderAdapter
import app.rules.RuleOrderModel
import app.sessions.SessionLifecycleLambda
import kotlinx.coroutines.launch

/** Orders the call screening rules by dragging their handles, and switches each rule on or off. */
class RuleOrderActivity : AppCompatActivity() {
    lateinit var adapter: RuleOrderAdapter
    lateinit var touchHelper: ItemTouchHelper
    /**
     * viewModels gives a lazy; its value is the model kept across configuration changes.
     */
    val viewModel = viewModels<RuleOrderModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the views inflated below use it; a missing or
        // unknown key gets the default theme.
        when (getSharedPreferences("app_prefs", MODE_PRIVATE).getString("theme_key", "default")) {
            "blue_grey" -> setTheme(R.style.Theme_CallFilter_BlueGrey)
            "pixel_like" -> setTheme(R.style.Theme_CallFilter_PixelLike)
            else -> setTheme(R.style.Theme_CallFilter)
        }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_rule_order)
        ViewCompat.setOnApplyWindowInsetsListener(ActivityCompat.requireViewById<View>(this, R.id.rule_order), InsetsPaddingListener(14))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Without a subscription a drag shows the premium sheet instead of moving the rule.
        val premium = getSharedPreferences("Settings", MODE_PRIVATE).getBoolean("isSubscribed", false)
        adapter = RuleOrderAdapter(RuleOrderDragListener(premium, this), viewModel.value)
        touchHelper = ItemTouchHelper(RuleDragCallback(this))
        val list = ActivityCompat.requireViewById<RecyclerView>(this, R.id.ruleList)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Attached after the adapter is set, so the helper works on the list's rows.
        touchHelper.attachToRecyclerView(list)

        lifecycleScope.launch {
            // repeatOnLifecycle cancels the block when the screen stops and starts it again on the
            // next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                SessionLifecycleLambda(this@RuleOrderActivity, 2)(this)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes this screen, returning to the one that opened it.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
