package com.melnetro.module.framework.config;

/** UrlConfig.cachedUrl is Constants.cachedUrl, the one base URL field. */
public class UrlConfig extends Constants {
}
