package app.datastore

import android.app.Application
import android.os.Bundle

import androidx.appcompat.widget.x_2
import androidx.fragment.app.z_2
import androidx.lifecycle.k0_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.t0_2
import androidx.lifecycle.t_2
import androidx.lifecycle.u0_2
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.fragment.NavHostFragment

import c8.m_2

import java.io.File
import java.math.BigInteger

import javax.net.ssl.SSLPeerUnverifiedException

import kotlin.jvm.internal.Lambda

import n1.a0_2
import n1.b0_2

import p1.j_2

import x0.v_2

/** Zero-argument function whose body is chosen by [kind]. */
class SwitchLambda(val kind: Int, val input: Any?) : Lambda<Any?>(0), () -> Any? {
    /**
     * A bare block always selects kind 8.
     */
    constructor(block: () -> Any?) : this(8, block)


    override fun invoke(): Any? {
        return when (kind) {
            7 -> input as List<*>
            // Kind 8 wraps a supplier. An SSLPeerUnverifiedException while it runs becomes an
            // empty list, and every other exception still propagates.
            8 -> try {
                @Suppress("UNCHECKED_CAST")
                (input as () -> Any?).invoke() as List<*>
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Any?>()
            }
            0 -> {
                val file = (input as j_2).a() as File
                val fileName = file.getName()
                val extension = f9.f.W(fileName, "")
                // Only a preferences_pb file is returned. Any other extension, including none,
                // throws before the file is used.
                if (!"preferences_pb".equals(extension)) {
                    throw IllegalStateException(
                        "File extension for file: $file does not match required extension for" +
                                " Preferences file: preferences_pb"
                    )
                }
                file
            }
            1 -> {
                k0_2.f(input as u0_2)
            }
            2 -> {
                val source = input as x0.d_2
                m_2(source)
            }
            3 -> {
                val version = input as h2.e_2
                // Packs three components into one value, 32 bits each: (p shl 64) or (q shl 32) or
                // r. For example, p=1, q=2, r=3 gives 2^64 + 2·2^32 + 3 = 18446744082299486211.
                // When each part is non-negative, comparing results orders by p, then q, then r.
                BigInteger.valueOf(version.p.toLong())
                    .shiftLeft(32)
                    .or(
                        BigInteger.valueOf(
                            version.q.toLong()
                        )
                    )
                    .shiftLeft(32)
                    .or(
                        BigInteger.valueOf(
                            version.r.toLong()
                        )
                    )
            }
            4 -> {
                val entry = input as n1.g_2
                n0_2(
                    entry.p?.getApplicationContext() as? Application, entry, entry.a()
                )
            }
            5 -> {
                val controller = input as a0_2
                b0_2(controller.a, controller.u)
            }
            6 -> {
                val fragment: NavHostFragment = input as NavHostFragment
                val context = fragment.l()
                // Reading the context before attach throws instead of building a controller
                // without one.
                check(context != null) { "NavController cannot " + "be created before the fragment is attached" }
                val navController: a0_2 = a0_2(context)
                val navInflater = navController.B
                val lifecycleObserver = navController.r_3
                // The observer moves to this fragment's lifecycle only when the owner changes, so
                // it is never added twice to one lifecycle.
                if (fragment != navController.n) {
                    val lifecycle: t_2? = navController.n?.f()
                    lifecycle?.f(lifecycleObserver)
                    navController.n = fragment
                    fragment.d0.a(lifecycleObserver)
                }

                val viewModelStore: t0_2 = fragment.d()
                if (navController.o != d4.a_2.x(viewModelStore)) {
                    // The view-model store may change only while back stack g is empty. Changing
                    // it afterwards throws.
                    check(navController.g.isEmpty()) { "ViewModelStore should be set before setGraph call" }
                    navController.o = d4.a_2.x(viewModelStore)
                }
                val navigatorProvider = navController.u
                navigatorProvider.a(
                    p1.f(
                        fragment.O(),
                        fragment.k()
                    )
                )

                // A missing or unset container id falls back to the default host container
                val containerId = fragment.L
                navigatorProvider.a(
                    p1.h(
                        fragment.O(),
                        fragment.k(),
                        if (containerId == 0 || containerId == -1) callfilter.app.R.id.nav_host_fragment_container else containerId
                    )
                )

                (fragment.h0_3.c as x_2).c("android-support-nav:fragment:navControllerState")?.let { navState ->
                    val backStackStates = navController.m
                    // The class loader is set before any parcelable is read, so
                    // NavBackStackEntryState entries resolve to the app's classes.
                    navState.setClassLoader(context.classLoader)
                    navController.d = navState.getBundle("android-support-nav:controller:navigatorState")
                    navController.e = navState.getParcelableArray("android-support-nav:controller:backStack")
                    // Saved per-id back stacks replace the current ones rather than merging with
                    // them.
                    backStackStates.clear()
                    val backStackDestIds = navState.getIntArray("android-support-nav:controller:backStackDestIds")
                    val backStackIds = navState.getStringArrayList("android-support-nav:controller:backStackIds")
                    // The two arrays are paired by index, so backStackIds needs at least as many
                    // entries as backStackDestIds.
                    if (backStackDestIds != null && backStackIds != null) {
                        var index = 0
                        for (id in backStackDestIds) {
                            navController.l.put(id, backStackIds.get(index))
                            index++
                        }
                    }
                    val backStackStateIds = navState.getStringArrayList("android-support-nav:controller:backStackStates")
                    if (backStackStateIds != null) {
                        for (id in backStackStateIds) {
                            val states = navState.getParcelableArray("android-support-nav:controller:backStackStates:" + id)
                            // An id listed without a saved array is skipped, so no empty deque is
                            // stored for it.
                            if (states != null) {
                                val deque = ArrayDeque<NavBackStackEntryState>(states.size)
                                for (parcelable in states) {
                                    deque.addLast(parcelable as NavBackStackEntryState)
                                }
                                backStackStates.put(id, deque)
                            }
                        }
                    }
                    navController.f_2 = navState.getBoolean("android-support-nav:controller:deepLinkHandled")
                }
                (fragment.h0_3.c as x_2).f("android-support-nav:fragment:navControllerState", z_2(4, navController))
                (fragment.h0_3.c as x_2).c("android-support-nav:fragment:graphId")
                    ?.let { savedInstanceState ->
                        fragment.o0 = savedInstanceState.getInt(
                            "android-support-nav:fragment:graphId"
                        )
                    }
                (fragment.h0_3.c as x_2).f("android-support-nav:fragment:graphId", z_2(5, fragment))
                // A graph id restored from saved state wins over the one in the arguments. Zero
                // means unset, and when both are unset no graph is set.
                if (fragment.o0 != 0) {
                    navController.q(
                        (navInflater.value as b0_2).b(fragment.o0),
                        null
                    )
                } else {
                    val args: Bundle? = fragment.u
                    val graphId: Int = args?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val startDestinationArgs: Bundle? =
                        args?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (graphId != 0) {
                        navController.q(
                            (navInflater.value as b0_2).b(graphId),
                            startDestinationArgs
                        )
                    }
                }
                navController
            }
            else -> {
                // Ensure that we can't open an already active file
                val file = (input as v_2).p.invoke() as File
                val f = file.getAbsolutePath()
                // The membership test and the add run under the same lock on v_2.y, so two callers
                // cannot both pass the check for one path.
                synchronized(v_2.y) {
                    val activeFiles: MutableSet<String> = v_2.x
                    // Paths are compared as absolute-path strings, so two File objects for the
                    // same location count as one entry.
                    if (activeFiles.contains(f)) {
                        val message =
                            "There are multiple DataStores active for the same file: $file. You " +
                                    "should either maintain your DataStore as a singleton " +
                                    "or confirm that there is no two DataStore's active on the same " +
                                    "file (by confirming that the scope is cancelled)."

                        // Throwing here leaves the set untouched, so the path stays registered
                        // only by its first opener.
                        throw IllegalStateException(message.toString())
                    }

                    activeFiles.add(f)
                }
                file
            }
        }
    }
}
