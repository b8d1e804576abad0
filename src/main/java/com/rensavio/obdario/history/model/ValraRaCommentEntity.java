package com.rensavio.obdario.history.model;

import java.io.Serializable;

public class ValraRaCommentEntity implements Serializable {
}
