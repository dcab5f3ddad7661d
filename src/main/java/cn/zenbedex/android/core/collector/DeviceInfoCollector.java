/*
 * Holds one CollectItem per numbered metric key and fills each one from an InfoProvider.
 * Single-value collectors wrap one provider call through collectItem, which records either the
 * returned value or the caught error. Multi-value collectors call collectMap, which splits one
 * delimited provider string into a fixed number of items and fails all of them together on a count
 * mismatch or an error. Some split parts go through parseIntItem or parseLongItem to become
 * numbers, with -1 when parsing fails. Collectors can run in any order, and each one replaces only
 * its own fields.
 */
package cn.zenbedex.android.core.collector;

import cn.zenbedex.android.core.annotation.FieldKey;
import cn.zenbedex.android.core.deviceinfo.resolvers.InfoProvider;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable, so the package-private item fields below are written out with the instance. Each
 * field's FieldKey value is its numeric suffix with an M prefix, so a new field must keep the
 * annotation and the suffix in step.
 */
public class DeviceInfoCollector implements Serializable
{
    /**
     * Each item field stays null until the collector that owns it runs. Calling that collector
     * again replaces the whole item object instead of updating the old one.
     */
    @FieldKey(value = "M54")
    CollectItem item54;
    @FieldKey(value = "M18")
    CollectItem item18;
    @FieldKey(value = "M70")
    CollectItem item70;
    @FieldKey(value = "M29")
    CollectItem item29;
    @FieldKey(value = "M91")
    CollectItem item91;
    @FieldKey(value = "M5")
    CollectItem item5;
    @FieldKey(value = "M110")
    CollectItem item110;
    @FieldKey(value = "M64")
    CollectItem item64;
    @FieldKey(value = "M3")
    CollectItem item3;
    @FieldKey(value = "M116")
    CollectItem item116;
    @FieldKey(value = "M101")
    CollectItem item101;
    @FieldKey(value = "M103")
    CollectItem item103;
    @FieldKey(value = "M104")
    CollectItem item104;
    @FieldKey(value = "M71")
    CollectItem item71;
    @FieldKey(value = "M75")
    CollectItem item75;
    @FieldKey(value = "M35")
    CollectItem item35;
    @FieldKey(value = "M24")
    CollectItem item24;
    @FieldKey(value = "M52")
    CollectItem item52;
    @FieldKey(value = "M38")
    CollectItem item38;
    @FieldKey(value = "M4")
    CollectItem item4;
    @FieldKey(value = "M51")
    CollectItem item51;
    @FieldKey(value = "M37")
    CollectItem item37;
    @FieldKey(value = "M16")
    CollectItem item16;
    @FieldKey(value = "M66")
    CollectItem item66;
    /**
     * Unlike the other fields, item800 is not filled from a provider here; only setItem800 assigns
     * it.
     */
    @FieldKey(value = "M800")
    CollectItem item800;
    @FieldKey(value = "M72")
    CollectItem item72;
    @FieldKey(value = "M112")
    CollectItem item112;
    @FieldKey(value = "M8")
    CollectItem item8;
    @FieldKey(value = "M14")
    CollectItem item14;
    @FieldKey(value = "M84")
    CollectItem item84;
    @FieldKey(value = "M50")
    CollectItem item50;
    @FieldKey(value = "M17")
    CollectItem item17;
    @FieldKey(value = "M11")
    CollectItem item11;
    @FieldKey(value = "M46")
    CollectItem item46;
    @FieldKey(value = "M6")
    CollectItem item6;
    @FieldKey(value = "M25")
    CollectItem item25;
    @FieldKey(value = "M33")
    CollectItem item33;
    @FieldKey(value = "M44")
    CollectItem item44;
    @FieldKey(value = "M9")
    CollectItem item9;
    @FieldKey(value = "M68")
    CollectItem item68;
    @FieldKey(value = "M56")
    CollectItem item56;
    @FieldKey(value = "M200")
    CollectItem item200;
    @FieldKey(value = "M41")
    CollectItem item41;
    @FieldKey(value = "M61")
    CollectItem item61;
    @FieldKey(value = "M92")
    CollectItem item92;
    @FieldKey(value = "M34")
    CollectItem item34;
    @FieldKey(value = "M21")
    CollectItem item21;
    @FieldKey(value = "M62")
    CollectItem item62;
    @FieldKey(value = "M19")
    CollectItem item19;
    @FieldKey(value = "M20")
    CollectItem item20;
    @FieldKey(value = "M86")
    CollectItem item86;
    @FieldKey(value = "M113")
    CollectItem item113;
    @FieldKey(value = "M60")
    CollectItem item60;
    @FieldKey(value = "M65")
    CollectItem item65;
    @FieldKey(value = "M28")
    CollectItem item28;
    @FieldKey(value = "M36")
    CollectItem item36;
    @FieldKey(value = "M42")
    CollectItem item42;
    @FieldKey(value = "M96")
    CollectItem item96;
    @FieldKey(value = "M87")
    CollectItem item87;
    @FieldKey(value = "M58")
    CollectItem item58;
    @FieldKey(value = "M90")
    CollectItem item90;
    @FieldKey(value = "M67")
    CollectItem item67;
    @FieldKey(value = "M57")
    CollectItem item57;
    @FieldKey(value = "M111")
    CollectItem item111;
    @FieldKey(value = "M93")
    CollectItem item93;
    @FieldKey(value = "M27")
    CollectItem item27;
    @FieldKey(value = "M1")
    CollectItem item1;
    @FieldKey(value = "M82")
    CollectItem item82;
    @FieldKey(value = "M13")
    CollectItem item13;
    @FieldKey(value = "M102")
    CollectItem item102;
    @FieldKey(value = "M98")
    CollectItem item98;
    @FieldKey(value = "M78")
    CollectItem item78;
    @FieldKey(value = "M32")
    CollectItem item32;
    @FieldKey(value = "M85")
    CollectItem item85;
    @FieldKey(value = "M109")
    CollectItem item109;
    @FieldKey(value = "M12")
    CollectItem item12;
    @FieldKey(value = "M80")
    CollectItem item80;
    @FieldKey(value = "M73")
    CollectItem item73;
    @FieldKey(value = "M31")
    CollectItem item31;
    @FieldKey(value = "M49")
    CollectItem item49;
    @FieldKey(value = "M63")
    CollectItem item63;
    @FieldKey(value = "M40")
    CollectItem item40;
    @FieldKey(value = "M106")
    CollectItem item106;
    @FieldKey(value = "M47")
    CollectItem item47;
    @FieldKey(value = "M97")
    CollectItem item97;
    @FieldKey(value = "M105")
    CollectItem item105;
    @FieldKey(value = "M108")
    CollectItem item108;
    @FieldKey(value = "M23")
    CollectItem item23;
    @FieldKey(value = "M76")
    CollectItem item76;
    @FieldKey(value = "M77")
    CollectItem item77;
    @FieldKey(value = "M69")
    CollectItem item69;
    @FieldKey(value = "M26")
    CollectItem item26;
    @FieldKey(value = "M7")
    CollectItem item7;
    @FieldKey(value = "M55")
    CollectItem item55;
    @FieldKey(value = "M53")
    CollectItem item53;
    @FieldKey(value = "M100")
    CollectItem item100;
    @FieldKey(value = "M22")
    CollectItem item22;
    @FieldKey(value = "M39")
    CollectItem item39;
    @FieldKey(value = "M83")
    CollectItem item83;
    @FieldKey(value = "M2")
    CollectItem item2;
    @FieldKey(value = "M15")
    CollectItem item15;
    @FieldKey(value = "M74")
    CollectItem item74;
    /**
     * item0 and item1 are filled together as parts 0 and 1 of one split provider string by
     * collectM0AndM1.
     */
    @FieldKey(value = "M0")
    CollectItem item0;
    @FieldKey(value = "M801")
    CollectItem item801;
    @FieldKey(value = "M30")
    CollectItem item30;
    @FieldKey(value = "M43")
    CollectItem item43;
    @FieldKey(value = "M88")
    CollectItem item88;
    @FieldKey(value = "M48")
    CollectItem item48;
    @FieldKey(value = "M107")
    CollectItem item107;
    @FieldKey(value = "M45")
    CollectItem item45;
    @FieldKey(value = "M79")
    CollectItem item79;
    @FieldKey(value = "M10")
    CollectItem item10;

