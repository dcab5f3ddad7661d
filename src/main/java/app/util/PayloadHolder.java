/*
 * Wraps a single report payload in a final field.
 */
package app.util;

final class PayloadHolder {
    final ReportPayload payload;

    PayloadHolder(ReportPayload reportPayload) {
        this.payload = reportPayload;
    }
}
