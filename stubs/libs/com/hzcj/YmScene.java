// Stand-in for HZCJ (Youmi-based feed ad SDK, com.hzcj) YmScene (a feed ad request).
package com.hzcj;

public class YmScene {
    private String posId;
    private int adCount = 1;

    public static class Builder {
        private final YmScene scene = new YmScene();

        public Builder setPosId(String posId) {
            scene.posId = posId;
            return this;
        }

        public Builder setAdCount(int count) {
            scene.adCount = count;
            return this;
        }

        public YmScene build() {
            return scene;
        }
    }
}
