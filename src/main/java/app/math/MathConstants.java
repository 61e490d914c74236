package app.math;

import java.math.BigInteger;

public final class MathConstants {
   /**
    * ZERO is set in the static block, so it is not a compile-time constant and other classes read
    * it at run time.
    */
   public static final int ZERO;

   static {
      ZERO = 0;
      // These values are computed but not kept.
      new BigInteger("16a09e667f3bcc908b2fb1366ea957d3e3adec17512775099da2f590b0667322a", 16);
      Math.log(10.0D);
      Math.log(2.0D);
   }
}
