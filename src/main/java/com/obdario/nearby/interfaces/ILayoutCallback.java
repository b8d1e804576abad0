package com.obdario.nearby.interfaces;

import java.util.Map;

/**
 * Lets a layout ask its host screen to carry out an action, named by an id with its data.
 */
public interface ILayoutCallback {

    void doUIAction(int actionID, Map<Object, Object> data);
}
