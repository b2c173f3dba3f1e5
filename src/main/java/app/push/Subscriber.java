package app.push;

/**
 * 数据的订阅者
 *
 * @param <T> the type of data consumed
 */
public interface Subscriber<T> {

  /**
   * Receives the subscription used to request items or cancel.
   */
  void onSubscribe(Subscription subscription);

  void onNext(T t);

  void onError(Throwable t);

  void onComplete();
}
