/*
 * Declares an empty public class with no fields, methods or superclass.
 */
package com.melnetro.app.wifitool.activity;

public class PlaceholderActivity {
}
