/*
 * Holds call settings with defaults (60 second timeout, retry every 15 seconds up to 3 times,
 * disabled, empty room credentials) plus one static flag telling whether the TRTC cloud class can
 * be loaded.
 */
package app.chat.ui;

public class CallConfig {
    /**
     * Static, so every instance's isTrtcAvailable reads this one value.
     */
    public static boolean trtcAvailable;
    
    // TRTC is optional; detect it once when the class is loaded
    static {
        // If the class cannot be found, Class.forName throws, and the flag stays false.
        try {
            Class.forName("com.tencent.trtc.TRTCCloud");
            trtcAvailable = true;
        } catch (Exception e) {
            trtcAvailable = false;
        }
    }
    
    public boolean isTrtcAvailable() {
        return trtcAvailable;
    }
    
    public void setTitle(String title) {
    }
    
    public int timeoutSeconds = 60;
    public int retryIntervalSeconds = 15;
    public int maxRetries = 3;
    public boolean enabled = false;
    public String title;
    public int sdkAppId = 0;
    public String userId = "";
    public String userSig = "";
    public String roomId = "";
}
