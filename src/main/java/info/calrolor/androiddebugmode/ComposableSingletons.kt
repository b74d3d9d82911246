/*
 * Stores the two row bodies of the debug-mode widget as composable lambdas with a RowScope
 * receiver, so a Row can take either one directly as its content. The header body puts a bold
 * title first, then a weighted spacer that takes all the free width, then a tinted refresh icon at
 * the right edge that runs RefreshWidgetAction when tapped. The other body lays out an icon, a
 * fixed 6 dp gap and a label. Both bodies read their colors from GlanceTheme, so they follow
 * whatever theme encloses the Row.
 */
package info.calrolor.androiddebugmode

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.semantics.semantics
import androidx.glance.semantics.testTag
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

/**
 * A Kotlin object is initialized once, so each lambda below is a single instance that every render
 * reuses rather than a new one per composition.
 */
internal object ComposableSingletons {

    /**
     * Both values need the RowScope receiver because defaultWeight, used on the header spacer, is
     * only available inside a row.
     */
    object DebugModeWidgetRows {
        // Header row: title, flexible gap and a refresh button.
        val headerRow: @Composable RowScope.() -> Unit = {
            Text(
                text = "Debug Mode",
                style = TextStyle(
                    color = GlanceTheme.colors.onSurface,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                ),
            )
            Spacer(
                modifier = GlanceModifier
                    .defaultWeight(),
            )
            Image(
                provider = ImageProvider(R.drawable.ic_refresh),
                contentDescription = "Refresh",
                modifier = GlanceModifier
                    .size(
                        20.dp,
                    )
                    .semantics {
                        // Tests that find the refresh button by this tag must use the same string.
                        testTag = "btn_refresh"
                    }
                    .clickable(
                        actionRunCallback<RefreshWidgetAction>(
                            parameters = actionParametersOf(),
                        ),
                    ),
                colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface),
            )
        }

        // Row with the running services icon and label.
        val runningServicesRow: @Composable RowScope.() -> Unit = {
            Image(
                provider = ImageProvider(R.drawable.ic_running_services),
                contentDescription = "Running services",
                modifier = GlanceModifier
                    .size(
                        20.dp,
                    ),
                colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurface),
            )
            Spacer(
                modifier = GlanceModifier
                    .width(
                        6.dp,
                    ),
            )
            Text(
                text = "Running Services",
                style = TextStyle(
                    color = GlanceTheme.colors.onSurface,
                    fontSize = 12.sp,
                ),
            )
        }
    }
}
