package app.push;

/**
 * 通过组件类型返回对应的 {@link ComponentDescriptor}
 */
public interface ComponentResolver {

  /**
   * Returns a ComponentDescriptor for a component class.
   */
  ComponentDescriptor resolve(Class<?> componentClass);
}
