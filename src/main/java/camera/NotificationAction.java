package camera;

/** The stream specification of a use case. */
public class NotificationAction {
}
