package app.reader.menu;

/**
 * Reruns find with fixed flags and the helper's current case sensitivity.
 */
public class FindAgainTask implements Runnable
{
    public final FindReplaceHelper loader;

    public FindAgainTask(FindReplaceHelper caller)
    {
        loader = caller;
    }

    @Override
    public void run()
    {
        loader.find(true, false, loader.caseSensitive);
    }
}
