/*
 * A collection of bid entries that accepts either bids or entries and can produce a copy of
 * itself.
 */
package app.util;

public interface BidWaterfall {
    void insert(Bid bid);

    void insert(BidEntry entry);

    Iterable<BidEntry> entries();

    BidWaterfall createWaterfallCopy();
}