    /**
     * Builds a new item instead of mutating the input, so the map entry from collectMap keeps its
     * string value. The text and success flags are copied unchanged, so a part that failed to
     * parse can still report success=true with value -1.
     */
    private CollectItem parseIntItem(final CollectItem collectItem)
    {
        CollectItem collectItem2 = new CollectItem();
        collectItem2.text = collectItem.text;
        collectItem2.success = collectItem.success;
        try
        {
            // The cast requires a String value. A null value (a failed split part) or a non-String
            // value throws, and the catch below handles it. For example, "42" becomes Integer 42,
            // while "4x" or null becomes -1.
            collectItem2.value = Integer.parseInt((String) collectItem.value);
        }
        catch (Throwable e)
        {
            // -1 marks an unparseable number; callers must check it together with success, because
            // success is not cleared here.
            collectItem2.value = -1;
        }
        return collectItem2;
    }

    /**
     * Works like parseIntItem, but the value is a Long and the fallback is -1L, so consumers
     * always see a Long in this item, even on failure.
     */
    private CollectItem parseLongItem(final CollectItem collectItem)
    {
        CollectItem collectItem2 = new CollectItem();
        collectItem2.text = collectItem.text;
        collectItem2.success = collectItem.success;
        try
        {
            collectItem2.value = Long.parseLong((String) collectItem.value);
        }
        catch (Throwable e)
        {
            collectItem2.value = -1L;
        }
        return collectItem2;
    }

