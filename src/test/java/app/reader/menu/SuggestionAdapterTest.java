/*
 * Drives the adapter's filter by hand, calling performFiltering and then publishResults on the
 * test thread, so the ranked list can be read straight from adapter.items.
 */
package app.reader.menu;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuggestionAdapterTest {

	@Test
	public void namesStartingWithTheTextComeFirstThenNamesContainingIt() {
		ArrayList<String> names = new ArrayList<>(Arrays.asList("ab-CD", "Cd-x", "x cd", "xcd", "none"));
		SuggestionAdapter adapter = new SuggestionAdapter(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, names);
		SuggestionAdapter.SuggestionFilter filter = (SuggestionAdapter.SuggestionFilter) adapter.getFilter();
		filter.publishResults("cD", filter.performFiltering("cD"));
		// Case is ignored and "none" is dropped; "Cd-x" leads as a prefix match, "x cd" beats the
		// earlier "ab-CD", and "xcd" comes last.
		assertEquals(Arrays.asList("Cd-x", "x cd", "ab-CD", "xcd"), adapter.items);
		filter.publishResults("", filter.performFiltering(""));
		assertEquals(0, adapter.getCount());
	}
}
