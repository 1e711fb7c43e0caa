/*
 * filter and clearFilter give callers fixed entry points that forward to the subclass's
 * filterContacts and refreshContacts.
 */
package com.evveNia.voicecalldial.base;

/**
 * A contact page that the search box can filter.
 */
public abstract class SearchableFragment extends BaseFragment {
  public abstract void filterContacts(String text);

  /** Shows the page's whole list again. */
  public abstract void refreshContacts();

  public void filter(String query) {
    filterContacts(query);
  }

  public void clearFilter() {
    refreshContacts();
  }
}
