// Stand-in for SmartFoxServer 2X's Java client (no registry serves it, and the game's server is
// not rebuilt): it never connects, so disconnect() has nothing to close.
package sfs2x.client;

public class SmartFox {
	public void disconnect() {
	}
}
