package com.obdario.me.model.bean.audio;

import java.io.Serializable;

/**
 * A sample text for recording the voice signature.
 */
public class RecordExampleModel implements Serializable {
}
