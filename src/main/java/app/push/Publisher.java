package app.push;

/**
 * 作为一个数据的发布者
 *
 * @param <T> the type of data published
 */
public interface Publisher<T> {

  /**
   * Accepts a subscriber of T or of any supertype of T.
   */
  public void subscribe(Subscriber<? super T> mSubscriber);
}
