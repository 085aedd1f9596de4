// Plain stand-in for the WMA API (JSR 120), which MicroEmulator does not provide: the members the shop's SMS top-up
// calls. Sending an SMS needs a device; see org.microemu.cldc.sms.Connection.
package javax.wireless.messaging;

public interface Message {
}
