/*
 * Pairs a target with a descriptor as a hash key and adds a volatile active flag that starts true.
 */
package app.push;

/**
 * Key that matches a target by object identity and by descriptor equality.
 */
final class TargetKey {
  final Object target;
  final Target descriptor;
  volatile boolean active;

  TargetKey(Object target, Target descriptor) {
    this.target = target;
    this.descriptor = descriptor;
    this.active = true;
  }

  @Override
  public boolean equals(Object obj) {
    // A null or foreign object fails the instanceof check, so equals returns false.
    boolean equals = obj instanceof TargetKey;
    if (equals) {
      TargetKey that = (TargetKey) obj;
      return target == that.target && descriptor.equals(that.descriptor);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses only descriptor.component from the descriptor, so keys whose descriptors differ
    // elsewhere share a bucket and are told apart by equals.
    return target.hashCode() + descriptor.component.hashCode();
  }
}
