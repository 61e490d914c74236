package com.google.android.renderscript

import android.graphics.Bitmap
import kotlin.math.exp
import kotlin.math.roundToInt

/**
 * Stand-in: the blur of the RenderScript intrinsics replacement toolkit, which no Maven repository serves:
 * a Gaussian blur of an ARGB_8888 bitmap into a new bitmap of the same size.
 */
object Toolkit {
    /** Radius 1..25 in pixels; the Gaussian's sigma is 0.4 * radius + 0.6, as in the toolkit. */
    fun blur(inputBitmap: Bitmap, radius: Int = 5): Bitmap {
        require(radius in 1..25) { "The radius should be between 1 and 25. $radius provided." }
        val w = inputBitmap.width
        val h = inputBitmap.height
        val sigma = 0.4f * radius + 0.6f
        val kernel = FloatArray(2 * radius + 1) { exp(-((it - radius) * (it - radius)) / (2f * sigma * sigma)) }
        val sum = kernel.sum()
        for (i in kernel.indices) kernel[i] /= sum
        val pixels = IntArray(w * h)
        inputBitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        // Channels a, r, g, b, premultiplied so transparent pixels add no colour
        var planes = Array(4) { c -> FloatArray(w * h) { i -> channel(pixels[i], c) } }
        planes = pass(pass(planes, kernel, radius, w, h, 1, 0), kernel, radius, w, h, 0, 1)
        for (i in pixels.indices) {
            val a = planes[0][i]
            fun out(c: Int) = if (a <= 0f) 0 else (planes[c][i] * 255f / a).roundToInt().coerceIn(0, 255)
            pixels[i] = (a.roundToInt().coerceIn(0, 255) shl 24) or (out(1) shl 16) or (out(2) shl 8) or out(3)
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    private fun channel(argb: Int, c: Int): Float {
        val a = (argb ushr 24).toFloat()
        return if (c == 0) a else ((argb shr (24 - 8 * c)) and 0xFF) * a / 255f
    }

    /** One direction of the separable kernel; edges repeat the border pixel. */
    private fun pass(src: Array<FloatArray>, kernel: FloatArray, radius: Int, w: Int, h: Int, dx: Int, dy: Int) =
        Array(4) { c ->
            FloatArray(w * h) { i ->
                val x = i % w
                val y = i / w
                var v = 0f
                for (k in -radius..radius) {
                    val sx = (x + k * dx).coerceIn(0, w - 1)
                    val sy = (y + k * dy).coerceIn(0, h - 1)
                    v += kernel[k + radius] * src[c][sy * w + sx]
                }
                v
            }
        }
}
