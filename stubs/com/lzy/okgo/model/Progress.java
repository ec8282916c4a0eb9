package com.lzy.okgo.model;

/** Stand-in for OkGo's Progress: the total size (-1 when unknown) and the bytes so far. */
public class Progress {
    public long totalSize = -1;
    public long currentSize;
}
