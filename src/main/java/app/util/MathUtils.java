/*
 * Rounds a double to the nearest int with halves going away from zero, so 2.5 gives 3 and -2.5
 * gives -3.
 */
package app.util;

import java.math.BigDecimal;

public class MathUtils {
    public static int roundToInt(double value) {

        BigDecimal bigDecimal =new BigDecimal(value);

        bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP); //四舍五入

        return (int)bigDecimal.doubleValue();
    }
}
