package com.melnetro.app.wifitool;

/** The app's data-binding ids (generated glue); the binding classes write viewModel as 1. */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
