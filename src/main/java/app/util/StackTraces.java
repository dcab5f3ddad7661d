/*
 * Turns a throwable's stack trace into text of at most 100 lines. printStackTrace writes into a
 * LineWriter, which cuts the characters into lines at each newline or when its 1024-char buffer
 * fills. Each line goes to a LimitedLineSink, which forwards only the first 100 to a
 * StringCollector, and the collector joins them into one string. A null throwable, or any
 * exception along the way, gives an empty string.
 */
package app.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

final class StackTraces {
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        try {
            final StringCollector stackTraceAccumulator = new StringCollector();
            final LimitedLineSink lineLimiter = new LimitedLineSink(stackTraceAccumulator);

            throwable.printStackTrace(new PrintWriter(new LineWriter(lineLimiter)));

            return stackTraceAccumulator.toString();

        } catch (Exception e) {
            return "";
        }
    }

    interface LineSink {
        void accept(String line);
    }

    static final class StringCollector implements LineSink {
        final Collection<String> lines;

        private StringCollector() {
            lines = new ArrayList<>();
        }

        @Override
        public final void accept(String line) {
            this.lines.add(line);
        }

        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder();
            for (final String line : this.lines) {
                sb.append(line);
                // Every line gets a newline after it, the last one included, so the lines "a" and
                // "b" give "a\nb\n".
                sb.append('\n');
            }
            return sb.toString();
        }
    }

    // Passes on at most 100 lines to the wrapped sink
    static final class LimitedLineSink implements LineSink {
        final LineSink innerSink;
        int currentLineCount;

        LimitedLineSink(LineSink innerSink) {
            this.innerSink = innerSink;
            // Counts down from 100. Once it reaches zero, later lines are dropped without notice.
            this.currentLineCount = 100;
        }

        @Override
        public final void accept(String line) {
            if (this.currentLineCount > 0) {
                this.innerSink.accept(line);
                this.currentLineCount -= 1;
            }
        }
    }

    // Splits written text into lines; a full buffer also ends a line
    static final class LineWriter extends Writer {
        final LineSink lineSink;
        int currentOffset;
        char[] currentLineBuffer;

        LineWriter(LineSink sink) {
            this.lineSink = sink;
            this.currentLineBuffer = new char[1024];
        }

        @Override
        public final void write(char[] cbuf, int off, int len) throws IOException {
            for (int i = off; i < off + len; ++i) {
                // A newline emits the text buffered so far, without the newline itself. The size
                // check runs before each store, so the offset never goes past the buffer length.
                if (cbuf[i] == '\n' || this.currentOffset == this.currentLineBuffer.length) {
                    this.emitLine();
                } else {
                    this.currentLineBuffer[this.currentOffset++] = cbuf[i];
                }
            }
        }

        @Override
        public final void flush() {
            // Emits a trailing line that has no newline. An empty buffer emits nothing, so
            // flushing right after a newline adds no blank line.
            if (this.currentOffset > 0) {
                this.emitLine();
            }
        }

        @Override
        public final void close() {
            this.flush();
        }

        private void emitLine() {
            this.lineSink.accept(String.valueOf(this.currentLineBuffer, 0, this.currentOffset));
            // Resetting the offset lets the next line reuse the same buffer from its start.
            this.currentOffset = 0;
        }
    }
}
