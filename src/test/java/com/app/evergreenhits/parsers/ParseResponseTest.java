package com.app.evergreenhits.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.evergreenhits.models.CardItemModel;
import com.app.evergreenhits.models.VideoItemModel;

import org.junit.Test;

import java.util.List;

public class ParseResponseTest {

    static final String THUMBNAILS = "\"thumbnails\":{\"default\":{\"url\":\"d\"},\"medium\":{\"url\":\"m\"},\"high\":{\"url\":\"h\"}}";

    static String playlist(String id, String contentDetails) {
        return "{\"id\":\"" + id + "\",\"snippet\":{\"title\":\"T " + id + "\"," + THUMBNAILS + "},"
                + "\"contentDetails\":" + contentDetails + "}";
    }

    static String video(String id, String resourceId) {
        return "{\"snippet\":{\"title\":\"V " + id + "\",\"description\":\"D\"," + THUMBNAILS + resourceId + "}}";
    }

    @Test
    public void playlistsKeepAMissingCountAndStopAtAMissingKey() {
        List<VideoItemModel> playlists = new ParseResponse().parseChannelList("{\"items\":["
                + playlist("a", "{\"itemCount\":4}") + "," + playlist("b", "{}") + ","
                + "{\"id\":\"c\",\"snippet\":{\"title\":\"T c\"}}," + playlist("d", "{\"itemCount\":1}") + "]}");
        assertEquals(2, playlists.size());
        assertEquals("a", playlists.get(0).getChannelId());
        assertEquals("4", playlists.get(0).getVideoCount());
        assertEquals("h", playlists.get(0).getHighImageUrl());
        assertEquals("T b", playlists.get(1).getTitle());
        assertNull(playlists.get(1).getVideoCount());
    }

    @Test
    public void videosKeepAMissingVideoIdAndStopAtAMissingResourceId() {
        List<CardItemModel> videos = new ParseResponse().parseChannelDetails("{\"items\":["
                + video("1", ",\"resourceId\":{\"videoId\":\"v1\"}") + "," + video("2", ",\"resourceId\":{}") + ","
                + video("3", "") + "," + video("4", ",\"resourceId\":{\"videoId\":\"v4\"}") + "]}");
        assertEquals(2, videos.size());
        assertEquals("v1", videos.get(0).getChannelId());
        assertEquals("V 1", videos.get(0).getTitle());
        assertEquals("D", videos.get(0).getDescString());
        assertNull(videos.get(1).getChannelId());
    }

    @Test
    public void aBodyThatIsNotJsonGivesAnEmptyList() {
        assertTrue(new ParseResponse().parseChannelList("").isEmpty());
        assertTrue(new ParseResponse().parseChannelDetails("<html>").isEmpty());
    }
}
