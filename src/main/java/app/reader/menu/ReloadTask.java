package app.reader.menu;

/**
 * Reruns find, passing on whether the last replace click replaced text.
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
        loader.find(true, false, loader.replaced);
    }
}
