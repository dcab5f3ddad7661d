/*
 * Marker callback: inherits onComplete and onError from CompletionCallback and adds nothing.
 */
package app.util;

public interface AgentCallback extends CompletionCallback
{
}
