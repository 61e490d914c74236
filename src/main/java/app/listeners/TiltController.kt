/*
 * gravityListener writes the shared gravityX and gravityY that motionListener reads, so both must
 * be registered; until the first gravity reading both are 0, every delta is 0 and no move is sent.
 */
package app.listeners

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import app.command.CommandSender
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Turns sensor readings into mouse-move deltas: the first listener keeps the normalized
 * horizontal direction, the second scales readings along it and sends the move command.
 */
class TiltController {
    var gravityX = 0f
    var gravityY = 0f

    val gravityListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val gx = event.values[0]
            val gz = event.values[2]
            // Normalizes the x and z components to unit length, e.g. gx 3 and gz 4 give 0.6 and
            // 0.8; a zero vector resets both to 0 instead of dividing by zero.
            val normalizer = sqrt(gx.pow(2) + gz.pow(2))
            if (normalizer != 0f) {
                gravityX = gx / normalizer
                gravityY = gz / normalizer
            } else {
                gravityX = 0f
                gravityY = 0f
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    val motionListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // With gravityX 1, gravityY 0 and values[0] 0.1, deltaX is -4 and deltaY 0, which
            // passes the threshold below; moves with both parts at most 2 are dropped.
            val deltaX = -(event.values[2] * gravityY + event.values[0] * gravityX) * 40
            val deltaY = -(event.values[0] * gravityY - event.values[2] * gravityX) * 40
            if (abs(deltaX) > 2 || abs(deltaY) > 2) {
                CommandSender.SingletonHolder.instance.sendMouseMove(deltaX, deltaY)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    fun sendSwitchState(isChecked: Boolean) = CommandSender.SingletonHolder.instance.sendMouseWheel(9, if (isChecked) 1 else -1)
}
