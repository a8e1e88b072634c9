/*
 * Pair of language ids ordered by the first id and then the second, each through
 * DictionaryOrder.compareIds; equals matches only when both ids are identical.
 */
package mobi.telnevik.android;

public class IntPair implements Comparable {
	int first, second;

	@Override
	public int compareTo(Object o) {
		IntPair other = (IntPair) o;
		int res = DictionaryOrder.compareIds(this.first, other.first);
		if (res != 0) return res;
		return DictionaryOrder.compareIds(this.second, other.second);
	}

	IntPair(int a, int b) {
		this.first = a;
		this.second = b;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof IntPair) {
			IntPair other = (IntPair) o;
			return (this.first == other.first && this.second == other.second);
		}
		return false;
	}
}
