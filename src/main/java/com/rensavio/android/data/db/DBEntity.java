package com.rensavio.android.data.db;

import java.io.Serializable;

/** Base of the rows the app keeps in its local databases. */
public abstract class DBEntity implements Serializable {
}
