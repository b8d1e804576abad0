package com.obdario.more.entity;

import java.io.Serializable;

/**
 * One daily task: name, reward coins and state (1 open, 2 done, 3 reward taken).
 */
public class Task implements Serializable {
    private String name;
    private String goldcoin;
    private String status;

    public String getName() {
        return name;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getStatus() {
        return status;
    }
}
