/* A plain stand-in for the Chuanshanjia (Pangle) SDK's ad request, with only what the adapters call. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    int adCount = 1;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
