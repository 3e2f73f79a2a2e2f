/*
 * Runs one of several unrelated zero-argument jobs, chosen by kind at each call, and reads all
 * other input from input. Some kinds return or unwrap a list, or check a file's extension. Another
 * builds navigation helpers, or a whole NavHostController tied to a NavHostFragment's lifecycle,
 * view-model store and saved state. The fallback kind records a file path in the shared companion
 * set, so a second request for the same path fails while the first stays recorded.
 */
package app.datastore

import android.app.Application
import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment

import kotlin.jvm.internal.Ref

import java.io.File
import java.math.BigInteger

import javax.net.ssl.SSLPeerUnverifiedException

import kotlin.jvm.internal.Lambda

import androidx.navigation.NavHostController
import androidx.navigation.NavInflater

/** Zero-argument function whose body is chosen by [kind]. */
class SwitchLambda(val kind: Int, val input: Any?) : Lambda<Any?>(0), () -> Any? {
    /**
     * Wraps a block under kind 8, so invoke calls the block and expects a List back; any kind not
     * matched by a branch falls through to the path-registration branch.
     */
    constructor(block: () -> Any?) : this(8, block)

    /**
     * The set belongs to the class and not to an instance, so a path added through one
     * SwitchLambda blocks every later one that names the same path.
     */
    companion object {
        /** Absolute paths of the data store files opened through the last kind; its lock guards it. */
        val activeFiles = mutableSetOf<String>()
    }


    /**
     * Each branch casts input to the type its kind expects, so a mismatched kind and input throws
     * on the cast, and a null input fails every cast to a non-null type.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // Kind 7 returns input itself, with no copy.
            7 -> input as List<*>
            // Only SSLPeerUnverifiedException becomes an empty list; any other failure from the
            // block, or a non-List result, propagates to the caller.
            8 -> try {
                @Suppress("UNCHECKED_CAST")
                (input as () -> Any?).invoke() as List<*>
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Any?>()
            }
            0 -> {
                val file = (input as () -> Any?).invoke() as File
                val fileName = file.getName()
                // The extension is the text after the last dot: "a.b.preferences_pb" gives
                // "preferences_pb", and a name with no dot gives the empty default, which then
                // fails the check.
                val extension = fileName.substringAfterLast('.', "")
                // The match is exact and case-sensitive, so "PREFERENCES_PB" is rejected.
                if (!"preferences_pb".equals(extension)) {
                    throw IllegalStateException(
                        "File extension for file: $file does not match required extension for" +
                                " Preferences file: preferences_pb"
                    )
                }
                file
            }
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
            4 -> {
                // Kind 4 takes the Application from the entry's default creation extras and uses
                // the entry's arguments as default state; if the extras hold no Application, null
                // is passed.
                val entry = input as NavBackStackEntry
                SavedStateViewModelFactory(
                    entry.defaultViewModelCreationExtras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY], entry, entry.arguments
                )
            }
            5 -> {
                // Kind 5 binds the inflater to this controller's navigator provider, so graphs it
                // inflates use that controller's navigators.
                val controller = input as NavHostController
                NavInflater(controller.context, controller.navigatorProvider)
            }
            6 -> {
                // Kind 6 wires the controller in a fixed order: owners and navigators first, then
                // restored state, then the graph, because setGraph needs the navigators and any
                // restored state in place.
                val fragment: NavHostFragment = input as NavHostFragment
                val context = fragment.context
                // The context is only available once the fragment is attached, so calling this
                // earlier throws IllegalStateException.
                check(context != null) { "NavController cannot " + "be created before the fragment is attached" }
                val navController: NavHostController = NavHostController(context)
                // The inflater is fetched only if a graph id is found further down.
                val navInflater = lazy { navController.navInflater }
                navController.setLifecycleOwner(fragment)

                val viewModelStore: ViewModelStore = fragment.viewModelStore
                navController.setViewModelStore(viewModelStore)
                    // The view-model store may change only while its back stack is empty. Changing
                    // it afterwards throws.
                val navigatorProvider = navController.navigatorProvider
                // Both navigators use the child fragment manager, so their destinations live
                // inside this host fragment.
                navigatorProvider.addNavigator(
                    DialogFragmentNavigator(
                        fragment.requireContext(),
                        fragment.childFragmentManager
                    )
                )

                // A missing or unset container id falls back to the default host container
                val containerId = fragment.id
                navigatorProvider.addNavigator(
                    FragmentNavigator(
                        fragment.requireContext(),
                        fragment.childFragmentManager,
                        if (containerId == 0 || containerId == View.NO_ID) callfilter.app.R.id.nav_host_fragment_container else containerId
                    )
                )

                // Saved controller state is restored before any graph is set, so the graph set
                // below can be rebuilt from it.
                fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")?.let { navState ->
                    navController.restoreState(navState)
                    // The bundle's class loader becomes the app's, so NavBackStackEntryState entries
                    // read from it later resolve to the app's classes.
                    navState.setClassLoader(context.classLoader)
                }
                // Registered after the restore, so the next save writes this controller's current
                // state under the same key.
                fragment.savedStateRegistry.registerSavedStateProvider("android-support-nav:fragment:navControllerState", NavStateProvider(4, navController))
                // A mutable ref rather than a plain Int is handed to the provider below, so later
                // writes to element are seen through the same object.
                val savedGraphId = Ref.IntRef()
                fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:graphId")
                    ?.let { savedInstanceState ->
                        savedGraphId.element = savedInstanceState.getInt(
                            "android-support-nav:fragment:graphId"
                        )
                    }
                fragment.savedStateRegistry.registerSavedStateProvider("android-support-nav:fragment:graphId", NavStateProvider(5, savedGraphId))
                // A restored graph id takes priority over the fragment arguments; 0 means no id
                // was saved.
                if (savedGraphId.element != 0) {
                    navController.setGraph(
                        (navInflater.value as NavInflater).inflate(savedGraphId.element),
                        null
                    )
                } else {
                    val args: Bundle? = fragment.arguments
                    // Missing arguments or a missing key both give 0, and then no graph is set at
                    // all.
                    val graphId: Int = args?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val startDestinationArgs: Bundle? =
                        args?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (graphId != 0) {
                        navController.setGraph(
                            (navInflater.value as NavInflater).inflate(graphId),
                            startDestinationArgs
                        )
                    }
                }
                navController
            }
            else -> {
                // Ensure that we can't open an already active file
                val file = (input as () -> Any?).invoke() as File
                // Keys are compared as text; getAbsolutePath does not canonicalize, so "a" and
                // "./a" give different keys.
                val path = file.getAbsolutePath()
                // The membership test and the add run under the same lock on SwitchLambda, so two callers
                // cannot both pass the check for one path.
                synchronized(SwitchLambda) {
                    val activeFiles: MutableSet<String> = SwitchLambda.activeFiles
                    if (activeFiles.contains(path)) {
                        val message =
                            "There are multiple DataStores active for the same file: $file. You " +
                                    "should either maintain your DataStore as a singleton " +
                                    "or confirm that there is no two DataStore's active on the same " +
                                    "file (by confirming that the scope is cancelled)."

                        throw IllegalStateException(message.toString())
                    }

                    // The path is added only after the check passes, so a throw leaves the set
                    // unchanged.
                    activeFiles.add(path)
                }
                file
            }
        }
    }
}
