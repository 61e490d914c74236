/*
 * Turns gyroscope readings into relative mouse moves sent through the CommandSender singleton.
 * DirectionSensorListener stores a unit direction from its sensor's x and z values in dirX and
 * dirY. GyroMoveListener uses that direction to rotate each gyro x and z reading before scaling it
 * by 40. While dragging is true, moves are dropped.
 */
package evnorio

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

import app.command.CommandSender

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class GyroPointer {
    private var dirX = 0f
    private var dirY = 0f
    val directionListener = DirectionSensorListener()
    val moveListener = GyroMoveListener()
    var dragging = false

    inner class GyroMoveListener : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (dragging) return
            val gyroX = event.values[0]
            val gyroZ = event.values[2]
            // With dirX 1, dirY 0, gyroX 0.1 and gyroZ 0.05, this gives moveX -4 and moveY 2,
            // which is sent because moveX exceeds 2.
            val moveX = -((gyroZ * dirY + gyroX * dirX) * 40)
            val moveY = -((gyroX * dirY - gyroZ * dirX) * 40)
            if (abs(moveX) <= 2 && abs(moveY) <= 2) {
                return
            }
            CommandSender.SingletonHolder.instance.sendMouseMove(moveX, moveY)
        }


        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    inner class DirectionSensorListener : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val x = event.values[0]
            val y = event.values[2]
            val r = sqrt(x.pow(2) + y.pow(2))
            // A zero vector would divide zero by zero, so the direction is reset instead.
            if (r != 0f) {
                dirX = x / r
                dirY = y / r
            } else {
                dirX = 0f
                dirY = 0f
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }

    }
}
