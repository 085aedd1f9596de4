// Plain stand-in for a phone's SMS sending (a device is not rebuilt). MicroEmulator's Connector opens the protocol
// "sms" through this class; it sends nothing and records each message as "<number> <text>" in SENT.
package org.microemu.cldc.sms;

import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class Connection implements org.microemu.cldc.ClosedConnection, MessageConnection {
    public static final Vector SENT = new Vector();

    private String number;

    public javax.microedition.io.Connection open(String name) {
        number = name.substring(name.indexOf("://") + 3);
        return this;
    }

    public Message newMessage(String type) {
        // The type is ignored and a text message is always made; WMA throws on an unknown type.
        return new TextMessage() {
            private String text;

            public void setPayloadText(String text) {
                this.text = text;
            }

            public String getPayloadText() {
                return text;
            }
        };
    }

    public void send(Message message) {
        SENT.addElement(number + " " + ((TextMessage) message).getPayloadText());
    }

    public void close() {
    }
}
