package app.util;

/**
 * A report's payload as PayloadHolder keeps it; named only by PayloadHolder, which nothing in the
 * app uses.
 */
final class ReportPayload {
}
