/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports;

/** Log of the export plug-ins, written to standard error. */
public class PluginLog {
	private String prefix = "";

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void info(String format, Object... args) {
		write("INFO", null, format, args);
	}

	public void debug(String message, Throwable ex) {
		write("DEBUG", ex, message);
	}

	public void debug(Throwable ex, String format, Object... args) {
		write("DEBUG", ex, format, args);
	}

	public void warn(Throwable ex, String format, Object... args) {
		write("WARN", ex, format, args);
	}

	public void err(Throwable ex, String format, Object... args) {
		write("ERROR", ex, format, args);
	}

	private void write(String level, Throwable ex, String format, Object... args) {
		String message = args.length > 0 ? String.format(format, args) : format;
		System.err.println(level + " " + prefix + message + (ex != null ? ": " + ex : ""));
	}
}
