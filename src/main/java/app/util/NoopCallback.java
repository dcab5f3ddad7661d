/*
 * Package-private object that implements seventeen callback interfaces with empty final bodies.
 * One instance can therefore be passed wherever any of these callbacks is expected. It ignores
 * every result and error it is given.
 */
package app.util;

import java.util.List;

import org.json.JSONArray;

/**
 * 默认的空回调。
 */
final class NoopCallback implements QueueCallback, TransferCallback, HistoryCallback, PositionCallback, TypingCallback, TextCallback, ErrorCallback, InfoCallback, NoticeCallback, EventListCallback, VisitorCallback, StatusCallback, ItemCallback, ControlCallback, AgentCallback, JsonCallback, CompletionCallback
{
    /**
     * One body satisfies both CompletionCallback and ControlCallback, which declare the same
     * onComplete().
     */
    @Override
    public final void onComplete()
    {
    }

    @Override
    public final void onPosition(int position)
    {
    }

    @Override
    public final void onError(int code, String message)
    {
    }

    /**
     * NoticeCallback, StatusCallback and TextCallback each declare onText(String), so this single
     * method implements all three.
     */
    @Override
    public final void onText(String text)
    {
    }

    /**
     * The parameter names differ from InfoCallback's; only the order of the six String parameters
     * has to match.
     */
    @Override
    public final void onInfo(String agent_nickname, String agent_avatar, String session_label, String session_id, String lang_new, String lang_old)
    {
    }

    @Override
    public final void onEvents(List<ChatEvent> events)
    {
    }

    @Override
    public final void onJson(JSONArray values)
    {
    }

    @Override
    public final void onHistory(ChatMessage message, String snapshot, List<ChatEvent> events)
    {
    }

    @Override
    public final void onItem(ChatEvent item, int index)
    {
    }

    @Override
    public final void onItemDetail(ChatEvent item, int index, String title)
    {
    }

    @Override
    public final void onProgress(int progress)
    {
    }
}
