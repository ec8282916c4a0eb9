package com.fm.openinstall.model;

/** Stand-in for OpenInstall's data: getData() is the link's parameters as JSON text. */
public class AppData {
    private final String data;

    public AppData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
