package dev.welsario.feder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.Supplier;

/**
 * A class that allows optimizing code by using native code instead of Java.
 *
 * @param <T>
 * 	Type of functional interface.
 */
public final class NativeCode<T> {

	private final String name;
	private final Supplier<? extends T> javaImpl;
	private final Supplier<? extends T> nativeImpl;
	private final boolean loadNative;
	/**
	 * Stays null until load() runs, so load() must be called before newInstance() or isNative().
	 */
	private Supplier<? extends T> correctImpl;

	public NativeCode(String name, Supplier<? extends T> javaImpl, Supplier<? extends T> nativeImpl, boolean loadNative) {
		this.name = name;
		this.javaImpl = javaImpl;
		this.nativeImpl = nativeImpl;
		this.loadNative = loadNative;
	}

	/**
	 * @return New instance of the T.
	 */
	public T newInstance() {
		return correctImpl.get();
	}

	/**
	 * @return {@code true} if native implementation is used.
	 */
	public boolean isNative() {
		return correctImpl == nativeImpl;
	}

	/**
	 * @return {@code true} if native implementation is preferred.
	 */
	public boolean preferNative() {
		return loadNative;
	}

	/**
	 * Loads native implementation.
	 *
	 * @return {@code true} if native implementation was loaded successfully.
	 */
	public boolean load() {
		// The native path is tried only when it is preferred, not already in place, and the
		// platform is Linux amd64. A repeat call after success skips straight to the return.
		if (loadNative && correctImpl != nativeImpl && isSupported()) {
			String name = this.name;
			String fullName = "native-" + name;
			// Try to load it as package.
			try {
				// Any failure here is swallowed so that the bundled resource can be tried next.
				System.loadLibrary(fullName);
				correctImpl = nativeImpl;
			} catch (Throwable ignored) {
			}
			// Try to load it as file.
			if (correctImpl != nativeImpl) {
				// The resource is looked up as name + ".so", without the "native-" prefix. The
				// prefix is used only for the library name and the temp file.
				try (InputStream in = NativeCode.class.getClassLoader().getResourceAsStream(name + ".so")) {
					if (in == null) {
						throw new NativeLoadException("Could not locate native library: " + name);
					}
					Path tmp = Files.createTempFile(fullName, ".so");
					tmp.toFile().deleteOnExit();
					Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
					System.load(tmp.toString());
					correctImpl = nativeImpl;
				} catch (IOException | NativeLoadException ex) {
					// An I/O failure or a missing library is only logged, and the Java
					// implementation is then chosen below.
					ex.printStackTrace();
				} catch (UnsatisfiedLinkError ex) {
					throw new NativeLoadException("Could not load native library: " + name, ex);
				}
			}
		}
		// The fallback applies only when nothing was chosen, so a native implementation that is
		// already loaded is kept.
		if (correctImpl == null) {
			correctImpl = javaImpl;
		}
		return correctImpl == nativeImpl;
	}

	/**
	 * @return {@code true} if JNI is supported on current platform.
	 */
	public static boolean isSupported() {
		// Exact string match. Any other os.name or os.arch value reports unsupported.
		return "Linux".equals(System.getProperty("os.name")) && "amd64".equals(System.getProperty("os.arch"));
	}
}
