package com.obdario.nearby.model;

import java.io.Serializable;

public class DefaultSearchData implements Serializable {
}
