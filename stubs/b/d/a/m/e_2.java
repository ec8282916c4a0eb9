package b.d.a.m;

/** Stand-in for OkGo's Progress: g is the total size (-1 when unknown), h the bytes so far. */
public class e_2 {
    public long g = -1;
    public long h;
}
