/*
 * Plain mutable holder pairing a key and path with a timestamp and value.
 */
package cache;

public class CacheEntry {
    public String key;
    public String path;
    public long timestamp;
    public String value;
}
