package app.util;

/**
 * Empty marker: completion and errors are inherited from CompletionCallback.
 */
public interface TypingCallback extends CompletionCallback
{
}
