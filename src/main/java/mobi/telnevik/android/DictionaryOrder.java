/*
 * Wraps a dictionary id for sorting with compareIds: -1 goes before everything, 0 after
 * everything, and other ids are ordered by the name langCodeToString gives them.
 */
package mobi.telnevik.android;

public class DictionaryOrder implements Comparable {
	int dictId = 0;

	@Override
	public int compareTo(Object o) {
		DictionaryOrder other = (DictionaryOrder) o;
		return compareIds(this.dictId, other.dictId);
	}

	DictionaryOrder(int id) {
		this.dictId = id;
	}

	// -1 sorts first, then 0, then the rest by language name
	public static int compareIds(int a, int b) {
		if (a == b) return 0;
		if (a == -1) return -1;
		// compareIds(0, 7) returns 1 and compareIds(7, 0) returns -1, so 0 sorts after every other
		// id, including -1.
		if (a == 0) return 1;
		if (b == -1) return 1;
		if (b == 0) return -1;
		String a_name = GDActivity.langCodeToString(a);
		String b_name = GDActivity.langCodeToString(b);
		return a_name.compareTo(b_name);		
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof DictionaryOrder) {
			DictionaryOrder other = (DictionaryOrder) o;
			return this.dictId == other.dictId;
		}
		return false;
	}
}
