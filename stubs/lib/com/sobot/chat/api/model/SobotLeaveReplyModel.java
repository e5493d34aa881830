// Stand-in for the Sobot customer-service SDK: an unread reply to a left message.
package com.sobot.chat.api.model;

public class SobotLeaveReplyModel {
}
