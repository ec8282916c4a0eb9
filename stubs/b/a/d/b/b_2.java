package b.a.d.b;

/**
 * Stand-in for the ad SDK's ad info (ATAdInfo), with the getters the app reads under their
 * obfuscated names. A stand-in ad has a placement and a format; it comes from no ad network, so
 * the network fields are empty and its price is 0.
 */
public class b_2 {
    private final String placementId;
    private final String format;

    public b_2(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    /** The placement id. */
    public String w() {
        return placementId;
    }

    /** The ad format. */
    public String v() {
        return format;
    }

    /** The network type. */
    public String a() {
        return "";
    }

    /** The network's placement id. */
    public String m() {
        return "";
    }

    /** The network firm id. */
    public int l() {
        return 0;
    }

    /** The ad source id. */
    public String b() {
        return "";
    }

    /** The ad source index. */
    public int c() {
        return 0;
    }

    /** The ad source price (eCPM). */
    public double h() {
        return 0;
    }

    /** 1 when the ad source is header bidding. */
    public int x() {
        return 0;
    }

    /** The publisher revenue. */
    public Double n() {
        return 0d;
    }

    /** The eCPM precision. */
    public String j() {
        return "";
    }

    /** The eCPM level. */
    public int i() {
        return 0;
    }
}
