/*
 * Writer that appends every character it receives to a caller-supplied StringBuilder, so output
 * from Writer-based APIs ends up as text in that builder.
 */
package dev.welsario.feder;

import java.io.Writer;

/**
 * {@link Writer} that appends to a {@link StringBuilder}.
 */
public final class StringBuilderWriter extends Writer {
	private final StringBuilder builder;

	/**
	 * @param builder
	 * 		Builder to append to.
	 */
	public StringBuilderWriter(StringBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void write(char[] cbuf, int off, int len) {
		// Writer's inherited write(int) and write(String) methods forward to this overload, so
		// this one method carries all output.
		builder.append(cbuf, off, len);
	}

	/**
	 * Nothing is buffered or held open, so flush and close do nothing and the builder stays usable
	 * afterwards.
	 */
	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
