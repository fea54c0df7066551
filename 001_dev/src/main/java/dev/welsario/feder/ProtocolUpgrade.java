package dev.welsario.feder;

/**
 * Represents possible upgrades for the protocol, can be masked to session to determine encoding/decoding rules.
 */
public final class ProtocolUpgrade {

	/**
	 * Each value is a distinct bit, so upgrades combine with | and are tested with &. For example,
	 * NBT_DICTIONARY | AQUATIC_UPDATE = 34. A new upgrade needs the next unused power of two.
	 */
	public static final int PACKET_PASS_THROUGH = 1;
	public static final int NBT_DICTIONARY = 2;
	public static final int ROUTE_UPGRADES = 4;
	public static final int CUSTOM_CHUNK_LIGHT = 8;
	public static final int CUSTOM_BIOME_INDEX = 16;
	public static final int AQUATIC_UPDATE = 32;
	public static final int MESSAGE_SENDER = 64;
	public static final int DATAWATCHER_UPGRADE = 128;

	private ProtocolUpgrade() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
