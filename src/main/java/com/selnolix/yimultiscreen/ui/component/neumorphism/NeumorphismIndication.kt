/*
 * Supplies a neumorphic press indication: each node it creates follows an InteractionSource and
 * redraws its component in one of two DrawableState looks. A coroutine keeps a per-node list of
 * unfinished interactions, and draw picks the pressed look whenever that list is non-empty. A look
 * is drawn in three passes: state 1 layers become blurred shadows behind the shape, the brush
 * fills the shape, and state 2 layers become blurred edge shadows clipped inside it. The
 * component's own content comes last, and the passes reuse paints from SharedPaints, setting their
 * colour and blend before each use.
 */
package com.selnolix.yimultiscreen.ui.component.neumorphism

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.invalidateDraw
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.google.android.renderscript.Toolkit
import drawable.DrawableState
import drawable.Shape
import drawable.SharedPaints

class NeumorphismIndication(
    pressDrawableState: DrawableState,
    releaseDrawableState: DrawableState
) : IndicationNodeFactory {
    /**
     * Created on first draw and then shared by every node this factory creates, since an instance
     * holds only its DrawableState and no per-node data.
     */
    private val pressedInstance by lazy {
        NeumorphismIndicationInstance(pressDrawableState)
    }
    private val releasedInstance by lazy {
        NeumorphismIndicationInstance(releaseDrawableState)
    }

    /**
     * Each call returns a fresh node with its own active list, so separate components never share
     * pressed state even though they share the drawing instances.
     */
    override fun create(interactionSource: InteractionSource): DelegatableNode =
        object : Modifier.Node(), DrawModifierNode {
            // Presses, hovers and focuses not yet ended
            private val active = mutableListOf<Interaction>()

            // The collector runs in the node's coroutineScope, which Compose cancels when the node
            // detaches.
            override fun onAttach() {
                coroutineScope.launch {
                    interactionSource.interactions.collect {
                        // Each end event removes the exact start object it refers to. Hover and
                        // focus count the same as a press, so a hovered or focused component also
                        // shows the pressed look. Other interaction types change nothing but still
                        // trigger a redraw.
                        when (it) {
                            is PressInteraction.Press, is HoverInteraction.Enter, is FocusInteraction.Focus -> active.add(it)
                            is PressInteraction.Release -> active.remove(it.press)
                            is PressInteraction.Cancel -> active.remove(it.press)
                            is HoverInteraction.Exit -> active.remove(it.enter)
                            is FocusInteraction.Unfocus -> active.remove(it.focus)
                        }
                        invalidateDraw()
                    }
                }
            }

            // A press followed by its Release leaves the list empty and the released look is
            // drawn; a focus plus a press followed by the Release still leaves the focus, so the
            // pressed look stays.
            override fun ContentDrawScope.draw() =
                with(if (active.isNotEmpty()) pressedInstance else releasedInstance) { drawIndication() }
        }

    /**
     * Identity comparison means Compose treats any other factory instance as a change, even one
     * built from the same states; hashCode uses identity too, so the two stay consistent.
     */
    override fun equals(other: Any?) = this === other

    override fun hashCode() = System.identityHashCode(this)

    /**
     * Draws one DrawableState; beyond the shared paints it configures, it holds no changing state.
     */
    private class NeumorphismIndicationInstance(
        private val drawableState: DrawableState
    ) {
        // Order matters here. The outer shadows go down first, and the Src fill then replaces
        // whatever shadow pixels lie under the shape. The inner shadows are composited onto that
        // fill with SrcAtop, so they appear only where the fill left pixels.
        fun ContentDrawScope.drawIndication() {
            // Layers of state 1 are drawn before the shape fill
            drawableState.layers
                .filter { it.state == 1 }
                .forEach { layer ->
                    val offsetXPx = layer.offsetX.toPx()
                    val offsetYPx = layer.offsetY.toPx()
                    // The Toolkit blur takes a radius from 1 to 25.
                    val blurRadius = layer.blurRadius.roundToPx().coerceIn(1, 25)
                    val inset = drawableState.inset
                    val shape = drawableState.shape
                    val outlinePaint = SharedPaints.fill
                    // The shape is the draw size minus the insets: 100x60 with 10 px insets gives
                    // 80x40. The bitmap stays full size, so with an offset of 4,4 the copy spans
                    // 14,14 to 94,54, and any part pushed past the edge is cut off.
                    val shadowWidth = size.width - inset.left - inset.right
                    val shadowHeight = size.height - inset.top - inset.bottom

                    // Draw shadow
                    val shadowPaint = SharedPaints.fill.apply {
                        // SharedPaints.fill is mutated here, so these settings stay on it after
                        // this pass.
                        color = layer.color
                        isAntiAlias = true
                        style = PaintingStyle.Fill
                    }
                    val shadowWidthInt = size.width.roundToInt()
                    val shadowHeightInt = size.height.roundToInt()
                    // A size that rounds to 0 in either direction skips the layer, because a
                    // zero-sized bitmap cannot be created.
                    if (shadowWidthInt > 0 && shadowHeightInt > 0) {
                        val shadowBitmap = ImageBitmap(
                            width = shadowWidthInt,
                            height = shadowHeightInt
                        )
                        val shadowCanvas = Canvas(shadowBitmap)
                        // Create shadow bitmap
                        when {
                            // A shape that is neither Rounded nor Circle matches no branch and
                            // leaves the bitmap empty, yet it is still blurred and drawn.
                            shape is Shape.Rounded -> {
                                shadowCanvas.drawRoundRect(
                                    left = inset.left.toFloat() + offsetXPx,
                                    top = inset.top.toFloat() + offsetYPx,
                                    right = inset.left.toFloat() + offsetXPx + shadowWidth,
                                    bottom = inset.top.toFloat() + offsetYPx + shadowHeight,
                                    radiusX = shape.cornerRadius.x,
                                    radiusY = shape.cornerRadius.y,
                                    paint = shadowPaint
                                )
                            }
                            shape == Shape.Circle -> {
                                shadowCanvas.drawOval(
                                    left = inset.left.toFloat() + offsetXPx,
                                    top = inset.top.toFloat() + offsetYPx,
                                    right = inset.left.toFloat() + offsetXPx + shadowWidth,
                                    bottom = inset.top.toFloat() + offsetYPx + shadowHeight,
                                    paint = shadowPaint
                                )
                            }
                        }

                        // Blur shadow bitmap
                        val blurredShadowBitmap = Toolkit.blur(
                            shadowBitmap.asAndroidBitmap(),
                            blurRadius
                        ).asImageBitmap()

                        // Draw blurred shadow bitmap
                        drawImage(
                            image = blurredShadowBitmap,
                            blendMode = BlendMode.SrcOver
                        )
                    }
                }

            // Fill the shape with the brush
            val outlineBrush = drawableState.brush
            val shape = drawableState.shape
            val inset = drawableState.inset
            val backgroundPaint = SharedPaints.fill
            // With BlendMode.Src the fill replaces the state 1 shadow pixels inside the shape
            // instead of blending with them, so that shadow shows only around the shape; other
            // shapes draw no fill.
            when {
                shape == Shape.Circle -> {
                    drawOval(
                        brush = outlineBrush,
                        topLeft = Offset(
                            x = inset.left.toFloat(),
                            y = inset.top.toFloat()
                        ),
                        size = Size(
                            width = size.width - inset.left - inset.right,
                            height = size.height - inset.top - inset.bottom
                        ),
                        blendMode = BlendMode.Src
                    )
                }
                shape is Shape.Rounded -> {
                    drawRoundRect(
                        brush = outlineBrush,
                        topLeft = Offset(
                            x = inset.left.toFloat(),
                            y = inset.top.toFloat()
                        ),
                        size = Size(
                            width = size.width - inset.left - inset.right,
                            height = size.height - inset.top - inset.bottom
                        ),
                        cornerRadius = shape.cornerRadius,
                        blendMode = BlendMode.Src
                    )
                }
            }

            // Layers of state 2 are clipped to the shape and drawn after the fill
            drawableState.layers
                .filter { it.state == 2 }
                .forEach { layer ->
                    val offsetXPx = layer.offsetX.toPx()
                    val offsetYPx = layer.offsetY.toPx()
                    val color = layer.color
                    val blurRadius = layer.blurRadius.roundToPx().coerceIn(1, 25)
                    val inset = drawableState.inset
                    val shape = drawableState.shape
                    // X1/Y1 place the shape itself and X2/Y2 place a copy shifted by the layer
                    // offset; the area the copy does not cover becomes the shadow band.
                    val shapeOffsetX1 = inset.left.toFloat()
                    val shapeOffsetY1 = inset.top.toFloat()
                    val shapeWidth = size.width - inset.left - inset.right
                    val shapeHeight = size.height - inset.top - inset.bottom
                    val shapeOffsetX2 = inset.left.toFloat() + offsetXPx
                    val shapeOffsetY2 = inset.top.toFloat() + offsetYPx
                    // This is the same zero-size guard as for the outer shadows; return@forEach
                    // moves on to the next layer only.
                    if (size.width.roundToInt() <= 0 || size.height.roundToInt() <= 0) return@forEach

                    val shadowBitmap = ImageBitmap(
                        width = size.width.roundToInt(),
                        height = size.height.roundToInt()
                    )
                    val shadowCanvas = Canvas(shadowBitmap)
                    val shadowPaint = SharedPaints.blend

                    // With 10 px insets and an offset of 4,4, the copy starts at 14,14, so after
                    // the cut-out only a 4 px band along the left and top edges of the shape keeps
                    // the colour.
                    when {
                        shape == Shape.Circle -> {
                            // Draw the oval in the shadow color
                            shadowPaint.color = color
                            shadowPaint.blendMode = BlendMode.Src
                            shadowCanvas.drawOval(
                                left = shapeOffsetX1,
                                top = shapeOffsetY1,
                                right = shapeOffsetX1 + shapeWidth,
                                bottom = shapeOffsetY1 + shapeHeight,
                                paint = shadowPaint
                            )

                            // Cut out the offset oval
                            shadowPaint.color = Color.Transparent
                            // Drawing Transparent with Src writes transparent pixels over the
                            // shifted oval, which removes the colour there as Clear does in the
                            // rounded branch.
                            shadowPaint.blendMode = BlendMode.Src
                            shadowCanvas.drawOval(
                                left = shapeOffsetX2,
                                top = shapeOffsetY2,
                                right = shapeOffsetX2 + shapeWidth,
                                bottom = shapeOffsetY2 + shapeHeight,
                                paint = shadowPaint
                            )
                        }

                        shape is Shape.Rounded -> {
                            // Draw the rounded rect in the shadow color
                            shadowPaint.color = color
                            shadowPaint.blendMode = BlendMode.Src
                            shadowCanvas.drawRoundRect(
                                left = shapeOffsetX1,
                                top = shapeOffsetY1,
                                right = shapeOffsetX1 + shapeWidth,
                                bottom = shapeOffsetY1 + shapeHeight,
                                radiusX = shape.cornerRadius.x,
                                radiusY = shape.cornerRadius.y,
                                paint = shadowPaint
                            )

                            // Cut out the offset rounded rect
                            shadowPaint.color = Color.Transparent
                            // Clear empties every pixel the shifted rect covers, whatever the
                            // paint colour.
                            shadowPaint.blendMode = BlendMode.Clear
                            shadowCanvas.drawRoundRect(
                                left = shapeOffsetX2,
                                top = shapeOffsetY2,
                                right = shapeOffsetX2 + shapeWidth,
                                bottom = shapeOffsetY2 + shapeHeight,
                                radiusX = shape.cornerRadius.x,
                                radiusY = shape.cornerRadius.y,
                                paint = shadowPaint
                            )
                        }
                    }

                    // The blur spreads the band both outward and inward, so some of it lands
                    // outside the shape; the mask step below removes that part.
                    val blurredShadowBitmap = Toolkit.blur(
                        shadowBitmap.asAndroidBitmap(),
                        blurRadius
                    ).asImageBitmap()

                    // A second full-size bitmap receives the blurred band through a clip to the
                    // unshifted shape and stays transparent outside it.
                    val alphaMask = ImageBitmap(
                        width = size.width.roundToInt(),
                        height = size.height.roundToInt()
                    )
                    // The same shared blend paint is set back to Src, which replaces the Clear
                    // left from the cut-out, so the blurred pixels are copied into the mask
                    // instead of blended with it.
                    val paint = SharedPaints.blend.apply {
                        this.color = Color.Red
                        blendMode = BlendMode.Src
                    }
                    val alphaMaskCanvas = Canvas(alphaMask).apply {
                        val path = androidx.compose.ui.graphics.Path()
                        when {
                            shape == Shape.Circle -> {
                                path.addOval(
                                    oval = androidx.compose.ui.geometry.Rect(
                                        left = shapeOffsetX1,
                                        top = shapeOffsetY1,
                                        right = shapeOffsetX1 + shapeWidth,
                                        bottom = shapeOffsetY1 + shapeHeight
                                    )
                                )
                            }

                            shape is Shape.Rounded -> {
                                path.addRoundRect(
                                    roundRect = RoundRect(
                                        left = shapeOffsetX1,
                                        top = shapeOffsetY1,
                                        right = shapeOffsetX1 + shapeWidth,
                                        bottom = shapeOffsetY1 + shapeHeight,
                                        radiusX = shape.cornerRadius.x,
                                        radiusY = shape.cornerRadius.y
                                    )
                                )
                            }
                        }
                        // The path stays empty for other shapes, and clipping to an empty path
                        // lets nothing through.
                        clipPath(path)
                        drawImage(blurredShadowBitmap, Offset.Zero, paint)
                    }

                    // SrcAtop draws the mask only where the destination already has alpha, which
                    // is over the fill, and keeps the destination's alpha, so the inner shadow
                    // tints the shape without spilling past it.
                    drawImage(image = alphaMask, blendMode = BlendMode.SrcAtop)
                }
            // Content is drawn once, after every layer and the fill, so it always sits above them.
            drawContent()
        }
    }
}
