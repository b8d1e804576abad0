package com.obdario.me.model.result;

import com.obdario.me.model.bean.SingsoundConfBean;

/**
 * Result of loading the voice-signature configuration: the parsed configuration in {@link #data}.
 */
public class SingsoundConfResult {
    public SingsoundConfBean data;
}
