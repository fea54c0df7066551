package dev.welsario.feder;

import dev.welsario.feder.throwable.Throwables;

import io.netty.buffer.ByteBuf;

import java.net.ConnectException;
import java.util.regex.Pattern;

/**
 * A class giving ability to debug Feder.
 */
public final class NetDebugger {

	/**
	 * Pattern of IPV4 addresses
	 */
	private static final Pattern IPV4 = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
	/**
	 * Read once when the class initializes. Setting the property later has no effect.
	 */
	private static final boolean DEBUG = Boolean.getBoolean("dev.welsario.feder.netdebug");
	/**
	 * Shared, preallocated instances. When debugging is off, QuietException skips stack capture,
	 * so throwing the same object on every bad packet stays cheap.
	 */
	private static final QuietException INVALID_PROTOCOL = newError("Invalid protocol requested");
	private static final QuietException UNEXPECTED_LOGIN_PACKET = newError("Invalid packet received during login process");
	private static final QuietException VARINT_NEGATIVE = newError("VarInt is negative");
	private static final QuietException VARINT_TOO_BIG = newError("VarInt too big");
	private static final QuietException VARLONG_TOO_BIG = newError("VarLong too big");
	private static final QuietException UNEXPECTED_BUFFER_END = newError("Buffer end reached unexpectedly");

	/**
	 * Cancels encoding/decoding operation due to invalid protocol.
	 *
	 * @param protocol
	 * 	Protocol requested.
	 */
	public static void invalidProtocol(int protocol) {
		// In debug mode a fresh exception carries the protocol number and a stack trace.
		if (DEBUG) {
			throw new IllegalStateException("Cannot request protocol " + protocol);
		}
		throw INVALID_PROTOCOL;
	}

	/**
	 * Cancels encoding/decoding operation due to invalid login packet.
	 *
	 * @param raw
	 * 	Packet contents.
	 */
	public static void unexpectedLoginPacket(ByteBuf raw) {
		if (DEBUG) {
			// The packet bytes are included only in debug mode.
			throw new IllegalStateException("Unexpected packet received during login process! " + NetUtil.hexDump(raw, 16));
		}
		throw UNEXPECTED_LOGIN_PACKET;
	}

	/**
	 * Cancels encoding/decoding operation due to {@code VarInt} terminated negative.
	 */
	public static void varIntNegative() {
		if (DEBUG) {
			throw new IllegalStateException("VarInt is negative");
		}
		throw VARINT_NEGATIVE;
	}

	/**
	 * Cancels encoding/decoding operation due to {@code VarInt} terminated too big.
	 */
	public static void varIntTooBig() {
		if (DEBUG) {
			throw new IllegalStateException("VarInt too big");
		}
		throw VARINT_TOO_BIG;
	}

	/**
	 * Cancels encoding/decoding operation due to {@code VarLong} terminated too big.
	 */
	public static void varLongTooBig() {
		if (DEBUG) {
			throw new IllegalStateException("VarLong too big");
		}
		throw VARLONG_TOO_BIG;
	}

	/**
	 * Cancels encoding/decoding operation due to unexpected end of the buffer.
	 */
	public static void endOfBuffer() {
		if (DEBUG) {
			throw new IllegalStateException("Buffer falls through");
		}
		throw UNEXPECTED_BUFFER_END;
	}

	/**
	 * Censors IPV4 addresses in throwable message.
	 *
	 * @param throwable
	 *            Throwable to censor.
	 *
	 * @return Throwable given.
	 */
	public static Throwable censorIPV4(Throwable throwable) {
		// Censoring happens only outside debug mode, only for ConnectException, and only when a
		// message exists. The given throwable is changed in place and returned.
		if (!DEBUG && throwable instanceof ConnectException) {
			String excMessage = throwable.getMessage();
			if (excMessage != null) {
				Throwables.setMessage(throwable, IPV4.matcher(excMessage).replaceAll("[censored]"));
			}
		}
		return throwable;
	}

	/**
	 * @return {@code true} if Feder debug is enabled.
	 */
	public static boolean isEnabled() {
		return DEBUG;
	}

	private static QuietException newError(String message) {
		// Every shared error message ends with this hint.
		return new QuietException(message + " ; Enable debugging via -Ddev.welsario.feder.netdebug=true for more info.");
	}

	private NetDebugger() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
