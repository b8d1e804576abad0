package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

/** The mini games one can play with a chat partner. */
public class GameListBean implements Serializable {
    private GameListBeanData data;

    public GameListBeanData getData() {
        return data;
    }

    public static class GameListBeanData implements Serializable {
        private List<GameListItem> game_list;

        public List<GameListItem> getGame_list() {
            return game_list;
        }

        public static class GameListItem implements Serializable {
            private String id;
            private String name;
            private String icon;
            private String url;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
