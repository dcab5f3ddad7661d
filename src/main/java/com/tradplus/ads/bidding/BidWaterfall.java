/*
 * Keeps auction entries in a TreeSet ordered by BidEntry.compareTo, highest CPM first. A copy
 * reinserts each entry into a new set and shares the entry objects.
 */
package com.tradplus.ads.bidding;

import java.util.SortedSet;
import java.util.TreeSet;

import app.util.Bid;

/**
 * AuctionWaterfall is a set of AuctionEntries sorted by cpm in descending order.
 *
 */
public class BidWaterfall implements app.util.BidWaterfall {

    SortedSet<app.util.BidEntry> entries;

    public BidWaterfall() {entries = new TreeSet<>();
    }

    @Override
    public app.util.BidWaterfall createWaterfallCopy() {
        BidWaterfall waterfall = new BidWaterfall();
        for (app.util.BidEntry entry : entries) {
            waterfall.insert(entry);
        }
        return waterfall;
    }

    @Override
    public Iterable<app.util.BidEntry> entries() {
        return entries;
    }

    @Override
    public void insert(Bid bid) {
        // Wraps the Bid, using its bidder name and price as the entry's name and CPM.
        entries.add(new com.tradplus.ads.bidding.BidEntry(bid, bid.getBidderName(), bid.getPriceCents()));
    }

    @Override
    public void insert(app.util.BidEntry entry) {
        entries.add(entry);
    }
}
