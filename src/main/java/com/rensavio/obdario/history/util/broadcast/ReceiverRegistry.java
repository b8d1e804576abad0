package com.rensavio.obdario.history.util.broadcast;

public class ReceiverRegistry {
}
