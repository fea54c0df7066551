package dev.welsario.feder.internal;

import dev.welsario.feder.JavaVersion;

final class VMInternals {

	static JavaLangAccess getJLA() {
		// Above 8 the internal access moved to jdk.internal.access, which is reached reflectively.
		return JavaVersion.current() > 8 ? new J9JavaLangAccess() : new J8JavaLangAccess();
	}

	private VMInternals() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
