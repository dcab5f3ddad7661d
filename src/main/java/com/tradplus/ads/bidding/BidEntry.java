/*
 * Holds one auction result: a Bid (null for placeholders) with its name and CPM. Entries order by
 * CPM, highest first, in sorted sets.
 */
package com.tradplus.ads.bidding;

import app.util.Bid;

/**
 * Waterfall entry holding a bid, its entry name and its CPM.
 */
public class BidEntry implements Comparable,app.util.BidEntry {

    private Bid bid;
    private double cpmCents;
    private String entryName;
    public BidEntry(Bid bid, String entryName, double cpmCents) {
        this.bid = bid;
        this.cpmCents = cpmCents;
        this.entryName = entryName;
    }

    public int compareCpm(BidEntry other) {
        // Never returns 0: 150 against 300 gives 1, placing 150 after 300, and equal CPMs give -1,
        // so a TreeSet keeps both.
        if(other.getCPMCents() > this.getCPMCents()){
            return 1;
        }else{
            return -1;
        }
    }

    @Override
    public int compareTo(Object o) {
        return compareCpm((BidEntry) o);
    }

    @Override
    public Bid getBid() {
        return bid;
    }

    @Override
    public double getCPMCents() {
        return cpmCents;
    }

    @Override
    public String getEntryName() {
        return entryName;
    }
}
