package dev.welsario.feder.internal;

import dev.welsario.feder.JavaVersion;

final class VMInternals {

	static JavaLangAccess getJLA() {
		// Above 8 the internal access moved to jdk.internal.access, which is reached reflectively.
		// The Java 8 implementation cannot compile on this build's Java 17, so it stays out.
		if (JavaVersion.current() <= 8) {
			throw new UnsupportedOperationException("Java " + JavaVersion.current() + " is not supported");
		}
		return new J9JavaLangAccess();
	}

	private VMInternals() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
