package com.rensavio.obdario.history.model;

import java.io.Serializable;
import java.util.List;

/** A fresh first page of posters of one list type, sent to the other screens. */
public class ValraRaEventEntity implements Serializable {

    public List<ValraRaPosterEntity> data;
    public String type;
}
