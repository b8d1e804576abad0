package com.rensavio.obdario.history.model;

import java.io.Serializable;
import java.util.ArrayList;

/** Settings of the story submission screens: the tips under the progress choice and the slogan. */
public class ValraRaInitEntity implements Serializable {

    public String select_bottom_title;
    public ArrayList<String> select_bottom_desc;
    public String bottom_slogan;
}
