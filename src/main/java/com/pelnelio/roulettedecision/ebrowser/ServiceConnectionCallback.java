/*
 * Receives the Custom Tabs client when the service connects, and a notice when it disconnects.
 */
package com.pelnelio.roulettedecision.ebrowser;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {

    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();

}
