/*
 * Draws the cells of a verification-code entry as underlined squares, handing onVerify and a
 * per-cell drawing lambda to BaseVerificationCodeTextField. The lambda gets the field count, the
 * cell's index and the code typed so far. From these it decides whether the cell shows its typed
 * character, a blinking cursor, or only the underline. Cell size comes from a fixed share of the
 * screen width split evenly among the fields.
 */
package app.remote

import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import app.theme.ColorResources
import app.theme.DisplayUnits
import com.blankj.utilcode.util.SizeUtils
import com.dravenor.projectorcontrol.R
import kotlinx.coroutines.delay

@Composable
fun VerificationCodeTextField(modifier: Modifier = Modifier, onVerify: (flag: String, state: Boolean) -> Unit) {
    // Total row width is 83.9% of the screen width in dp. On a 360dp screen that is about 302dp,
    // so six fields would give cells of roughly 50dp each.
    val contentWidth = DisplayUnits.screenWidthDp() * 0.839f
    Log.d("CodeState", "VerificationCodeTextField: $contentWidth")
    BaseVerificationCodeTextField(
        onVerify = onVerify,
    ) { numberOfField, index, inputtedCode ->
        // 1: already entered, 2: next position to enter, 3: not reached yet
        val state = when {
            // With inputtedCode "12", indices 0 and 1 get state 1, index 2 gets state 2 and every
            // higher index gets state 3.
            index < inputtedCode.length -> 1
            index == inputtedCode.length -> 2
            else -> 3
        }
        val textSize = DisplayUnits.toSp(21)
        // Typed cells and the cursor cell share the same underline colour, and only cells not yet
        // reached switch to brand_color_3.
        val strokeBackgroundColor = when (state) {
            1 -> ColorResources.refColor(R.color.brand_color_1)
            2 -> ColorResources.refColor(R.color.brand_color_1)
            3 -> ColorResources.refColor(R.color.brand_color_3)
            else -> throw NoWhenBranchMatchedException()
        }
        // All three states use the same letter colour, and the else branch cannot be reached
        // because state is only ever 1, 2 or 3.
        val letterColor = when (state) {
            1 -> ColorResources.refColor(R.color.brand_color_1)
            2 -> ColorResources.refColor(R.color.brand_color_1)
            3 -> ColorResources.refColor(R.color.brand_color_1)
            else -> throw NoWhenBranchMatchedException()
        }
        // Each cell remembers its own toggle, so every cell runs its own blink loop even though
        // only the state-2 cell reads it.
        val flag = remember { mutableStateOf(true) }
        val context = LocalContext.current

        // Blink the cursor by toggling its visibility every second
        LaunchedEffect(key1 = 1000L) {
            while (true) {
                flag.value = !flag.value
                delay(1000L)
            }
        }

        key(Unit) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .size(Dp(contentWidth / numberOfField))
            ) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // The underline is 2dp thick, inset 2dp from each side, and lifted by its own
                    // thickness from the bottom edge so the round caps stay inside the cell.
                    val sw = SizeUtils.dp2px(2.0f)
                    drawLine(
                        color = strokeBackgroundColor,
                        start = Offset(SizeUtils.dp2px(2.0f).toFloat(), size.height - sw),
                        end = Offset(size.width - SizeUtils.dp2px(2.0f), size.height - sw),
                        strokeWidth = sw.toFloat(),
                        cap = StrokeCap.Round
                    )
                }
                when (state) {
                    // Shows the character already typed at this cell's position.
                    1 -> Text(
                        inputtedCode[index].toString(),
                        style = TextStyle(
                            color = letterColor,
                            fontSize = textSize,
                            textAlign = TextAlign.Center,
                        ),
                        fontWeight = FontWeight(context.resources.getInteger(R.integer.code_font_weight))
                    )
                    2 -> {
                        // The cursor is drawn only while the flag is true, giving one second
                        // visible and one second hidden.
                        if (flag.value) {
                            val color = letterColor
                            val time = 1f
                            // The cursor is a 2dp by 23dp bar with 1dp rounded corners.
                            Canvas(
                                modifier = Modifier
                                    .size(DisplayUnits.toDp(2), DisplayUnits.toDp(23)),
                                onDraw = {
                                    this.drawRoundRect(
                                        color = color,
                                        topLeft = Offset(0f, 0f),
                                        size = Size(SizeUtils.dp2px(2.0f).toFloat(), SizeUtils.dp2px(23.0f).toFloat()),
                                        cornerRadius = CornerRadius(SizeUtils.dp2px(time).toFloat(), SizeUtils.dp2px(time).toFloat())
                                    )
                                },
                            )
                        }
                    }
                    // Cells not yet reached show only their underline.
                    3 -> {}
                }
            }
        }
    }
}
