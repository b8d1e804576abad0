/*
 * Fires a live command over the network in the background and reports nothing back to any caller.
 */
package com.obdario.live.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;

public class LiveCommandTask extends AsyncTask<String, Integer, String> {	
	       
	public LiveCommandTask() {
		super();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	       
	@Override
	protected String fetchInBackground(String... params) {
		// Needs two parameters, and the second must parse as an int or parseInt throws
		// NumberFormatException.
		NetApi.sendLiveCommand(params[0], Integer.parseInt(params[1]));
		return "";
	}

}
