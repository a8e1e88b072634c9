/*
 * Folds a series of selected dictionaries into one language summary for one direction. The first
 * language comes from DictionaryInfo: getCount when from is true, else getLimit. The second comes
 * from the entry's value: offset when from is true, else length. Each lang field keeps the first
 * id seen. Its Mixed flag turns true once a later entry differs. A missing value or an unset field
 * also marks the second as mixed. anyEnabled records whether any entry had the field set.
 */
package mobi.telnevik.android;

class LangFilter {

	DictionaryOrder firstLang = null;
	DictionaryOrder secondLang = null;
	boolean firstMixed = false;
	boolean secondMixed = false;
	boolean anyEnabled = false;
	boolean from;

	public void update(ArticleEntry entry, DictionaryInfo dictInfo) {
		if (entry.hasValue()) {
			boolean isPairSpecial =
					from ? entry.getValue().hasOffset() : entry
							.getValue().hasLength();
			if (isPairSpecial) {
				anyEnabled = true;
				if (secondLang == null) {
					int value;
					value = from ? entry.getValue().getOffset() :
							entry.getValue().getLength();
							secondLang = new DictionaryOrder(value);
				} else if (!secondMixed) {
					if (secondLang.dictId !=
							(from ? entry.getValue().getOffset() : entry
									.getValue().getLength())) {
						secondMixed = true;
					}
				}
			} else {
				secondMixed = true;
			}
		} else {
			secondMixed = true;
		}
		if (firstLang == null) {
			int dictId = from ? dictInfo.getCount() : dictInfo
					.getLimit();
			firstLang = new DictionaryOrder(dictId);
		} else if (!firstMixed) {
			if (firstLang.dictId !=
					(from ? dictInfo.getCount() : dictInfo
							.getLimit())) {
				firstMixed = true;
			}
		}
	}

	public LangFilter(ManageDictionariesActivity activity, boolean isFrom) {
		from = isFrom;
	}
}
