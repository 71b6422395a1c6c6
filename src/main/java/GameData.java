/*
 * Keeps strings as records of a named RecordStore. openStore must run before every other instance
 * call, since each of them goes through the store field, and readRecords returns the records in id
 * order as strings.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class GameData {

	private RecordStore store;

	void openStore(String name) throws RecordStoreException {
		store = RecordStore.openRecordStore(name, true);
	}

	Vector readRecords() throws RecordStoreException {
		Vector records = new Vector();
		for (int id = 1; id < store.getNextRecordID(); id++) {
			byte[] data = store.getRecord(id);
			// A record added with no bytes reads back as null, so it is turned into the empty
			// string.
			records.addElement(data == null ? "" : new String(data));
		}
		return records;
	}

	void addRecord(String value) throws RecordStoreException {
		byte[] data = value.getBytes();
		store.addRecord(data, 0, data.length);
	}

	void closeStore() throws RecordStoreException {
		store.closeRecordStore();
	}

	void deleteStore(String name) throws RecordStoreException {
		RecordStore.deleteRecordStore(name);
	}
}
