/*
 * Picks a session provider for a download task by its URL. Providers are tried in the order they
 * were added, and the first whose canHandle accepts config.url creates the session. If none
 * accepts the URL, null is returned.
 */
package com.sdk.yijie.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelRegistry {
    private List providers;

    public ChannelRegistry() {
        providers = new ArrayList();
        // The default provider is always tried first, so providers added later are asked only
        // about URLs it declines.
        addProvider(new DefaultChannelProvider());
    }

    public void addProvider(ChannelProvider provider) {
        providers.add(provider);
    }

    public ChannelSession dispatch(DownloadTaskDefinition config, boolean autoStart) {
        Iterator iterator = providers.iterator();

        ChannelProvider provider;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            provider = (ChannelProvider)iterator.next();
        } while(!provider.canHandle(config.url));

        ChannelSession session = provider.createSession(config);
        if (autoStart) {
            session.start();
        }

        return session;
    }

}
