/*
 * Holds one tracked record: an optional id, an action name, a page string, an event string that
 * BoxTrackerImpl parses as JSON, and an exception string, with a readable toString for logging.
 */
package app.util;

public final class BoxNote {

    Long noteId;
    String appAction;
    public String eventInfo;
    public String pageInfo;
    String exceptionInfo;

    public BoxNote() {
    }

    /**
     * Sets noteId and exceptionInfo to null; the arguments come as action, page, then event.
     */
    public BoxNote(String appAction, String pageInfo, String eventInfo) {
        this.noteId = null;
        this.appAction = appAction;
        this.pageInfo = pageInfo;
        this.eventInfo = eventInfo;
        this.exceptionInfo = null;
    }

    @Override
    public String toString() {
        return "BoxNote{" +
                "id=" + noteId +
                ", appAction='" + appAction + '\'' +
                ", pageInfo='" + pageInfo + '\'' +
                ", eventInfo='" + eventInfo + '\'' +
                ", exceptionInfo='" + exceptionInfo + '\'' +
                '}';
    }
}
