package com.aitangba.swipeback;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the swipe-back library's SwipeBackActivity: an AppCompatActivity.
 * Its callers use only what AppCompatActivity gives.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
