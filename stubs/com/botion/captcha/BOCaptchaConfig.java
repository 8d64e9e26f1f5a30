// Stand-in for the Botion captcha SDK's settings: the Builder keeps what the app sets.
package com.botion.captcha;

import java.util.Map;

public class BOCaptchaConfig {
    boolean canceledOnTouchOutside;

    public static class Builder {
        private final BOCaptchaConfig config = new BOCaptchaConfig();

        /**
         * In this stub every setter except setCanceledOnTouchOutside drops its value, which the
         * real builder stores.
         */
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setLanguage(String language) {
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            config.canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setResourcePath(String resourcePath) {
            return this;
        }

        public Builder setApiServers(String[] apiServers) {
            return this;
        }

        public Builder setStaticServers(String[] staticServers) {
            return this;
        }

        public BOCaptchaConfig build() {
            return config;
        }
    }
}
