/*
 * Moves stored events into outgoing chunks and deletes them from the store once the upload is
 * confirmed. trySend fills the chunks from the oldest stored events and records the highest id
 * used; finishUpload then deletes rows up to that id on success. Events inserted after the batch
 * was read have higher ids and survive the delete.
 */
package com.sdk.yijie.sdk;

import java.util.ArrayList;

public class EventUploader
{

	private static boolean running = false;
	/**
	 * Highest row id in the batch in flight, or -1 when there is none.
	 */
	private static long maxSentId;

	/**
	 * Only one batch may be in flight. When something was sent, running stays true until
	 * finishUpload clears it.
	 */
	public synchronized static boolean trySend(final StringTableChunk stringTableChunk,
			final UserEventChunk userEventChunk)
	{
		boolean success = false;

		if (!running)
		{
			maxSentId = -1L;
			running = true;
			maxSentId = sendBatch(stringTableChunk, userEventChunk);
			// 有成功发出去的事件的时候才设定为true
			if (maxSentId > 0l)
			{
				success = true;
			}

			// Chunks are ended even when no event was added.
			stringTableChunk.endChunk();
			userEventChunk.endChunk();

			if (!success)
			{
				running = false;
			}
		}

		return success;
	}

	private static long sendBatch(final StringTableChunk stringTableChunk,
			final UserEventChunk userEventChunk)
	{
		ArrayList events = AppEventStore.queryEvents();
		long maxId = -1L;

		for (int i = 0, num = events.size(); i < num; ++i)
		{
			AppEvent e = (AppEvent) events.get(i);
			int value = e.lastTime;
			// For example duration 5000 with appStartDur 1200 gives 3800; type 1 events always get
			// 0.
			int duration = (e.eventType == 1) ? 0
					: (int) (e.duration - e.appStartDur);

			// 如果是崩溃事件，这个时候e.error中存放的就是崩溃的信息（符合规定的），所以这里直接添加到string table并且获得index
			if (e.eventType == 9)
			{
				value = stringTableChunk.addString(e.error);
			}

			userEventChunk.addUserEvent(e.eventType, e.deviceId, e.appId, e.appVersion, e.channelId, e.userId,
					e.roleId, e.level, e.networkType, e.timestamp, value, duration);

			maxId = (maxId < e.id) ? e.id : maxId;
		}

		return maxId;
	}

	public static void flushPendingStats()
	{
		UploadManager.getInstance().triggerUpload();
	}

	public synchronized static void finishUpload(boolean success)
	{
		running = false;

		if (success)
		{
			AppEventStore.deleteEventsUpTo(maxSentId);
		}

		maxSentId = -1L;
	}

	public static boolean hasPendingEvents()
	{
		return AppEventStore.hasEvents();
	}

}
