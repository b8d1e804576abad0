package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * A divider row of a list, shown by CommonLineBinder.
 */
public class LineBean implements Serializable {
}
