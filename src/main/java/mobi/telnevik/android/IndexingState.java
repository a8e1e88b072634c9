package mobi.telnevik.android;

/**
 * The indexing progress shared by IndexingThread and the progress screen; readers lock it and
 * take a clone.
 */
class IndexingState implements Cloneable
{
    int currentDictionary;
    int position;
    int max;
    boolean indeterminate;

    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            throw new AssertionError(ex);
        }
    }
}
