/*
 * Orders Locale objects by their display name in the default locale using plain String order; the
 * TextMenu argument is ignored.
 */
package app.reader.menu;

import java.util.Comparator;
import java.util.Locale;

public class LocaleNameComparator implements Comparator {

	@Override
	public int compare(Object lhs1, Object rhs1) {
		Locale lhs = (Locale) lhs1, rhs = (Locale) rhs1;
		return lhs.getDisplayName().compareTo(rhs.getDisplayName());
	}


	public LocaleNameComparator(TextMenu menu) {}

}
