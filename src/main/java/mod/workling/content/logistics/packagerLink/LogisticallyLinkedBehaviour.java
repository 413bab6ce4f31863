package mod.workling.content.logistics.packagerLink;

/**
 * The link of a block to a logistics network. Only the kinds of request are here yet.
 */
public class LogisticallyLinkedBehaviour {

	/** Who asked for an order. */
	public enum RequestType {
		/** A player, at a stock ticker. */
		PLAYER
	}
}
