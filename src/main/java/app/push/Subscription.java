/*
 * Lets a subscriber ask for n more items or cancel delivery.
 */
package app.push;

/**
 * 建立关系和分发数据请求
 */
public interface Subscription {

  void request(long n);

  void cancel();
}
