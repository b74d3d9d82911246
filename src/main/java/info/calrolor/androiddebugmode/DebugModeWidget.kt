package info.calrolor.androiddebugmode

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent

class DebugModeWidget : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Settings are read once, before content is provided. The UI shows only these values until
        // provideGlance runs again.
        val adbEnabled = readSetting(context, "adb_enabled")
        // Short-circuit skips reading adb_wifi_enabled below API 30, where it is always false.
        val adbWifiEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                readSetting(context, "adb_wifi_enabled")
        val isApi30Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

        provideContent {
            GlanceTheme {
                WidgetContent(adbEnabled, adbWifiEnabled, isApi30Plus)
            }
        }
    }

    // Reads a global setting as a flag; false if it cannot be read.
    internal fun readSetting(context: Context, key: String): Boolean {
        return try {
            Settings.Global.getInt(context.contentResolver, key, 0) != 0
        } catch (_: SecurityException) {
            false
        }
    }
}
