/*
 * Declares a value type over ValueBase with a shared BigDecimal constant for scaling by a million.
 */
package unnamed;

import java.math.BigDecimal;

public class MicroUnits extends ValueBase<MicroUnits> {
    /**
     * One million.
     */
    final static BigDecimal MILLION = BigDecimal.valueOf(1_000_000L);
}
