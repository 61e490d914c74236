/*
 * Computes value mod modulus in the range 0 to modulus - 1, and rejects any modulus that is not
 * positive.
 */
package app.math;

public final class IntMath {
   public static int floorMod(int value, int modulus) {
      if (modulus > 0) {
         int remainder = value % modulus;
         value = remainder;
         // Java's % keeps the dividend's sign; for example, -7 % 3 is -1, which is shifted to 2.
         if (remainder < 0) {
            value = remainder + modulus;
         }

         return value;
      } else {
         StringBuilder message = new StringBuilder();
         message.append("Modulus ");
         message.append(modulus);
         message.append(" must be > 0");
         throw new ArithmeticException(message.toString());
      }
   }
}
