package app.listeners;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.command.CommandSender;

import com.selnolix.tool.R;
import com.selnolix.tool.file.CastingFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * kind picks the behaviour. With 0, owner must be a CastingFragment; a mismatch fails the cast
 * with ClassCastException. Any other value (the screen-control page's case, kept as a comment
 * below) does nothing and returns false.
 */
public final class ScreenTouchListener implements View.OnTouchListener {
   public final int kind;
   public final Object owner;

   public ScreenTouchListener(Object owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      switch(this.kind){
         case 0: {
            CastingFragment fragment = (CastingFragment)this.owner;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            int action = event.getAction();
            // Every action other than down, up and cancel returns false and is not consumed.
            if (action != MotionEvent.ACTION_DOWN) {
               if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                  return false;
               }

               // On release or cancel, stop the laser pen and unregister both sensor listeners, so
               // tilt no longer drives it once the gesture ends.
               CommandSender.SingletonHolder.instance.stopLaserPen();
               view.setAlpha(1.0F);
               TiltController tiltController = fragment.getSensorListeners();
               SensorManager sensorManager = fragment.sensorManager;
               if (sensorManager == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("sensorManager");
                  throw null;
               }

               sensorManager.unregisterListener(tiltController.getGravityListener());
               sensorManager.unregisterListener(tiltController.getMotionListener());
               ((ImageView)view).setImageResource(R.drawable.ic_laser_pen);
            } else {
               TiltController tiltController = fragment.getSensorListeners();
               SensorManager sensorManager = fragment.sensorManager;
               if (sensorManager == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("sensorManager");
                  throw null;
               }

               sensorManager.registerListener(tiltController.getGravityListener(), sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_GAME);
               sensorManager.registerListener(tiltController.getMotionListener(), sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
               CommandSender.SingletonHolder.instance.startLaserPen();
               view.setAlpha(0.6F);
               ((ImageView)view).setImageResource(R.drawable.ic_laser_pen_press);
            }

            // Consuming the down event keeps the rest of the gesture, including the up, coming to
            // this listener.
            return true;
         }

         // The screen-control case (any kind but 0) reads touchControlEnabled, controlsShown and
         // showControls of the missing tool copy of the screen-control page, which the built page
         // copy does not have; it stays out until that page exists.
//       default: {
//          ScreenControlActivity activity = (ScreenControlActivity)this.owner;
//          int initialFlag = ScreenControlActivity.INITIAL_FLAG;
//          Intrinsics.checkNotNullParameter(activity, "this$0");
//          if (activity.touchControlEnabled && !activity.controlsShown) {
//             activity.showControls(true);
//          }
//
//          // Returns false so the touch still goes on to the view's normal handling after the
//          // controls are shown.
//          return false;
//       }
         default:
            return false;
      }
   }
}
