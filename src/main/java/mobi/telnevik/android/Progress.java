package mobi.telnevik.android;

/**
 * Handed to the indexing call (Api.fn91c184...); the engine calls report while it indexes a
 * dictionary. Returning false asks the engine to stop.
 */
public abstract class Progress
{
    public abstract boolean report(int position, int max, boolean indeterminate);
}
