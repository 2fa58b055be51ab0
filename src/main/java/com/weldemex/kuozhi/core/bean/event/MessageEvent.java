/*
 * Immutable event that pairs an int type with an untyped body. Receivers check getType before
 * casting the body, as CourseStudyActivity does for SPEED_RATE.
 */
package com.weldemex.kuozhi.core.bean.event;

public class MessageEvent {
    // Body: the chosen play speed, a Float from Const.SPEED.
    public static final int SPEED_RATE = 1;

    private final int mType;
    private final Object mMessageBody;

    public MessageEvent(int type, Object messageBody) {
        mType = type;
        mMessageBody = messageBody;
    }

    public int getType() {
        return mType;
    }

    public Object getMessageBody() {
        return mMessageBody;
    }
}
