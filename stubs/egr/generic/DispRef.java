/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.generic;

/** A reference to a value that is released after use. */
public class DispRef<T> {
	private T value;

	public DispRef(T value) {
		this.value = value;
	}

	public T get() {
		if (value == null) {
			throw new IllegalStateException("reference disposed");
		}
		return value;
	}

	public void dispose() {
		value = null;
	}
}
