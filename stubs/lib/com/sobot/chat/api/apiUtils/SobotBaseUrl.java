// Stand-in for the Sobot customer-service SDK: the service's host.
package com.sobot.chat.api.apiUtils;

public class SobotBaseUrl {
    private static String apiHost;

    public static void setApi_Host(String host) {
        apiHost = host;
    }
}
