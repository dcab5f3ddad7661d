package app.util;

/**
 * Empty marker: completion and errors are inherited from BaseCallback2.
 */
public interface TypingCallback extends BaseCallback2
{
}
