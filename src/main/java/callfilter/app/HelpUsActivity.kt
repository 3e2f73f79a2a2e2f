/*
 * Shows a help screen whose theme, visible actions and sponsor views depend on stored preferences,
 * and wires its buttons and pull-to-refresh to shared listeners. onCreate builds the view tree by
 * hand, checking that each required child exists and has the expected type, then wraps the views
 * it needs in an EightViewBinding kept in contentBinding. updateSponsorVisibility reads that
 * binding, so it must run only after onCreate assigns it. onResume calls it again, so a changed
 * subscription flag shows up when the screen returns. Both onCreate and onResume make sure the
 * shared BillingHelper2 instance exists and is connected.
 */
package callfilter.app

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import androidx.activity.enableEdgeToEdge

import listeners.ButtonClickListener
import app.listeners.InsetsPaddingListener
import listeners.RefreshHelper

import com.android.billingclient.api.BillingClient
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import androidx.viewbinding.ViewBindings

import bindings.RootContentBinding
import bindings.EightViewBinding

import androidx.core.view.ViewCompat

import utils.BillingHelper2

class HelpUsActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before updateSponsorVisibility first runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentBinding: EightViewBinding
    lateinit var binding: RootContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing theme_key gives "default", which matches neither named branch below and so
        // selects Theme_CallFilter.
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val themeKey = prefs.getString("theme_key", "default")

        when (themeKey) {
            "blue_grey" -> setTheme(R.style.Theme_CallFilter_BlueGrey)
            "pixel_like" -> setTheme(R.style.Theme_CallFilter_PixelLike)
            else -> setTheme(R.style.Theme_CallFilter)
        }

        // Runs only after setTheme, so the chosen theme applies to the views inflated from here
        // on.
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Inflated without a parent, so the root is attached only by setContentView below.
        val root = layoutInflater.inflate(R.layout.activity_help_us, null, false)
        val contentView = ViewBindings.findChildViewById<View>(root, R.id.content_us)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.content_us))
            )

        // Looks up a required child of the content layout and fails with its resource name when it is missing
        fun requireChild(id: Int): View =
            ViewBindings.findChildViewById(contentView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(contentView.resources.getResourceName(id))
                )

        val button34 = requireChild(R.id.button34) as MaterialButton
        val button35 = requireChild(R.id.button35) as MaterialButton
        val button43 = requireChild(R.id.button43) as MaterialButton
        val buttonSponsor = requireChild(R.id.buttonSponsor) as MaterialButton
        // Views cast but not kept are checked only for presence and type; a wrong type throws
        // ClassCastException here instead of failing later.
        requireChild(R.id.cardHelpActions) as MaterialCardView
        val cardHelpCoffee = requireChild(R.id.cardHelpCoffee) as MaterialCardView
        requireChild(R.id.cardHelpHero) as MaterialCardView
        requireChild(R.id.imageView) as ImageView
        // The content view itself is the SwipeRefreshLayout, not one of its children.
        val refreshLayout = contentView as SwipeRefreshLayout
        requireChild(R.id.textView18) as TextView
        val textView25 = requireChild(R.id.textView25) as TextView
        val textView26 = requireChild(R.id.textView26) as TextView
        requireChild(R.id.textView40) as TextView
        requireChild(R.id.textView42) as TextView

        val contentUs = EightViewBinding(
            button34,
            button35,
            button43,
            buttonSponsor,
            cardHelpCoffee,
            refreshLayout,
            textView25,
            textView26
        )
        binding = RootContentBinding(root as CoordinatorLayout, 1, contentUs)
        setContentView(binding.root as CoordinatorLayout)

        val insetsView = findViewById<View>(R.id.help_us)

        // If help_us is absent from the layout, findViewById returns null and the !! throws
        // NullPointerException.
        ViewCompat.setOnApplyWindowInsetsListener(insetsView!!, InsetsPaddingListener(6))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The same RefreshHelper type serves here as the back-press callback and below as the
        // refresh listener.
        onBackPressedDispatcher.addCallback(this, RefreshHelper(this))


        val contentUsBinding = binding.content as EightViewBinding
        contentBinding = contentUsBinding
        updateSponsorVisibility()

        val settings = getSharedPreferences("Settings", MODE_PRIVATE)
        // A missing uCountry yields "nn", so the three views below stay visible unless the stored
        // value is exactly "RU".
        val uCountry = settings?.getString("uCountry", "nn") ?: "nn"
        if (uCountry == "RU") {
            (contentBinding.c as MaterialButton).visibility = View.GONE
            (contentBinding.g as TextView).visibility = View.GONE
            (contentBinding.e as MaterialCardView).visibility = View.GONE
        }


        // The shared instance is created only when absent and reused otherwise; connect is
        // requested only from DISCONNECTED, so a client that is connecting or connected is left
        // alone.
        if (BillingHelper2.instance == null) {
            BillingHelper2.instance = BillingHelper2(this)
        }
        val activeBilling = BillingHelper2.instance as BillingHelper2
        if (activeBilling.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
            activeBilling.connect(this.applicationContext)
        }

        (contentUsBinding.f as SwipeRefreshLayout).setOnRefreshListener(RefreshHelper(this))
        // The index tells the shared listener which button's action to run
        (contentUsBinding.a as MaterialButton).setOnClickListener(
            ButtonClickListener(
                this,
                0
            )
        )
        (contentUsBinding.b as MaterialButton).setOnClickListener(
            ButtonClickListener(
                this,
                1
            )
        )
        (contentUsBinding.c as MaterialButton).setOnClickListener(
            ButtonClickListener(
                this,
                2
            )
        )
        (contentUsBinding.d as MaterialButton).setOnClickListener(
            ButtonClickListener(
                this,
                3
            )
        )

        // Posted once at creation: if the spinner is still showing 5000 ms later, it is stopped
        // and a failure toast appears, so a refresh started after that moment gets no timeout from
        // here.
        Handler(Looper.getMainLooper()).postDelayed({
            val layout = contentBinding.f as SwipeRefreshLayout
            if (layout.isRefreshing) {
                layout.isRefreshing = false
                Toast.makeText(
                    applicationContext,
                    getString(R.string.countries_update_failed),
                    Toast.LENGTH_LONG
                ).show()
            }
        }, 5000)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity but the item still goes to super, whose result is returned.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Repeats the onCreate check, so a null or disconnected shared helper is restored each
        // time the screen returns to the foreground.
        if (BillingHelper2.instance == null) {
            BillingHelper2.instance = BillingHelper2(this)
        }
        val activeBilling = BillingHelper2.instance as BillingHelper2
        if (activeBilling.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
            activeBilling.connect(this.applicationContext)
        }
        // Reapplied here so a subscription stored while the screen was in the background hides the
        // sponsor views.
        updateSponsorVisibility()
    }

    fun updateSponsorVisibility() {
        val settings = getSharedPreferences("Settings", MODE_PRIVATE)
        // isSubscribed defaults to false, so with no stored flag both views are shown; true hides
        // them with GONE, which also frees their layout space.
        val subscribed = settings?.getBoolean("isSubscribed", false) ?: false
        if (subscribed) {
            (contentBinding.d as MaterialButton).visibility = View.GONE
            (contentBinding.h as TextView).visibility = View.GONE
        } else {
            (contentBinding.d as MaterialButton).visibility = View.VISIBLE
            (contentBinding.h as TextView).visibility = View.VISIBLE
        }
    }
}
