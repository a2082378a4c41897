package unnamed;

/**
 * Visitor for {@link InputAction} elements.
 */
public interface ElementVisitor {

  public void visit(InputAction element);
}
