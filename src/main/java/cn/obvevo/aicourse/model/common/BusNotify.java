/*
 * Event message posted on the EventBus: an int event code picks the kind, and an optional attached
 * object and index ride along. The chained codes run 1 to 3 and then 5 to 18. VIDEO_PRESS_BACK is
 * set directly to 20, and the section and course codes to 101 and 102, so each code is distinct.
 * Both network callbacks post codes 2 and 1 when the server answers with code 900006.
 */
package cn.obvevo.aicourse.model.common;

import java.io.Serializable;

public class BusNotify implements Serializable {

    public static final int EVENT_REFRESH_ALL = 1;
    public static final int EVENT_SELF_CARD_UPDATE = EVENT_REFRESH_ALL + 1;
    public static final int EVENT_FRAGMENT_PAGE_CHANGE = EVENT_SELF_CARD_UPDATE + 1;
    /**
     * Adds 2 rather than 1, so this is 5 and the value 4 is skipped in the sequence.
     */
    public static final int EVENT_ARED_CHANGED = EVENT_FRAGMENT_PAGE_CHANGE + 2;
    public static final int EVENT_MESSAGE_SEND_RESP = EVENT_ARED_CHANGED + 1;
    public static final int EVENT_MESSAGE_RECEIVED = EVENT_MESSAGE_SEND_RESP + 1;
    public static final int EVENT_SYS_MSG_RECEIVED = EVENT_MESSAGE_RECEIVED + 1;
    public static final int EVENT_MESSAGE_UNREAD = EVENT_SYS_MSG_RECEIVED + 1;
    public static final int EVENT_NOTICE_RECEIVED = EVENT_MESSAGE_UNREAD + 1;
    public static final int EVENT_LOCATION_CHANGED = EVENT_NOTICE_RECEIVED + 1;
    public static final int EVENT_RESUME_UPDATE = EVENT_LOCATION_CHANGED + 1;
    public static final int EVENT_EXPRESS_UPDATE = EVENT_RESUME_UPDATE + 1;
    public static final int EVENT_USER_CATE_CHANGED = EVENT_EXPRESS_UPDATE + 1;
    public static final int EVENT_GROUP_MESSAGE_UNREAD = EVENT_USER_CATE_CHANGED + 1;

    /**
     * Continues the same chain: this is 16, and the next two are 17 and 18.
     */
    public static final int EVENT_PAYMENT_ALI_RESULT = EVENT_GROUP_MESSAGE_UNREAD + 1;
    public static final int EVENT_PAYMENT_WX_RESULT = EVENT_PAYMENT_ALI_RESULT + 1;
    public static final int EVENT_AUTH_WX_RESULT = EVENT_PAYMENT_WX_RESULT + 1;


    public static final int VIDEO_PRESS_BACK = 20;

    /**
     * Starts a separate range at 101, so these codes never collide with the chained ones, which
     * end at 18, or with the fixed 20.
     */
    public static final int EVENT_SECTION_LIST_CHANGED = 101;
    public static final int EVENT_COURSE_LIST_CHANGED = EVENT_SECTION_LIST_CHANGED + 1;
    public int event;

    public Object attach;
    public int index;

    public BusNotify(int event) {
        this.event = event;
    }

    public static BusNotify create(int event) {
        return new BusNotify(event);
    }

    public Object getAttach() {
        return attach;
    }

    public int getEvent() {
        return event;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns this so that create(event).setAttach(x).setIndex(i) builds and fills a notice in one
     * expression; setEvent returns void and cannot be chained this way.
     */
    public BusNotify setAttach(Object attach) {
        this.attach = attach;
        return this;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public BusNotify setIndex(int i) {
        index = i;
        return this;
    }

}
