package dev.welsario.feder;

import it.unimi.dsi.fastutil.bytes.Byte2ReferenceArrayMap;
import it.unimi.dsi.fastutil.bytes.Byte2ReferenceMap;

/**
 * Rudimentary light level registry.
 */
public final class ChunkLightRegistry {
	/**
	 * Keyed by one byte, so at most 256 ids can be registered.
	 */
	private static final Byte2ReferenceMap<byte[]> LIGHT_MAPS = new Byte2ReferenceArrayMap<>();

	/**
	 * Registers light map.
	 *
	 * @param id
	 *        Light map id.
	 * @param lightMap
	 *        Light level map.
	 */
	public static void register(byte id, byte[] lightMap) {
		// Registering an id again replaces the light map stored under it.
		LIGHT_MAPS.put(id, lightMap);
	}

	/**
	 * @param id
	 *        Light map id.
	 *
	 * @return gets light level map by its id.
	 */
	public static byte[] getLightMap(byte id) {
		// Gives null for an id that was never registered or was cleared by invalidateAll.
		return LIGHT_MAPS.get(id);
	}

	/**
	 * Clears the registry.
	 */
	public static void invalidateAll() {
		LIGHT_MAPS.clear();
	}

	private ChunkLightRegistry() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
