// Stands in for FastBle's scan rule (BleScanRuleConfig): how long one scan runs.
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    private long scanTimeout = 10000;

    public long getScanTimeOut() {
        return scanTimeout;
    }

    public static class Builder {

        private long scanTimeout = 10000;

        public Builder setScanTimeOut(long timeout) {
            this.scanTimeout = timeout;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.scanTimeout = scanTimeout;
            return config;
        }
    }
}
