package miteren;

/**
 * Logger for failures of the subscribers on the bus the container is handed.
 */
final class EventHub {
   static final Named LOG = new NamedLogger("EventBus");
}
