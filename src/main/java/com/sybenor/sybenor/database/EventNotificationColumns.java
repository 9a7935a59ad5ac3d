/*
 * Column names of the notification table, shared by its CREATE statement and the DAO's queries.
 */
package com.sybenor.sybenor.database;

public class EventNotificationColumns {

    public static final String COLUMN_ID = "event_notification_id";
    public static final String COLUMN_STATUS = "event_notification_status";
}
