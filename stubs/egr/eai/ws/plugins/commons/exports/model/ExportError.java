/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports.model;

/** An error met during an export that did not stop it. */
public record ExportError(String code, String category, String message) {
}
