/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.types;

import egr.epr.ieee754.Decimal64;

import java.math.BigDecimal;

public class Value {
	private final Decimal64 value;

	public Value(BigDecimal value) {
		this.value = new Decimal64(value);
	}

	public Decimal64 getValue() {
		return value;
	}
}
