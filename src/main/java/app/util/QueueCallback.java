package app.util;

/**
 * Adds nothing to CompletionCallback; it reports only completion or errors.
 */
public interface QueueCallback extends CompletionCallback
{
}
