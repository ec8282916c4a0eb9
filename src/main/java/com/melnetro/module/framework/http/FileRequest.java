package com.melnetro.module.framework.http;

import java.io.File;

/**
 * <p>结果为文件的Request
 *
 */
public class FileRequest extends b.d.a.f.d_2 {
    public FileRequest() {
    }

    public FileRequest(String url) {
        super(url);
    }

    public FileRequest(String url, String path) {
        super(url, path);
    }

    @Override
    public void b(b.d.a.m.f<File> callback) {
    }

    @Override
    public void b(b.d.a.m.e_2 error) {
        super.b(error);
    }


}
