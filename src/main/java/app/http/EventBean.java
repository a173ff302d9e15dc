package app.http;

/** EventBus event posted when the server reports an expired session (returnCode "1003"). */
public class EventBean {
}
