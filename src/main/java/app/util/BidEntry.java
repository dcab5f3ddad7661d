/*
 * Pairs a bid with a CPM value in cents and a name.
 */
package app.util;

public interface BidEntry {
    Bid getBid();

    double getCPMCents();

    String getEntryName();
}
