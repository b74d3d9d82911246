/*
 * Robolectric tests that drive the debug-mode widget the way a home screen would: write global
 * settings, bind widget 1, broadcast an update, then read or click the views the shadow
 * AppWidgetManager holds for it. Every step goes through Launcher, and place must come first so
 * widget 1 is bound before update or tap names it. Every read polls the main looper, because the
 * widget's views arrive only after queued work runs. Each class checks one path: shown settings,
 * refresh, opening running services, and drawing after boot.
 */
package info.calrolor.androiddebugmode

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.startup.InitializationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// A class a job: Glance keeps static state, and a second widget in one JVM never draws (surefire
// gives each class its own). Launcher does the launcher's part.

// README's start command: prints what the placed widget shows.
@RunWith(RobolectricTestRunner::class)
class ShowsDebugStateTest {
    @Test
    fun showsUsbOnAndWirelessOff() {
        Launcher.setting("adb_enabled", 1)
        Launcher.setting("adb_wifi_enabled", 0)
        Launcher.place()
        Launcher.update()
        val shown = Launcher.assertShows("Running Services")
        println(shown.joinToString("\n"))
        assertEquals(
            listOf("Debug Mode", "Refresh", "USB debugging: On", "Wireless debugging: Off", "Running services", "Running Services"),
            shown,
        )
    }
}

@RunWith(RobolectricTestRunner::class)
class RefreshTest {
    @Test
    fun refreshShowsTheCurrentState() {
        Launcher.place()
        Launcher.update()
        // Neither setting was ever written: both show off.
        Launcher.assertShows("USB debugging: Off")
        Launcher.assertShows("Wireless debugging: Off")
        Launcher.setting("adb_enabled", 1)
        // provideGlance reads the settings once a session; the first one closes after about 45 s.
        Launcher.await(47) { null }
        Launcher.tap("Refresh")
        Launcher.assertShows("USB debugging: On")
    }
}

@RunWith(RobolectricTestRunner::class)
class OpensRunningServicesTest {
    @Test
    fun tapOnRunningServicesStartsItsScreen() {
        Launcher.place()
        Launcher.update()
        Launcher.assertShows("Running Services")
        Launcher.tap("Running Services")
        // nextStartedActivity stays null until the click's intent is sent, so await polls it; the
        // !! fails the test if nothing started within 30 seconds.
        val started = Launcher.await { shadowOf(Launcher.context).nextStartedActivity }!!
        assertEquals("android.settings.APPLICATION_RUNNING_SERVICES", started.action)
        // Masking with and checks only the new-task bit, so other flags on the intent do not
        // matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

@RunWith(RobolectricTestRunner::class)
class BootTest {
    @Test
    fun rebootDrawsThePlacedWidget() {
        Launcher.place()
        // No update has been sent, so nothing is drawn yet; the boot broadcast alone must then
        // make the widget appear.
        assertEquals(emptyList<String>(), Launcher.shows())
        Launcher.context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        Launcher.assertShows("Running Services")
    }
}

object Launcher {
    val context get() = RuntimeEnvironment.getApplication()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(context))
    private val receiver get() = ComponentName(context, DebugModeWidgetReceiver::class.java)

    fun setting(key: String, value: Int) = Settings.Global.putInt(context.contentResolver, key, value)

    // Starts the manifest's content provider, as Android does, and places widget 1 undrawn.
    fun place() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        widgets.addBoundWidget(1, AppWidgetProviderInfo().also { it.provider = receiver })
    }

    fun update() = context.sendBroadcast(
        Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(1)),
    )

    // Each text and each image's content description in the view, the widget's by default.
    fun shows(view: View? = widgets.getViewFor(1)) =
        views(view).mapNotNull { (it as? TextView)?.text?.toString() ?: it.contentDescription?.toString() }

    /**
     * Polls for up to 30 seconds until text is among the shown strings and returns that whole
     * list; on timeout it throws, naming what is shown then.
     */
    fun assertShows(text: String) = await { shows().takeIf { text in it } } ?: throw AssertionError("no $text in ${shows()}")

    /**
     * Clicks the first clickable view, in depth-first order, whose subtree shows label, so a
     * clickable row around the text matches; first throws if none does.
     */
    fun tap(label: String) = views(widgets.getViewFor(1)).first { it.hasOnClickListeners() && label in shows(it) }.performClick()

    // Runs the main looper for at most the given seconds, until check gives a value.
    fun <T> await(seconds: Int = 30, check: () -> T?): T? {
        // Each of the seconds*10 rounds advances the looper clock by 100 ms, so the default 30
        // gives 300 rounds.
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            check()?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    /**
     * The view itself, then each child's subtree in order; a null view gives an empty list.
     */
    private fun views(view: View?): List<View> = listOfNotNull(view) + (view as? ViewGroup)?.children.orEmpty().flatMap(::views)
}
