/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.types;

import java.math.BigDecimal;

public record Quantity(BigDecimal value) {
}
