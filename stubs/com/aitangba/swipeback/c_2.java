package com.aitangba.swipeback;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the swipe-back library's SwipeBackActivity (obfuscated c_2): an AppCompatActivity.
 * Its callers use only what AppCompatActivity gives.
 */
public class c_2 extends AppCompatActivity {
}
