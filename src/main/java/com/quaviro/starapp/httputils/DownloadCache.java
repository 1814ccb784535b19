package com.quaviro.starapp.httputils;

import android.util.LruCache;

/**
 * Downloaded files kept in memory by URL, bounded by their total size in bytes.
 */
public class DownloadCache extends LruCache<String, byte[]>
{
    public DownloadCache(int maxBytes)
    {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String url, byte[] data)
    {
        return data.length;
    }

    public void addFileToCache(String url, byte[] data)
    {
        put(url, data);
    }
}
