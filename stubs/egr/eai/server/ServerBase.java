/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.server;

/** Scheme, host and port a client reached the server by. */
public record ServerBase(String url) {
}
