package app.push;

/**
 * 描述一个组件
 */
public interface ComponentDescriptor {

  /**
   * 返回组件类型
   * Returns the component class
   */
  Class<?> getComponentClass();

  /**
   * 返回父组件
   * Returns the parent's ComponentDescriptor
   */
  ComponentDescriptor getParent();

  /**
   * Returns an array of Target describing the component's dependencies
   */
  Target[] getDependencies();
}
