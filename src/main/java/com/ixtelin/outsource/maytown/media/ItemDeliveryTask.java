/*
 * Posted by MediaLoader.deliverItems, so run hands the item list to the callback on the handler's
 * thread. The stored loader is not used by run.
 */
package com.ixtelin.outsource.maytown.media;

import java.util.List;

class ItemDeliveryTask implements Runnable {

	final MediaLoader loader;
	@SuppressWarnings("rawtypes")
	private final List items;
	private final MediaLoader.ItemCallback callback;

	@SuppressWarnings("rawtypes")
	ItemDeliveryTask(MediaLoader loader, MediaLoader.ItemCallback callback, List items) {
		this.loader = loader;
		this.callback = callback;
		this.items = items;
	}

	@SuppressWarnings({ "unchecked" })
	public void run() {
		callback.onItemsLoaded(items);
	}
}
