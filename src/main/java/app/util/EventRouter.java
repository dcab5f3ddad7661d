/*
 * Routes each event by its metadata type to the native or Java sink. handle returns true when a
 * sink took the event and false for any other type.
 */
package app.util;

final class EventRouter implements EventFilter {

    private final JavaSink javaSink;
    private final NativeSink nativeSink;

    public EventRouter(JavaSink javaSink, NativeSink nativeSink) {

        this.javaSink = javaSink;
        this.nativeSink = nativeSink;
    }

    @Override
    public final boolean handle(Event event) {
        switch (event.metadata.getType()) {
            case NATIVE:
                nativeSink.send(event);
                return true;

            case JAVA:
                javaSink.send(event);
                return true;

            default:
                return false;
        }
    }
}
