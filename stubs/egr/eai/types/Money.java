/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.types;

import java.math.BigDecimal;
import java.util.Currency;

public class Money extends Value {
	private final Currency currency;

	public Money(BigDecimal value, Currency currency) {
		super(value);
		this.currency = currency;
	}

	public Currency getCurrency() {
		return currency;
	}
}
