/*
 * Groups a set of Shard items and caches their ids, the union of their bit sets, the earliest
 * start and the latest end, all computed once in the constructor. Groups sort by that bit union
 * read as a binary number, and hashCode uses the same union.
 */
package groups;

import java.util.BitSet;
import java.util.Set;

import annotations.NonNull;

public class SetGroup implements Comparable<SetGroup> {
    public final BitSet bits = new BitSet();
    public final Set<Shard> items;
    public String name;
    /**
     * The sentinels let the first item's start and end take over. An empty set leaves minStart at
     * Integer.MAX_VALUE and maxEnd at Integer.MIN_VALUE.
     */
    public long minStart = Integer.MAX_VALUE;
    public long maxEnd = Integer.MIN_VALUE;
    public int [] ids;

    public SetGroup(String name, @NonNull Set<Shard> items) {
        this.items = items;
        this.name = name;

        // One slot per item, filled in the set's iteration order.
        this.ids = new int[items.size()];
        int i = 0;
        for (Shard item : items) {
            this.ids[i] = item.getId();
            bits.or(item.getBits());
            this.minStart = Math.min(item.getStart(), minStart);
            this.maxEnd = Math.max(item.getEnd(), maxEnd);
            i++;
        }
    }

    @Override
    public int compareTo(@NonNull SetGroup another) {
        // Orders groups by their bit sets read as binary numbers. Example: {0,1} against {2} gives
        // -1, and {2} against {0,1} gives 1. The highest differing bit decides.
        BitSet xor = (BitSet) bits.clone();
        xor.xor(another.bits);
        if (xor.isEmpty())
            return 0;
        // Exactly one side holds the highest differing bit, so checking only another is enough to
        // decide the order.
        return another.bits.get(xor.length() - 1) ? -1 : 1;
    }

    /**
     * Linear scan over the cached ids.
     */
    public boolean containsId(int id) {
        return java.util.Arrays.stream(ids).anyMatch(i -> i == id);
    }

    public Shard[] getItems() {
        return items.toArray(new Shard[items.size()]);
    }

    public int[] getIds() {
        // Returns a copy, so callers cannot change the cached array.
        return ids.clone();
    }

    @Override
    public int hashCode() {
        return bits.hashCode();
    }

    public int getItemCount() {
        return items.size();
    }

    public long getMaxEnd() {
        return maxEnd;
    }

    public long getMinStart() {
        return minStart;
    }

    public String getName() {
        return name;
    }
}
