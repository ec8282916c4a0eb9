/*
 * Holds two integer mode flags: MODE_NONE is 0 and MODE_DEFAULT is 1.
 */
package com.melnetro.module.framework;

/**
 * Framework的常量
 */
public class FrameConstants {

    public static final int MODE_NONE = 0;
    public static final int MODE_DEFAULT = 1;
}
