/*
 * Feeds the autocomplete list from two lists of its own. allItems is a copy of the full list,
 * taken once; items is the list currently shown, which the filter replaces on each query. The
 * filter ranks matches: items that start with the typed text, or have a space-separated word
 * starting with it, come before items that merely contain it, and the lowercased query is recorded
 * in filterText. getView then bolds the first occurrence of that text in each row. getCount and
 * getItem read items, so the shown rows follow the last published filter result.
 */
package app.reader.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter implements Filterable
{
    public Context context;
    public LayoutInflater inflater;
    public SuggestionFilter filter;
    public ArrayList<String> items, allItems;
    public int resourceId;
    public String filterText = "";

    public SuggestionAdapter(Context context, int resId, List values)
    {
        super(context, resId, values);
        this.context = context;
        inflater = LayoutInflater.from(context);
        resourceId = resId;
        // values must be an ArrayList of strings for this cast; allItems is copied so that later
        // filtering always starts from the full list.
        items = (ArrayList<String>) values;
        allItems = new ArrayList<String>(items);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent)
    {
        LayoutInflater ltInflater = inflater;
        int resource = resourceId;

        // A recycled view is reused; otherwise the row resource is inflated, and it must be a
        // TextView or an IllegalStateException is thrown.
        if (view == null) view = ltInflater.inflate(resource, parent, false);

        TextView text1;

        try
        {
            text1 = (TextView) view;
        } catch (ClassCastException e)
        {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }

        String item = items.get(pos);
        SpannableStringBuilder styleText = new SpannableStringBuilder(item);
        // Matching is case-insensitive because filterText is lowercase, e.g. item "windows-1252"
        // with filter "125" bolds offsets 8 to 11; an empty filterText gives a zero-length span.
        int matchIndex = item.toLowerCase().indexOf(filterText);
        if (matchIndex >= 0)
        {
            int matchEnd = matchIndex + filterText.length();

            styleText.setSpan(new StyleSpan(Typeface.BOLD), matchIndex, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text1.setText(styleText);
        return view;
    }

    @Override
    public Object getItem(int pos)
    {
        return items.get(pos);
    }

    //-------------------------------------------------------------------------
    // FILTER:
    //-------------------------------------------------------------------------

    @Override
    public Filter getFilter()
    {
        // The filter is created on first request and reused after that.
        if (filter == null)
        {
            filter = new SuggestionFilter();
        }
        return filter;
    }

    public class SuggestionFilter extends Filter
    {
        @Override
        public FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults fResults = new FilterResults();

            // The returned results keep null values and a count of 0, and filterText keeps its
            // previous value.
            if (constraint == null || constraint.length() == 0)
            {
                // Nothing to match: publish an empty list
                return fResults;
            }
            else
            {
                String testText = constraint.toString().toLowerCase();
                filterText = testText;
                ArrayList<String> allValues = allItems;
                int count = allValues.size();

                ArrayList<String> filteredValues = new ArrayList<>(count);

                // Items or words starting with the text come first, then items containing it
                for (int i = 0; i < count; i++)
                {
                    String item = allValues.get(i);
                    String iText = item.toString().toLowerCase();
                    if (iText.startsWith(testText))
                    {
                        filteredValues.add(item);
                    }
                    else
                    {
                        // Words are split on single spaces only, so "8859" does not match
                        // "ISO-8859-1" here and is picked up by the second loop.
                        String[] words = iText.split(" ");
                        int wordCount = words.length;

                        for (int j = 0; j < wordCount; j++)
                        {
                            if (words[j].startsWith(testText))
                            {
                                filteredValues.add(item);
                                break;
                            }
                        }
                    }
                }

                for (int i = 0; i < count; i++)
                {
                    String item = allValues.get(i);
                    String iText = item.toLowerCase();
                    // The contains check keeps items already added by the first loop from
                    // appearing twice.
                    if (iText.contains(testText) && !filteredValues.contains(item))
                        filteredValues.add(item);
                }

                fResults.values = filteredValues;
                fResults.count = filteredValues.size();
            }
            return fResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results)
        {
            // Null values, which come from an empty query, become an empty list.
            if (results.values != null)
                items = (ArrayList<String>) results.values;
            else
                items = new ArrayList<>();

            // When there are results the adapter notifies a change; when there are none it
            // notifies invalidation.
            if (results.count > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }
    }
}
