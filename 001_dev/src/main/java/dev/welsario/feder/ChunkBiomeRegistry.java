package dev.welsario.feder;

import it.unimi.dsi.fastutil.bytes.Byte2ReferenceArrayMap;
import it.unimi.dsi.fastutil.bytes.Byte2ReferenceMap;

/**
 * Rudimentary biome registry.
 */
public final class ChunkBiomeRegistry {
	/**
	 * Keyed by one byte, so at most 256 ids can be registered.
	 */
	private static final Byte2ReferenceMap<byte[]> BIOMES = new Byte2ReferenceArrayMap<>();

	/**
	 * Registers biome.
	 *
	 * @param id
	 *        Biome id.
	 * @param biomeMap
	 *        Biome map.
	 */
	public static void register(byte id, byte[] biomeMap) {
		// Registering an id again replaces the array stored under it.
		BIOMES.put(id, biomeMap);
	}

	/**
	 * @param id
	 *        Biome id.
	 *
	 * @return gets biome by its id.
	 */
	public static byte[] getBiome(byte id) {
		// Gives null for an id that was never registered or was cleared.
		return BIOMES.get(id);
	}

	/**
	 * Clears the registry.
	 */
	public static void invalidateAll() {
		BIOMES.clear();
	}

	private ChunkBiomeRegistry() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
