import java.io.ByteArrayOutputStream;

/**
 * An exposed byte array stream implementation.  It allows access
 * to the internal buffer that is normally hidden in the
 * java.io.ByteArrayOutputStream class.
 */
public final class ExposedByteArrayStream
                extends ByteArrayOutputStream {
    /**
     * Creates a new byte array stream.
     *
     * @param     size the initial buffer size of the stream.
     */
    public ExposedByteArrayStream(final int size) {
        super(size);
    }

    /**
     * Returns a reference to the internal byte array stream.
     *
     * @return the internal byte array stream
     */
    public final byte[] getBuffer() {
        // This is the live internal array, longer than the data; only the first getSize() bytes
        // are valid, and growth replaces it, so fetch it again after writing.
        return buf;
    }

    /**
     * Returns the number of bytes currently in the internal byte array stream.
     *
     * @return the current size of the stream in bytes
     */
    public final int getSize() {
        return count;
    }
}
