package app.push;

import android.support.v4.util.SimpleArrayMap;

/**
 * Small array-backed map (put/get) for few entries.
 */
public class SimpleMap<K, V> extends SimpleArrayMap<K, V> {

    public SimpleMap() {
        super();
    }

    public SimpleMap(int capacity) {
        super(capacity);
    }
}
