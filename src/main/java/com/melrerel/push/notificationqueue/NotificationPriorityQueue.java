/*
 * Keeps the integer ids of displayed push notifications in a single process-wide priority queue,
 * mirrored as a serialized string stored under notification_list so it survives restarts. The
 * instance sizes itself from the configured notification count and then restores any saved queue.
 * Each successful add or removal rewrites the stored copy, and removals also cancel the matching
 * system notification.
 */
package com.melrerel.push.notificationqueue;

import android.app.NotificationManager;
import android.content.Context;

import com.melrerel.MelrerelManager;
import com.melrerel.utils.ObjectSerializer;
import com.melrerel.utils.Utils;

import java.io.IOException;
import java.util.PriorityQueue;

public class NotificationPriorityQueue
{

	private PriorityQueue<Integer>	q;
	/**
	 * Created eagerly when the class loads, so the constructor's config read and cache restore run
	 * at that moment.
	 */
	private static final NotificationPriorityQueue	INSTANCE	= new NotificationPriorityQueue();
	private int										maxSize;
	
	private NotificationPriorityQueue()
	{
		int queueSize;
		queueSize = MelrerelManager.getNumOfPushNotificationsToDisplay();
		// A zero or negative configured count falls back to 100, which also keeps the
		// PriorityQueue capacity at least 1 as its constructor requires.
		if (queueSize <= 0)
		{
			queueSize = 100;
		}
		maxSize = queueSize;
		initQueue(maxSize);
	}

	public static NotificationPriorityQueue getInstance()
	{
		return INSTANCE;
	}

	private void initQueue(int size)
	{
		Utils.Debug("initQueue(" + size + ")");
		q = new PriorityQueue<Integer>(size);

		// Upon initialization, restore previously saved messages from SharedPreferences.
		loadQueueFromCache();
	}

	public boolean addNotificationToQueue(Long id)
	{
		Utils.Debug("addNotificationToQueue : " + id);
		boolean success = false;
		Integer notificationIdInt = getIntValue(id);

		// Capacity is not checked here; isNotificationQueueFull reports whether the queue has
		// reached maxSize.
		success = q.add(notificationIdInt);
		if (success)
		{
			serializeQueueToCache();
		}
		return success;

	}

	private Integer getIntValue(Long id)
	{
		Integer notificationIdInt;
		// The cast keeps only the low 32 bits, so 4294967297L maps to 1; a null id throws
		// NullPointerException.
		notificationIdInt = new Integer((int) id.longValue());
		return notificationIdInt;
	}

	public boolean removeMessageFromNotificationManager(NotificationManager notificationmanager, long id)
	{
		boolean success = true;

		// An empty queue returns true without cancelling anything.
		if (q.size() < 1)
		{
			Utils.Debug("Queueis empty");
			return success;
		}

		Integer notificationIdInt = getIntValue(id);

		// Only an id found in the queue is persisted and cancelled; otherwise false is returned
		// and nothing changes.
		if (success = q.remove(notificationIdInt))
		{
			Utils.Debug("MessageID " + id + " was removed from Queue");
			serializeQueueToCache();
			if (notificationmanager == null)
			{
				notificationmanager = (NotificationManager) MelrerelManager.getmContext().getSystemService(Context.NOTIFICATION_SERVICE);
			}
			notificationmanager.cancel(notificationIdInt);
		}
		else
		{
			Utils.Debug("MessageID " + id + " was not removed from Queue");
		}

		return success;
	}

	public boolean removeBottomOfQueue(NotificationManager notificationmanager)
	{
		boolean success = true;

		if (q.size() < 1)
		{
			Utils.Debug("no items in queue");
			return success;
		}

		// poll takes the head under natural ordering, the smallest id, e.g. 3 from {3, 7, 9}.
		Integer notificationId = q.poll();
		if (notificationmanager == null)
		{
			notificationmanager = (NotificationManager) MelrerelManager.getmContext().getSystemService(Context.NOTIFICATION_SERVICE);

		}

		notificationmanager.cancel(notificationId);
		serializeQueueToCache();

		return success;
	}

	public boolean isNotificationQueueFull()
	{

		// Full when the size has reached or passed maxSize.
		boolean isFull = (q.size() >= maxSize) ? true : false;
		return isFull;
	}

	private void serializeQueueToCache()
	{
		Utils.Debug("serializeQueueToCache() Called ");
		try
		{
			// On IOException the stored copy keeps its previous contents while the in-memory queue
			// has already changed.
			String	stringValue = ObjectSerializer.serialize(q);
			MelrerelManager.setConfiguration("notification_list", stringValue);
			Utils.Debug("serializeQueueToCache() Finished ");
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void loadQueueFromCache()
	{
		Utils.Debug("loadQueueFromCache() Called ");

		String stringValue = MelrerelManager.getSharedPreferences().getString("notification_list", "");
		try
		{
			// An empty string means nothing was saved; any deserialization failure leaves the
			// fresh empty queue in place.
			if (!stringValue.equalsIgnoreCase(""))
			{
				PriorityQueue<Integer> queueFromFile = (PriorityQueue<Integer>) ObjectSerializer.deserialize(stringValue);
				q = queueFromFile;
				Utils.Debug("loadQueueFromCache() Loaded from Cache");
			}
			else
			{
				Utils.Debug("loadQueueFromCache() Nothing to load from Cache ");
			}
		}
		catch (Exception e)
		{
			Utils.Error("loadQueueFromCache() Failed : " + e.toString());
			e.printStackTrace();
		}

	}

}
