package com.obdario.familyhome.presenter.contract;

/** The family home's requests: may the viewer create a family, and the home's banner ads. */
public interface FamilyPresenter {
    void checkCreateFamily();

    void requestAdFamily();

    /** The screen is gone: answers that arrive later are dropped. */
    void detach();
}
