/*
 * Declares an empty view model class with no fields or methods.
 */
package com.melnetro.app.wifitool.viewmodel;

public class EarnTogetherViewModel {
}
