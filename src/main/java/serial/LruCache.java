/*
 * A LinkedHashMap capped at 100 entries; with accessOrder true, as AddBlacklistBinding builds it,
 * the entry dropped is the one least recently read or written.
 */
package serial;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache extends LinkedHashMap {

    // keeps at most 100 entries, dropping the eldest one
    @Override
    public final boolean removeEldestEntry(final Map.Entry entry) {
        return this.size() > 100;
    }

    public LruCache(final int initialCapacity, final float loadFactor, final boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
