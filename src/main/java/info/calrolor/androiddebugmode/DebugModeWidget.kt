/*
 * Renders a home-screen widget that shows whether USB debugging and wireless debugging are on.
 * provideGlance reads the settings once, before composing, and passes plain booleans to
 * WidgetContent, which builds the rows inside GlanceTheme. The header row and the Running Services
 * row come from ComposableSingletons. The widget shows the values read the last time provideGlance
 * ran, because the content never rereads the settings.
 */
package info.calrolor.androiddebugmode

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

class DebugModeWidget : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val adbEnabled = readSetting(context, Settings.Global.ADB_ENABLED)
        // The && short-circuits, so below API 30 the wireless key is never read and the flag stays
        // false.
        val adbWifiEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                readSetting(context, "adb_wifi_enabled")
        val isApi30Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

        // The composition only sees the three values captured above, so the settings are not read
        // again while it renders.
        provideContent {
            GlanceTheme {
                WidgetContent(adbEnabled, adbWifiEnabled, isApi30Plus)
            }
        }
    }

    // Reads a global setting as a flag; false if it cannot be read.
    internal fun readSetting(context: Context, key: String): Boolean {
        return try {
            // An absent key falls back to 0, so any nonzero value counts as on. For example, 1
            // gives true and a missing key gives false.
            Settings.Global.getInt(context.contentResolver, key, 0) != 0
        } catch (_: SecurityException) {
            false
        }
    }
}

// The header, USB and wireless debugging, and the row that opens Running services.
@Composable
internal fun WidgetContent(adbEnabled: Boolean, adbWifiEnabled: Boolean, isApi30Plus: Boolean) {
    val color = GlanceTheme.colors.onSurface
    // Below API 30 wireless debugging does not exist, which is not the same as off.
    val wifi = if (!isApi30Plus) "Needs Android 11" else if (adbWifiEnabled) "On" else "Off"
    // Each pair holds a drawable and its label. The loop renders every pair the same way, so
    // adding another status line only needs another pair.
    val rows = listOf(
        R.drawable.ic_adb to "USB debugging: " + if (adbEnabled) "On" else "Off",
        R.drawable.ic_wifi_tethering to "Wireless debugging: $wifi",
    )
    // Rows stack top to bottom inside 12 dp padding, and each row after the header adds 8 dp of
    // top spacing.
    Column(GlanceModifier.fillMaxSize().background(GlanceTheme.colors.widgetBackground).padding(12.dp)) {
        Row(GlanceModifier.fillMaxWidth(), content = ComposableSingletons.DebugModeWidgetRows.headerRow)
        for ((icon, text) in rows) {
            Row(GlanceModifier.padding(top = 8.dp)) {
                // The icon has no content description because the text beside it carries the
                // status.
                Image(ImageProvider(icon), null, GlanceModifier.size(20.dp), colorFilter = ColorFilter.tint(color))
                Text(text, GlanceModifier.padding(start = 6.dp), TextStyle(color))
            }
        }
        // The click is on the whole row, so tapping either the icon or the label runs
        // OpenRunningServicesAction.
        Row(
            GlanceModifier.padding(top = 8.dp).clickable(actionRunCallback<OpenRunningServicesAction>()),
            content = ComposableSingletons.DebugModeWidgetRows.runningServicesRow,
        )
    }
}
