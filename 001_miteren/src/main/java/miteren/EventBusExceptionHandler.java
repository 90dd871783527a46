/*
 * Event bus exception handler that logs each subscriber failure to EventHub's log and does not
 * rethrow it.
 */
package miteren;

import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;

final class EventBusExceptionHandler implements SubscriberExceptionHandler
{
	@Override
	public final void handleException(final Throwable throwable, final SubscriberExceptionContext context) {
		// The context is ignored, so the log entry does not name the subscriber or the event that
		// failed.
		Common.logError(EventHub.LOG, "EventBus dispatch failure", throwable);
	}
	
	public EventBusExceptionHandler() {
		this((byte)0);
	}
	
	private EventBusExceptionHandler(final byte b) {
	}
}
