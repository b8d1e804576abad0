// Stand-in for iBookStar (Youmi-based feed ad SDK, com.iBookStar) YmScene (a feed ad request).
package com.iBookStar;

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
