// Stands in for FastBle's scan rule (BleScanRuleConfig): how long one scan runs.
package scanrule;

public class ScanRuleConfig {

    private long scanTimeout = 10000;

    public long getScanTimeout() {
        return scanTimeout;
    }

    public static class Builder {

        private long scanTimeout = 10000;

        public Builder setScanTimeout(long timeout) {
            this.scanTimeout = timeout;
            return this;
        }

        public ScanRuleConfig build() {
            ScanRuleConfig config = new ScanRuleConfig();
            config.scanTimeout = scanTimeout;
            return config;
        }
    }
}
