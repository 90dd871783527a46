package miteren;

/**
 * A class visitor that passes every event on to the visitor it wraps; the head of a chain built
 * on a ClassBuilder.
 */
final class ClassVisitorAdapter extends DelegatingVisitor3 {
   public ClassVisitorAdapter(DelegatingVisitor3 delegate) {
      super(393216, delegate);
   }
}
