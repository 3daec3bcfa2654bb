/*
 * Stand-in for the ad SDK's ad request: a code id (the ad slot) and, for express ads, the accepted
 * view size in dp.
 */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    private final String codeId;
    private final float expressViewWidth;
    private final float expressViewHeight;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        expressViewWidth = b.expressViewWidth;
        expressViewHeight = b.expressViewHeight;
    }

    public String getCodeId() {
        return codeId;
    }

    /** Accepted express view width in dp; 0 when not set. */
    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    /** Accepted express view height in dp; 0 when not set. */
    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public static final class Builder {
        private String codeId = "";
        private float expressViewWidth;
        private float expressViewHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId == null ? "" : codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            this.expressViewWidth = widthDp;
            this.expressViewHeight = heightDp;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
