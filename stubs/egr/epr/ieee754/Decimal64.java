/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.epr.ieee754;

import java.math.BigDecimal;
import java.math.MathContext;

public final class Decimal64 {
	public static final Decimal64 ZERO = new Decimal64(BigDecimal.ZERO);

	private final BigDecimal value;

	public Decimal64(BigDecimal value) {
		this.value = value;
	}

	public boolean isGreaterEqual(Decimal64 other) {
		return value.compareTo(other.value) >= 0;
	}

	public Decimal64 divide(Decimal64 divisor) {
		return new Decimal64(value.divide(divisor.value, MathContext.DECIMAL64));
	}

	public BigDecimal bigDecimalValue() {
		return value;
	}
}
