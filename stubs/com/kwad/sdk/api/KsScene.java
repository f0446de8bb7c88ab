/* A plain stand-in for the Kuaishou SDK's ad request, with only what the adapters call. */
package com.kwad.sdk.api;

public class KsScene {
    String posId;
    int adNum = 1;

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(String posId) {
            scene.posId = posId;
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        /** The bidding token of the ad server's entry. */
        public Builder setBidResponse(String token) {
            // The token is ignored here.
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
