/*
 * Handles a widget click by redrawing every DebugModeWidget; which widget was tapped and any
 * action parameters are ignored.
 */
package info.calrolor.androiddebugmode

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.updateAll
import androidx.glance.appwidget.action.ActionCallback

class RefreshWidgetAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // Refreshes every DebugModeWidget, so that provideGlance reads the settings again.
        DebugModeWidget().updateAll(context)
    }
}
