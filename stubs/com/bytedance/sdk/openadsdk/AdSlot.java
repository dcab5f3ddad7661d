// Stand-in for the Pangle ad SDK (not served here): no ad work; a load answers loaded (or failed
// when a test names "pangle" in standin.AdNetworks.failing), a render draws a plain labelled view.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    final String codeId;
    final float width;
    final float height;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        width = builder.width;
        height = builder.height;
    }

    public static final class Builder {
        private String codeId;
        private float width;
        private float height;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * This setter ignores its argument in this stub, as setAdCount and setOrientation do,
         * while Pangle's builder keeps these values in the slot.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