    /**
     * Runs one provider call and always returns a non-null item; no exception from provide()
     * reaches the caller.
     */
    private CollectItem collectItem(final InfoProvider infoProvider)
    {
        CollectItem collectItem = new CollectItem();
        try
        {
            System.currentTimeMillis();
            collectItem.value = infoProvider.provide();
            // success is set only after provide() returns normally, so a provider that returns
            // null still yields success=true with a null value.
            collectItem.success = true;
            System.currentTimeMillis();
        }
        catch (Throwable e)
        {
            collectItem.success = false;
            // On failure the value stays unset and the error is kept as text, in whatever form
            // CollectorError.catchErr produces for the throwable.
            collectItem.text = CollectorError.catchErr(e).toString();
        }
        return collectItem;
    }

    // Splits the provider's result into n items; on a count mismatch or any error all items stay failed.
    private Map collectMap(final InfoProvider infoProvider, final int n)
    {

        // Pre-filling keys 0..n-1 with failed items means callers can fetch every index below n
        // without a null check, whichever path below is taken.
        Map map = new HashMap();
        for (int i = 0; i < n; ++i)
        {
            CollectItem value = new CollectItem();
            value.success = false;
            map.put(i, value);
        }
        try
        {
            System.currentTimeMillis();
            Object provide = infoProvider.provide();
            System.currentTimeMillis();
            // A negative limit keeps trailing empty strings, so a trailing separator adds one more
            // empty part. For example, with n=2, a string ending in a separator after two values
            // splits into 3 parts and fails the length check below.
            String[] split = ((String)provide).split(unmaskString("", 49), -2);
            // A count mismatch returns the pre-filled items untouched: success=false, value and
            // text unset. Callers cannot tell this case from a provider that threw, except by the
            // empty text set in the catch.
            if (split.length != n)
            {
                return map;
            }
            for (int j = 0; j < n; ++j)
            {
                // The same pre-filled objects are updated in place, so each index keeps its object
                // identity and only value and success change.
                CollectItem collectItem = (CollectItem) map.get(j);
                collectItem.value = split[j];
                collectItem.success = true;
                map.put(j, collectItem);
            }
        }
        catch (Throwable t)
        {
            // Reached when the provider throws or returns a non-String, which fails the cast.
            // Every item is reset to failed with empty text, including any that the loop above had
            // already marked successful.
            for (int k = 0; k < n; ++k)
            {
                CollectItem collectItem2 = (CollectItem) map.get(k);
                collectItem2.success = false;
                collectItem2.text = "";
                map.put(k, collectItem2);
            }
        }
        return map;
    }

    /**
     * Returns the constant 0 whatever the outcome; callers must read item0 and item1 to learn
     * whether collection worked.
     */
    public int collectM0AndM1(final InfoProvider infoProvider)
    {
        Object map = collectMap(infoProvider, 2);
        item0 = (CollectItem) ((Map)map).get(0);
        item1 = (CollectItem) ((Map)map).get(1);
        return 0;
    }

    public int collectM2(final InfoProvider infoProvider)
    {
        item2 = collectItem(infoProvider);
        return 0;
    }

