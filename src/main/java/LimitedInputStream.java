import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that limits the access to an inner input stream.
 */
final class LimitedInputStream extends InputStream {
    /**
     * The inner input stream.
     */
    private final InputStream source;

    /**
     * The number of bytes that should be read from the source stream.
     */
    private final int length;

    /**
     * The current position inside the stream.
     */
    private int bytesRead;

    /**
     * Creates a new limited input stream.
     * 
     * @param inputStream the inner input stream to read data from
     * @param length the number of bytes that should be read from the inner
     *            input stream
     */
    public LimitedInputStream(final InputStream inputStream, final long length) {
        this.source = inputStream;
        // Lengths above Integer.MAX_VALUE do not fit and wrap on this cast.
        this.length = (int) length;
    }

    @Override
    public final int read() throws IOException {
        if (bytesRead >= length) {
            return -1;
        }

        // read a byte from the inner stream
        final int result = source.read();
        ++bytesRead;
        return result;
    }

    @Override
    public final int read(final byte[] buffer, final int offset, int amount)
            throws IOException {
        // make sure the limit was not reached
        if (bytesRead >= length) {
            return -1;
        }

        // Never asks the source past the limit; e.g. length 100, 90 read, amount 20 becomes 10.
        if (bytesRead + amount >= length) {
            amount = length - bytesRead;
        }

        // trivial case, read from source stream
        final int read = source.read(buffer, offset, amount);
        bytesRead += read;
        return read;
    }

    @Override
    public final long skip(long amount) throws IOException {
        // cap the amount of data that should be skipped
        if (amount + bytesRead > length) {
            amount = length - bytesRead;
        }

        // skip this many bytes in the source stream
        final long read = source.skip(amount);
        // Counts only what the source actually skipped, which may be less than requested.
        bytesRead += (int) read;
        return read;
    }

    /**
     * Returns the current position in the stream.
     * 
     * @return the number of bytes read or skipped
     */
    public final int getPosition() {
        return bytesRead;
    }
}
