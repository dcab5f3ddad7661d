/*
 * Counts a=3 and b=1 put a first; with equal counts, "x" sorts before "y". Every id compared must
 * be in candidateCounts, or unboxing null throws.
 */
package cn.zenbedex.android.core.deviceinfo;

import java.util.Comparator;

/**
 * Orders candidate ids by how many stores hold them, most first; equal counts by the id itself.
 */
class CountComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        int byCount = ((Integer) DeviceIdProvider.candidateCounts.get(b)).compareTo((Integer) DeviceIdProvider.candidateCounts.get(a));
        return byCount != 0 ? byCount : a.compareTo(b);
    }
}
