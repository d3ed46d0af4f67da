// Stand-in for AppsFlyer's store names (an attribution SDK, not rebuilt here): the one the project reports.
package com.appsflyer.api;

public enum Store {
    GOOGLE
}
