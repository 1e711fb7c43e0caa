/*
 * Carries the voice search matches to EventBus subscribers; the list is stored as given, not
 * copied.
 */
package app.contacts.event;

import app.contacts.model.Contact;

import java.util.List;

/**
 * Posted on EventBus with the contacts that matched a voice search, best first.
 */
public class SpeechResultEvent {
  public final List<Contact> contacts;

  public SpeechResultEvent(List<Contact> contacts) {
    this.contacts = contacts;
  }
}
