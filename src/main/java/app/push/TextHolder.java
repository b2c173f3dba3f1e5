/*
 * A mutable holder for one String, which is null until assigned.
 */
package app.push;

public class TextHolder {
  public String text;
}
