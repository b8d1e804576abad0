package com.obdario.nearby.model.bean;

import java.io.Serializable;

public class KXQUserInfoSpaceBean implements Serializable {
}
