/*
 * Passes EventNotificationManager's storage callbacks on to EventNotificationDao. Each method
 * forwards one call and returns the DAO's answer unchanged. The single instance is built when the
 * class loads and holds no state of its own.
 */
package event;

import com.sybelio.manager.EventNotificationManager;
import com.sybenor.sybenor.database.EventNotificationDao;
import com.sybenor.sybenor.database.NotificationDbHelper;

import java.util.List;

/**
 * Keeps EventNotificationManager's sticky notifications in the app's notification table
 * (EventNotificationDao, per signed-in user), so they survive a restart.
 */
public class EventNotifier implements EventNotificationManager.NotificationInterface {
    private static final EventNotifier INSTANCE = new EventNotifier();

    public static EventNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * Looks the DAO up again on every call, passing NotificationDbHelper.DATABASE_VERSION.
     */
    private static EventNotificationDao dao() {
        return EventNotificationDao.getInstance(NotificationDbHelper.DATABASE_VERSION);
    }

    @Override
    public long insertNotification(int eventCode, String status) {
        return dao().insertStatus(eventCode, status);
    }

    @Override
    public void clearNotification() {
        // A static call that does not go through dao(), unlike the other three methods.
        EventNotificationDao.clearAll();
    }

    @Override
    public List<EventNotificationManager.EventNotification> getNotificationList() {
        return dao().queryAll();
    }

    @Override
    public boolean delNotification(int eventCode) {
        return dao().deleteById(eventCode);
    }
}
