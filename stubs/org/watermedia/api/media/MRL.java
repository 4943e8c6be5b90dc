// Stand-in for WaterMedia's MRL: loaded when the host lists its URI in MediaAPI.SOURCES, else failed.
package org.watermedia.api.media;

import java.net.URI;

public class MRL {
    private final URI uri;

    MRL(URI uri) { this.uri = uri; }

    public Status status() { return MediaAPI.SOURCES.containsKey(this.uri) ? Status.LOADED : Status.FAILED; }
    URI uri() { return this.uri; }

    public enum Status {
        LOADING, LOADED, FAILED, EXPIRED, FORGOTTEN;

        public boolean loaded() { return this == LOADED; }
        public boolean failed() { return this == FAILED; }
    }
}
