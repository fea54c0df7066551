/*
 * Forwards both methods to the JDK 8 internal JavaLangAccess, which is obtained once from
 * SharedSecrets when the class loads.
 */
package dev.welsario.feder.internal;

import sun.misc.SharedSecrets;

final class J8JavaLangAccess implements JavaLangAccess {
	private static final sun.misc.JavaLangAccess JLA = SharedSecrets.getJavaLangAccess();

	@Override
	public <T extends Enum<T>> T[] getEnumConstantsShared(Class<T> type) {
		return JLA.getEnumConstantsShared(type);
	}

	@Override
	public String newStringUnsafe(char[] chars) {
		return JLA.newStringUnsafe(chars);
	}
}
