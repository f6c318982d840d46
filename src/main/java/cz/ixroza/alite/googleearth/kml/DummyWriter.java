package cz.ixroza.alite.googleearth.kml;

import java.io.Writer;

/**
 * Writer which throws away all that is written to it.
 */
public class DummyWriter extends Writer {
	/**
	 * Characters are discarded and nothing is buffered, so flush and close have no work.
	 */
	@Override
	public void write(char[] cbuf, int off, int len) {
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
