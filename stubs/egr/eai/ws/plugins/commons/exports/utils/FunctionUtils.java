/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports.utils;

import java.util.function.Consumer;
import java.util.function.Function;

public final class FunctionUtils {
	private FunctionUtils() {
	}

	/** Hands the value to the setter unless it is null. */
	public static <T> void setNonNull(T value, Consumer<T> setter) {
		if (value != null) {
			setter.accept(value);
		}
	}

	/** Hands the mapped value to the setter unless the value is null. */
	public static <T, R> void setNonNull(T value, Function<T, R> mapper, Consumer<R> setter) {
		if (value != null) {
			setter.accept(mapper.apply(value));
		}
	}
}
