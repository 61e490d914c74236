/*
 * Thin helpers around Compose runtime, layout, vector and inspector APIs, plus string and bundle
 * utilities. Most functions run a fixed sequence of library calls and return the last result. The
 * composer helpers change composition state as a side effect: they open groups, store remembered
 * values or set node properties, so callers must keep the matching group order. The other
 * functions keep no state of their own and only mutate the builder or sequence passed in.
 */
package app.compose

import android.os.Bundle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.Updater
import androidx.compose.runtime.composeRuntimeError
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Intrinsics
import media.BundleKeys
import media.MalformedContainerException
import util.IndexUtil

fun newInt4Array() = IndexUtil.newIntArray(4)
fun newInt3Array() = IndexUtil.newIntArray(3)
fun anotherInt3Array() = IndexUtil.newIntArray(3)
/**
 * Each null check throws a NullPointerException that reports the given name before the restart
 * group with key i is opened, and the caller must later end that group.
 */
fun startRestartGroupChecked(
    block: (() -> Unit)?,
    blockName: String,
    content: ((Composer?, Int) -> Unit)?,
    contentName: String,
    composer: Composer,
    i: Int
): Composer {
    Intrinsics.checkNotNullParameter(block, blockName)
    Intrinsics.checkNotNullParameter(content, contentName)
    return composer.startRestartGroup(i)
}

/**
 * When bit 2 is clear, policy must be non-null or the !! throws; for example, mask 6 uses the
 * default policy and mask 1 uses the given one. The new state is stored as the composer's
 * remembered value and returned unchanged.
 */
fun rememberMutableState(
    value: Float,
    policy: SnapshotMutationPolicy<Float>?,
    defaultsMask: Int,
    marker: Any?,
    composer: Composer
): MutableState<Float> {
    // Bit 2 of the mask selects the default policy instead of the given one
    val state = if (defaultsMask and 2 != 0) mutableStateOf(value) else mutableStateOf(value, policy!!)
    return state.also { composer.updateRememberedValue(it) }
}

fun createSkippableUpdater(
    companion: ComposeUiNode.Companion,
    measureComposer: Composer,
    policy: MeasurePolicy,
    densityComposer: Composer,
    density: Density,
    directionComposer: Composer,
    direction: LayoutDirection,
    configComposer: Composer,
    configuration: ViewConfiguration,
    reuseComposer: Composer,
    skippableComposer: Composer
): SkippableUpdater<ComposeUiNode> {
    // Four node properties are set, each through its own composer, before reuse is enabled and the
    // skippable wrapper is built from the last composer.
    Updater<ComposeUiNode>(measureComposer).set(policy, companion.SetMeasurePolicy)
    Updater<ComposeUiNode>(densityComposer).set(density, companion.SetDensity)
    Updater<ComposeUiNode>(directionComposer).set(direction, companion.SetLayoutDirection)
    Updater<ComposeUiNode>(configComposer).set(configuration, companion.SetViewConfiguration)
    reuseComposer.enableReusing()
    return SkippableUpdater<ComposeUiNode>(skippableComposer)
}


/**
 * endX and endY are offsets from the start point, not coordinates: a start of (2, 3) with (4, 0)
 * draws to (6, 3).
 */
fun createMovePath(startX: Float, startY: Float, endX: Float, endY: Float): PathBuilder {
    // Create a new PathBuilder instance
    val pathBuilder = PathBuilder()

    // Start a new path segment at the specified coordinates
    pathBuilder.moveTo(startX, startY)

    // Draw a line relative to the current point
    pathBuilder.lineToRelative(endX, endY)

    // Return the path builder
    return pathBuilder
}

fun addDpProperty(
    propertyValue: Float,
    valueElementSequence: ValueElementSequence,
    propertyName: String,
    inspectorInfo: InspectorInfo
): ValueElementSequence {
    val dpValue = Dp(propertyValue)
    valueElementSequence[propertyName] = dpValue
    // The Dp is written into valueElementSequence, but the sequence returned is the inspector's
    // own properties.
    return inspectorInfo.properties
}

fun composeError(message: String): KotlinNothingValueException {
    // composeRuntimeError returns Nothing, so the return below is never reached; the exception
    // return type lets a call site read as throw composeError(...).
    composeRuntimeError(message)
    return KotlinNothingValueException()
}

fun malformedContainerException(
    prefix: String,
    value: Long,
    suffix: String,
    e: Throwable,
): MalformedContainerException {
    // The parts are joined with no separators, so "size ", 12 and " too big" give "size 12 too
    // big".
    return MalformedContainerException.createForMalformedContainer("$prefix$value$suffix", e)
}

/**
 * Bundle.getInt yields 0 when the mapped key is absent.
 */
fun getBundleInt(
    keyId: Int,
    bundle: Bundle,
) = bundle.getInt(BundleKeys.keyOf(keyId))

fun Composer.rememberGroupValue(
    group: Int,
    innerGroup: Int,
): Any? {
    // Both groups are still open on return, so the caller must end them, inner first, after using
    // the value.
    startReplaceableGroup(group)
    startReplaceableGroup(innerGroup)
    return rememberedValue()
}

/**
 * Parts are joined as written, so ("id", 7, 'x') gives "id7x".
 */
fun concatKey(
    prefix: String,
    num: Int,
    char: Char,
) = prefix + num + char

fun concatNum(
    prefix: String,
    num: Int,
    suffix: String,
) = prefix + num + suffix

fun concatFragment(
    prefix: String,
    fragment: Fragment,
    suffix: String,
) = prefix + fragment + suffix

/**
 * The result includes whatever the builder already held, and the builder keeps the appended text.
 */
fun appendAndGet(builder: StringBuilder, a: String, b: String): String {
    return builder.append(a).append(b).toString()
}

fun stringBuilder(a: String, b: String): StringBuilder {
    return StringBuilder().append(a).append(b)
}

/**
 * dx1, dy1 is the second control point and dx2, dy2 is the end point, both relative; the first
 * control point mirrors the previous curve's second one. The path is then closed, and the returned
 * list holds every node in the builder.
 */
fun buildReflectiveCurve(
    pathBuilder: PathBuilder,
    dx1: Float,
    dy1: Float,
    dx2: Float,
    dy2: Float
): List<PathNode> {
    pathBuilder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2)
    pathBuilder.close()
    return pathBuilder.nodes
}
