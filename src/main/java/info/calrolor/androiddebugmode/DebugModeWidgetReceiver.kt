/*
 * Glance receiver that serves DebugModeWidget and, once the device finishes booting, looks up
 * every placed instance of its widget and runs the normal update path for them.
 */
package info.calrolor.androiddebugmode

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class DebugModeWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = DebugModeWidget()

    override fun onReceive(context: Context, intent: Intent) {
        // The base class is called first so that standard widget broadcasts still reach Glance;
        // the boot case only adds an extra refresh.
        super.onReceive(context, intent)
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                val manager = AppWidgetManager.getInstance(context)
                val componentName = ComponentName(context, DebugModeWidgetReceiver::class.java)
                // This holds the IDs of all placed instances of this receiver's widget, and is
                // empty when none are placed.
                val widgetIds = manager.getAppWidgetIds(componentName)
                onUpdate(context, manager, widgetIds)
            }
        }
    }
}
