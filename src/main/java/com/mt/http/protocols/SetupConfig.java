package com.mt.http.protocols;

/** How the HTTP client monitors the network: whether it samples requests, from what body size, and where it reports. */
public class SetupConfig {
    private boolean isMonitor;
    private int min_post_size;
    private String monitor_url;

    public boolean isMonitor() { return isMonitor; }
    public void setIsMonitor(boolean isMonitor) { this.isMonitor = isMonitor; }
    public int getMin_post_size() { return min_post_size; }
    public void setMin_post_size(int min_post_size) { this.min_post_size = min_post_size; }
    public String getMonitor_url() { return monitor_url; }
    public void setMonitor_url(String monitor_url) { this.monitor_url = monitor_url; }
}
