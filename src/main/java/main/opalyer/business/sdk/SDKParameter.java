/*
 * Holds one public appSecret string and has no behaviour.
 */
package main.opalyer.business.sdk;

public class SDKParameter {
    public String appSecret;
}
