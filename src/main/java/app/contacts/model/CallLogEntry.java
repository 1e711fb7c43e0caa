/*
 * An immutable value holding one call's type, number, date, duration and name as strings. The
 * constructor takes them in that order, and getters expose all but the call type.
 */
package app.contacts.model;

/**
 * One call of the phone's call log. The name is null when the call log has none for the number.
 */
public class CallLogEntry {
  private final String callType;
  private final String number;
  private final String date;
  private final String duration;
  private final String name;

  public CallLogEntry(String callType, String number, String date, String duration, String name) {
    this.callType = callType;
    this.number = number;
    this.date = date;
    this.duration = duration;
    this.name = name;
  }

  public String getNumber() {
    return number;
  }

  public String getDate() {
    return date;
  }

  public String getDuration() {
    return duration;
  }

  public String getName() {
    return name;
  }
}
