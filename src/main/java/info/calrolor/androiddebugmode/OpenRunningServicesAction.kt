/*
 * Widget click callback that refreshes all DebugModeWidget instances, then opens the system's
 * running-services settings screen.
 */
package info.calrolor.androiddebugmode

import android.content.Context
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.updateAll
import androidx.glance.appwidget.action.ActionCallback

class OpenRunningServicesAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        DebugModeWidget().updateAll(context)
        // The given context may not be an activity, so FLAG_ACTIVITY_NEW_TASK is required to start
        // the screen.
        context.startActivity(
            Intent("android.settings.APPLICATION_RUNNING_SERVICES")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
