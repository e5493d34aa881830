// Stand-in for the Sobot customer-service SDK: who opens the service centre.
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    private String appKey;
    private String partnerId;
    private String userNick;
    private boolean useVoice;
    private Map<String, String> params;
    private String face;

    public void setApp_key(String appKey) {
        this.appKey = appKey;
    }

    public void setPartnerid(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setUser_nick(String userNick) {
        this.userNick = userNick;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
