package app.util;

/**
 * Adds nothing to BaseCallback2; it reports only completion or errors.
 */
public interface QueueCallback extends BaseCallback2
{
}
