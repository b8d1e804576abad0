package com.obdario.rank.config;

import com.obdario.model.net.NetApi;

/**
 * Help pages of the ranking screens.
 */
public class HelpConfig {

    /** The help page addresses, on the server's web host. */
    public static class Urls {
        public static final String RANK_HELP_URL = "https://h5." + NetApi.getDomain() + "/help/rank.php";
    }

    /** A help entry: the page it opens. */
    public static class Help {
        public String url;
    }
}
