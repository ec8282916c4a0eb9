package b.d.a.g;

import java.io.File;

/** Stand-in for OkGo's FileConvert; d is the download folder under external storage. */
public class c_2 {
    public static final String d = File.separator + "download" + File.separator;
}