    public int collectM3AndM83(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 2);
        item3 = (CollectItem) collectMap.get(0);
        // Part 1 is parsed as an int. If the split failed, its value is null, so item83 ends with
        // value -1 and success=false.
        item83 = this.parseIntItem((CollectItem) collectMap.get(1));
        return 0;
    }

    public void collectM4ToM14AndM110(final InfoProvider infoProvider)
    {
        // The provider string must split into exactly 12 parts. Part 0 is the only one converted
        // to an int, and the rest stay strings.
        final Map collectMap = collectMap(infoProvider, 12);
        item4 = this.parseIntItem((CollectItem) collectMap.get(0));
        item5 = (CollectItem) collectMap.get(1);
        item6 = (CollectItem) collectMap.get(2);
        item7 = (CollectItem) collectMap.get(3);
        item8 = (CollectItem) collectMap.get(4);
        item9 = (CollectItem) collectMap.get(5);
        item10 = (CollectItem) collectMap.get(6);
        item11 = (CollectItem) collectMap.get(7);
        item12 = (CollectItem) collectMap.get(8);
        item13 = (CollectItem) collectMap.get(9);
        item14 = (CollectItem) collectMap.get(10);
        // The last part, index 11, goes to item110, out of the numeric sequence of the fields
        // before it.
        item110 = (CollectItem) collectMap.get(11);
    }

    public void collectM15ToM27(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 13);
        item15 = (CollectItem) collectMap.get(0);
        item16 = (CollectItem) collectMap.get(1);
        item17 = (CollectItem) collectMap.get(2);
        item18 = (CollectItem) collectMap.get(3);
        item19 = (CollectItem) collectMap.get(4);
        item20 = (CollectItem) collectMap.get(5);
        item21 = (CollectItem) collectMap.get(6);
        item22 = (CollectItem) collectMap.get(7);
        item23 = (CollectItem) collectMap.get(8);
        item24 = (CollectItem) collectMap.get(9);
        item25 = (CollectItem) collectMap.get(10);
        item26 = (CollectItem) collectMap.get(11);
        item27 = (CollectItem) collectMap.get(12);
    }

    public void collectM28ToM33(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 6);
        item28 = (CollectItem) collectMap.get(0);
        item29 = (CollectItem) collectMap.get(1);
        item30 = (CollectItem) collectMap.get(2);
        item31 = (CollectItem) collectMap.get(3);
        // Only parts 4 and 5 are parsed as ints. Parts 0 to 3 keep the raw string values from the
        // split.
        item32 = this.parseIntItem((CollectItem) collectMap.get(4));
        item33 = this.parseIntItem((CollectItem) collectMap.get(5));
    }

    public void collectM34(final InfoProvider infoProvider)
    {
        item34 = collectItem(infoProvider);
    }

    public void collectM35(final InfoProvider infoProvider)
    {
        item35 = collectItem(infoProvider);
    }

    public void collectM36(final InfoProvider infoProvider)
    {
        item36 = collectItem(infoProvider);
    }

    public void collectM37AndM38(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 2);
        item37 = (CollectItem) collectMap.get(0);
        item38 = (CollectItem) collectMap.get(1);
    }

    public void collectM39(final InfoProvider infoProvider)
    {
        item39 = collectItem(infoProvider);
    }

    public void collectM40AndM41(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 2);
        item40 = (CollectItem) collectMap.get(0);
        item41 = (CollectItem) collectMap.get(1);
    }

    public void collectM42ToM44(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 3);
        // All three parts become Longs; any part that fails to parse becomes -1L while keeping the
        // shared success flag.
        item42 = this.parseLongItem((CollectItem) collectMap.get(0));
        item43 = this.parseLongItem((CollectItem) collectMap.get(1));
        item44 = this.parseLongItem((CollectItem) collectMap.get(2));
    }

    public void collectM45(final InfoProvider infoProvider)
    {
        item45 = collectItem(infoProvider);
    }

    public void collectM46(final InfoProvider infoProvider)
    {
        item46 = collectItem(infoProvider);
    }

    public void collectM47(final InfoProvider infoProvider)
    {
        item47 = collectItem(infoProvider);
    }

    public void collectM49(final InfoProvider infoProvider)
    {
        item49 = collectItem(infoProvider);
    }

    public void collectM50(final InfoProvider infoProvider)
    {
        item50 = collectItem(infoProvider);
    }

    public void collectM51(final InfoProvider infoProvider)
    {
        item51 = collectItem(infoProvider);
        // HelperJNI.exprot(11, -1) is called only after item51 has been stored, and it runs
        // whether or not collection succeeded.
        HelperJNI.exprot(11, -1);
    }

    public void collectM54(final InfoProvider infoProvider)
    {
        item54 = collectItem(infoProvider);
    }

    public void collectM55(final InfoProvider infoProvider)
    {
        item55 = collectItem(infoProvider);
    }

    public void collectM52(final InfoProvider infoProvider)
    {
        item52 = collectItem(infoProvider);
    }

    public void collectM88(final InfoProvider infoProvider)
    {
        item88 = collectItem(infoProvider);
    }

    public void collectM116(final InfoProvider infoProvider)
    {
        item116 = collectItem(infoProvider);
    }

    public void collectM53(final InfoProvider infoProvider)
    {
        item53 = collectItem(infoProvider);
    }

    public void collectM56ToM58(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 3);
        // The part order differs from the field numbers: part 0 fills item57 and part 1 fills
        // item56. The provider's output order must match this mapping.
        item57 = (CollectItem) collectMap.get(0);
        item56 = (CollectItem) collectMap.get(1);
        item58 = (CollectItem) collectMap.get(2);
    }

    public void collectM60(final InfoProvider infoProvider)
    {
        item60 = collectItem(infoProvider);
    }

    public void collectM61ToM63(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 3);
        item61 = (CollectItem) collectMap.get(0);
        item62 = (CollectItem) collectMap.get(1);
        item63 = this.parseIntItem((CollectItem) collectMap.get(2));
    }

    public void collectM64ToM66(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 3);
        // Here too the order is swapped: part 0 is item65, parsed as an int, and part 1 is item64,
        // kept as a string.
        item65 = this.parseIntItem((CollectItem) collectMap.get(0));
        item64 = (CollectItem) collectMap.get(1);
        item66 = this.parseIntItem((CollectItem) collectMap.get(2));
    }

    public void collectM67ToM71AndM79AndM80(final InfoProvider infoProvider)
    {
        // Seven parts are expected. The last two go to item79 and item80, after item67 to item71.
        final Map collectMap = collectMap(infoProvider, 7);
        item67 = (CollectItem) collectMap.get(0);
        item68 = (CollectItem) collectMap.get(1);
        item69 = (CollectItem) collectMap.get(2);
        item70 = (CollectItem) collectMap.get(3);
        item71 = (CollectItem) collectMap.get(4);
        item79 = (CollectItem) collectMap.get(5);
        item80 = (CollectItem) collectMap.get(6);
    }

    public void collectM72ToM74(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 3);
        // Only part 0 becomes a Long; item73 and item74 keep their string values.
        item72 = this.parseLongItem((CollectItem) collectMap.get(0));
        item73 = (CollectItem) collectMap.get(1);
        item74 = (CollectItem) collectMap.get(2);
    }

    public void collectM75AndM76(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 2);
        item75 = this.parseLongItem((CollectItem) collectMap.get(0));
        item76 = this.parseLongItem((CollectItem) collectMap.get(1));
    }

    public void collectM77AndM78(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 2);
        item77 = this.parseLongItem((CollectItem) collectMap.get(0));
        item78 = this.parseLongItem((CollectItem) collectMap.get(1));
    }

    public void collectM82(final InfoProvider infoProvider)
    {
        item82 = collectItem(infoProvider);
    }

    public void collectM48(final InfoProvider infoProvider)
    {
        item48 = collectItem(infoProvider);
    }

    public void collectM84(final InfoProvider infoProvider)
    {
        item84 = collectItem(infoProvider);
    }

    public void collectM85(final InfoProvider infoProvider)
    {
        item85 = collectItem(infoProvider);
    }

    public void collectM86(final InfoProvider infoProvider)
    {
        item86 = collectItem(infoProvider);
    }

    /**
     * Like the other int-returning collectors, this returns 0 in every case; the outcome is in
     * item87.success.
     */
    public int collectM87(final InfoProvider infoProvider)
    {
        item87 = collectItem(infoProvider);
        return 0;
    }

    public int collectM200(final InfoProvider infoProvider)
    {
        item200 = collectItem(infoProvider);
        return 0;
    }

    public int collectM90(final InfoProvider infoProvider)
    {
        item90 = collectItem(infoProvider);
        return 0;
    }

    public void collectM92(final InfoProvider infoProvider)
    {
        item92 = collectItem(infoProvider);
    }

    public void collectM91(final InfoProvider infoProvider)
    {
        item91 = collectItem(infoProvider);
    }

    /**
     * Stores the given item reference as it is, with no null check. Passing null sets item800 back
     * to the uncollected state.
     */
    public void setItem800(final CollectItem item800)
    {
        this.item800 = item800;
    }

    public void collectM93(final InfoProvider infoProvider)
    {
        item93 = collectItem(infoProvider);
    }

    public void collectM96(final InfoProvider infoProvider)
    {
        item96 = collectItem(infoProvider);
    }

    public void collectM97(final InfoProvider infoProvider)
    {
        item97 = collectItem(infoProvider);
    }

    public void collectM109(final InfoProvider infoProvider)
    {
        item109 = collectItem(infoProvider);
    }

    public void collectM98(final InfoProvider infoProvider)
    {
        item98 = collectItem(infoProvider);
    }

    public void collectM801(final InfoProvider infoProvider)
    {
        item801 = collectItem(infoProvider);
    }

    public void collectM100(final InfoProvider infoProvider)
    {
        item100 = collectItem(infoProvider);
    }

    public void collectM101(final InfoProvider infoProvider)
    {
        item101 = collectItem(infoProvider);
    }

    public void collectM102(final InfoProvider infoProvider)
    {
        item102 = collectItem(infoProvider);
    }

    public void collectM103(final InfoProvider infoProvider)
    {
        item103 = collectItem(infoProvider);
    }

    public void collectM104(final InfoProvider infoProvider)
    {
        item104 = collectItem(infoProvider);
    }

    public void collectM105(final InfoProvider infoProvider)
    {
        item105 = collectItem(infoProvider);
    }

    public void collectM106(final InfoProvider infoProvider)
    {
        item106 = collectItem(infoProvider);
    }

    public void collectM107(final InfoProvider infoProvider)
    {
        item107 = collectItem(infoProvider);
    }

    public void collectM108(final InfoProvider infoProvider)
    {
        item108 = collectItem(infoProvider);
    }

    public void collectM111(final InfoProvider infoProvider)
    {
        item111 = collectItem(infoProvider);
    }

    public void collectM112AndM113(final InfoProvider infoProvider)
    {
        final Map collectMap = collectMap(infoProvider, 2);
        item112 = (CollectItem) collectMap.get(0);
        item113 = (CollectItem) collectMap.get(1);
    }

    // Decodes a hex string whose bytes are chained with a key derived from n.
    public static String unmaskString(final String s, final int n) {
        // Any exception inside is caught, so callers get either a decoded string or null, never a
        // thrown error.
        try {
            // Each byte uses two hex characters, so an odd-length input ignores its last
            // character. An input with fewer than two characters gives zero bytes, and array[0]
            // below then throws, so the method returns null.
            final int n2 = s.length() / 2;
            final char[] charArray = s.toCharArray();
            final byte[] array = new byte[n2];
            for (int i = 0; i < n2; ++i) {
                final int n3 = i * 2;
                // The even-position character gives the high nibble and the next one gives the low
                // nibble. Each is looked up by its index in the character table.
                array[i] = (byte)("".indexOf(charArray[n3]) << 4 | "".indexOf(charArray[n3 + 1]));
            }
            // The per-call key is n XOR 5. For example, n=49 gives 52 (0x34).
            final byte b = (byte)(n ^ 0x5);
            // The first byte is unmasked with the fixed 0x24 alone, and b2 then starts the chain
            // from that decoded byte.
            array[0] ^= 0x24;
            byte b2 = array[0];
            for (int j = 1; j < n2; ++j) {
                final byte b3 = array[j];
                // Byte 1 is XORed with decoded byte 0 and the key. Each later byte is XORed with
                // the previous encoded byte, saved in b3, and the key. Example with key 0x34 and
                // encoded 10 20 30: 10 becomes 34, 20 becomes 34^20^34=20, and 30 becomes
                // 20^30^34=24.
                array[j] = (byte)(b2 ^ array[j] ^ b);
                b2 = b3;
            }
            return new String(array, "");
        }
        catch (Exception e) {
            // The stack trace is printed and null is returned. A caller that uses the result
            // directly, such as a split separator, then fails in its own try block.
            e.printStackTrace();
            return null;
        }
    }
}
