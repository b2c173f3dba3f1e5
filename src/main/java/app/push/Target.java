/*
 * Identifies a dependency by the component class it needs. Two Targets are equal exactly when
 * their classes are equal, so a Target works as a hash-map key.
 */
package app.push;

/**
 * Describes one dependency of a component: the component class it needs.
 */
public final class Target {
  final Class<?> component;

  public Target(Class<?> component) {
    this.component = component;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Target)) {
      return false;
    }
    // Equality and the hash code below both come only from the class, so they agree.
    return component.equals(((Target) obj).component);
  }

  @Override
  public int hashCode() {
    return component.hashCode();
  }
}
