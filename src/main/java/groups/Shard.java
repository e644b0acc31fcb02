package groups;

import java.util.BitSet;

public class Shard {
    public int id;
    public BitSet bits;
    public long start;
    public long end;

    public Shard(int id, BitSet bits, long start, long end) {
        this.id = id;
        this.bits = bits;
        this.start = start;
        this.end = end;
    }

    public int getId() {
        return id;
    }

    public BitSet getBits() {
        return bits;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
