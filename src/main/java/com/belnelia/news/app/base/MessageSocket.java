/*
 * Carries an event through the app as an integer id plus two optional strings and an arbitrary
 * object payload. The int constants are the ids that senders and receivers agree on. Each shorter
 * constructor delegates to the four-argument one, filling an omitted string with "" and an omitted
 * object with null.
 */
package com.belnelia.news.app.base;

import java.io.Serializable;

public class MessageSocket implements Serializable {

    public static final int TabRefreshCompletedEvent = 1;

    public static final int TabRefreshEvent = 2;
    public static final int DetailCloseEvent = 3;
    public static final int CITYCHANGEEVENT = 4;
    public static final int WEATHERCITYEVENT = 5;
    public static final int SUBMIT_FEEDBACK = 6;
    public static final int WX_PAY_OK = 7;
    /**
     * Unlike its neighbours this constant is a String, so it cannot be used as an id value.
     */
    public static final String PAY_SUCCESS_CONFIRM = "wx.pay.success";
    public static final int DETAIL_COMMENT_REPLAYNUM = 7;
    public static final int TypefaceResume = 99;

    public int id;

    public String content1;

    public String content2;
    public Object object;

    public MessageSocket(int id, String content1, String content2, Object object) {
        this.id = id;
        this.content1 = content1;
        this.content2 = content2;
        this.object = object;
    }

    public MessageSocket(int id) {
        this(id, "", "", null);
    }

    public MessageSocket(int id, String content1) {
        this(id, content1, "", null);
    }

    public MessageSocket(int id, Object object) {
        this(id, "", "", object);
    }

    public MessageSocket(int id, String content1, String content2) {
        this(id, content1, content2, null);
    }

    public MessageSocket(int id, String content1, Object object) {
        this(id, content1, "", object);
    }

}
