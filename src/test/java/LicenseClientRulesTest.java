/*
 * Checks the client's helpers without an emulator: the form encoding of appendParam, the fallbacks
 * of parseInt and parseBoolean, and where LimitedInputStream cuts off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class LicenseClientRulesTest {
	@Test
	public void appendParamJoinsPairsAndEncodesTheValueAsUtf8() {
		final StringBuffer data = new StringBuffer();
		// ë becomes its two UTF-8 bytes C3 AB and the space becomes %20, while letters, digits and
		// -_.~ pass unchanged.
		WebForm.appendParam(data, "user", "Zoë B-2_.~");
		// &, = and / are escaped so they can't split the pairs; the empty value still gives app=,
		// and each later pair starts with &.
		WebForm.appendParam(data, "password", "a&b=c/d");
		WebForm.appendParam(data, "app", "");
		assertEquals("user=Zo%C3%AB%20B-2_.~&password=a%26b%3Dc%2Fd&app=", data.toString());
	}

	@Test
	public void parseIntAndParseBooleanFallBackToTheDefault() {
		assertEquals(0x282828, LicenseClient.parseInt("0x282828", 7));
		assertEquals(12, LicenseClient.parseInt("12", 7));
		// null throws at startsWith and the catch returns the default, as it does for the bad hex
		// in 0xgg.
		assertEquals(7, LicenseClient.parseInt(null, 7));
		assertEquals(7, LicenseClient.parseInt("red", 7));
		assertEquals(7, LicenseClient.parseInt("0xgg", 7));
		assertTrue(LicenseClient.parseBoolean("true", false));
		assertFalse(LicenseClient.parseBoolean("false", true));
		// Only the exact strings true and false count; null and yes fall back to the default.
		assertTrue(LicenseClient.parseBoolean(null, true));
		assertFalse(LicenseClient.parseBoolean("yes", false));
	}

	@Test
	public void limitedInputStreamStopsAtItsLength() throws IOException {
		// The limit of 5 leaves only abcde readable of the eight bytes.
		final LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream("abcdefgh".getBytes()), 5);
		assertEquals('a', in.read());
		final byte[] buffer = new byte[8];
		assertEquals(3, in.read(buffer, 0, 3));
		// Asking for 8 bytes after four are read returns only the one byte, e, left under the
		// limit.
		assertEquals(1, in.read(buffer, 3, 8));
		assertEquals('e', buffer[3]);
		assertEquals(-1, in.read());
		assertEquals(-1, in.read(buffer, 0, 8));
		// At the limit, reads give -1, skip gives 0 and the position stays at 5.
		assertEquals(0, in.skip(2));
		assertEquals(5, in.getPosition());
	}
}
