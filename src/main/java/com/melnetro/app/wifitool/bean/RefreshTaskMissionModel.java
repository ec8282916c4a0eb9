/*
 * A marker type with no fields, carrying no data of its own.
 */
package com.melnetro.app.wifitool.bean;

public class RefreshTaskMissionModel {
}
