package app.reader.menu;

/**
 * Reruns find with fixed flags and the helper's current case sensitivity.
 */
public class ReloadTask implements Runnable
{
    public final FindReplaceHelper loader;

    public ReloadTask(FindReplaceHelper caller)
    {
        loader = caller;
    }

    @Override
    public void run()
    {
        loader.find(true, false, loader.caseSensitive);
    }
}
