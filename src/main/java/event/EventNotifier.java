package event;

import com.sybelio.manager.EventNotificationManager;
import com.sybenor.sybenor.database.EventNotificationDao;
import com.sybenor.sybenor.database.NotificationDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the app's pending event notifications are kept (EventNotificationManager's store): the
 * event_notification table, through EventNotificationDao.
 */
public final class EventNotifier implements EventNotificationManager.NotificationInterface {
    private static final EventNotifier INSTANCE = new EventNotifier();

    public static EventNotifier getInstance() {
        return INSTANCE;
    }

    private EventNotifier() {
    }

    private static EventNotificationDao dao() {
        return EventNotificationDao.getInstance(NotificationDbHelper.DATABASE_VERSION);
    }

    @Override
    public long insertNotification(int eventCode, String status) {
        return dao().insertStatus(eventCode, status);
    }

    @Override
    public void clearNotification() {
        EventNotificationDao.clearAll();
    }

    @Override
    public List<EventNotificationManager.EventNotification> getNotificationList() {
        List<EventNotificationManager.EventNotification> list = dao().queryAll();
        return list != null ? list : new ArrayList<>();
    }

    @Override
    public boolean delNotification(int eventCode) {
        return dao().deleteById(eventCode);
    }
}
