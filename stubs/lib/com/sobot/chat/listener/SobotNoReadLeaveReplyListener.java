// Stand-in for the Sobot customer-service SDK: receives the unread replies.
package com.sobot.chat.listener;

import com.sobot.chat.api.model.SobotLeaveReplyModel;

import java.util.List;

public interface SobotNoReadLeaveReplyListener {
    void onNoReadLeaveReplyListener(List<SobotLeaveReplyModel> list);
}
