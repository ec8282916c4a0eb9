package b.a.d.b;

/** Stand-in for the ad SDK's AdError: c() is its description. */
public class p {
    private final String desc;

    public p(String desc) {
        this.desc = desc;
    }

    public String c() {
        return desc;
    }
}
