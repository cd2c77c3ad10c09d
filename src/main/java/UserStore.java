import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the logged in user in a record store.
 */
final class UserStore {
	/**
	 * The record store name.
	 */
	private static final String STORE = "user";

	/**
	 * Returns the logged in user.
	 * 
	 * @return name, password and id, or null when nobody logged in
	 */
	public static String[] getUserData() {
		try {
			final RecordStore store = RecordStore.openRecordStore(STORE, true);
			try {
				if (store.getNumRecords() == 0) {
					return null;
				}
				final DataInputStream in = new DataInputStream(
						new ByteArrayInputStream(store.getRecord(1)));
				return new String[] { in.readUTF(), in.readUTF(), in.readUTF() };
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Keeps the logged in user.
	 * 
	 * @param name the user name
	 * @param password the password
	 * @param id the user id
	 */
	public static void setUserData(final String name, final String password,
			final String id) {
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(name);
			out.writeUTF(password);
			out.writeUTF(id);
			final byte[] data = bytes.toByteArray();
			final RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
