// Stand-in for the GroMore ad SDK: video options.
package com.bytedance.msdk.api;

public class TTVideoOption {
    private boolean muted;

    public static class Builder {
        private final TTVideoOption o = new TTVideoOption();

        public Builder setMuted(boolean muted) {
            o.muted = muted;
            return this;
        }

        public TTVideoOption build() {
            return o;
        }
    }
}
